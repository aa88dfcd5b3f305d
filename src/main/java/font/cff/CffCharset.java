package font.cff;

import java.util.HashMap;

import common.Errors;

/**
 * Holds glyph mappings for either a CID-keyed or a Type 1-equivalent font. The flag is fixed at
 * construction, and each add and lookup method accepts only one of the two kinds.
 */
public abstract class CffCharset {
    public final boolean cidFont;
    /**
     * Shared by both kinds: it maps GID to CID in a CID font and GID to code otherwise.
     */
    public final HashMap inverseMap = new HashMap(250);
    public final HashMap forwardMap = new HashMap(250);
    public final HashMap nameMap = new HashMap(250);
    public final HashMap cidMap = new HashMap();
    public final HashMap codeNameMap = new HashMap(250);

    public CffCharset(boolean isCidFont) {
        this.cidFont = isCidFont;
    }

    /**
     * A repeated CID or GID replaces the earlier entry. A font of the other kind gets stateError
     * and no map changes.
     */
    public final void addCidMapping(int cid, int gid) {
        if (this.cidFont) {
            this.inverseMap.put(gid, cid);
            this.cidMap.put(cid, gid);
            return;
        }
        Errors.stateError("Not a CIDFont");
    }

    public final void addType1Mapping(int code, int gid, String name) {
        if (!this.cidFont) {
            this.inverseMap.put(gid, code);
            this.forwardMap.put(code, gid);
            this.nameMap.put(name, gid);
            this.codeNameMap.put(code, name);
            return;
        }
        Errors.stateError("Not a Type 1-equivalent font");
    }

    /**
     * An unmapped GID yields 0, which callers cannot tell apart from a real mapping to 0.
     */
    public int lookupCid(int gid) {
        if (this.cidFont) {
            Integer cid = (Integer) this.inverseMap.get(gid);
            if (cid == null) {
                return 0;
            }
            return cid;
        }
        Errors.stateError("Not a CIDFont");
        // Reached only if stateError returns instead of throwing.
        return 0;
    }

    public final int lookupInverseCid(int gid) {
        if (!this.cidFont) {
            Integer code = (Integer) this.inverseMap.get(gid);
            if (code == null) {
                return 0;
            }
            return code;
        }
        Errors.stateError("Not a Type 1-equivalent font");
        return 0;
    }

    public final int lookupGid(int code) {
        if (!this.cidFont) {
            Integer gid = (Integer) this.forwardMap.get(code);
            if (gid == null) {
                return 0;
            }
            return gid;
        }
        Errors.stateError("Not a Type 1-equivalent font");
        return 0;
    }
}
