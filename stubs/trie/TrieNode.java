// Compile-level stand-in for a library trie node, used only by the trie-builder branch of font.cff.CffInput.
package trie;

import java.util.HashMap;

public final class TrieNode {
    public final HashMap children = new HashMap();
    public Object value;
}
