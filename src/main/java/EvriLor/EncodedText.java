/*
 * Keeps a label and a source beside text held in a UTF8 EncodedBuffer, and every text read goes
 * through that buffer.
 */
package EvriLor;

// Represents text in an encoded format
public class EncodedText extends DataObject {

	private String label;
	private EncodedBuffer buffer = new EncodedBuffer();
	private String source;

	public EncodedText() {
		this("", "", "");
	}

	public EncodedText(String label, String text, String source) {
		this.label = label;
		this.buffer.setEncoding("UTF8");
		this.buffer.append(text);
		this.source = source;
	}

	public String getLabel() {
		return label;
	}

	public String getText() {
		return this.buffer.getText();
	}
	
	/**
	 * Takes a length but passes an end index, so offset 4 and len 3 pass 4 and 7 to the buffer.
	 */
	public byte[] getBytes(int offset, int len) {
		return this.buffer.getBytes(offset, offset+len);
	}

	public int getLength() {
		return this.buffer.length();
	}

	public String getSource() {
		return this.source;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
