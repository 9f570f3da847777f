/*
 * A packet segment whose bytes live in a PacketBuffer. The 13-byte header holds flags at byte 0, a
 * 16-bit header length at 1, 32-bit seq and ack at 3 and 7, and a 16-bit data length at 11. SYN
 * options or EACK sequence numbers follow, and then the payload. To build one, construct it,
 * append header extras, call updateLength, append the payload, and call toBytes, which fills in
 * the data length. Parsing takes a received byte array and reads the same offsets back.
 */
package EvriLor;

class Segment extends PacketBase
{
    private PacketBuffer buffer = new PacketBuffer();
    public static final byte[] EMPTY = new byte[0];
    private long seq = -1;
    private long ack = -1;
    public double timeout = 0.0;
    public int retransmitCount = 0;
    public Segment nextSegment = null;
    public Segment prevSegment = null;
    
    /**
     * Leaves the buffer empty and seq and ack at -1.
     */
    Segment() {}
    
    public Segment(int control, int dataLength, int flags, long seq, long ack)
    {
        // Bit 0x40 is always OR-ed into the flag byte. The two 16-bit zeros written here reserve
        // the header-length and data-length fields, which are filled later.
        buffer.a((byte)((control | 0x40) & 0xff));
        buffer.l(0);
        buffer.a(seq);
        buffer.a(ack);
        buffer.l(0);
        this.seq = seq;
        this.ack = ack;
    }
    
    public Segment(byte[] packet)
    {
        buffer.a(packet);
        checkHeader();
        // seq and ack are cached from offsets 3 and 7, so getSeq and getAck do not read the buffer
        // again.
        this.seq = buffer.e(3);
        this.ack = buffer.e(7);
    }
    
    public int getLength()
    {
        return buffer.c(1);
    }
    
    public int getDataLength()
    {
        return 0xffff & buffer.c(11);
    }
    
    @Override
    public int getSize()
    {
        return buffer.b();
    }
    
    private void checkHeader() {}
    
    public long getSeq()
    {
        return seq;
    }
    
    public long getAck()
    {
        return ack;
    }
    
    public boolean isSyn()
    {
        return (buffer.a(0) & 0x01) == 1;
    }
    
    public boolean isAck()
    {
        return (buffer.a(0) & 0x02) == 2;
    }
    
    public boolean isEack()
    {
        return (buffer.a(0) & 0x04) == 4;
    }
    
    public boolean isRst()
    {
        return (buffer.a(0) & 0x08) == 8;
    }
    
    public boolean isNul()
    {
        return (buffer.a(0) & 0x10) == 16;
    }
    
    public long[] getEackSeqs()
    {
        // EACK entries fill the header after byte 13, four bytes each. A 21-byte header gives (21
        // - 13) / 4 = 2 sequence numbers.
        int length = (getLength() - 13) / 4;
        long[] seqs = new long[length];
        for(int i = 0; i < length; i++)
        {
            seqs[i] = readLong(13 + i * 4);
        }
        return seqs;
    }
    
    public void appendShort(int i)
    {
        buffer.l(i);
    }
    
    public void appendLong(long i)
    {
        buffer.a(i);
    }
    
    public void appendBytes(byte[] b)
    {
        buffer.b(b);
    }
    
    public void appendBytes(byte[] b, int offset, int length)
    {
        buffer.b(b, offset, length);
    }
    
    public void updateLength()
    {
        // Must run after the header extras and before any payload is appended. The current size
        // becomes the header length, so payload added first would be counted as header.
        buffer.a(1, (long) buffer.b());
    }
    
    public byte[] toBytes()
    {
        updateDataLength();
        finishBuild();
        return buffer.g();
    }
    
    public byte[] getPayload()
    {
        int dataLength = getDataLength();
        if(dataLength == 0)
            return EMPTY;
        // The payload begins right after the header. With a 13-byte header and a data length of 5,
        // it is bytes 13 through 17.
        return buffer.c(getLength(), dataLength);
    }
    
    public int readShort(int offset)
    {
        return buffer.c(offset);
    }
    
    public long readLong(int offset)
    {
        return buffer.e(offset);
    }
    
    private void updateDataLength()
    {
        // The data length is whatever follows the header, so a 18-byte buffer with a 13-byte
        // header stores 5.
        buffer.a(11, (long) (buffer.b() - getLength()));
    }
    
    private void finishBuild() {}
    
    public String describe(boolean bOut)
    {
        String prefix = (bOut) ? "SEND: " : "RECV: ";
        return formatDescription(prefix);
    }
    
    private String formatDescription(String prefix)
    {
        prefix += "[";
        TextBuilder sb = new TextBuilder();
        sb.b(prefix);
        if(isSyn())
            sb.a("SYN");
        if(isAck())
        {
            // The builder's length only exceeds the prefix once a flag has been written, so a
            // comma goes only before the second and later names, as in "SEND: [SYN,ACK] Seq=...".
            if(sb.d() > prefix.length())
                sb.a(",");
            sb.a("ACK");
        }
        if(isEack())
        {
            if(sb.d() > prefix.length())
                sb.a(",");
            sb.a("EACK");
        }
        if(isNul())
        {
            if(sb.d() > prefix.length())
                sb.a(",");
            sb.a("NUL");
        }
        if(isRst())
        {
            if(sb.d() > prefix.length())
                sb.a(",");
            sb.a("RST");
        }
        if(getDataLength() > 0)
        {
            if(sb.d() > prefix.length())
                sb.a(",");
            sb.a("DATA");
        }
        sb.a("] Seq=");
        sb.a(getSeq());
        sb.a(", Ack=");
        sb.a(getAck());
        // On SYN segments, the three 16-bit fields after the fixed header are shown.
        if(isSyn())
        {
            sb.a(", MaxOutstandingSegments=");
            sb.a(readShort(13));
            sb.a(", MaxSegmentSize=");
            sb.a(readShort(15));
            sb.a(", Options=");
            sb.b(readShort(17));
        }
        if(isEack())
        {
            long[] eackseqs = getEackSeqs();
            for(int i = 0; i < eackseqs.length; i++)
            {
                if(i > 0)
                {
                    sb.a(",");
                }
                else
                {
                    sb.a(", EACK=");
                }
                sb.a(eackseqs[i]);
            }
        }
        sb.a(", DataLen=");
        sb.a(getDataLength());
        return sb.a();
    }
    
    public static boolean hasValidLengths(byte[] packet)
    {
        // Reads the two 16-bit length fields big-endian. A header length of 13 and a data length
        // of 5 are valid only for an 18-byte array. There is no bounds check, so fewer than 13
        // bytes throws.
        int headlen = 0x00FFFFFF & (packet[1] & 0xff) << 8 | packet[2] & 0xff;
        int datalen = 0x00FFFFFF & (packet[11] & 0xff) << 8 | packet[12] & 0xff;
        return (headlen + datalen == packet.length);
    }
    
    public static boolean hasControlBit(byte[] packet)
    {
        return (packet[0] & 0x01) == 1;
    }
    
    @Override
    public String toString()
    {
        return super.toString() + " " + formatDescription("") + " RetransmitCount:" + retransmitCount;
    }
}
