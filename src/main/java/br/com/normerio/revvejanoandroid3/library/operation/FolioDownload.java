/*
 * A folio download whose progress type is FolioDownloadProgress.
 */
package br.com.normerio.revvejanoandroid3.library.operation;

public abstract class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
}
