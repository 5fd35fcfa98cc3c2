/*
 * Stamp whose state is encoded in one long tick count: Long.MIN_VALUE means unset, other negatives
 * mean busy, zero means valid and positives mean empty. A static label table fills two slots that
 * toString places around the index and tick values.
 */
package com.quarelia;

public class LongStamp extends Stamp implements StateFlags {

	private static final String[] labels;

	static {
		// Sized for exactly the two labels that toString reads, one slot per decoded chunk.
		String[] decoded = new String[2];
		int count = 0;
		// decodes the label table; chunks are separated by a length character
		String data = "";
		int dataLength = data.length();
		int chunkLength = 5;
		int pos = -1;
		if (dataLength > 0) while (true) {
			char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 115;
						break;
					case 2:
						mask = 104;
						break;
					case 3:
						mask = 83;
						break;
					case 4:
						mask = 121;
						break;
					case 5:
						mask = 94;
						break;
					default:
						mask = 74;
				}
				chars[i] = (char) (chars[i] ^ (86 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		labels = decoded;
	}

	public long ticks;

	@Override 
    public String toString() {
		final long rawTick = ticks;
		final int rawIndex = index;
        // Reads labels[0] and labels[1], so the table must hold both entries.
        return labels[0]+rawIndex+labels[1]+rawTick+"";
    }

	@Override
	public boolean sameAs(Stamp o) {
		// Compares ticks only and ignores index; other must be a LongStamp or the cast throws
		// ClassCastException.
		return ticks == ((LongStamp)o).ticks;
	}

	@Override
	public boolean isUnset() {
		return this.ticks == Long.MIN_VALUE;
	}
	
	@Override
	public boolean isBusy() {
		// Long.MIN_VALUE is negative too, so an unset stamp also reports busy.
		return ticks < 0L;
	}
	
	@Override
	public boolean isValid() {
		return ticks == 0L;
	}

	@Override
	public boolean isEmpty() {
		return ticks > 0L;
	}

}
