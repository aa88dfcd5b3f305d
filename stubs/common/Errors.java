// Compile-level stand-in for a library error helper used only by the CFF font parsing (font.cff).
package common;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class Errors {
    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void formatError(String start, int value, String middle, int position) {
        throw new UncheckedIOException(new IOException(start + value + middle + position));
    }
}
