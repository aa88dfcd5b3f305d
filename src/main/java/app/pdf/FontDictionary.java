/*
 * Wraps a COS dictionary as a font object of a given kind, and the constructor checks that the
 * dictionary's type entry matches: kind 1 needs FontDescriptor, any other kind needs Font.
 */
package app.pdf;

import support.Diagnostics;

import cos.CosBase;
import cos.CosName;
import cos.Dictionary;

import font.FontBase;

public final class FontDictionary extends FontBase {
   public final int kind;

   public FontDictionary(Dictionary dictionary, int kind) {
      super(dictionary);
      this.kind = kind;
      // The dictionary's type entry must match the expected type for this kind
      switch (kind) {
      case 1: {
         CosBase type = dictionary.getItem(CosName.TYPE);
         CosName expected = CosName.FONT_DESCRIPTOR;
         if (!expected.equals(type)) {
            Diagnostics.failWith(expected, "'", "Provided dictionary is not of type '");
            throw null;
         }
         return;
      }
      // Every kind other than 1, including 0, takes this branch.
      default: {
         CosBase type = dictionary.getItem(CosName.TYPE);
         CosName expected = CosName.FONT;
         if (!expected.equals(type)) {
            Diagnostics.failWith(expected, "'", "Provided dictionary is not of type '");
            throw null;
         }
         return;
      }
      }
   }

   @Override
   public String toString() {
      // Only kind 0 appends the BaseFont name in parentheses; other kinds use the superclass text
      // alone.
      switch (this.kind) {
      case 0:
         return super.toString() + " (" + this.dictionary.getString(CosName.BASE_FONT) + ")";
      default:
         return super.toString();
      }
   }
}
