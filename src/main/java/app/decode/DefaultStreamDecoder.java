/*
 * A final StreamDecoder subtype that is only built from an existing store.
 */
package app.decode;

import l3.q_2;

public final class DefaultStreamDecoder extends StreamDecoder {
    public DefaultStreamDecoder(q_2 pStore) {
        super(pStore);
    }
}
