/*
 * Static helpers that sign, verify, encrypt and decrypt with the KeyMaterial taken from a
 * certificate through cert.h().n(). Each public sign or verify overload funnels into one private
 * routine and passes hashDataRequired: true means the caller gives raw data to be hashed first,
 * and false means the data is already a digest. The routines test key.b(), key.c(), key.d() and
 * key.e() in that order and use the first that is true. Signing reports problems by throwing
 * SignatureException, while verification turns every failure into false.
 */
package EvriLor;

import java.io.ByteArrayInputStream;

public class CertificateCrypto
{
    
    /**
     * Sign data with the Certificate's private key.
     *
     * @param cert The Certificate object.
     * @param data The data.
     * @param hash The hash algorithm name.
     * @return The signature.
     */
    public static byte[] sign(Certificate cert, byte[] data, String hash)
    {
        // Defaults: no PSS padding, bConcat true, salt 0, and the data is hashed before signing.
        return signInternal(cert, data, hash, false, true, 0, true);
    }
    
    /**
     * The parameter order is bConcat then nSalt, which is the reverse of the verify overloads.
     */
    public static byte[] sign(Certificate cert, byte[] data, String hash, boolean emsaPssPadding, boolean bConcat, int nSalt)
    {
        return signInternal(cert, data, hash, emsaPssPadding, bConcat, nSalt, true);
    }
    
    /**
     * Sign data with the given key material.
     *
     * @param key The KeyMaterial object.
     * @param data The data.
     * @param hash The hash algorithm name.
     * @return The signature.
     */
    public static byte[] sign(KeyMaterial key, byte[] data, String hash, boolean emsaPssPadding, boolean bConcat, int nSalt)
    {
        // Skips the cert.I() check and leaves hash in its given case. Only the SHA1 test in
        // signWithKey compares case-insensitively; every branch passes hash on unchanged.
        return signWithKey(key, data, hash, emsaPssPadding, bConcat, nSalt, true);
    }
    
    /*
     * Signs data that is already hashed; EdDSA keys reject such data.
     */
    public static byte[] signPrehashed(Certificate cert, byte[] data, String hash, boolean emsaPssPadding, boolean bConcat, int nSalt)
    {
        return signInternal(cert, data, hash, emsaPssPadding, bConcat, nSalt, false);
    }
    
    private static byte[] signInternal(Certificate cert, byte[] data, String hash, boolean emsaPssPadding, boolean bConcat, int nSalt, boolean hashDataRequired)
    {
        // The certificate must report cert.I() before any key is read; otherwise the call fails at
        // once with the same message signWithKey uses.
        if (!cert.I())
        {
            throw new SignatureException("Signing Error: Cannot get the private key from the certificate.");
        }
        // Upper-cased once here, so the engine gets "SHA256" when the caller wrote "sha256".
        hash = hash.toUpperCase();
        return signWithKey(cert.h().n(), data, hash, emsaPssPadding, bConcat, nSalt, hashDataRequired);
    }
    
    private static byte[] signWithKey(KeyMaterial key, byte[] data, String hash, boolean emsaPssPadding, boolean bConcat, int nSalt, boolean hashDataRequired)
    {
        // A null key and a key whose a() is false are rejected alike, before any engine is
        // created.
        if (key == null || !key.a())
        {
            throw new SignatureException("Signing Error: Cannot get the private key from the certificate.");
        }
        // Only the spelling SHA1, in any letter case, is refused. The test is skipped when
        // CryptoEngine.C() is true or when key.e() is true.
        if (!CryptoEngine.C() && !key.e() && hash.toUpperCase().equals("SHA1"))
        {
            throw new SignatureException("Signing Error: SHA1 is disallowed in digital signature generation in FIPS compliant mode.");
        }
        CryptoEngine crypto = new CryptoEngine();
        try
        {
            if (key.b())
            {
                crypto.a(key.b);
                // With PSS and FipsSettings.bJ both set, the raw data is streamed to the engine,
                // which hashes it itself. A digest cannot take this path, so prehashed input is
                // refused instead of being signed another way.
                if (emsaPssPadding && FipsSettings.bJ)
                {
                    if (hashDataRequired)
                    {
                        return crypto.a(new ByteArrayInputStream(data), hash, true, -1);
                    }
                    throw new SignatureException("Signing Error: Hashed data is not supported with RSA-PSS in FIPS compliant mode.");
                }
                if (hashDataRequired)
                {
                    data = CryptoEngine.a(hash, data);
                    return crypto.a(data, hash, emsaPssPadding, hash, -1, bConcat);
                }
                return crypto.a(data, hash, emsaPssPadding, hash, -1, bConcat);
            }
            if (key.c())
            {
                crypto.a(key.c);
                if (hashDataRequired)
                {
                    data = CryptoEngine.a(hash, data);
                    return crypto.a(data, hash, nSalt);
                }
                return crypto.a(data, hash, nSalt);
            }
            if (key.d())
            {
                crypto.a(key.d);
                if (hashDataRequired)
                {
                    data = CryptoEngine.a(hash, data);
                    return crypto.a(data, nSalt);
                }
                return crypto.a(data, nSalt);
            }
            if (key.e())
            {
                // In this branch the raw data goes to crypto.f unhashed, and the key is loaded
                // only on that path. Prehashed input throws.
                if (hashDataRequired)
                {
                    crypto.a(key.e);
                    return crypto.f(data);
                }
                throw new SignatureException("Signing Error: Hashed data is not supported with EdDSA.");
            }
            else
            {
                throw new SignatureException("Unsupported private key algorithm.");
            }
        }
        catch (InvalidParameterException ex)
        {
            // Only InvalidParameterException is wrapped; other runtime exceptions from the engine
            // pass through unchanged.
            throw new SignatureException(ex);
        }
    }
    
