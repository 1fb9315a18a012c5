package br.com.normerio.revvejanoandroid3.content;

public class LoadPriority
{
    /**
     * The part of a tile that a content view shows.
     */
    public enum ContentType
    {
        TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT
    }
}
