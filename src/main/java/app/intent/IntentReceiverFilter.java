/*
 * Declares a final ReceiverCallback subtype that adds no members.
 */
package app.intent;

import support.ReceiverCallback;

public final class IntentReceiverFilter extends ReceiverCallback {
}
