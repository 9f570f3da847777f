package EvriLor;

/**
 * <p>
 * This class holds several byte value slots.
 * </p>
 */
public class ByteSlotHolder extends SlotBase {
	/** Slot 1 value. */
	private ParamReader slot1 = new ParamReader();

	/** Slot 2 value. */
	private ParamReader slot2 = new ParamReader();

	/** Slot 3 value. */
	private ParamReader slot3 = new ParamReader();

	/** Slot 4 value. */
	private ParamReader slot4 = new ParamReader();

	/** Slot 5 value. */
	private ParamReader slot5 = new ParamReader();

	/** Slot 6 value. */
	private ParamReader slot6 = new ParamReader();

	/** Slot 7 value. */
	private ParamReader slot7 = new ParamReader();

	/** Slot 8 value. */
	private ParamReader slot8 = new ParamReader();

	/** Slot 9 value. */
	private ParamReader slot9 = new ParamReader();

	/** Slot 10 value. */
	private ParamReader slot10 = new ParamReader();

	/** Stored offset value. */
	private int offset;

	/**
	 * Creates an empty slot storage.
	 */
	public ByteSlotHolder() {
		// All ten slots are cleared, and the offset starts at 0.
		reset();
		this.offset = 0;
	}

	public byte[] getSlot1() {
		return toBytes(slot1);
	}

	public byte[] getSlot2() {
		return toBytes(slot2);
	}

	public byte[] getSlot4() {
		return toBytes(slot4);
	}

	public byte[] getSlot3() {
		return toBytes(slot3);
	}

	public byte[] getSlot5() {
		return toBytes(slot5);
	}

	public byte[] getSlot6() {
		return toBytes(slot6);
	}

	public byte[] getSlot7() {
		return toBytes(slot7);
	}

	public byte[] getSlot8() {
		return toBytes(slot8);
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Copies the non-empty slot values to the given target.
	 *
	 * @param storage
	 *            Target receiving the values held.
	 */
	public void copyTo(SlotTarget storage) {
		// The single-argument form behaves as a host copy, so slots 1 to 8 are all considered.
		copyTo(storage, true);
	}

	/**
	 * Copies the non-empty slot values to the given target.
	 *
	 * @param storage
	 *            Target receiving the values held.
	 * @param isHost
	 *            Whether slots 3 to 8 are copied as well.
	 */
	public void copyTo(SlotTarget storage, boolean isHost) {
		// Only non-empty slots overwrite the target. An empty slot leaves the target's existing
		// value in place.
		if (slot1.length() > 0)
			storage.slot1 = getSlot1();
		if (slot2.length() > 0)
			storage.slot2 = getSlot2();
		// When isHost is false, only slots 1 and 2 are copied and the target's other slots are
		// left untouched.
		if (isHost) {
			if (slot8.length() > 0)
				storage.slot8 = getSlot8();
			if (slot3.length() > 0)
				storage.slot3 = getSlot3();
			if (slot4.length() > 0)
				storage.slot4 = getSlot4();
			if (slot5.length() > 0)
				storage.slot5 = getSlot5();
			if (slot6.length() > 0)
				storage.slot6 = getSlot6();
			if (slot7.length() > 0)
				storage.slot7 = getSlot7();
		}
		// Runs even when no slot was copied.
		SlotProcessor.process(storage);
	}

	/**
	 * Reset slot storage. Each slot gets a new empty reader, so a clone, which shares the readers,
	 * keeps its values.
	 */
	public void reset() {
		slot1 = new ParamReader();
		slot2 = new ParamReader();
		slot3 = new ParamReader();
		slot4 = new ParamReader();
		slot5 = new ParamReader();
		slot6 = new ParamReader();
		slot7 = new ParamReader();
		slot8 = new ParamReader();
		slot9 = new ParamReader();
		slot10 = new ParamReader();
	}

	/**
	 * Check if storage holds any data.
	 *
	 * @return Returns true if none of slots 1 to 8 holds data.
	 */
	public boolean isEmpty() {
		// Slots 9 and 10 are not checked, so they never make the holder non-empty.
		return (slot2.length() <= 0 && slot1.length() <= 0 && slot3.length() <= 0 && slot4.length() <= 0 && slot5.length() <= 0 && slot6.length() <= 0 && slot7.length() <= 0 && slot8.length() <= 0);
	}

	/**
	 * Convert a slot entry to a byte array.
	 *
	 * @param entry
	 *            Entry to convert.
	 * @return Returns the bytes held by the entry.
	 */
	private byte[] toBytes(ParamReader entry) {
		return entry.getBytes();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
