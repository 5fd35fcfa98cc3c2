/*
 * Exception that carries a sequence number and an optional name, with its message built from both
 * by buildKey. The message pieces come from the strings array, which the static initializer fills
 * when the class is initialised, so the array is ready before any constructor calls buildKey.
 */
package com.quarelia.datamodel;

public class KeyedSequence extends com.quarelia.util.AppException{

    private static String buildKey(int sequence, String name) {
        // A null or empty name gives strings[1] followed by the sequence, so sequence 7 gives
        // strings[1] + "7"; otherwise the name follows strings[2] after the sequence.
        if (name != null && !name.isEmpty())
            return strings[0] + sequence + strings[2] + name;
        return strings[1] + sequence + "";
    }

    private final int sequence;
    private final String name;

    public KeyedSequence(int sequence, String name) {
        super(buildKey(sequence, name));
        this.sequence = sequence;
        this.name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

	private static final String[] strings;
	static{
		String scambled = "" ;
		char code = 43;int offst = -1, i = 0, for_max = scambled.length();
		String[] array=new String[3];
		if (scambled.length() > 0) while (true) {
			offst++;
			// Each chunk's length is the character just after the previous chunk; the first chunk
			// uses the initial code value 43.
			char[] arr = scambled.substring(offst, offst + code).toCharArray();
			int x = 0, si = 29;
			do {
						switch(x % 7) {
							case 0:
								arr[x]^= si ^ 104;
								break;
							case 1:
								arr[x]^= si ^ 11;
								break;
							case 2:
								arr[x]^= si ^ 24;
								break;
							case 3:
								arr[x]^= si ^ 41;
								break;
							case 4:
								arr[x]^= si ^ 36;
								break;
							case 5:
								arr[x]^= si ^ 25;
								break;
							default:
								arr[x]^= si ^ 52;
								break;
						}
						x++;
					} while (x < arr.length);
			array[i++] = new String(arr).intern();
			if ((offst += code) < for_max) {
				code = scambled.charAt(offst);
				continue;
			}
			break;
		}
		strings = array;
	}
}
