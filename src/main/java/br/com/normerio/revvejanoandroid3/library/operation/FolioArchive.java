package br.com.normerio.revvejanoandroid3.library.operation;

/**
 * Removes a folio's downloaded content. Nothing in the project starts one yet.
 */
public abstract class FolioArchive extends Operation<Void> {

    public FolioArchive() {
        super(true);
    }
}
