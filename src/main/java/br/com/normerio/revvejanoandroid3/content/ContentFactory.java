/*
 * Builds the on-screen content object for one article tile, choosing by the runtime type of the
 * tile's content asset. Raster and PDF content become a CrossfadeView that layers a main view over
 * an optional placeholder, which is built from the tile's browse thumbnail when that is a raster
 * asset. PDF content also gets a third overlay view whose renderer is asked for scaled
 * annotations. HTML content becomes an HtmlAssetView, which does not use the placeholder.
 * Renderers come from the injected RendererFactory, every view receives the shared SignalFactory,
 * and these fields are filled by injection after construction, so injection must have run before
 * any method is called.
 */
package br.com.normerio.revvejanoandroid3.content;

import android.content.Context;

import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.RasterAsset;
import br.com.normerio.revvejanoandroid3.foliomodel.Tile;
import br.com.normerio.revvejanoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revvejanoandroid3.folioview.model.FolioViewModel;
import br.com.normerio.revvejanoandroid3.image.BitmapFactory;
import br.com.normerio.revvejanoandroid3.model.Article;
import br.com.normerio.revvejanoandroid3.pdf.PdfManager;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory
{
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory()
    {
    }

    /**
     * Returns null when tile is null or when its content is none of the three handled asset types,
     * so callers must cope with a null result.
     */
    public IContent contentForTile(Article article, Tile tile, Context context)
    {
        IContent result = null;
        if (tile != null)
        {
            // The thumbnail check is made once and shared by all branches; a thumbnail that is
            // absent or not a RasterAsset gives a null placeholder.
            RasterAsset placeholderContent = (tile.browseThumbnail instanceof RasterAsset) ? (RasterAsset)tile.browseThumbnail : null;
            if (tile.content instanceof RasterAsset)
            {
                result = contentForRasterAsset(article, (RasterAsset)tile.content, placeholderContent, context);
            }
            else if (tile.content instanceof PdfAsset)
            {
                result = contentForPdfAsset(article, (PdfAsset)tile.content, placeholderContent, context);
            }
            else if (tile.content instanceof HtmlAsset)
            {
                result = contentForHtmlAsset(article, (HtmlAsset)tile.content, placeholderContent, context);
            }
        }

        return result;
    }

    private CrossfadeView contentForRasterAsset(Article article, RasterAsset rasterAsset, RasterAsset placeholderAsset, Context context)
    {
        // The placeholder loads at TILE_BACKGROUND priority and the main image at TILE_FOREGROUND;
        // a null placeholder is passed on to CrossfadeView unchanged.
        AssetView placeholderContent = (placeholderAsset == null) ? null : new AssetView(context, placeholderAsset, _rendererFactory.rendererForAsset(article, placeholderAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        AssetView mainContent = new AssetView(context, rasterAsset, _rendererFactory.rendererForAsset(article, rasterAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);

        // The third view slot is null because raster tiles get no overlay view.
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, placeholderContent, mainContent, null, _signalFactory, -1);
    }

    private CrossfadeView contentForPdfAsset(Article article, PdfAsset pdfAsset, RasterAsset placeholderAsset, Context context)
    {
        // The log call reads pdfAsset.uri, so the PDF asset must have a non-null uri before any
        // view is built.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri.toString(), (placeholderAsset == null) ? null : placeholderAsset.uri.toString());
        // Both flags start false, so the main view's renderer is requested with vector rendering
        // and scaled annotations both off.
        boolean shouldUseVectorRendering = false;
        boolean rasterRendererIncludesScaledAnnotations = false;
        AssetView placeholderContent = (placeholderAsset == null) ? null : new AssetView(context, placeholderAsset, _rendererFactory.rendererForAsset(article, placeholderAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        AssetView mainContent = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, shouldUseVectorRendering, rasterRendererIncludesScaledAnnotations), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // Setting the flag between the two renderer requests makes the overlay's renderer differ
        // from the main one only by including scaled annotations, while vector rendering stays off
        // for both.
        rasterRendererIncludesScaledAnnotations = true;
        // The overlay reuses the same pdfAsset but loads at TILE_VIEWPORT priority rather than
        // TILE_FOREGROUND.
        AssetView overlayContent = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, shouldUseVectorRendering, rasterRendererIncludesScaledAnnotations), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, placeholderContent, mainContent, overlayContent, _signalFactory, -1);
    }

    private IContent contentForHtmlAsset(Article article, HtmlAsset htmlAsset, RasterAsset placeholderAsset, Context context)
    {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // No renderer is requested for HTML. The article's anchor is fetched through
        // getAndResetNamedAnchor each time such a view is built, and the article must be non-null
        // here because it is dereferenced.
        return new HtmlAssetView(context, htmlAsset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }
}
