package rus.sketchpad.gui.initializers.impl;

/**
 * Marker holding its initializer; the constructor is private, so only this class can create it.
 */
class FastApplicationInitializer$_Dummy {
    
    private FastApplicationInitializer$_Dummy(FastApplicationInitializer initializer) {
        owner = initializer;
    }
    
    final FastApplicationInitializer owner;

} //class FastApplicationInitializer$_Dummy
