/*
 * Holds a payload header and payload bytes; readFrom replaces both from a reader, between
 * beginRead and endRead.
 */
package EvriLor;

class PayloadHolder {

    public PayloadHeader m_header;
    public byte[] m_payload;

    public PayloadHolder() {
        m_header = new PayloadHeader();
        m_payload = FipsSettings.DEFAULT_PAYLOAD;
    }

    public void readFrom(DataReader reader) {
        reader.beginRead();
        m_header.readFrom(reader);
        m_payload = reader.readBytes();
        reader.endRead();
    }
}
