// Compile-level stand-in for the EmojiCompat metadata reader, used only by a library branch of app.dispatch.DispatchTask (kind 11).
package w0;

import java.nio.ByteBuffer;

public class r_2 {
    public final ByteBuffer data;

    public r_2(ByteBuffer data) {
        this.data = data;
    }

    // Reads the emoji metadata from a font file's bytes; the stand-in keeps the bytes as they are.
    public static r_2 b(ByteBuffer fontData) {
        return new r_2(fontData);
    }
}
