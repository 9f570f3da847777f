package EvriLor;

/**
 * Implementation of Blake2s MAC (Message Authentication Code).
 */
public class Blake2sMac
    extends KeyedDigestMac
{
    /**
     * Base constructor with no key.
     */
    public Blake2sMac() throws InvalidParameterException {
        // Passes a null key on to the base class.
        this(null);
    }

    /**
     * Base constructor.
     *
     * @param keyValue   The Mac's key value.
     */
    public Blake2sMac(byte[] keyValue) throws InvalidParameterException {
        // BLAKE2S names the digest that the keyed base class uses.
        super("BLAKE2S", keyValue);
    }
}
