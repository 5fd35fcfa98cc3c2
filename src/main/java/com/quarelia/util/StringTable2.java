/*
 * Holds a fixed table of strings, rebuilt once when the class loads by unmasking packed text, and
 * answers whether a given string is one of them. The static initializer walks two packed blocks in
 * turn and fills the shared array, and isListed then reads that array without changing it. No call
 * order is needed, because class loading finishes the initializer before isListed can run.
 */
package com.quarelia.util;

public class StringTable2 {
	
	/**
	 * Filled only by the static initializer; n keeps counting across both blocks, so entries from
	 * the second block continue at the index after the first block's last entry.
	 */
	private static final String[] strings;
		
	// Entries are stored as a length character followed by that many masked characters;
	// the first entry of each block has a fixed length of 20. Two blocks are read in turn,
	// each with its own mask.
	static {
		// The array size is fixed here and does not depend on how many entries the packed text
		// holds.
		int stringsCount = 176;
		strings = new String[stringsCount];
		// r is the length of the entry about to be read, d is the read cursor (one before the
		// entry start, since it is advanced first), and n is the next free array slot.
		int r = '\u0014', d = -1, n = 0;
		int mask = 23;
		boolean secondBlock = false;
		String s = "";
		// l bounds the cursor for the current block and is reset when the second block is loaded.
		int l = s.length();
		while (!s.isEmpty()) {
			// Moving past the length character: after the first entry (d = 0, r = 20) the cursor
			// stands at 20, where the length char sits, so this step moves to 21 and the next
			// entry covers 21 through 20 + r.
			d++;
			char[] chars = s.substring(d, d + r).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with the block mask combined with one of seven constants
				// picked by its position modulo 7, so the constants repeat every seven characters;
				// for example, character 9 uses the third constant, since 9 % 7 = 2.
				chars[i] = (char) (
					chars[i] ^
					(mask ^
							(i%7==0 ? 119 :
							i%7==1 ? 55 :
							i%7==2 ? 75 :
							i%7==3 ? 119 :
							i%7==4 ? 116 :
							i%7==5 ? 51 :
							38))
				);
				i++;
			} while (chars.length > i);
			// Interning makes each entry share the canonical String instance, but isListed
			// compares with equals, so matching does not rely on it.
			strings[n++] = new String(chars).intern();
			// The cursor now sits on the next length character if one is left in this block;
			// reading it as r gives the length of the following entry.
			if ((d += r) < l) {
				r = s.charAt(d);
				continue;
			}
			// Only two blocks exist, so the second time the current block is used up, decoding
			// stops.
			if (secondBlock) break;
			// Resetting r to 20 and d to -1 makes the second block start exactly like the first,
			// with a fixed-length first entry, while the new mask changes how its characters are
			// unmasked.
			s = ""; l = s.length(); r = '\u0014'; d = -1;
			mask = 62;
			secondBlock = true;
		}
	}

	
	/**
	 * Returns true as soon as s0 equals any table entry by content, and false only after every
	 * comparison below fails. The indices are visited in a fixed order that is not the array
	 * order; the order affects only how many comparisons run before a match, not the result.
	 * Because s0.equals is called directly, a null argument throws a NullPointerException rather
	 * than returning false.
	 */
	public static boolean isListed(String s0) {
		if (s0.equals(strings[69])) return true;
		if (s0.equals(strings[163])) return true;
		if (s0.equals(strings[24])) return true;
		if (s0.equals(strings[136])) return true;
		if (s0.equals(strings[50])) return true;
		if (s0.equals(strings[3])) return true;
		if (s0.equals(strings[96])) return true;
		if (s0.equals(strings[158])) return true;
		if (s0.equals(strings[73])) return true;
		if (s0.equals(strings[55])) return true;
		if (s0.equals(strings[128])) return true;
		if (s0.equals(strings[82])) return true;
		if (s0.equals(strings[114])) return true;
		if (s0.equals(strings[160])) return true;
		if (s0.equals(strings[18])) return true;
		if (s0.equals(strings[32])) return true;
		if (s0.equals(strings[165])) return true;
		if (s0.equals(strings[2])) return true;
		if (s0.equals(strings[166])) return true;
		if (s0.equals(strings[117])) return true;
		if (s0.equals(strings[36])) return true;
		if (s0.equals(strings[156])) return true;
		if (s0.equals(strings[84])) return true;
		if (s0.equals(strings[26])) return true;
		if (s0.equals(strings[146])) return true;
		if (s0.equals(strings[92])) return true;
		if (s0.equals(strings[90])) return true;
		if (s0.equals(strings[94])) return true;
		if (s0.equals(strings[63])) return true;
		if (s0.equals(strings[113])) return true;
		if (s0.equals(strings[169])) return true;
		if (s0.equals(strings[35])) return true;
		if (s0.equals(strings[151])) return true;
		if (s0.equals(strings[85])) return true;
		if (s0.equals(strings[167])) return true;
		if (s0.equals(strings[104])) return true;
		if (s0.equals(strings[39])) return true;
		if (s0.equals(strings[97])) return true;
		if (s0.equals(strings[143])) return true;
		if (s0.equals(strings[168])) return true;
		if (s0.equals(strings[161])) return true;
		if (s0.equals(strings[42])) return true;
		if (s0.equals(strings[138])) return true;
		if (s0.equals(strings[56])) return true;
		if (s0.equals(strings[142])) return true;
		if (s0.equals(strings[129])) return true;
		if (s0.equals(strings[34])) return true;
		if (s0.equals(strings[164])) return true;
		if (s0.equals(strings[86])) return true;
		if (s0.equals(strings[98])) return true;
		if (s0.equals(strings[83])) return true;
		if (s0.equals(strings[105])) return true;
		if (s0.equals(strings[121])) return true;
		if (s0.equals(strings[87])) return true;
		if (s0.equals(strings[122])) return true;
		if (s0.equals(strings[70])) return true;
		if (s0.equals(strings[48])) return true;
		if (s0.equals(strings[64])) return true;
		if (s0.equals(strings[20])) return true;
		if (s0.equals(strings[134])) return true;
		if (s0.equals(strings[25])) return true;
		if (s0.equals(strings[133])) return true;
		if (s0.equals(strings[110])) return true;
		if (s0.equals(strings[9])) return true;
		if (s0.equals(strings[174])) return true;
		if (s0.equals(strings[99])) return true;
		if (s0.equals(strings[171])) return true;
		if (s0.equals(strings[14])) return true;
		if (s0.equals(strings[78])) return true;
		if (s0.equals(strings[162])) return true;
		if (s0.equals(strings[46])) return true;
		if (s0.equals(strings[30])) return true;
		if (s0.equals(strings[101])) return true;
		if (s0.equals(strings[23])) return true;
		if (s0.equals(strings[109])) return true;
		if (s0.equals(strings[126])) return true;
		if (s0.equals(strings[5])) return true;
		if (s0.equals(strings[80])) return true;
		if (s0.equals(strings[120])) return true;
		if (s0.equals(strings[135])) return true;
		if (s0.equals(strings[12])) return true;
		if (s0.equals(strings[88])) return true;
		if (s0.equals(strings[61])) return true;
		if (s0.equals(strings[51])) return true;
		if (s0.equals(strings[6])) return true;
		if (s0.equals(strings[7])) return true;
		if (s0.equals(strings[118])) return true;
		if (s0.equals(strings[19])) return true;
		if (s0.equals(strings[57])) return true;
		if (s0.equals(strings[17])) return true;
		if (s0.equals(strings[155])) return true;
		if (s0.equals(strings[53])) return true;
		if (s0.equals(strings[27])) return true;
		if (s0.equals(strings[15])) return true;
		if (s0.equals(strings[75])) return true;
		if (s0.equals(strings[79])) return true;
		if (s0.equals(strings[81])) return true;
		if (s0.equals(strings[8])) return true;
		if (s0.equals(strings[139])) return true;
		if (s0.equals(strings[21])) return true;
		if (s0.equals(strings[41])) return true;
		if (s0.equals(strings[115])) return true;
		if (s0.equals(strings[10])) return true;
		if (s0.equals(strings[68])) return true;
		if (s0.equals(strings[145])) return true;
		if (s0.equals(strings[173])) return true;
		if (s0.equals(strings[127])) return true;
		if (s0.equals(strings[95])) return true;
		if (s0.equals(strings[112])) return true;
		if (s0.equals(strings[152])) return true;
		if (s0.equals(strings[131])) return true;
		if (s0.equals(strings[150])) return true;
		if (s0.equals(strings[31])) return true;
		if (s0.equals(strings[159])) return true;
		if (s0.equals(strings[119])) return true;
		if (s0.equals(strings[65])) return true;
		if (s0.equals(strings[58])) return true;
		if (s0.equals(strings[0])) return true;
		if (s0.equals(strings[59])) return true;
		if (s0.equals(strings[89])) return true;
		if (s0.equals(strings[11])) return true;
		if (s0.equals(strings[37])) return true;
		if (s0.equals(strings[170])) return true;
		if (s0.equals(strings[38])) return true;
		if (s0.equals(strings[91])) return true;
		if (s0.equals(strings[116])) return true;
		if (s0.equals(strings[60])) return true;
		if (s0.equals(strings[108])) return true;
		if (s0.equals(strings[103])) return true;
		if (s0.equals(strings[13])) return true;
		if (s0.equals(strings[107])) return true;
		if (s0.equals(strings[43])) return true;
		if (s0.equals(strings[132])) return true;
		if (s0.equals(strings[144])) return true;
		if (s0.equals(strings[100])) return true;
		if (s0.equals(strings[148])) return true;
		if (s0.equals(strings[54])) return true;
		if (s0.equals(strings[93])) return true;
		if (s0.equals(strings[47])) return true;
		if (s0.equals(strings[130])) return true;
		if (s0.equals(strings[137])) return true;
		if (s0.equals(strings[111])) return true;
		if (s0.equals(strings[44])) return true;
		if (s0.equals(strings[49])) return true;
		if (s0.equals(strings[172])) return true;
		if (s0.equals(strings[33])) return true;
		if (s0.equals(strings[124])) return true;
		if (s0.equals(strings[76])) return true;
		if (s0.equals(strings[123])) return true;
		if (s0.equals(strings[29])) return true;
		if (s0.equals(strings[52])) return true;
		if (s0.equals(strings[149])) return true;
		if (s0.equals(strings[147])) return true;
		if (s0.equals(strings[106])) return true;
		if (s0.equals(strings[74])) return true;
		if (s0.equals(strings[71])) return true;
		if (s0.equals(strings[77])) return true;
		if (s0.equals(strings[153])) return true;
		if (s0.equals(strings[140])) return true;
		if (s0.equals(strings[125])) return true;
		if (s0.equals(strings[4])) return true;
		if (s0.equals(strings[1])) return true;
		if (s0.equals(strings[16])) return true;
		if (s0.equals(strings[45])) return true;
		if (s0.equals(strings[157])) return true;
		if (s0.equals(strings[66])) return true;
		if (s0.equals(strings[40])) return true;
		if (s0.equals(strings[72])) return true;
		if (s0.equals(strings[154])) return true;
		if (s0.equals(strings[141])) return true;
		if (s0.equals(strings[28])) return true;
		if (s0.equals(strings[67])) return true;
		if (s0.equals(strings[62])) return true;
		if (s0.equals(strings[22])) return true;
		if (s0.equals(strings[102])) return true;
		if (s0.equals(strings[175])) return true;
		// Reached only when no comparison above matched.
		return false;
	}
	
}
