/*
 * A BufferBase whose capacity is set to 10 when constructed.
 */
package EvriLor;

class ReadAheadBuffer extends BufferBase {

	public ReadAheadBuffer() {
		this.setCapacity(10);
	}
}
