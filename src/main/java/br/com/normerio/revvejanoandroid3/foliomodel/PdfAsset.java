/*
 * Asset kind FolioXmlReader picks for paths ending in .pdf.
 */
package br.com.normerio.revvejanoandroid3.foliomodel;

public class PdfAsset extends Asset {
}
