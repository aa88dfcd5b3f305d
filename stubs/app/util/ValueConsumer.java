// Compile-level stand-in for a library consumer, used only by a library branch of app.dispatch.ActionRunner (tag 5).
package app.util;

public interface ValueConsumer {
    void accept(Object value);
}
