package EvriLor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the source in 64 KiB chunks, runs them through StreamDecoder, and serves the decoded bytes
 * that arrive through onData.
 */
class DecodingInputStream extends InputStream implements DecoderSink {
	/** Our input stream */
	private InputStream source = null;
	
	/** And our internal buffer */
	private byte[] buffer = new byte[327680];
	
	/** The underlying decoder object */
	private StreamDecoder decoder = null;
	
	/** Marks the end of the internal buffer */
	private int bufferEnd = 0;
	
	/** The next position in the buffer to read from */
	private int readPos = 0;
	
	private byte[] singleByte = new byte[1];
	
	private boolean eofReached = false;

	/**
	 * Construct a new decoding input stream.
	 * 
	 * @param source The input stream to read from.
	 * @param bufferSize The buffer size handed to the decoder.
	 */
	public DecodingInputStream(InputStream source, int bufferSize) {
		this.source = source;
		this.decoder = new StreamDecoder(this, new Object());
		this.decoder.setBufferSize(bufferSize);
	}

	/**
	 * Read bytes into the user-supplied buffer.
	 * 
	 * @param b A byte buffer to read the data into.
	 * @param offset The offset where we'll start writing to b.
	 * @param len The maximum number of bytes to read into b.
	 * @return The actual number of bytes read.  
	 */
	@Override
	public int read(byte[] b, int offset, int len) throws IOException {
		// Refills only when the buffer is empty; -1 is returned only if a refill produces nothing.
		if (this.available() == 0) {
			fillBuffer();
			
			if (this.available() == 0) {
				return -1; // EOF
			}
		}
		
		// Returns at most what is buffered, which may be fewer than len, and reads no further once
		// data is buffered.
		if (len <= this.available()) {
			System.arraycopy(this.buffer, this.readPos, b, offset, len);
			this.readPos += len;
			return len;
		} else {
			int available = this.available();
			System.arraycopy(this.buffer, this.readPos, b, offset, available);
			this.readPos += available;
			return available;
		}
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		return this.read(buffer, 0, buffer.length);
	}
	
	@Override
	public int read() throws IOException {
		int n = read(this.singleByte, 0, 1);
		if (n < 0) return n;
		
		// Masking keeps byte values in 0 to 255, apart from the -1 end marker.
		return this.singleByte[0] & 0xff;
	}

	@Override
	public int available() {
		return this.bufferEnd - this.readPos;
	}
	
	@Override
	public void close() throws IOException {
		this.source.close();
	}
	
	/**
	 * Read more data from the source into the buffer.
	 * 
	 * @throws IOException
	 */
	private void fillBuffer() throws IOException {
		byte[] chunk	= new byte[65536];
		
		// Reset the read/write positions in the buffer
		this.readPos = 0;
		this.bufferEnd = 0;
		
		// Read data into the buffer, until it's not empty
		int n;
		while (this.available() == 0) {
			n = this.source.read(chunk);
			
			if (n > 0) {
				// Feeds a copy of exactly n bytes, because chunk is overwritten on the next pass.
				this.decoder.feed(ByteUtils.copyOfRange(chunk, 0, n));
				this.decoder.decode(false);
			} else {
				// If we received EOF from our source stream,
				// inform the decoder as well, so it can finish
				// decoding anything left.
				if (this.eofReached) {
					// After the decoder has been finished once, further refills stay empty, so
					// read keeps returning -1.
					return;
				}
				
				// A null feed with decode(true) lets the decoder flush what it still holds; this
				// happens only once.
				this.decoder.feed((byte[])null);
				this.decoder.decode(true);
				this.eofReached = true;
				break;
			}
		}
	}
	
	/**
	 * A decoder wants to supply some more decoded data.
	 */
	@Override
	public void onData(byte[] b) {
		// The buffer, 327680 bytes at first, grows when what one refill decodes does not fit.
		if (this.bufferEnd + b.length > this.buffer.length) {
			this.buffer = Arrays.copyOf(this.buffer, Math.max(this.buffer.length * 2, this.bufferEnd + b.length));
		}
		System.arraycopy(b, 0, this.buffer, this.bufferEnd, b.length);
		this.bufferEnd += b.length;
	}
	
	@Override
	public void onFinish(byte[] buf) {
	}

	@Override
	public void onStatus(int status, String reason) {
		// Nothing to do here
	}

}
