package font.cff;

import common.Errors;

public final class CffDataReader extends CffInput {
    public CffDataReader(byte[] input) {
        super(input);
    }

    /**
     * The offset size must be 1 to 4 bytes. Position minus one points at the byte just consumed.
     */
    public final int readOffSize() {
        int offSize = readStrictUnsignedByte();
        if (offSize < 1 || offSize > 4) {
            Errors.formatError("Illegal (< 1 or > 4) offSize value ", offSize, " in CFF font at position ", this.position - 1);
            return 0;
        }
        return offSize;
    }
}
