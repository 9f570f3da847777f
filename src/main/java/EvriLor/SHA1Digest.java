/*
 * Computes a SHA-1 digest incrementally. hashCore fills a 64-byte buffer and compresses each full
 * block into five state words. hashFinal pads the message, appends its length in bits, and writes
 * the state out big-endian as 20 bytes. Both throw a SignatureException when
 * FipsSettings.sha1Allowed is false. initialize resets the state and counters for reuse, and clone
 * copies every working field so a partial hash can be forked.
 */
package EvriLor;

public class SHA1Digest extends HashAlgorithm
{
    /**
     * Only entries 0 to 4 are read or written as chaining words.
     */
    private int[] state;
    /**
     * Bytes waiting in buffer, from 0 to 64; processBlock resets it to 0.
     */
    private int bufferOffset;
    private byte buffer[];
    /**
     * One constant per group of 20 rounds, indexed 0 to 3 in processBlock.
     */
    private static final int ROUND_CONSTANTS[] = {
        1518500249, 1859775393, -1894007588, -899497514
    };
    /**
     * Together with byteCountLow, forms a 64-bit count of message bits (high word, then low word),
     * grown by 8 per byte hashed.
     */
    private int byteCountHigh;
    private int byteCountLow;
    /**
     * Set by hashFinal so that later calls return the same digest without padding again.
     */
    private boolean finished;
    /**
     * The 16 words of a block expanded to the 80 words used by the rounds.
     */
    private int schedule[];

    public SHA1Digest(){
        state = new int[20];
        bufferOffset = 0;
        buffer = new byte[64];
        byteCountHigh = 0;
        byteCountLow = 0;
        finished = false;
        schedule = new int[80];
        // Digest size in bits: 20 bytes.
        hashSize = 160;
        initialize();
    }

    public Object clone() throws CloneNotSupportedException{
        SHA1Digest that = new SHA1Digest();
        for(int i = 0; i < 20; i++){
            that.state[i] = state[i];
        }

        that.bufferOffset = bufferOffset;
        for(int i = 0; i < buffer.length; i++){
            that.buffer[i] = buffer[i];
        }

        that.byteCountHigh = byteCountHigh;
        that.byteCountLow = byteCountLow;
        that.finished = finished;
        for(int i = 0; i < schedule.length; i++){
            that.schedule[i] = schedule[i];
        }

        return that;
    }

    public void initialize(){
        byteCountHigh = byteCountLow = bufferOffset = 0;
        state[0] = 1732584193;
        state[1] = -271733879;
        state[2] = -1732584194;
        state[3] = 271733878;
        state[4] = -1009589776;
        finished = false;
    }

    protected byte[] hashFinal(){
        if(!FipsSettings.sha1Allowed){
            throw new SignatureException(702, "SHA1 is deprecated.");
        }
        // Padding runs once; a repeated call only re-serialises the finished state.
        if(!finished){
            padAndProcess();
            for(int i = 0; i < 64; i++){
                buffer[i] = 0;
            }

            byteCountHigh = byteCountLow = 0;
            finished = true;
        }
        hashValue = new byte[20];
        for(int i = 0; i < 20; i++){
            // Big-endian extraction. i=0 takes the top byte of state[0] (shift 24), i=3 its lowest
            // byte, and i=4 the top byte of state[1].
            hashValue[i] = (byte)(state[i >>> 2] >>> (3 - (i & 3)) * 8);
        }

        return hashValue;
    }

