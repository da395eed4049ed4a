package macros;

import org.junit.Test;

import resource.ClassPathResource2;

public class MacroLibraryTest {

    @Test
    public void loadsTheBuiltInLibrary() throws Exception {
        new MacroLibrary(null, new ClassPathResource2("/resources/macro.mcr"));
    }
}
