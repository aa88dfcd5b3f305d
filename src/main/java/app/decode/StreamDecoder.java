/*
 * Decodes from a metadata store that is either supplied ready-made or filled by copying a byte
 * stream. The stream constructor writes the counter, decoder type, width, height and an entry
 * value into that store under fixed keys. The getters read width and height back from the same
 * keys, so they return what the stream constructor wrote.
 */
package app.decode;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import l3.j_2;
import l3.p_2;
import l3.q_2;

public class StreamDecoder extends y3.b_2 {
    public StreamDecoder(p3.a_2 pContextRef, ByteArrayInputStream pInputStream, l3.b_2 pCounter, int pWidth, int pHeight, int pDecoderType, z3.b_2 pEntry) throws IOException {
        // Java requires the super call first, so the store is created and filled in the static
        // readStore while the super call's arguments are evaluated, before the superclass receives
        // it; an IOException from the copy aborts construction.
        super(readStore(pContextRef, pInputStream), j_2.I0);
        // Publish streaming parameters to the decoder metadata store.
        ((q_2) this.f.g).u(j_2.l0, pCounter);
        ((q_2) this.f.g).t(j_2.y, pDecoderType);
        ((q_2) this.f.g).t(j_2.S1, pWidth);
        ((q_2) this.f.g).t(j_2.C0, pHeight);
        ((q_2) this.f.g).u(j_2.M, pEntry != null ? pEntry.a() : null);
    }

    public int getHeight() {
        // Reads the key the stream constructor wrote the height under, passing -1 as the last
        // argument, as getWidth does for the width key.
        return ((q_2) this.f.g).n(j_2.C0, null, -1);
    }

    public int getWidth() {
        return ((q_2) this.f.g).n(j_2.S1, null, -1);
    }

    public StreamDecoder(q_2 pStore) {
        // Uses z0 as the type when no type is given.
        super(pStore, j_2.z0);
    }

    public StreamDecoder(q_2 pStore, j_2 pType) {
        super(pStore, pType);
    }

    public StreamDecoder(p3.b_2 pSource, j_2 pType) {
        super(pSource, pType);
    }

    private static q_2 readStore(p3.a_2 pContextRef, ByteArrayInputStream pInputStream) throws IOException {
        q_2 store;
        // Create the backing store from the document:
        store = pContextRef.f.d();
        // Copy the input into the store:
        try (p_2 targetStream = store.C()) {
            // The try-with-resources block closes the target stream after the copy, even when the
            // copy throws; the input stream is not closed here.
            b.a_2.q(pInputStream, targetStream);
        }
        return store;
    }
}
