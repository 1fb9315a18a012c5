package br.com.normerio.revvejanoandroid3.foliomodel;

import java.net.URI;

/**
 * A file of an article's content.
 */
public abstract class Asset {
    public URI uri;
}
