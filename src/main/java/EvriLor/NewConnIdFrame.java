/*
 * Reads and writes a frame's fields in a fixed order: two variable-length integers, a one-byte
 * length followed by that many id bytes, then a 16-byte token. writeFields also emits the 0x18
 * type byte first, which readFields does not consume.
 */
package EvriLor;

class NewConnIdFrame extends QuicFrame {

	public long seqNum;
	public long retirePriorTo;
	public byte[] connId;
	public byte[] statelessResetToken;


	public NewConnIdFrame() {
		frameType=0x18;
	}

	@Override
	public void readFields(FrameBuffer buf) {
		seqNum=buf.readVarInt();
		retirePriorTo=buf.readVarInt();
		connId=buf.readBytes(buf.readByte()&0xff);
		statelessResetToken=buf.readBytes(16);
	}

	@Override
	public void writeFields(FrameBuffer buf) {
		buf.writeByte(0x18);
		buf.writeVarInt(seqNum);
		buf.writeVarInt(retirePriorTo);
		buf.writeByte(connId.length);
		buf.writeBytes(connId);
		buf.writeBytes(statelessResetToken);
	}

	@Override
	public String toString() {
		return "NEW_CONN_ID: (SeqNum: "+seqNum+", RetirePriorTo: "+retirePriorTo+", ConnId: "+HexCodec.toHex(connId)+")";
	}
}
