/*
 * Checks that the factory returns null for a program type it does not support.
 */
package rus.sketchpad.gui.initializers;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InitializerFactoryTest {

    @Test
    public void unsupportedTypeGivesNull() {
        assertNull(InitializerFactory.getProgramInitializer("no-such-type"));
    }
}
