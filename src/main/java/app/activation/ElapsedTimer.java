/*
 * Reports wall-clock milliseconds since startTime, which callers must set first.
 */
package app.activation;

public final class ElapsedTimer {
    public long startTime;

    public final long elapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }
}
