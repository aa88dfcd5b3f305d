/*
 * Serves a PDF's first page as one large tiled image. init opens the file set in the file field
 * and does not read the uri argument. It keeps the renderer and page open and reports a size 8
 * times the page size. decodeRegion renders each requested region into a new bitmap, and recycle
 * closes page, renderer and descriptor.
 */
package app.activation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;

import java.io.File;
import java.io.IOException;

// Renders the first page of a PDF file at 8x its page size
public final class PdfRegionDecoder
        implements ImageRegionDecoder {
    public PdfRenderer renderer;
    public PdfRenderer.Page page;
    public ParcelFileDescriptor descriptor;
    public File file;

    @Override
    public final Point init(Context context, Uri uri) throws IOException {
        descriptor = ParcelFileDescriptor.open(this.file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(this.descriptor);
        page = renderer.openPage(0);
        // Example: a 595 by 842 page reports 4760 by 6736.
        return new Point((int) ((page.getWidth() * 8.0f) + 0.5f), (int) ((page.getHeight() * 8.0f) + 0.5f));
    }

    @Override
    public final Bitmap decodeRegion(Rect rect, int sampleSize) {
        Bitmap bitmap = Bitmap.createBitmap(rect.width() / sampleSize, rect.height() / sampleSize, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // Scale and offset are both divided by sampleSize: with sampleSize 2, a region at left 800
        // is drawn at scale 4 and shifted by -400, so the region's left edge lands at the bitmap's
        // origin.
        final float scale = 8.0f / sampleSize;
        matrix.setScale(scale, scale);
        matrix.postTranslate(-rect.left / sampleSize, -rect.top / sampleSize);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        this.page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        return bitmap;
    }

    @Override
    public final boolean isReady() {
        // init opens everything synchronously, so the decoder counts as ready at once.
        return true;
    }

    @Override
    public final void recycle() {
        // The page is closed before its renderer, and the renderer before the descriptor it reads
        // from.
        this.page.close();
        this.renderer.close();
        try {
            this.descriptor.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
