/*
 * Holds Python code as a table source; toString returns it preceded by a prefix that readString
 * decodes once when the class loads.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.annotation.JsonPropertyDescription;

public class PythonCode implements TableSource2 {

    @JsonPropertyDescription("Pure Python code to be executed, must only contain valid Python statements and comments")
    public String code;

    private final static String prefix = readString("");

    @Override
    public String toString() {
        return prefix + this.code;
    }

    // decodes an encoded literal
    private static String readString(String data) {
        final char[] cs = data.toCharArray();
        int i = 0;
        // The guard skips the do-while for empty input, where cs[0] would throw.
        if (cs.length > 0) do {
            // Each character is XORed with 9 ^ mask(i).
            cs[i] = (char) (cs[i] ^ (9 ^ mask(i)));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    /**
     * The key repeats every 7 positions, so positions 0 and 7 both use 20.
     */
    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 20;
            case 1:
                return 86;
            case 2:
                return 64;
            case 3:
                return 2;
            case 4:
                return 116;
            case 5:
                return 39;
            default:
                return 22;
        }
    }
}
