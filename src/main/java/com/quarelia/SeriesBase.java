package com.quarelia;

import java.io.IOException;

import com.quarelia.util.ContextException;
import com.quarelia.util.DoubleVector;

/**
 * A series of points read from a record input.
 */
public class SeriesBase extends DataRecord {

	protected int count;

	protected final DoubleVector xValues, yValues;

	private final PointValue point = new PointValue();

	private static int state;

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		setState(0);
		char chunkLength = '\u0007';
		int offset = -1;
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			int key = 23;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int end = charCount;
				char[] target = chars;
				int currentKey = key;
				int step;
				if (charCount <= 1) {
					step = 0;
				} else {
					step = 1;
				}
				while (true) {
					if (step != 0) {
						if (end <= pos) {
							String value = new String(target).intern();
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '%';
									offset = -1;
									break;
							}
							key = 6;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						step = 0;
						continue;
					}
					int charKey = currentKey;
					char[] buffer = target;
					int charIndex = pos;
					while (true) {
						char original = buffer[charIndex];
						int salt;
						switch (pos % 7) {
							case 0:
								salt = 81;
								break;
							case 1:
								salt = 115;
								break;
							case 2:
								salt = 101;
								break;
							case 3:
								salt = 56;
								break;
							case 4:
								salt = 16;
								break;
							case 5:
								salt = 56;
								break;
							default:
								salt = 78;
								break;
						}
						buffer[charIndex] = (char) (original ^ (charKey ^ salt));
						pos++;
						if (currentKey != 0) {
							step = 1;
							break;
						}
						charKey = currentKey;
						buffer = target;
						charIndex = currentKey;
					}
				}
			}
		}
	}

	public SeriesBase() {
		int level = checkState();
		xValues = new DoubleVector();
		yValues = new DoubleVector();
		count = 0;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			level++;
			setState(level);
		}
	}

	public int getCount() {
		return count;
	}

	public double getX(int index) {
		return xValues.get(index);
	}

	public double getY(int index) {
		return yValues.get(index);
	}

	@Override
	public FeatureType getType() {
		return FeatureType.MARKER;
	}

	/**
	 * Reads the points from input into this structure.
	 */
	@Override
	protected final void read(BinaryReader input, boolean wait, boolean ack, long offset) throws IOException {
		int currentState = getState();
		input.setBigEndian(false);
		input.readRect();
		int including = input.readInt();
		for (int in = 0; in < including; in++) {
			point.read(input, false, false, offset);
			xValues.add(point.getFirst());
			yValues.add(point.getSecond());
			count++;
			if (currentState != 0) {
				com.quarelia.bean.Bean.setArguments(new String[1]);
				break;
			}
		} // next in
		readExtra(input, wait, ack);
	}

	protected void readExtra(BinaryReader input, boolean wait, boolean ack) throws IOException {
	}

	/**
	 * Checks that both coordinate vectors hold exactly count values.
	 */
	@Override
	public void reset() throws ContextException {
		super.reset();
		if (xValues.size() != count) {
			throw new IllegalStateException(strings[1] + count + strings[0] + xValues.size());
		}
		if (yValues.size() != count) throw new IllegalStateException(strings[2] + count + strings[3] + yValues.size());
	}

	public static void setState(int newState) { state = newState; }

	public static int getState() { return state; }

	public static int checkState() {
		if (getState() == 0) {
			return 88;
		}
		return 0;
	}
}
