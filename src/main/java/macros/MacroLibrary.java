package macros;

/**
 * The built-in and workbook macros; filled in stage 2 part 2.
 */
public class MacroLibrary {
}
