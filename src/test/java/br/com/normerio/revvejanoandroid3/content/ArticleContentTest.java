/*
 * Checks four things about an article. First, that its Folio.xml is parsed into raster, PDF and
 * HTML tiles. Second, that a bad or absent Folio.xml fails with a typed throwable and a logged
 * client event. Third, that ContentFactory builds a view for each kind of tile. Fourth, that
 * ContentReadyHandler reports show and hide as its contents' ready states change. Every test
 * starts from the temporary directory filled by writeArticle. parse runs the operation on the
 * calling thread, so the tiles or the throwable can be read as soon as it returns.
 */
package br.com.normerio.revvejanoandroid3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import br.com.normerio.revvejanoandroid3.ServerRule;
import br.com.normerio.revvejanoandroid3.content.delegates.ContentLifecycle;
import br.com.normerio.revvejanoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvejanoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.Tile;
import br.com.normerio.revvejanoandroid3.foliomodel.parser.FolioReaderException;
import br.com.normerio.revvejanoandroid3.library.operation.ArticleParse;
import br.com.normerio.revvejanoandroid3.library.operation.OperationFactory;
import br.com.normerio.revvejanoandroid3.model.Article;
import br.com.normerio.revvejanoandroid3.model.FolioFactory;
import br.com.normerio.revvejanoandroid3.utils.concurrent.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleContentTest {

    private Path _root;
    private Article _article;

    @Before
    public void writeArticle() throws Exception {
        // A new temporary directory for each test keeps one test's rewrite or deletion of
        // Folio.xml from reaching the next.
        _root = Files.createTempDirectory("article");
        // Only these three files are written, all copies of one preview image. The pdf and html
        // pages named in Folio.xml are not written, and the tests check only the asset types and
        // URIs derived from the names.
        for (String page : new String[] { "page1.jpg", "thumb1.png", "thumb2.jpg" }) {
            Files.copy(Paths.get("stubs/data/previews/viagem-12.png"), _root.resolve(page));
        }
        // Four tiles in this order: a raster page with a thumbnail, a pdf page with a thumbnail,
        // an html page without one, and a pdf page without one. Tests index them by these
        // positions.
        writeFolioXml("<article trusted=\"true\"><tile content=\"page1.jpg\" thumbnail=\"thumb1.png\"/>"
                + "<tile content=\"page2.pdf\" thumbnail=\"thumb2.jpg\"/><tile content=\"page3.html\"/><tile content=\"page4.pdf\"/></article>");
        // The folio id "folio" and the article id "article" are what the failure test later finds
        // in the logged events as issueId=folio and articleId=article.
        _article = new Article(new FolioFactory().createFolio("folio"), "article", _root.toFile());
    }

    private void writeFolioXml(String xml) throws Exception {
        Files.write(_root.resolve("Folio.xml"), xml.getBytes());
    }

    private ArticleParse parse(boolean isRightBinding) throws Exception {
        ArticleParse parse = ServerRule.get(OperationFactory.class).createArticleParse(_article, isRightBinding);
        // Passing Runnable::run as the executor runs the parse work inline, so getThrowable and
        // the article's tiles are final once start returns.
        parse.start(Runnable::run);
        return parse;
    }

    @Test
    public void parseReadsTheTilesOfFolioXml() throws Exception {
        // A null throwable means the parse succeeded.
        assertNull(parse(false).getThrowable());

        List<Tile> tiles = _article.getTiles();
        assertTrue(_article.isTrustedContent());
        assertTrue(tiles.get(0).content instanceof RasterAsset);
        assertTrue(tiles.get(1).content instanceof PdfAsset);
        assertTrue(tiles.get(2).content instanceof HtmlAsset);
        assertEquals(_root.resolve("page1.jpg").toUri(), tiles.get(0).content.uri);
        assertEquals(_root.resolve("thumb2.jpg").toUri(), tiles.get(1).browseThumbnail.uri);
        // A tile with no thumbnail attribute gets a null browseThumbnail, not an empty asset.
        assertNull(tiles.get(2).browseThumbnail);

        // Parsing again with right binding turns the second tile's content from a PdfAsset into an
        // HtmlAsset.
        parse(true);
        assertTrue(_article.getTiles().get(1).content instanceof HtmlAsset);
    }

    @Test
    public void aMissingOrMalformedFolioXmlFailsWithALoggedEvent() throws Exception {
        // The tile element is never closed, so the XML is malformed and the reader fails with
        // FolioReaderException rather than FileNotFoundException.
        writeFolioXml("<article><tile content=\"page1.jpg\"></article>");
        assertTrue(parse(false).getThrowable() instanceof FolioReaderException);
        Files.delete(_root.resolve("Folio.xml"));
        assertTrue(parse(false).getThrowable() instanceof FileNotFoundException);

        List<String> events = new ArrayList<>();
        // Only FOLIO_PROCESSING messages starting with "Client event" are counted. The two
        // failures above must each log exactly one, in order: XML_PARSE for the malformed file,
        // then MISSING_DATA for the deleted one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FOLIO_PROCESSING")) {
            if (item.msg.startsWith("Client event")) {
                events.add(item.msg);
            }
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0).contains("XML_PARSE") && events.get(0).contains("issueId=folio"));
        assertTrue(events.get(1).contains("MISSING_DATA") && events.get(1).contains("articleId=article"));
    }

    @Test
    public void contentForTileMakesTheViewOfEachKind() throws Exception {
        parse(false);
        ContentFactory factory = ServerRule.get(ContentFactory.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anchor is set before the html view is built. The view appends it to the page URL as
        // "#section-2" and consumes it, so getAndResetNamedAnchor then returns null.
        _article.setNamedAnchor("section-2");

        // Child counts observed per kind: 2 for the raster tile, 3 for the pdf tile with a
        // thumbnail, 2 for the pdf tile without one.
        assertEquals(2, ((CrossfadeView) factory.contentForTile(_article, _article.getTiles().get(0), activity)).getChildCount());
        assertEquals(3, ((CrossfadeView) factory.contentForTile(_article, _article.getTiles().get(1), activity)).getChildCount());
        assertEquals(2, ((CrossfadeView) factory.contentForTile(_article, _article.getTiles().get(3), activity)).getChildCount());
        HtmlAssetView html = (HtmlAssetView) factory.contentForTile(_article, _article.getTiles().get(2), activity);
        assertEquals(_root.toFile().toURI().resolve("page3.html") + "#section-2", shadowOf(html).getLastLoadedUrl());
        assertNull(_article.getAndResetNamedAnchor());
        // A null tile yields no view rather than an exception.
        assertNull(factory.contentForTile(_article, null, activity));

        // Reporting the page as finished is what moves the html view's lifecycle to READY.
        shadowOf(html).getWebViewClient().onPageFinished(html, shadowOf(html).getLastLoadedUrl());
        assertEquals(IContentLifecycle.ReadyState.READY, html.getLifecycleDelegate().getReadyState());
    }

    @Test
    public void readyHandlerShowsOnceAllContentIsReady() throws Exception {
        parse(false);
        ContentFactory factory = ServerRule.get(ContentFactory.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Two views of the same tile, so the handler must wait for both before showing.
        final CrossfadeView first = (CrossfadeView) factory.contentForTile(_article, _article.getTiles().get(0), activity);
        CrossfadeView second = (CrossfadeView) factory.contentForTile(_article, _article.getTiles().get(0), activity);
        final List<String> events = new ArrayList<>();
        ContentReadyHandler handler = new ContentReadyHandler("key", Arrays.<IContent>asList(first, second),
                new ContentReadyHandler.ContentReadyListener() {
                    @Override
                    public void onShowContent(Object key) {
                        events.add("show");
                    }

                    @Override
                    public void onHideContent(Object key) {
                        events.add("hide");
                    }
                }, IContentLifecycle.ReadyState.READY, new ThreadUtils());

        // With only the first view attached, nothing is shown. Once the second is attached, both
        // reach READY and one show follows.
        container.addView(first);
        assertEquals("[]", events.toString());
        container.addView(second);
        assertEquals("[show]", events.toString());

        // The state change happens off the main thread. The hide appears only after the main
        // looper is idled, so the handler delivers its callbacks on the main thread through
        // ThreadUtils.
        Thread other = new Thread(() -> ((ContentLifecycle) first.getLifecycleDelegate()).setReadyState(IContentLifecycle.ReadyState.PLACEHOLDER_READY));
        other.start();
        other.join();
        assertEquals("[show]", events.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, hide]", events.toString());

        // While disabled, the handler ignores the return to READY. Enabling it re-evaluates the
        // current states and, with both views READY, shows again.
        handler.setEnabled(false);
        ((ContentLifecycle) first.getLifecycleDelegate()).setReadyState(IContentLifecycle.ReadyState.READY);
        assertEquals("[show, hide]", events.toString());
        handler.setEnabled(true);
        assertEquals("[show, hide, show]", events.toString());
    }
}
