/*
 * Exception that carries a list of string values. Its message is whatever Messages.get returns for
 * a key built in the static initializer. The list is stored as passed, without a copy.
 */
package com.quarelia.datamodel;

import java.util.List;

public class StringListHolder extends com.quarelia.util.AppException {

    private final List<String> values;

    public StringListHolder(List<String> values) {
        super(com.quarelia.util.Messages.get(strings));

        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

    private static final String strings;
    static {
    	String unscrambled, scambled = "";
    	int si, max, x = 0;
    	char[] arr = scambled.toCharArray();
	    max = arr.length;
	    si = 19;
	    // Characters are XORed by position, cycling through seven key values, and the resulting
	    // text is interned before being used as the message key.
	    if (max > 0) do {
						switch(x % 7) {
							case 0:
							arr[x]^= si ^ 47;
							break;
							
							case 1:
							arr[x]^= si ^ 17;
							break;
							
							case 2:
							arr[x]^= si ^ 60;
							break;
							
							case 3:
							arr[x]^= si ^ 93;
							break;
							
							case 4:
							arr[x]^= si ^ 68;
							break;
							
							case 5:
							arr[x]^= si ^ 116;
							break;
							
							default:
							arr[x]^= si ^ 118;
							break;
						}
						x++;
					} while (x < max);
	    unscrambled = new String(arr);
	    strings = unscrambled.intern();
    }
}
