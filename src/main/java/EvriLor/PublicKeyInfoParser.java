/*
 * Decodes a public-key info structure. It reads the algorithm identifier and then the bit string
 * holding the key, and picks a parser for the key bits from the algorithm's OID. encode writes the
 * same two children back into one buffer.
 */
package EvriLor;

class PublicKeyInfoParser extends Asn1Element {
	AlgorithmIdElement algorithmId = new AlgorithmIdElement();
	BitStringElement publicKeyBits = new BitStringElement();
	Asn1Element keyParser = null;

	public PublicKeyInfoParser() {
		tag = 48;
	}

	@Override
	public void encode(Asn1Writer output) throws Asn1FormatException {
		Asn1Writer buffer = new Asn1Writer();
		this.algorithmId.encode(buffer);
		this.publicKeyBits.encode(buffer);
		buffer.writeTag(this.tag);
		output.write(buffer.toByteArray());
	}

	@Override
	protected int parsePublicKey(byte[] data, int index) {
		// Each decode returns the next read position. If a child fails to parse, that position is
		// returned without an exception and without going further.
		int pos = this.algorithmId.decode(data, index);
		if (!this.algorithmId.parsed)
			return pos;
		pos = this.publicKeyBits.decode(data, pos);
		if (!this.publicKeyBits.parsed)
			return pos;
		byte[] rawBytes = this.publicKeyBits.content;
		// The first content byte of the bit string must be 0 for the key to be accepted. It is
		// dropped, so 271 content bytes leave 270 key bytes.
		if (rawBytes[0] == 0) {
			byte[] bits = new byte[rawBytes.length - 1];
			System.arraycopy(rawBytes, 1, bits, 0, bits.length);
			if ((this.algorithmId.algorithm.oid.equals("1.2.840.113549.1.1.1")) || (this.algorithmId.algorithm.oid.equals("1.2.840.113549.1.1.10"))) {
				this.keyParser = new RsaPublicKeyElement();
				this.keyParser.decode(bits, 0);
			} else if (this.algorithmId.algorithm.oid.equals("1.2.840.10040.4.1")) {
				this.keyParser = new DsaPublicKeyElement();
				this.keyParser.decode(bits, 0);
			} else if (this.algorithmId.algorithm.oid.equals("1.2.840.10045.2.1")) {
				// For this branch and the next two, the key bytes are kept whole in a
				// BitStringElement instead of being decoded into a structure.
				this.keyParser = new BitStringElement(bits);
			} else if ((this.algorithmId.algorithm.oid.equals("1.3.101.112")) || (this.algorithmId.algorithm.oid.equals("1.3.101.113"))) {
				this.keyParser = new BitStringElement(bits);
			} else if ((this.algorithmId.algorithm.oid.equals("1.3.101.110")) || (this.algorithmId.algorithm.oid.equals("1.3.101.111"))) {
				this.keyParser = new BitStringElement(bits);
			} else {
				// An OID with no branch here fails, and the message names that OID.
				throw new Asn1FormatException(225, "Unrecognized public key format (algorithm: " + this.algorithmId.algorithm.oid + ").");
			}
			// Decoding resumes from the position after the bit string.
			return finishDecode(data, pos);
		}
		throw new Asn1FormatException(225, "Unrecognized public key format.");
	}
}
