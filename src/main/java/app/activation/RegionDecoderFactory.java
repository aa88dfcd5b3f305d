package app.activation;

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory;

import java.io.File;

// Creates a new PDF decoder for the file on each call; kind selects the decoder type
public final class RegionDecoderFactory implements DecoderFactory {
    public final int kind;
    public final File file;

    public RegionDecoderFactory(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object make() {
        // Kind 0 gives a PdfImageDecoder and any other value a PdfRegionDecoder. Each call builds
        // a new decoder with file already set, since init reads it.
        switch (kind) {
        case 0: {
            PdfImageDecoder decoder = new PdfImageDecoder();
            decoder.file = file;
            return decoder;
        }
        default:
            PdfRegionDecoder decoder = new PdfRegionDecoder();
            decoder.file = file;
            return decoder;
        }
    }
}
