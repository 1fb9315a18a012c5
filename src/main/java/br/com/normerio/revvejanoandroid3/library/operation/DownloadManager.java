package br.com.normerio.revvejanoandroid3.library.operation;

import br.com.normerio.revvejanoandroid3.model.Folio;

/**
 * Provides a management interface to the downloader to handle additional
 * download related aspects.
 */
public interface DownloadManager {

    /**
     * Informs that the given folio is being archived.
     */
    void informOfArchive(Folio folioToBeArchived);

    /**
     * Empties the download queue but leaves its first entry.
     */
    public void clearDownloadQueueExceptTop();

    /**
     * Registers a folio download for the manager to track.
     */
    void monitor(BaseFolioDownload<?> folioDownload);

}
