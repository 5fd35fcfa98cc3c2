/*
 * Builds text for Triples, with the first field as a label and the second and third as two values,
 * using a table of labels filled when the class loads. describeItem and formatList join label
 * entries through Messages. formatItem trims long values to a window around their first difference
 * so that both sides show the same positions.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import java.util.List;

class ValueLabelFormatter extends AbstractListSummary<Triple> {

	@Override
	protected String describeItem(final Triple item) {
		return Messages.get(labels[1])+" "+Messages.format(labels[0], new Object[]{formatItem(item)});
	}

	@Override
	protected String formatList(final List<Triple> items) {
		return Messages.get(labels[6])+" "+Messages.get(labels[2]);
	}

	@Override
	protected String formatItem(final Triple item) {
		String before, after;
		{
			before = item.second;
			final int flag = ControlFlags.getFlag();
			after = item.third;
			// Values of 18 characters or fewer are shown whole; longer ones are cut to at most
			// twelve characters at the same positions in both, so after must reach the end of that
			// range.
			if (before.length()>18) {
				// find the first differing position and keep six characters on each side
				int p = 0;
				final int length = before.length();
				while (p<length && (before.charAt(p)==after.charAt(p) || flag!=0)) {
					p++;
					if (flag!=0)
						break;
				}
				// The window is six characters either side of p, shifted inward at the ends: with
				// length 30 and p 3, b -3 and a 9 become 0 and 12 with no leading marker; with p
				// 28, 22 and 34 become 18 and 30 with no trailing marker.
				int b = p-6, a = p+6;
				boolean moreBefore = true, moreAfter = true;
				if (b<=0) {
					a -= b;
					b = 0;
					moreBefore = false;
				}
				if (a>before.length()) {
					b -= a-before.length();
					a = before.length();
					moreAfter = false;
					{if (!assertEnabled && b<0) throw new AssertionError();}
				}
				before = before.substring(b, a);
				after = after.substring(b, a);
				if (moreBefore) {
					before = labels[3]+before;
					after = labels[4]+after;
				}
				if (moreAfter) {
					before += labels[4];
					after += labels[4];
				}
			}
		}
		return item.first+labels[7]+before+labels[8]+after+labels[5];
	}

	@Override
	protected String getTitle() {
		return "";
	}

	static final boolean assertEnabled = !CaseCollisionDetector.class.desiredAssertionStatus();

	private static final String[] labels;
	static {
		// two packed runs of length-prefixed chunks, each chunk xor-decoded
		final String[] theStrings = new String[9];
		int count = 0;
		String packed = "";
		char chunkLength = '\n';
		int key = 13;
		for (int pass = 0; pass<2; pass++) {
			final int packedLength = packed.length();
			int offset = -1;
			if (packed.length() != 0) while (true) {
				offset++;
				final char[] chars = packed.substring(offset, offset+chunkLength).toCharArray();
				int pos = 0;
				do {
					final int mask;
					switch (pos%7) {
						case 0:
							mask = 20;
							break;
						case 1:
							mask = 121;
							break;
						case 2:
							mask = 110;
							break;
						case 3:
							mask = 104;
							break;
						case 4:
							mask = 4;
							break;
						case 5:
							mask = 70;
							break;
						default:
							mask = 77;
							break;
					}
					chars[pos] = (char) (chars[pos]^(key^mask));
					pos++;
				} while (pos<chars.length);
				theStrings[count++] = new String(chars).intern();
				// Within a pass, the character after each chunk gives the next chunk's length, and
				// the loop ends once offset reaches the packed length; each pass starts with its
				// own key and first chunk length.
				offset += chunkLength;
				if (offset>=packedLength)
					break;
				chunkLength = packed.charAt(offset);
			}
			packed = "";
			chunkLength = '\t';
			key = 118;
		}
		labels = theStrings;
	}

}
