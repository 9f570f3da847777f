package EvriLor;

/**
 * A simple write-only interface for sending record fields to the requesting
 * destination.
 *
 */
public interface RecordWriter {

    /**
     * Write the current text to the output.
     *
     * @param text The text value to write to the output.
     */
    public void writeText(String text, String name);

    /**
     * Value comes before name, as in writeText, while AttributeSink takes the key first.
     */
    public void writeAttribute(
            String value, String name, String namespace, String prefix);

    /**
     * Write the specified binary data to the output.
     *
     * @param data The binary data to write to the output.
     */
    void writeBinary(
            String base64, String name, String namespace, byte[] data);

    /**
     * Write the specified custom array to the output.
     *
     * @param tag The name of the array to write.
     */
    public void writeArray(
            String tag, String[] array, String namespace, boolean[] value);

    public void writeIndexed(int id, String tag);
}
