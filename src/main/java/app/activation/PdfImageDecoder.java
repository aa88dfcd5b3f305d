/*
 * Image decoder for the subsampling view library that renders the first page of a PDF into a
 * bitmap. It ignores the uri and context arguments, so the file field has to be set before decode
 * is called. The page, renderer and file descriptor are closed in that order.
 */
package app.activation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;

import java.io.File;
import java.io.IOException;

public final class PdfImageDecoder implements ImageDecoder
{
    public File file;

    @Override
    public final Bitmap decode(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFD = ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(parcelFD);

        PdfRenderer.Page page = renderer.openPage(0);

        // render the first page at eight times its size
        float width = 8 * page.getWidth();
        float height = 8 * page.getHeight();


        // Page sizes are in points, so an A4 page of 595 by 842 gives 4760 by 6736 pixels. At four
        // bytes per ARGB_8888 pixel, that is about 128 MB.
        Bitmap bitmap = Bitmap.createBitmap(
                (int)(width + 0.5),
                (int)(height + 0.5f),
                Bitmap.Config.ARGB_8888);


        page.render(bitmap, null, null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        // close the page
        page.close();

        // close the renderer
        renderer.close();
        parcelFD.close();

        return bitmap;
    }
}
