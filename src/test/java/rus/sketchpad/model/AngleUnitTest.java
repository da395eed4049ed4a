/*
 * Checks conversion in three directions: the receiving unit converts a value given in the argument
 * unit, so 180 degrees gives pi radians.
 */
package rus.sketchpad.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleUnitTest {

    @Test
    public void convertsBetweenUnits() {
        assertEquals(Math.PI, AngleUnit.RADIAN.convert(180, AngleUnit.DEGREE), 1e-12);
        assertEquals(180, AngleUnit.DEGREE.convert(200, AngleUnit.GRADIAN), 1e-12);
        assertEquals(200, AngleUnit.GRADIAN.convert(Math.PI, AngleUnit.RADIAN), 1e-12);
    }
}
