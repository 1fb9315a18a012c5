/*
 * Renders the first page of a PDF file into a new bitmap using the platform PdfRenderer.
 */
package br.com.normerio.revvejanoandroid3.pdf;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PdfManager
{
    @Inject
    public PdfManager()
    {
    }

    /**
     * Renders the first page of the document at its own size, for printing when annotations are
     * to be included.
     */
    public Bitmap renderFirstPage(File file, boolean includesAnnotations) throws IOException
    {
        // Resources close in reverse order, so the page is closed before its renderer. The
        // renderer takes ownership of the read-only descriptor and closes it.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
             PdfRenderer.Page page = renderer.openPage(0))
        {
            // Page size is in points, so a 612 by 792 page gives a 612 by 792 bitmap. PdfRenderer
            // requires ARGB_8888 for the destination.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // Null clip and transform fill the whole bitmap with the page.
            page.render(bitmap, null, null, includesAnnotations ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT
                    : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }
}
