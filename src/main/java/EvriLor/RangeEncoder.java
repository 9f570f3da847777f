/*
 * Range encoder: encodeBit codes a bit with an adaptive 11-bit probability, encodeDirectBits codes
 * raw bits, and both renormalise by moving the top byte of low out through shiftLow. reset must
 * run before encoding and setOutputStream must supply a stream; finish pushes out the five pending
 * bytes at the end. The static price table gives the cost of coding a bit at a given probability.
 */
package EvriLor;

import java.io.IOException;
import java.io.OutputStream;

public class RangeEncoder
{
	OutputStream output;
	long low;
	int range;
	/**
	 * Counts the held cache byte plus pending 0xFF bytes that a later carry may still change.
	 */
	int cacheSize;
	int cache;
	long bytesOut;

	private static final int[] PRICES = new int[512];

	// bit price table, indexed by probability >>> 2
	static
	{
		int i;

		int kNumBits = 9;
		for (i = kNumBits - 1; i >= 0; i--)
		{
			int start = 1 << (kNumBits - i - 1);
			int end = 1 << (kNumBits - i);
			for (int j = start; j < end; j++)
				PRICES[j] = (i << 6)
						+ (((end - j) << 6) >>> (kNumBits
								- i - 1));
		}
	}

	public void setOutputStream(OutputStream output)
	{
		this.output = output;
	}

	public void clearOutputStream()
	{
		this.output = null;
	}

	public void reset()
	{
		this.bytesOut = 0;
		this.low = 0;
		this.range = 0xffffffff;
		this.cacheSize = 1;
		this.cache = 0;
	}

	public void finish() throws IOException
	{
		for (int i = 0; i < 5; i++)
			shiftLow();
	}

	public void flush() throws IOException
	{
		this.output.flush();
	}

	public void shiftLow() throws IOException
	{
		// Bits above 32 in low are a carry: when set, or when the top byte is below 0xFF, the
		// cached byte and pending 0xFF bytes are final and are written with the carry added; a top
		// byte of 0xFF is held back by growing cacheSize instead.
		int LowHi = (int) (this.low >>> 32);
		if (LowHi != 0 || this.low < 0xFF000000L)
		{
			this.bytesOut += this.cacheSize;
			int temp = this.cache;
			do
			{
				this.output.write(temp + LowHi);
				temp = 0xFF;
			}
			while (--this.cacheSize != 0);
			this.cache = (((int) this.low) >>> 24);
		}
		this.cacheSize++;
		// Keeps the low 24 bits shifted up one byte, so low stays under 2^32 apart from a carry.
		this.low = (this.low & 0xFFFFFF) << 8;
	}

	public void encodeDirectBits(int value, int numTotalBits) throws IOException
	{
		for (int i = numTotalBits - 1; i >= 0; i--)
		{
			this.range >>>= 1;
			if (((value >>> i) & 1) == 1)
				this.low += this.range;
			if ((this.range & 0xff000000) == 0)
			{
				this.range <<= 8;
				shiftLow();
			}
		}
	}

	public long getProcessedSize()
	{
		return (this.cacheSize + this.bytesOut + 4);
	}

	public static void initProbs(short[] Probs)
	{
		// 1024 is half of the 2048 scale, an even chance for each bit.
		for (int i = 0; i < Probs.length; i++)
			Probs[i] = 1024;
	}

	public void encodeBit(short[] Probs, int index, int symbol)
			throws IOException
	{
		int prob = Probs[index];
		// range is split by the probability of a 0 on a 2048 scale: a 0 keeps the lower newBound
		// part and moves the probability 1/32 toward 2048, a 1 takes the rest and moves it 1/32
		// toward 0, e.g. 1024 becomes 1056 or 992.
		int newBound = (this.range >>> 11) * prob;
		if (symbol == 0)
		{
			this.range = newBound;
			Probs[index] = (short) (prob + ((2048 - prob) >>> 5));
		}
		else
		{
			this.low += newBound & 0xFFFFFFFFL;
			this.range -= newBound;
			Probs[index] = (short) (prob - (prob >>> 5));
		}
		// Once the top byte of range is zero, range shifts up a byte and one byte of low is moved
		// out, keeping range at least 2^24.
		if ((this.range & 0xff000000) == 0)
		{
			this.range <<= 8;
			shiftLow();
		}
	}

	public static int getPriceMatch(int symbol, int matchByte)
	{
		return PRICES[((((symbol - matchByte) ^ -matchByte) & 0x7ff) >>> 2)];
	}

	public static int getPrice0(int probability)
	{
		return PRICES[probability >>> 2];
	}

	public static int getPrice1(int probability)
	{
		// The price of a 1 uses the complementary probability 2048 - probability.
		return PRICES[(2048 - probability) >>> 2];
	}
}
