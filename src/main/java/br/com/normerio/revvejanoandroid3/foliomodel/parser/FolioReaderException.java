/*
 * Checked wrapper for XML or I/O failures reading Folio.xml.
 */
package br.com.normerio.revvejanoandroid3.foliomodel.parser;

public class FolioReaderException extends Exception {

    public FolioReaderException(Throwable cause) {
        super(cause);
    }
}
