package rus.sketchpad.gui.initializers.impl;

/**
 * Marker returned for beans that exist only for their setup side effect.
 */
class FastAppletInitializer$_Dummy {
    
    FastAppletInitializer$_Dummy(FastAppletInitializer initializer) {
        owner = initializer;
    }
    
    final FastAppletInitializer owner;

} //class FastAppletInitializer$_Dummy
