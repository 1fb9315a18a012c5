/*
 * Wraps an asset in a Renderer that reads its file only when render is called. Plain assets are
 * decoded by BitmapFactory; PDF assets have their first page drawn by PdfManager. Both build a
 * File from the asset's URI, which must be an absolute file URI, as new File(URI) requires.
 */
package br.com.normerio.revvejanoandroid3.content;

import android.graphics.Bitmap;

import br.com.normerio.revvejanoandroid3.foliomodel.Asset;
import br.com.normerio.revvejanoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revvejanoandroid3.image.BitmapFactory;
import br.com.normerio.revvejanoandroid3.model.Article;
import br.com.normerio.revvejanoandroid3.pdf.PdfManager;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that give an asset's picture.
 */
@Singleton
public class RendererFactory
{
    /**
     * Field-injected; the renderers use them when render runs, not when they are created.
     */
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;

    @Inject
    public RendererFactory()
    {
    }

    public interface Renderer
    {
        Bitmap render() throws IOException;
    }

    /**
     * Each render call decodes the file again; nothing is cached here.
     */
    public Renderer rendererForAsset(Article article, final Asset asset)
    {
        return new Renderer()
        {
            @Override
            public Bitmap render() throws IOException
            {
                return _bitmapFactory.decodeFile(new File(asset.uri));
            }
        };
    }

    /**
     * Pages are rendered as rasters; the vector flag is not supported.
     */
    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean vector,
            final boolean includesScaledAnnotations)
    {
        return new Renderer()
        {
            @Override
            public Bitmap render() throws IOException
            {
                // Only the first page is drawn; includesScaledAnnotations is passed through as
                // given.
                return _pdfManager.renderFirstPage(new File(asset.uri), includesScaledAnnotations);
            }
        };
    }
}
