/*
 * Turns a Folio.xml stream into an ArticleDescriptor with a pull parser. It walks every start tag,
 * takes the trusted flag from each article element and builds one Tile per tile element, in
 * document order. Each content or thumbnail path becomes an Asset whose class comes from the file
 * extension and whose URI is resolved against the working directory. Tiles are reversed only after
 * parsing ends.
 */
package br.com.normerio.revvejanoandroid3.foliomodel.parser;

import android.util.Xml;

import br.com.normerio.revvejanoandroid3.foliomodel.Asset;
import br.com.normerio.revvejanoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.Tile;
import br.com.normerio.revvejanoandroid3.model.vo.ArticleDescriptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads an article's Folio.xml:
 * {@code <article trusted="true"><tile content="page1.jpg" thumbnail="thumb1.jpg"/></article>}.
 * Paths are resolved against the article's folder and the extension gives the asset's kind.
 */
@Singleton
public class FolioXmlReader
{
    @Inject
    public FolioXmlReader()
    {
    }

    /**
     * Right binding reverses the order of the tiles. The stream is closed.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream stream, File workingDirectory, boolean isRightBinding)
            throws FolioReaderException
    {
        ArticleDescriptor descriptor = new ArticleDescriptor();
        descriptor.tiles = new ArrayList<Tile>();
        // try-with-resources closes the stream on every path, including a parse failure.
        try (InputStream input = stream)
        {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding itself.
            parser.setInput(input, null);
            // Tags are matched by name wherever they are nested; the document's structure is not
            // checked.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != XmlPullParser.START_TAG)
                {
                    continue;
                }
                if (parser.getName().equals("article"))
                {
                    // parseBoolean gives true only for "true", in any case. A missing attribute or
                    // any other value gives false, and a later article tag overwrites the flag.
                    descriptor.trustedContent = Boolean.parseBoolean(parser.getAttributeValue(null, "trusted"));
                }
                else if (parser.getName().equals("tile"))
                {
                    Tile tile = new Tile();
                    // A missing attribute gives a null asset rather than an error.
                    tile.content = createAsset(workingDirectory, parser.getAttributeValue(null, "content"));
                    tile.browseThumbnail = createAsset(workingDirectory, parser.getAttributeValue(null, "thumbnail"));
                    descriptor.tiles.add(tile);
                }
            }
        }
        catch (XmlPullParserException | IOException e)
        {
            throw new FolioReaderException(e);
        }
        if (isRightBinding)
        {
            // For example, tiles read as A, B, C become C, B, A.
            Collections.reverse(descriptor.tiles);
        }
        return descriptor;
    }

    private Asset createAsset(File workingDirectory, String path)
    {
        if (path == null)
        {
            return null;
        }
        // Locale.US keeps lower-casing stable on any device locale, so PAGE.PDF matches .pdf.
        String name = path.toLowerCase(Locale.US);
        Asset asset;
        if (name.endsWith(".pdf"))
        {
            asset = new PdfAsset();
        }
        else if (name.endsWith(".html") || name.endsWith(".htm"))
        {
            asset = new HtmlAsset();
        }
        else
        {
            asset = new RasterAsset();
        }
        // The path as written, not the lower-cased name, is resolved. File.toURI ends an existing
        // directory with a slash, so directory /data/art1 and path img/p1.jpg give
        // file:/data/art1/img/p1.jpg.
        asset.uri = workingDirectory.toURI().resolve(path);
        return asset;
    }
}
