// Compile-level stand-in for a library base class used only by the library-only app.intent.IntentReceiverFilter.
package support;

public abstract class ReceiverCallback {
}
