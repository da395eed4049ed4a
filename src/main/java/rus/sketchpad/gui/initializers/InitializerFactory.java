/*
 * Chooses the program initializer for an application type by trying a fixed list of implementation
 * class names in order. Each candidate is loaded and instantiated by reflection and asked whether
 * it supports the type, and the first that does is returned without doInitialize having been
 * called. A class that is absent, cannot be built or has the wrong type is logged and skipped. If
 * no candidate accepts the type, the result is null.
 */
package rus.sketchpad.gui.initializers;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InitializerFactory {

    public static IProgramInitializer getProgramInitializer(String applicationType) {
        String implClasses[] = new String[] {
            "rus.sketchpad.gui.initializers.impl.FastApplicationInitializer",
            "rus.sketchpad.gui.initializers.impl.FastAppletInitializer",
            "rus.sketchpad.gui.initializers.impl.SpringStandaloneInitializer",
            "rus.sketchpad.gui.initializers.impl.SpringAppletInitializer"
        };
        // List order is priority: when two implementations accept the same type, the earlier one
        // wins.
        for (int i = 0; i < implClasses.length; i++) {
            try {
                Class instanceClass = Class.forName(implClasses[i]);
                // A no-argument constructor is required, and every candidate reached is
                // instantiated even when it then declines the type.
                Object impl = instanceClass.newInstance();
                IProgramInitializer initializer = (IProgramInitializer)impl;
                if (initializer.isApplicationTypeSupported(applicationType))
                    return initializer;
            } catch (ClassNotFoundException cnfex) {
                log.info("Initializer implementation not found: " + implClasses[i]);
            } catch (NoClassDefFoundError ncdfex) {
                log.error("Instantiation of " + implClasses[i] + " failed.", ncdfex);
            } catch (InstantiationException ex) {
                log.error("Instantiation of " + implClasses[i] + " failed.", ex);
            } catch (IllegalAccessException iaex) {
                log.error("Instantiation of " + implClasses[i] + " failed.", iaex);
            } catch (ClassCastException ccex) {
                log.error("Initializer " + implClasses[i] + " does not implement IProgramInitializer ?!");
            }
        } //for
        return null;
    } //getProgramInitializer()
    
    /**
     * The type strings that the initializers compare against, for example in
     * isApplicationTypeSupported.
     */
    public static final String APPLICATION_TYPE_STANDALONE = "application";

    public static final String APPLICATION_TYPE_APPLET = "applet";

    private static final Log log = LogFactory.getLog(InitializerFactory.class);
    
} //class InitializerFactory
