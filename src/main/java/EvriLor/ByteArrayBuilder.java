package EvriLor;

/**
\class ByteArrayBuilder
\class_info

<summary>Easy String-Like representation of bytes. Mutable allowing easy appending</summary>
*/
public class ByteArrayBuilder {
	/** An empty immutable byte array */
	public static final byte EMPTY[] = new byte[0];
	
    private byte[] buffer;
    private int count;
    private String charset = "utf-8";
    private int fixedSize;
	/**
	 * UTF-8 lead-byte masks for sequences of 2 to 6 bytes. Entry k matches a lead byte followed by
	 * k+1 continuation bytes.
	 */
	private static byte[] utf8LeadMasks = new byte[] {(byte)0xc0, (byte)0xe0, (byte)0xf0, (byte)0xf8, (byte) 0xfc};

    /**
	\fn ByteArrayBuilder
	\brief constructor
	\return nothing
	\remarks 
	
	This constructor gives the builder a variable initial size
	
	<br/>
	*/
    public ByteArrayBuilder() {
        this.buffer = new byte[256]; // default size
        // -1 means reset keeps whatever buffer has grown to.
        this.fixedSize = -1; // no fixed size
	}
	
    /**
	\fn ByteArrayBuilder
	\brief constructor
	\param size	the initial size for this builder
	\return nothing
	\remarks 
	
	The buffer is reset to this size by @b reset().
	
	<br/>
	*/
    public ByteArrayBuilder(int size) {
    	// The size only fixes what reset restores; appends still grow the buffer past it.
    	this.buffer = new byte[size];
    	this.fixedSize = size;
    }

    public ByteArrayBuilder setCharset(String charset) {
    	this.charset = charset;
    	return this;
    }
    
	/**
	\fn reset
	\brief	reset the ByteArrayBuilder
	\return nothing
	\remarks 
	
	Sets the count to zero and resets the size if it can be.
	
	<br/>
	*/
	public void reset() {
		this.count = 0;
		
		// Reset drops a grown buffer back to the size given at construction.
		if (this.fixedSize != -1 && buffer.length != this.fixedSize)
			this.buffer = new byte[this.fixedSize];
    }
    
	/**
	\fn appendString(String value)
	\brief	Append the byte[] representation of String to the builder
	\param	value	the string to append, encoded with the charset
	\return ByteArrayBuilder	this object to allow for chaining calls together.
	\throws ProcessingException	
	\remarks 	This is a convenience overloading
	<br/>
	*/    
    public ByteArrayBuilder appendString(String value) throws ProcessingException {
        return this.append(ConfigUtils.getBytes(value, charset));
    }

	/**
	\fn append(byte[] bytes)
	\brief	Append a byte[] to the builder
	\param	bytes	the byte[] to append
	\return ByteArrayBuilder	this object to allow for chaining calls together.
	\remarks 	This is a convenience overloading
	<br/>
	*/
    public ByteArrayBuilder append(byte[] bytes) throws ProcessingException {
        return append(bytes, 0, bytes.length);
    }

	/**
	\fn append(byte[] bytes, int offset, int end)
	\brief	Append a range of a byte[] to the builder
	\param	bytes	the byte[] to append from
	\param offset	the index of the first byte to append
	\param end		the index after the last byte to append
	\return ByteArrayBuilder	this object to allow for chaining calls together.
	<br/>
	*/
    public ByteArrayBuilder append(byte[] bytes, int offset, int end) throws ProcessingException {
    	if (bytes != null) {
            // end is an exclusive index, not a length: append(b, 2, 5) copies 3 bytes. A null
            // array adds nothing.
            int newLength = end - offset;
            ensureCapacity(newLength);
            System.arraycopy(bytes, offset, buffer, count, newLength);
            count += newLength;
        }
        return this;
    }
    
