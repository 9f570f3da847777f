package EvriLor;

/**
 * This interface is implemented by classes that define a policy for classloading.
 * 
 */
public interface ClassLoaderResolver {
    /**
     * Returns the <code>Class</code> object associated with the class or interface with the given string name. The class loader
     * used is chosen by the implementer
     * 
     * @param className
     *            the name of the class
     * @return the <code>Class</code> object for the class with the specified name.
     */
    public Class forName(String className) throws ProcessingException;

    /**
     * Returns a <code>Object</code> instance of the class or interface with the given string name;
     * 
     * @param className
     *            the name of the class
     * @return the <code>Object</code> instance for the class with the specified name.
     */
    public Object lookupObject(String className) throws ProcessingException;
}
