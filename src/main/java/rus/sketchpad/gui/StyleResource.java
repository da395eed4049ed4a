package rus.sketchpad.gui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The classpath XML that describes the property panel of the annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StyleResource {
    /**
     * Used only when path is empty.
     */
    String value() default "";

    /**
     * Wins over value. When both are empty, the class's simple name with ".xml" is used.
     */
    String path() default "";
}
