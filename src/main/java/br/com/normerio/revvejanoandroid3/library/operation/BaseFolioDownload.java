package br.com.normerio.revvejanoandroid3.library.operation;

/**
 * A folio download. Nothing in the project starts one yet.
 */
public abstract class BaseFolioDownload<T extends DownloadProgress> extends Operation<T> {

    public BaseFolioDownload() {
        super(true);
    }
}
