package font.cff;

import common.ReceiverCallback;

/**
 * Declares no members of its own; everything comes from ReceiverCallback.
 */
public abstract class CffFontBase extends ReceiverCallback {
}
