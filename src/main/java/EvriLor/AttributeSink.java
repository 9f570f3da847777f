package EvriLor;

/**
 * A simple write-only interface for sending record fields to the requesting
 * destination.
 *
 */
public interface AttributeSink {
    /**
     * Write the current text to the output.
     */
    public void putAttribute(String key, String value);

    /**
     * Write the namespaced value to the output.
     */
    public void putNamespacedAttribute(String key, String namespace, String prefix, String value);

    /**
     * Write the specified binary data to the output.
     */
    void putBinaryAttribute(String key, String namespace, String prefix, byte[] data);

    /**
     * Write the specified key value array to the output.
     */
    public void putArrayAttribute(String key, String[] values, String prefix, boolean[] isObject);
}
