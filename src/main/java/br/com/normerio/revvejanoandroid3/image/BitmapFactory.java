/*
 * Wraps Android's BitmapFactory so that a failed decode becomes an IOException instead of a null.
 * Renderers can then report the failure through their throws clause.
 */
package br.com.normerio.revvejanoandroid3.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapFactory
{
    @Inject
    public BitmapFactory()
    {
    }

    /**
     * Throws when the file is not a readable image.
     */
    public Bitmap decodeFile(File file) throws IOException
    {
        // Android's decoder returns null when the file cannot be decoded.
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null)
        {
            throw new IOException("Cannot decode " + file);
        }
        return bitmap;
    }
}
