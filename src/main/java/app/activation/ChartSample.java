/*
 * Plain holder pairing a PDF content stream with an index and value.
 */
package app.activation;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

public final class ChartSample
{
    public PDPageContentStream source;
    public int index;
    public float value;
}
