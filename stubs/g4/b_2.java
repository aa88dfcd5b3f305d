// Stand-in for PdfBox-Android's FileType (renamed g4.b_2): the image types the code tells apart.
package g4;

public enum b_2 {
    JPEG, TIFF, PNG, BMP, GIF
}
