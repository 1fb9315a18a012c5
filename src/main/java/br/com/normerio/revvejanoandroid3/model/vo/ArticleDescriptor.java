package br.com.normerio.revvejanoandroid3.model.vo;

import br.com.normerio.revvejanoandroid3.foliomodel.Tile;

import java.util.List;

/**
 * An article's definition as read from its Folio.xml.
 */
public class ArticleDescriptor {
    public List<Tile> tiles;
    public boolean trustedContent;
}
