/*
 * Checks that the brake XML parser keeps only element texts that read as numbers and leaves every
 * other value null.
 */
package app.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BrakeXmlParserTest {

    @Test
    public void keepsNumbersAndDropsNonNumbersEmptyAndMissingElements() {
        // " 1.25 " comes back trimmed; "abc", an empty element and an absent one give null; "1e1"
        // passes in exponent form; "12,5" with a decimal comma is dropped. The number comes from
        // the no attribute.
        BrakeXmlParser p = BrakeXmlParser.parse("<livestream><data type=\"1\" axle=\"1\" no=\"7\">"
                + "<left><brakeforce> 1.25 </brakeforce><wheel_weight>abc</wheel_weight><speed></speed></left>"
                + "<right><brakeforce>2.5</brakeforce><slip>3</slip></right>"
                + "<pressure_pm>6.1</pressure_pm><pressure_pz9>1e1</pressure_pz9><axle_weight>12,5</axle_weight>"
                + "</data></livestream>");
        assertEquals("7", p.number);
        assertEquals("1.25", p.leftBrakeForce);
        assertNull(p.leftWheelWeight);
        assertNull(p.leftSpeed);
        assertNull(p.leftSlip);
        assertEquals("2.5", p.rightBrakeForce);
        assertEquals("3", p.rightSlip);
        assertEquals("6.1", p.pressurePm);
        assertEquals("1e1", p.pressurePz9);
        assertNull(p.pressurePz);
        assertNull(p.axleWeight);
        assertNull(p.pedalForce);
    }

    @Test
    public void missingDataElementGivesEmptyResult() {
        // A reply without a data element, here an error element, yields all fields null instead of
        // failing.
        BrakeXmlParser p = BrakeXmlParser.parse("<livestream><error value=\"-3\"/></livestream>");
        assertNull(p.number);
        assertNull(p.leftBrakeForce);
        assertNull(p.pressurePm);
    }
}
