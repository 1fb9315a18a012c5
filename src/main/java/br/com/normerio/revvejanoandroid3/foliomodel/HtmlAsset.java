/*
 * Asset kind FolioXmlReader picks for paths ending .html or .htm.
 */
package br.com.normerio.revvejanoandroid3.foliomodel;

public class HtmlAsset extends Asset {
}
