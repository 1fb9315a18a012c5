/*
 * Download progress for one folio, passing its total byte count upward.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

public abstract class FolioDownloadProgress extends DownloadProgress {

    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }
}
