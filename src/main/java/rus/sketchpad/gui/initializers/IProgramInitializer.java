package rus.sketchpad.gui.initializers;

/**
 *  Prepares the program for a given application type and supplies its beans.
 */
public interface IProgramInitializer {

    /**
     * @param   applicationType  type of application to be launched.
     * @return  true if this initializer supports the application type.
     */
    public boolean isApplicationTypeSupported(String applicationType);

    /**
     *  Performs the initialization required before beans are requested.
     */
    public void doInitialize() throws Exception;

    /**
     *  Returns the bean with the given id.
     * @param id id of the bean.
     */
    public Object getBean(String id) throws Exception;
    
} //iface IProgramInitializer
