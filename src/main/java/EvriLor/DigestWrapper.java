/*
 * Adapts the hash engines to the HashAlgorithm interface. setAlgorithm picks and initialises an
 * engine from a case-insensitive name, update streams blocks into it, and the last block produces
 * the digest kept for getHash. setAlgorithm must run before update or reset, since both call the
 * engine it creates. reset re-initialises the same engine and clears the stored digest, so one
 * wrapper can hash several messages in turn.
 */
package EvriLor;

public class DigestWrapper implements HashAlgorithm
{
    private HashEngine digest;
    private byte[] digestOutput;
    
    public DigestWrapper() {
        // Until a final update the stored hash is the Constants.EMPTY array, so getHash called
        // before then returns that array rather than null.
        this.digestOutput = Constants.EMPTY;
    }
    
    @Override
	public void setAlgorithm(String algorithm) throws CryptoException {
        // Lowercasing lets "SHA-256", "sha256" and "Sha-256" all select the same engine; most
        // families list both the dashed and undashed spellings.
        String type = algorithm.toLowerCase();
        if (type.equals("sha1") || type.equals("sha-1")) {
            this.digest = new Sha1Digest();
        } else if (type.equals("md2")) {
            this.digest = new Md2Digest();
        } else if (type.equals("md4")) {
            this.digest = new Md4Digest();
        } else if (type.equals("md5")) {
            this.digest = new Md5Digest();
        } else if (type.equals("md5sha1")) {
            this.digest = new Md5Sha1Digest();
        } else if (type.equals("sha224") || type.equals("sha-224")) {
            this.digest = new Sha224Digest();
        } else if (type.equals("sha256") || type.equals("sha-256")) {
            this.digest = new Sha256Digest();
        } else if (type.equals("sha384") || type.equals("sha-384")) {
            this.digest = new Sha384Digest();
        } else if (type.equals("sha512") || type.equals("sha-512")) {
            this.digest = new Sha512Digest();
        } else if (type.equals("sha512/224") || type.equals("sha-512/224")) {
            this.digest = new Sha512t224Digest();
        } else if (type.equals("sha512/256") || type.equals("sha-512/256")) {
            this.digest = new Sha512t256Digest();
        } else if (type.equals("ripemd160") || type.equals("ripemd-160") || type.equals("md160")) {
            this.digest = new Ripemd160Digest();
        } else if (type.equals("sha3_224") || type.equals("sha3-224")) {
            this.digest = new Sha3_224Digest();
        } else if (type.equals("sha3_256") || type.equals("sha3-256")) {
            this.digest = new Sha3_256Digest();
        } else if (type.equals("sha3_384") || type.equals("sha3-384")) {
            this.digest = new Sha3_384Digest();
        } else if (type.equals("sha3_512") || type.equals("sha3-512")) {
            this.digest = new Sha3_512Digest();
        } else if (type.equals("keccak224")) {
            this.digest = new Sha3_224Digest();
            ((Sha3_224Digest)this.digest).setKeccak(true);
        } else if (type.equals("keccak256")) {
            this.digest = new Sha3_256Digest();
            ((Sha3_256Digest)this.digest).setKeccak(true);
        } else if (type.equals("keccak384")) {
            this.digest = new Sha3_384Digest();
            ((Sha3_384Digest)this.digest).setKeccak(true);
        } else if (type.equals("keccak512")) {
            this.digest = new Sha3_512Digest();
            ((Sha3_512Digest)this.digest).setKeccak(true);
        } else if (type.equals("shake256")) {
            this.digest = new Shake256Digest();
        } else if (type.equals("shake128")) {
            this.digest = new Shake128Digest();
        } else if (type.equals("blake2b")) {
            this.digest = new Blake2bDigest();
        } else {
            // Any name that reaches here other than blake2s is rejected; the message repeats the
            // caller's original spelling, not the lowercased one.
            if (!type.equals("blake2s")) {
                throw new CryptoException("Could not create hash algorithm: \"" + algorithm + "\" not supported.");
            }
            this.digest = new Blake2sDigest();
        }
        // Every accepted name ends here, so the new engine is always initialised before any update
        // uses it.
        this.digest.init();
    }
    
    @Override
	public void update(byte[] bytes, int pos, int blocksize, boolean laststep) throws CryptoException {
        // Only the final call produces output. Intermediate blocks go through update with a null
        // output buffer, and updateFinal followed by digest yields the stored hash.
        if (laststep) {
            this.digest.updateFinal(bytes, pos, blocksize);
            this.digestOutput = this.digest.digest();
        } else {
            this.digest.update(bytes, pos, blocksize, null, 0);
        }
    }
    
    @Override
	public void reset() throws CryptoException {
        this.digest.init();
        this.digestOutput = Constants.EMPTY;
    }
    
    @Override
	public byte[] getHash() {
        return this.digestOutput;
    }
    
    @Override
	public HashAlgorithm copy() throws CryptoOperationException {
        // Only seven engine classes can be cloned; md2, md4, md5sha1, the 224 and 384 bit SHA
        // variants, shake and blake engines fail with CryptoOperationException. The copy clones
        // only the engine state and starts with an empty stored hash.
        DigestWrapper copy = new DigestWrapper();
        try {
            if (this.digest instanceof Md5Digest) {
                copy.digest = (HashEngine)((Md5Digest)this.digest).clone();
            } else if (this.digest instanceof Sha1Digest) {
                copy.digest = (HashEngine)((Sha1Digest)this.digest).clone();
            } else if (this.digest instanceof Sha256Digest) {
                copy.digest = (HashEngine)((Sha256Digest)this.digest).clone();
            } else if (this.digest instanceof Sha512Digest) {
                copy.digest = (HashEngine)((Sha512Digest)this.digest).clone();
            } else if (this.digest instanceof Ripemd160Digest) {
                copy.digest = (HashEngine)((Ripemd160Digest)this.digest).clone();
            } else if (this.digest instanceof Sha3_256Digest) {
                copy.digest = (HashEngine)((Sha3_256Digest)this.digest).clone();
            } else {
                if (!(this.digest instanceof Sha3_512Digest)) {
                    throw new CryptoOperationException("Cannot create hash algorithm.");
                }
                copy.digest = (HashEngine)((Sha3_512Digest)this.digest).clone();
            }
            return copy;
        } catch (Exception e) {
            throw new CryptoOperationException(e);
        }
    }
    
    @Override
	public Object clone() throws CloneNotSupportedException {
        // clone hands off to copy, so it supports the same engine classes.
        return this.copy();
    }
}
