package font.cff;

import java.util.Arrays;

public final class OperatorKey {
    public int[] values;

    public OperatorKey(int oneLevel) {
        this.values = new int[]{oneLevel};
    }

    public OperatorKey(int level1, int level2) {
        this.values = new int[]{level1, level2};
    }

    /**
     * Leaves values null, so equals and hashCode throw until values is set.
     */
    public OperatorKey() {
    }

    // Two-byte operators start with the escape value 12.
    public final boolean equals(Object object) {
        if (object instanceof OperatorKey) {
            OperatorKey different = (OperatorKey) object;
            // Unless both keys start with the escape value, only the first value decides.
            if (this.values[0] != 12 || different.values[0] != 12) {
                return this.values[0] == different.values[0];
            }
            // An escape key without a second value equals only another escape key without one.
            if (this.values.length <= 1 || different.values.length <= 1) {
                return this.values.length == different.values.length;
            }
            return this.values[1] == different.values[1];
        }
        return false;
    }

    /**
     * Mixes in the second value only for escape keys, matching equals so equal keys hash alike.
     */
    public final int hashCode() {
        int result = this.values[0];
        if (result == 12 && this.values.length > 1) {
            result ^= this.values[1];
        }
        return result;
    }

    public final String toString() {
        return Arrays.toString(this.values);
    }
}
