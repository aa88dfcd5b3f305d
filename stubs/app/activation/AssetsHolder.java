// Stand-in for PdfBox-Android's PDFBoxResourceLoader (app.activation.AssetsHolder): keeps the assets that the code
// sets and hands them on through PDFBoxResourceLoader.init (its own field is private).
package app.activation;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

public class AssetsHolder {
    public static AssetManager assetManager;

    /** Called before the library first reads its assets (w3.k). */
    public static void handOn() {
        if (assetManager == null) {
            return;
        }
        PDFBoxResourceLoader.init(new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assetManager;
            }
        });
    }
}
