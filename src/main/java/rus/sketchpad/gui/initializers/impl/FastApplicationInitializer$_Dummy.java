package rus.sketchpad.gui.initializers.impl;

/**
 * Marker returned for beans that exist only for their setup side effect.
 */
class FastApplicationInitializer$_Dummy {
    
    FastApplicationInitializer$_Dummy(FastApplicationInitializer initializer) {
        owner = initializer;
    }
    
    final FastApplicationInitializer owner;

} //class FastApplicationInitializer$_Dummy