	/**
	\fn append(byte b)
	\brief	append a single byte into the builder.
	\param	b	the byte to append
	\return ByteArrayBuilder	this object to allow for chaining calls together.
	<br/>
	*/
    public ByteArrayBuilder append(byte b) throws BufferException {
        ensureCapacity(1);
        buffer[count++] = b;
        return this;
    }
    
    public ByteArrayBuilder removeRange(int start, int end) {
    	// Ranges that are empty, reversed or out of bounds are ignored. The tail after end shifts
    	// left over the removed bytes.
    	if ((0 <= start && start < end) && end <= count) {
    		System.arraycopy(buffer, end, buffer, start, count - end);
    		count -= (end - start);
    	}
    	return this;
    }

    private void ensureCapacity(int capacity) throws BufferException {
        int newCount = count + capacity;
        if (buffer.length < newCount) {
			try {
				// Grows to 125% of what is needed: needing 400 bytes allocates 500.
				byte newBuffer[] = new byte[newCount + newCount / 4];
				System.arraycopy(buffer, 0, newBuffer, 0, count);
				buffer = newBuffer;
			} catch (OutOfMemoryError e) {
				// Running out of memory surfaces as a BufferException rather than an Error.
				throw new BufferException("Java heap space out of memory.");
			}
        }
    }

	/**
	\fn toByteArray
	\brief	get the builder as a byte[]
	\return byte[]	the bytes of this builder
	\remarks 
	
	Returns a new byte[] with all of the data that is currently in this ByteArrayBuilder.
	
	<br/>
	*/
	public byte[] toByteArray() {
        // Returns a copy, so later appends or resets do not change it.
        byte[] byteResult = new byte[count];
        System.arraycopy(buffer, 0, byteResult, 0, count);
        return byteResult;
    }
	
	/**
	\fn size
	\brief	get the size of this ByteArrayBuilder
	\return int	the number of bytes currently in this ByteArrayBuilder
	\remarks 	
	<br/>
	*/	
	public int size() {
		return this.count;
	}
	
	public String extractCompleteString() throws BufferException {
		int index = 0;
		int bytesToChop = 0;
		
		// If there's nothing here
		if (this.count == 0) {
			return "";
		}
		
		// Walk back from the end to find the lead byte of a trailing UTF-8 sequence
		do {
			byte current = this.buffer[this.count - 1 - index];
			// an ascii char (one byte) ends a complete string
			if ((current & 0x80) == 0) {
				break;
			}

			boolean leadByteFound = false;
			// Longer masks are tried first because a 4-byte lead byte also matches the 3- and
			// 2-byte masks.
			for (int jdx = utf8LeadMasks.length; jdx > 0; jdx--) {
				// check a mask out
				if ((current & utf8LeadMasks[jdx - 1]) == utf8LeadMasks[jdx - 1]) {
					// keep the sequence only if all of its continuation bytes are present
					bytesToChop = (jdx - index == 0 ? 0 : index + 1);
					leadByteFound = true;
					break;
				}
			}

			if (leadByteFound) {
				break;
			}
			index++;
		} while (index < this.count);

		// get the complete part as a string
		String value = ConfigUtils.decodeString(this.buffer, 0, this.count - bytesToChop, "utf-8");

		// remove the returned bytes, keeping the incomplete trailing bytes
		removeRange(0, this.count - bytesToChop);

		return value;
	}

    /**
	\fn toString()
	\brief	get this builder as a string
	\return String	the string representation of the builder where the bytes are decoded using system defaults.
	\remarks 	
	The default system encoding is used, not what is specified by setCharset.
	<br/>
	*/
    @Override
    public String toString() {
        return new String(buffer, 0, count);
    }
    
	/**
	*	Returns a string of this builder decoded using charset. The convenience of this function is 
	*   to throw an exception if the encoding were invalid. Good for checking for encoding errors
	*   in the byte array
	* 
	* 	@throws ProcessingException if the bytes cannot be decoded
	*/
    public String toStringWithCharset() throws ProcessingException {
        return ConfigUtils.decodeString(buffer, 0, count, charset);
    }
}
