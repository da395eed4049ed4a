/*
 * Supplies beans for the standalone application type from a Spring XML bean factory. doInitialize
 * loads "application.xml" from the package of SwixmlBinder through Spring's class-relative
 * ClassPathResource, and getBean passes ids straight to that factory.
 */
package rus.sketchpad.gui.initializers.impl;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

import rus.sketchpad.gui.initializers.IProgramInitializer;
import rus.sketchpad.gui.initializers.InitializerFactory;
import rus.sketchpad.gui.SwixmlBinder;

/**
 *  An initializer implementation that uses Spring.
 */
public class SpringStandaloneInitializer implements IProgramInitializer {

    public boolean isApplicationTypeSupported(String applicationType) {
        return applicationType.equals(InitializerFactory.APPLICATION_TYPE_STANDALONE);
    } // isApplicationTypeSupported()

    public void doInitialize() throws Exception {
        ClassPathResource res = new ClassPathResource("application.xml", SwixmlBinder.class);
        // The factory exists only after this call, so doInitialize must run before any getBean.
        factory = new XmlBeanFactory(res);
    } // doInitialize()

    public Object getBean(String id) {
        // Ids, their lifecycle and any exception for an unknown id are all decided by the Spring
        // factory and its XML definitions.
        return factory.getBean(id);
    } // getBean()
    
    private XmlBeanFactory factory;
    
} //class SpringStandaloneInitializer
