/*
 * Walks the values start, start + step, start + 2·step, and so on, up to end, skipping those
 * divisible by any entry of a small-prime table. The walk runs in windows of at most 32768
 * candidates. initSieve marks, for each table entry p, every position k at which start + k·step is
 * a multiple of p. next() returns the next unmarked value and moves to a fresh window when one
 * runs out, returning null once start passes end.
 */
package EvriLor;

import java.math.BigInteger;

public class SieveSequence
{
    
    private BigInteger start, end, step;
    private int index;
    private boolean[] sieve;
    private int[] smallPrimes = new int[3511];
    
    // Method to generate SmallPrimes table.
    void buildSmallPrimes()
    {
        // trial division only uses the first primes found, up to index 54
        int i, k, limit = 1, j = 0;
        // Entry 0 holds 1 and 2 is never added. The inverse of step modulo 1 is 0, which
        // markMultiples skips, so entry 0 marks nothing.
        smallPrimes[j++] = 1;
        for (i = 3; i <= 32719; i += 2)
        {
            for (k = 1; k < limit; k++)
            {
                if ((i % smallPrimes[k]) == 0) // not a prime number.
                {
                    break;
                }
            }
            if (k == limit)// is a prime number.
            {
                smallPrimes[j] = i;
                limit = 54 < j ? 54 : j;
                j++;
            }
        }
    }
    
    // Constructor.
    public SieveSequence(BigInteger start, BigInteger end, BigInteger step) throws InvalidParameterException
    {
        this.start = start;
        this.end = end;
        this.step = step;
        index = 0;
        buildSmallPrimes();
        // The table must be built before initSieve, which reads every entry.
        initSieve();
    }
    
    public BigInteger next() throws InvalidParameterException
    {
        int i;
        for (i = index; i < sieve.length; i++)
        {
            if (sieve[i] == false) // i is not a multiple of a small prime.
            {
                break;
            }
        }
        index = i;
        if (index == sieve.length) // No candidate found, recalc the start.
        {
            // The next window starts just past the last candidate of this one. A full 32768-slot
            // window advances start by 32768·step, and the window size is then recomputed from the
            // new start.
            start = start.add(step.multiply(BigInteger.valueOf(sieve.length)));
            if (start.compareTo(end) > 0)
            {
                return null;
            }
            index = 0;
            initSieve();
            return next();
        }
        else // find one.
        {
            index++;
            // index now points past the candidate, which is start + (index - 1)·step.
            return start.add(step.multiply(BigInteger.valueOf(index - 1)));
        }
    }
    
    // Method to init the sieve.
    void initSieve() throws InvalidParameterException
    {
        if (step.equals(BigInteger.ZERO))
        {
            throw new InvalidParameterException("m_Step should not be ZERO.");
        }
        // Counts the candidates left up to end, inclusive. Start 10, end 40 and step 3 give 11
        // values, capped at 32768 slots.
        int sieveSize = (end.subtract(start)).divide(step).add(BigInteger.ONE).intValue();
        sieve = new boolean[sieveSize < 32768 ? sieveSize : 32768];
        
        for (int i = 0; i < smallPrimes.length; i++)
        {
            // BigInteger.modInverse throws ArithmeticException when step shares a factor with a
            // table entry, and initSieve does not catch it.
            int inv = (step.modInverse(BigInteger.valueOf(smallPrimes[i]))).intValue();
            markMultiples(sieve, smallPrimes[i], start, step, inv);
        }
    }
    
    void markMultiples(boolean[] sieve, int prime, BigInteger start, BigInteger step, int inv)
    {
        if (inv > 0)
        {
            // Gives the smallest k with start + k·step ≡ 0 mod p. For start 10, step 3 and p 7:
            // start mod 7 is 3, the inverse of 3 mod 7 is 5, and (7 - 3)·5 mod 7 = 6. So 10 + 6·3
            // = 28, a multiple of 7.
            int startPos = ((prime - (start.mod(BigInteger.valueOf(prime)).intValue())) * inv) % prime;
            // When start fits in one 32-bit word, the first hit may be p itself, and it is not
            // marked. For start 1, step 2 and p 7 the first hit is k = 3, giving the value 7, so
            // marking begins at k = 10.
            if (((start.bitLength() + 31) / 32) <= 1)
            {
                int first = start.add(step.multiply(BigInteger.valueOf(startPos))).intValue();
                if (first == prime)
                {
                    startPos += prime;
                }
            }
            
            for (int i = startPos; i < this.sieve.length; i += prime)
            {
                sieve[i] = true;
            }
        }
    }
    
}
