package br.com.normerio.revvejanoandroid3.foliomodel;

/**
 * A page of an article: its content and the thumbnail shown while browsing.
 */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
