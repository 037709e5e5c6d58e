/*
 * Parses one binary animation resource into flat short arrays: a part table, groups that place
 * parts and carry hit, hurt and push boxes, and sequences that list group indices with optional
 * per-frame tick counts. read must finish before any other method, since every array starts null.
 * getFrame and getTicks are bounds-checked lookups returning -1 on a bad index, and drawGroup
 * resolves each entry's part and hands its source rectangle to ResourceLoader.drawFrame.
 */
import java.io.DataInputStream;

public final class AnimationData {
	public int partCount;
	public int groupCount;
	public int sequenceCount;
	/**
	 * Five shorts per part, in order: image index, then source x, y, width and height on that
	 * image, all read back as unsigned.
	 */
	public short[] partData;
	/**
	 * Per group, four shorts per entry: part index, x offset, y offset and transform flags.
	 */
	public short[][] groupEntries;
	public short[][] sequenceFrames;
	public byte[][] frameTicks;
	/**
	 * Overwritten for each group during read, so afterwards it holds only the last group's box
	 * count; a group's own count is its row length divided by four.
	 */
	public short hitCount;
	public short hurtCount;
	public short pushCount;
	public short[][] hitBoxes;
	public short[][] hurtBoxes;
	public short[][] pushBoxes;
	public boolean hasTicks = false;

	public final void read(DataInputStream input) throws Exception {

		partCount = input.readShort();
		partData = new short[partCount * 5];
		for (int i = 0; i < partCount; i++) {
			partData[(i * 5)] = input.readShort();
			partData[(i * 5 + 1)] = input.readShort();
			partData[(i * 5 + 2)] = input.readShort();
			partData[(i * 5 + 3)] = input.readShort();
			partData[(i * 5 + 4)] = input.readShort();
		}

		groupCount = input.readShort();
		groupEntries = new short[groupCount][];
		hitBoxes = new short[groupCount][];
		hurtBoxes = new short[groupCount][];
		pushBoxes = new short[groupCount][];
		for (int i = 0; i < groupCount; i++) {
			short count = input.readShort();
			groupEntries[i] = new short[count * 4];
			for (int j = 0; j < count; j++) {
				groupEntries[i][(j * 4)] = input.readShort();
				groupEntries[i][(j * 4 + 1)] = input.readShort();
				groupEntries[i][(j * 4 + 2)] = input.readShort();
				groupEntries[i][(j * 4 + 3)] = input.readShort();
			}

			hitCount = input.readShort();
			// A group without boxes gets a one-element row instead of an empty one;
			// Fighter.loadFrame divides the length by four, so 1 / 4 yields zero boxes.
			hitBoxes[i] = (hitCount == 0 ? new short[1] : new short[hitCount * 4]);

			for (int j = 0; j < hitCount; j++) {
				for (int k = 0; k < 4; k++) {
					hitBoxes[i][(j * 4 + k)] = input.readShort();
				}

			}

			hurtCount = input.readShort();
			hurtBoxes[i] = (hurtCount == 0 ? new short[1]
					: new short[hurtCount * 4]);

			for (int j = 0; j < hurtCount; j++) {
				for (int k = 0; k < 4; k++) {
					hurtBoxes[i][(j * 4 + k)] = input.readShort();
				}

			}

			pushCount = input.readShort();
			pushBoxes[i] = (pushCount == 0 ? new short[1]
					: new short[pushCount * 4]);

			for (int j = 0; j < pushCount; j++) {
				for (int k = 0; k < 4; k++) {
					pushBoxes[i][(j * 4 + k)] = input.readShort();
				}

			}

		}

		sequenceCount = input.readShort();

		// One flag covers every sequence; when false, frameTicks stays null and getTicks reports 1
		// tick per frame.
		hasTicks = input.readBoolean();
		sequenceFrames = new short[sequenceCount][];
		if (hasTicks)
			frameTicks = new byte[sequenceCount][];
		for (int i = 0; i < sequenceCount; i++) {
			short count = input.readShort();
			sequenceFrames[i] = new short[count];
			if (hasTicks)
				frameTicks[i] = new byte[count];
			for (int j = 0; j < count; j++)
				sequenceFrames[i][j] = input.readShort();

			// The tick bytes follow all of the sequence's frame indices rather than being
			// interleaved with them.
			if (hasTicks) {
				for (int j = 0; j < count; j++)
					frameTicks[i][j] = input.readByte();
			}

		}
	}

	public final int getFrame(int sequence, int index) {
		if ((sequence < 0) || (sequence >= sequenceCount))
			return -1;
		if ((index < 0) || (index >= sequenceFrames[sequence].length))
			return -1;
		return sequenceFrames[sequence][index];
	}

	public final int getTicks(int sequence, int index) {
		if ((sequence < 0) || (sequence >= sequenceCount))
			return -1;
		if ((index < 0) || (index >= sequenceFrames[sequence].length))
			return -1;
		if (hasTicks)
			return frameTicks[sequence][index];
		return 1;
	}

	public final void drawGroup(int x, int y, int group, boolean mirror,
			int imageOverride) {
		short[] entries = groupEntries[group];
		for (int i = 0; i < entries.length; i += 4) {
			// Masking reads the stored short as unsigned, so part indices run from 0 to 65535.
			int index = entries[i] & 0xFFFF;
			short offsetX = entries[(i + 1)];
			short offsetY = entries[(i + 2)];
			short flags = entries[(i + 3)];
			int imageIndex;
			// An override of 0 means none: the part's own image index is used.
			if (imageOverride == 0)
				imageIndex = partData[(index * 5)] & 0xFFFF;
			else
				imageIndex = imageOverride;
			ResourceLoader
					.drawFrame(x, y, offsetX, offsetY, partData[(index * 5 + 1)]
							& 0xFFFF, partData[(index * 5 + 2)] & 0xFFFF,
							partData[(index * 5 + 3)] & 0xFFFF,
							partData[(index * 5 + 4)] & 0xFFFF, flags,
							imageIndex, mirror);
		}
	}
}
