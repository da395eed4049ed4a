package filters;

/**
 * The filters an expression panel offers objects through.
 */
public final class ObjectFilters {
    private ObjectFilters() {}

    /**
     * The same instance as StandardFilters.ACCEPT_ALL, so an identity comparison matches either
     * name.
     */
    public static final ObjectFilter ANY_OBJECT = StandardFilters.ACCEPT_ALL;
}