    protected void hashCore(byte input[], int offset, int len){
        if(!FipsSettings.sha1Allowed){
            throw new SignatureException(702, "SHA1 is deprecated.");
        }
        if(input == null){
            throw new NullArgumentException("data");
        }
        while(len > 0){
            // Copies only what fits in the current block. Example: with bufferOffset 60 and len
            // 10, 4 bytes fill and compress the block, then the next pass copies 6.
            int bytesToCopy = Math.min(len, 64 - bufferOffset);
            Buffers.copy(input, offset, buffer, bufferOffset, bytesToCopy);
            offset += bytesToCopy;
            len -= bytesToCopy;
            bufferOffset += bytesToCopy;
            int newCountLow = byteCountLow + bytesToCopy * 8;
            // The low word is treated as unsigned. Going from negative (top bit set) to
            // non-negative means it wrapped past 2^32, so the high word takes the carry.
            if(byteCountLow < 0 && newCountLow >= 0){
                byteCountHigh++;
                if(byteCountHigh == 0){
                    break;
                }
            }
            byteCountLow = newCountLow;
            // A full block is compressed at once, so the buffer never carries 64 bytes from one
            // call to the next.
            if(bufferOffset == 64){
                processBlock();
            }
        }
    }

    private void processBlock(){
        for(int i = 0; i < 16; i++){
            // Assembles each word big-endian. The masks drop Java's sign extension: byte -1
            // shifted left by 16 would otherwise fill the top bits too.
            schedule[i] = buffer[i * 4] << 24 & 0xff000000;
            schedule[i] |= buffer[i * 4 + 1] << 16 & 0xff0000;
            schedule[i] |= buffer[i * 4 + 2] << 8 & 0xff00;
            schedule[i] |= buffer[i * 4 + 3] & 0xff;
        }

        // Each later word is the XOR of words i-3, i-8, i-14 and i-16, rotated left by one bit.
        for(int i = 16; i < 80; i++){
            int toRotate = schedule[i - 3] ^ schedule[i - 8] ^ schedule[i - 14] ^ schedule[i - 16];
            schedule[i] = toRotate << 1 | toRotate >>> 31;
        }

        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int e = state[4];
        // Every round rotates a left by 5 and adds a round function of b, c and d, plus e, the
        // schedule word and the group constant. The groups use choose, parity, majority and parity
        // in turn, and b is rotated left by 30 as it moves to c.
        for(int i = 0; i < 20; i++){
            int toAdd = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + schedule[i] + ROUND_CONSTANTS[0];
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = toAdd;
        }

        for(int i = 20; i < 40; i++){
            int toAdd = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + schedule[i] + ROUND_CONSTANTS[1];
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = toAdd;
        }

        for(int i = 40; i < 60; i++){
            int toAdd = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + schedule[i] + ROUND_CONSTANTS[2];
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = toAdd;
        }

        for(int i = 60; i < 80; i++){
            int toAdd = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + schedule[i] + ROUND_CONSTANTS[3];
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = toAdd;
        }

        // Adding the working values into state, rather than replacing it, chains this block onto
        // all earlier ones.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
        bufferOffset = 0;
    }

    private void padAndProcess(){
        // The 0x80 marker needs one byte and the length needs the last 8, so more than 55 buffered
        // bytes leave no room. Example: at offset 60, the marker goes at 60, zeros fill to 63,
        // that block is compressed, and a fresh block gets zeros up to 56.
        if(bufferOffset > 55){
            // -128 is the byte 0x80: a single 1 bit right after the message.
            buffer[bufferOffset++] = -128;
            while(bufferOffset < 64){
                buffer[bufferOffset++] = 0;
            }
            processBlock();
            while(bufferOffset < 56){
                buffer[bufferOffset++] = 0;
            }
        }
        else{
            buffer[bufferOffset++] = -128;
            while(bufferOffset < 56){
                buffer[bufferOffset++] = 0;
            }
        }
        // The bit count is written big-endian, high word first, into the last 8 bytes.
        buffer[56] = (byte)(byteCountHigh >>> 24);
        buffer[57] = (byte)(byteCountHigh >>> 16);
        buffer[58] = (byte)(byteCountHigh >>> 8);
        buffer[59] = (byte)byteCountHigh;
        buffer[60] = (byte)(byteCountLow >>> 24);
        buffer[61] = (byte)(byteCountLow >>> 16);
        buffer[62] = (byte)(byteCountLow >>> 8);
        buffer[63] = (byte)byteCountLow;
        processBlock();
    }
}
