/*
 * Parses an XML brake-stand description into public text fields. The identifier comes from the
 * "no" attribute of the first "data" element, the per-wheel values from its first "left" and
 * "right" elements, and the pressures, axle weight and pedal force from elements anywhere under
 * it. An element's value is kept only when its text is non-empty and passes isNumeric; its spaces
 * are then removed, and otherwise the field stays null. parse configures the DOM factory through
 * setFeatureIfSupported before building the parser. A failure at any step keeps the fields read so
 * far, and the object is returned anyway.
 */
package app.activation;

import java.io.StringReader;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Klasse für den Parser einer Bremsstandbeschreibung
 */
public final class BrakeXmlParser {

    /**
     * Outputs of parse; null means the element was missing, empty or not numeric. number is
     * different: it holds the attribute text, which DOM getAttribute gives as an empty string when
     * "no" is absent.
     */
    public String number = null;
    public String axleWeight = null;
    public String leftBrakeForce = null;
    public String leftSpeed = null;
    public String leftSlip = null;
    public String leftWheelWeight = null;
    public String rightBrakeForce = null;
    public String rightSpeed = null;
    public String rightSlip = null;
    public String rightWheelWeight = null;
    public String pressurePm = null;
    public String pressurePz = null;
    public String pressurePz2 = null;
    public String pressurePz3 = null;
    public String pressurePz4 = null;
    public String pressurePz5 = null;
    public String pressurePz6 = null;
    public String pressurePz7 = null;
    public String pressurePz8 = null;
    public String pressurePz9 = null;
    public String pedalForce = null;

    // true if the text is a valid floating point literal
    public static boolean isNumeric(String x) {
        // Accepts Java floating-point literal forms. These are optional leading and trailing
        // characters from 0x00 to 0x20, an optional sign, then NaN, Infinity, decimal digits with
        // an optional point, fraction and exponent, or hex digits with a binary p exponent, each
        // with an optional f, F, d or D suffix. Examples: " 12.5 ", "1e3" and "0x1p4" pass, while
        // "12,5" and "" fail. null returns false before the regex runs.
        return x != null
                && Pattern.matches("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*",
                x);
    }

    /**
     * Swallows ParserConfigurationException, so a parser that does not know a feature name still
     * leaves a usable factory instead of aborting parse.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not known to this parser implementation
        }
    }

    /**
     * Never returns null, because the result object exists before anything can throw. A malformed
     * document, or one with no "data" element, is printed by the catch and yields the fields set
     * before the failure.
     */
    public static BrakeXmlParser parse(String d) {
        BrakeXmlParser wParsedData = null;

        try {
            wParsedData = new BrakeXmlParser();
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // The three features turn off external general entities, external parameter entities
            // and loading of external DTDs. They are set on the factory before newDocumentBuilder,
            // so the builder created from it uses them.
            setFeatureIfSupported(builderFactory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(builderFactory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(builderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder b = builderFactory.newDocumentBuilder();
            InputSource i = new InputSource();
            i.setCharacterStream(new StringReader(d));

            Document doc = b.parse(i);
            // getElementsByTagName searches all descendants in document order, so item(0) is the
            // first "data" element at any depth. If there is none, top is null and the attribute
            // reads throw, which leaves every field null.
            Element top = (Element) doc.getElementsByTagName("data").item(0);

            top.getAttribute("type");
            top.getAttribute("axle");
            // getAttribute yields an empty string, not null, when "no" is absent.
            wParsedData.number = top.getAttribute("no");

            // If no "left" element exists, the whole block is skipped and the four left fields
            // stay null.
            Element Left = (Element) top.getElementsByTagName("left").item(0);
            Node node;
            String value;

            if (Left != null) {
                // Each value passes three gates, and a missing element, empty text or non-numeric
                // text leaves the field null. getTextContent also includes text from nested
                // elements. Example: "<brakeforce> 3.4 </brakeforce>" passes isNumeric because
                // surrounding whitespace is allowed, and it is stored as "3.4".
                node = Left.getElementsByTagName("brakeforce").item(0);

                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            // Only the space character is removed, so a tab or newline that
                            // isNumeric accepted stays in the stored text.
                            wParsedData.leftBrakeForce = node.getTextContent().replace(" ", "");
                        }
                    }
                }

                node = Left.getElementsByTagName("wheel_weight").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.leftWheelWeight = node.getTextContent().replace(" ", "");
                        }
                    }
                }

                node = Left.getElementsByTagName("speed").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.leftSpeed = node.getTextContent().replace(" ", "");
                        }
                    }
                }

                node = Left.getElementsByTagName("slip").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.leftSlip = node.getTextContent().replace(" ", "");
                        }
                    }
                }

            }

            // Uses the same four lookups and gates as the left side, limited to the first "right"
            // element.
            Element Right = (Element) top.getElementsByTagName("right").item(0);

            if (Right != null) {
                node = Right.getElementsByTagName("brakeforce").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.rightBrakeForce = node.getTextContent().replace(" ", "");
                        }
                    }
                }

                node = Right.getElementsByTagName("wheel_weight").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.rightWheelWeight = node.getTextContent().replace(" ", "");
                        }
                    }
                }

                node = Right.getElementsByTagName("speed").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.rightSpeed = node.getTextContent().replace(" ", "");
                        }
                    }
                }

                node = Right.getElementsByTagName("slip").item(0);
                if (node != null) {
                    value = node.getTextContent();
                    if (!value.isEmpty()) {

                        if (isNumeric(value)) {
                            wParsedData.rightSlip = node.getTextContent().replace(" ", "");
                        }
                    }
                }
            }

            // These lookups search all of top at any depth, so an element of the same name inside
            // "left" or "right" is found if it comes first in document order. A missing element is
            // mapped to an empty value so the shared isEmpty check skips it.
            Node node0 = top.getElementsByTagName("pressure_pm").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePm = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz = node0.getTextContent().replace(" ", "");
                }
            }

            // Each of pressure_pz2 to pressure_pz9 fills the field with the same digit, using the
            // same missing, empty and numeric checks as pressure_pm.
            node0 = top.getElementsByTagName("pressure_pz2").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz2 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz3").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz3 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz4").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz4 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz5").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz5 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz6").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz6 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz7").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz7 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz8").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz8 = node0.getTextContent().replace(" ", "");
                }
            }

            node0 = top.getElementsByTagName("pressure_pz9").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.pressurePz9 = node0.getTextContent().replace(" ", "");
                }
            }

            // axleWeight comes only from an "axle_weight" element; the "axle" attribute of "data"
            // plays no part in it.
            node0 = top.getElementsByTagName("axle_weight").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {

                if (isNumeric(value)) {
                    wParsedData.axleWeight = node0.getTextContent().replace(" ", "");
                }
            }

            // This is the last lookup, and after it the filled object is returned normally.
            node0 = top.getElementsByTagName("pedalforce").item(0);
            if (node0 != null) {
                value = node0.getTextContent();
            } else {
                value = "";
            }
            if (!value.isEmpty()) {
                if (isNumeric(value)) {
                    wParsedData.pedalForce = node0.getTextContent().replace(" ", "");
                }
            }

        } catch (Exception e) {
            // The catch covers parser setup, XML syntax errors and a null top, so the caller never
            // sees an exception and has to check the fields for null instead.
            e.printStackTrace();
        }

        return wParsedData;
    }

}
