package br.com.normerio.revvejanoandroid3.foliomodel;

/**
 * An interactive element laid over a page.
 */
public class Overlay {
    public String id;
}
