/*
 * Renders extension type 39 as text, adding its data either as a cipher-suite description or, when
 * malformed, as hex.
 */
package EvriLor;

class AeadCipherSuitesField extends AbstractExtensionField {
	public AeadCipherSuitesField() {
		configure(39, 4, false);
		displayLevel = 3;
	}

	@Override
	public String toString() {
		super.toString();
		byte[] data = getData();
		int length = data.length;
		// The data is read in two-byte entries, so an odd length such as 5 is reported as invalid.
		if (length % 2 != 0) {
			output.append("\r\n\t\t\tInvalid data: ");
			CipherSuiteFormatter.appendHex(data, length, output);
		} else {
			// Display cipher suites list.
			output.append("\r\n\t\t\tPreferred AEAD cipher suites: ");
			output.append(CipherSuiteFormatter.describeCipherSuites(39, data));
		}
		return output.text();
	}
}
