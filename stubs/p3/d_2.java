// Stand-in for PdfBox-Android's PDPageContentStream (renamed p3.d_2; the real class is final): wraps one and hands the work on.
package p3;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;

public class d_2 {
    private final PDPageContentStream stream;
    /** True between beginText (c) and endText (e). */
    public boolean i;

    public d_2(a_2 document, c_2 page) throws IOException {
        stream = new PDPageContentStream(document, page);
    }

    /** addRect at the left margin (x = 50). */
    public void a(float y, float width, float height) throws IOException {
        stream.addRect(50, y, width, height);
    }

    /** beginText */
    public void c() throws IOException {
        stream.beginText();
        i = true;
    }

    /** drawImage */
    public void d(a4.a_2 image, float x, float y, float width, float height) throws IOException {
        stream.drawImage(image.image, x, y, width, height);
    }

    /** endText */
    public void e() throws IOException {
        stream.endText();
        i = false;
    }

    /** newLineAtOffset */
    public void g(float tx, float ty) throws IOException {
        stream.newLineAtOffset(tx, ty);
    }

    /** setFont */
    public void h(w3.k font, float fontSize) throws IOException {
        stream.setFont(font.font, fontSize);
    }

    /** setNonStrokingColor(r, g, b), 0..255 */
    public void i(int r, int g, int b) throws IOException {
        stream.setNonStrokingColor(r, g, b);
    }

    /** showText */
    public void j(String text) throws IOException {
        stream.showText(text);
    }

    /** stroke */
    public void k() throws IOException {
        stream.stroke();
    }

    /** Writes a number operand (the real writeOperand is private): the number, then a space. */
    public void l(float operand) throws IOException {
        stream.appendRawCommands(operand);
        stream.appendRawCommands(" ");
    }

    /** Writes an operator (the real writeOperator is private): its name, then a new line. */
    public void m(String operator) throws IOException {
        stream.appendRawCommands(operator);
        stream.appendRawCommands("\n");
    }

    public void close() throws IOException {
        stream.close();
    }
}
