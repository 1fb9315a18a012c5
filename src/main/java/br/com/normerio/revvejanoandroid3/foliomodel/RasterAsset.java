/*
 * Asset kind FolioXmlReader picks for paths neither PDF nor HTML.
 */
package br.com.normerio.revvejanoandroid3.foliomodel;

public class RasterAsset extends Asset {
}
