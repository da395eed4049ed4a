/*
 * Checks that a macro library loads from the bundled class-path file without throwing.
 */
package macros;

import org.junit.Test;

import resource.ClassPathResource;

public class MacroLibraryTest {

    @Test
    public void loadsTheBuiltInLibrary() throws Exception {
        new MacroLibrary(null, new ClassPathResource("/resources/macro.mcr"));
    }
}
