package EvriLor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Feeds every byte returned by the array read into a CRC and compares the result with the expected
 * value on close.
 */
class CrcCheckInputStream extends InputStream {
	InputStream source;
	CrcCalculator crc;
	int expectedCrc;

	/**
	 * Initializes a new instance of the CrcCheckInputStream class.
	 * @param source the source input stream
	 * @param crcCheck the crc value to check against
	 * @param enableChecks true if the stream should perform crc checksums
	 */
	public CrcCheckInputStream(InputStream source, int crcCheck, boolean enableChecks){
		this.source = source;
		// When checks are off, crc stays null and close never compares anything.
		if ( enableChecks ) {
			this.crc = new CrcCalculator();
			this.expectedCrc = crcCheck;
		}
	}

	/**
	 * This stream does not support the available() method
	 * @throws IOException always
	 */
	@Override
	public int available() throws IOException {
		throw new IOException("Method not supported");
	}

	/**
	 * This stream does not support the read() method
	 * @throws IOException always
	 */
	@Override
	public int read () throws IOException {
		throw new IOException("Method not supported");		
	}

	/**
	 * Reads a number of bytes from the input stream into a block of memory.
	 * @param b the buffer to fill the bytes into
	 * @param off the offset within the buffer to fill from
	 * @param len the number of bytes to read
	 * @return the number of bytes read
	 * @throws IOException if an i/o error occurs
	 */
	@Override
	public int read (byte[] b, int off, int len) throws IOException {
		// Only bytes that pass through this overload enter the CRC.
		int read = source.read(b, off, len);
		if (this.crc != null)
			crc.update(b, off, read);

		return read;
	}
	
	/**
	 * Skips over a number of bytes in the input stream. 
	 * @param skip the number of bytes to skip
	 * @return the number of actual bytes skipped
	 */
	@Override
	public long skip(long skip) throws IOException {
		// Skipped bytes never enter the CRC.
		return source.skip(skip);
	}

	/**
	 * Closes the source stream and checks the crc object against
	 * the expected value
	 * @throws IOException if a stream i/o error occurs
	 * @throws SignatureException if the CRC value is incorrect
	 */
	@Override
	public void close() throws IOException {
		// The source is closed before the comparison, so it is released even when the check
		// throws.
		this.source.close();
		
		if ((crc != null) && (expectedCrc != crc.getValue())){
			throw new SignatureException(127, "The CRC checksum is incorrect.");
		}
	}
}
