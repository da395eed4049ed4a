package properties;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Reads and writes bean properties by dotted path ("style.bounds"); failures throw
 * Spring's unchecked BeansException.
 */
public class PropertyAccessor {

    public static Object getProperty(Object bean, String path) {
        // A null part along a dotted path also throws a BeansException.
        return new BeanWrapperImpl(bean).getPropertyValue(path);
    }

    public static void setProperty(Object bean, String path, Object value) {
        // A new wrapper per call; nothing is cached between calls.
        new BeanWrapperImpl(bean).setPropertyValue(path, value);
    }

    /** Null when the path names no property. */
    public static Class getPropertyType(Object bean, String path) {
        return new BeanWrapperImpl(bean).getPropertyType(path);
    }
}
