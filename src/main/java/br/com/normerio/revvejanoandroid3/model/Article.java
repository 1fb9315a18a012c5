/*
 * Holds an article's identity (owning folio, id, root folder), which is fixed at construction. Its
 * tile list and trust flag can be replaced only through updateWith with a valid modification key.
 * Mutable state is read and written under the instance lock, and a named anchor parked by one
 * caller is taken by the next getAndResetNamedAnchor.
 */
package br.com.normerio.revvejanoandroid3.model;

import br.com.normerio.revvejanoandroid3.foliomodel.Tile;
import br.com.normerio.revvejanoandroid3.library.operation.KeyedOperationOwner;
import br.com.normerio.revvejanoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revvejanoandroid3.utils.ModificationKey;

import java.io.File;
import java.util.List;

/**
 * An article of a folio, whose content lies under its root folder.
 */
public class Article extends KeyedOperationOwner {

    private final Folio _folio;
    private final String _id;
    private final File _root;
    /**
     * Null until the first updateWith.
     */
    private List<Tile> _tiles;
    private boolean _trustedContent;
    private String _namedAnchor;

    public Article(Folio folio, String id, File root) {
        _folio = folio;
        _id = id;
        _root = root;
    }

    public Folio getFolio() {
        return _folio;
    }

    public String getId() {
        return _id;
    }

    public File getRoot() {
        return _root;
    }

    public synchronized List<Tile> getTiles() {
        return _tiles;
    }

    public synchronized boolean isTrustedContent() {
        return _trustedContent;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /**
     * The anchor is handed out once.
     */
    public synchronized String getAndResetNamedAnchor() {
        String namedAnchor = _namedAnchor;
        _namedAnchor = null;
        return namedAnchor;
    }

    public synchronized void updateWith(ModificationKey key, ArticleDescriptor descriptor) {
        // validateKey is inherited from KeyedOperationOwner. A failing key throws before any field
        // changes, so the article is left as it was.
        if (!validateKey(key)) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
        // The descriptor's list is stored as is, not copied, so later changes to that list show
        // through getTiles.
        _tiles = descriptor.tiles;
        _trustedContent = descriptor.trustedContent;
    }
}