    /**
     * Verify the signature.
     *
     * @param cert The Certificate object.
     * @param signature The signature.
     * @param data The data.
     * @param hash The hash algorithm name.
     * @return True if the signature is valid.
     */
    public static boolean verify(Certificate cert, byte[] signature, byte[] data, String hash)
    {
        // Defaults: no PSS, salt -1, bConcat true, and hashing on. Unlike sign, hash is not
        // upper-cased on the verify path.
        return verify(cert, signature, data, hash, false, -1, true);
    }
    
    public static boolean verify(Certificate cert, byte[] signature, byte[] data, String hash, boolean emsaPssPadding, int nSalt, boolean bConcat)
    {
        return verify(cert, signature, data, hash, emsaPssPadding, nSalt, bConcat, true);
    }
    
    /*
     * Verifies a signature over data that is already hashed; EdDSA keys reject such data.
     */
    public static boolean verifyPrehashed(Certificate cert, byte[] signature, byte[] data, String hash, boolean emsaPssPadding, int nSalt, boolean bConcat)
    {
        return verify(cert, signature, data, hash, emsaPssPadding, nSalt, bConcat, false);
    }
    
    /**
     * A null certificate, or any exception while reading cert.h().n(), is caught and yields false.
     * No cert.I() check is made here.
     */
    private static boolean verify(Certificate cert, byte[] signature, byte[] data, String hash, boolean emsaPssPadding, int nSalt, boolean bConcat, boolean hashDataRequired)
    {
        try
        {
            KeyMaterial key = cert.h().n();
            return verifyWithKey(key, signature, data, hash, emsaPssPadding, nSalt, bConcat, hashDataRequired);
        }
        catch (Exception ex)
        {
        }
        return false;
    }
    
    /**
     * There is no null check on key. A null key throws on key.b() inside the try and so returns
     * false.
     */
    private static boolean verifyWithKey(KeyMaterial key, byte[] signature, byte[] data, String hash, boolean emsaPssPadding, int nSalt, boolean bConcat, boolean hashDataRequired)
    {
        CryptoEngine crypto = new CryptoEngine();
        try
        {
            if (key.b())
            {
                crypto.a(key.b);
                if (emsaPssPadding && FipsSettings.bJ)
                {
                    if (hashDataRequired)
                    {
                        return crypto.a(signature, new ByteArrayInputStream(data), hash, true, nSalt);
                    }
                    // The signing path throws in this case; verification answers false.
                    return false;
                }
                if (hashDataRequired)
                {
                    data = CryptoEngine.a(hash, data);
                    return crypto.a(signature, data, hash, emsaPssPadding, hash, nSalt, bConcat);
                }
                return crypto.a(signature, data, hash, emsaPssPadding, hash, nSalt, bConcat);
            }
            else if (key.c())
            {
                crypto.a(key.c);
                if (hashDataRequired)
                {
                    data = CryptoEngine.a(hash, data);
                    return crypto.b(signature, data, hash);
                }
                return crypto.b(signature, data, hash);
            }
            else if (key.d())
            {
                if (hashDataRequired)
                {
                    data = CryptoEngine.a(hash, data);
                    crypto.a(key.d);
                    return crypto.a(data, signature);
                }
                else
                {
                    crypto.a(key.d);
                    return crypto.a(data, signature);
                }
            }
            else if (key.e())
            {
                if (hashDataRequired)
                {
                    crypto.a(key.e);
                    return crypto.b(data, signature);
                }
                else
                {
                    return false;
                }
            }
        }
        catch (Exception ex)
        {
        }
        // Reached when no key kind matches or when any exception was swallowed.
        return false;
    }
    
    /**
     * Encrypt content with Certificate's public key.
     *
     * @param cert The Certificate object.
     * @param data The content.
     * @return The encrypted content.
     */
    public static byte[] encrypt(Certificate cert, byte[] data)
    {
        // Only keys with key.b() true are accepted, and there is no cert.I() check. The engine's
        // b(data) produces the ciphertext.
        KeyMaterial key = cert.h().n();
        if (!key.b())
        {
            throw new SignatureException("Public Key Encryption only supported with RSA certificates");
        }
        CryptoEngine crypto = new CryptoEngine();
        try
        {
            crypto.a(key.b);
            return crypto.b(data);
        }
        catch (InvalidParameterException ex)
        {
            throw new SignatureException(ex);
        }
    }
    
    /**
     * Decrypt content with Certificate's private key.
     *
     * @param cert The Certificate object.
     * @param data The encrypted content.
     * @return The unencrypted content.
     */
    public static byte[] decrypt(Certificate cert, byte[] data)
    {
        // Uses the same key gate as encrypt, and the engine's c(data) produces the result. Only
        // InvalidParameterException is rewrapped.
        KeyMaterial key = cert.h().n();
        if (!key.b())
        {
            throw new SignatureException("Public Key Encryption only supported with RSA certificates");
        }
        CryptoEngine crypto = new CryptoEngine();
        try
        {
            crypto.a(key.b);
            return crypto.c(data);
        }
        catch (InvalidParameterException ex)
        {
            throw new SignatureException(ex);
        }
    }
}
