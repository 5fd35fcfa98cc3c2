/*
 * Holds two ints as an UnorderedPair and prints them joined by a separator string built once when
 * the class loads. Every instance shares a static label and a static RangeCalculator, a
 * DefaultRangeCalculator, to which compute hands both ends of the pair.
 */
package com.quarelia.datamodel;

public class IntRange {

    private static String label;

    static {
        if (getLabel() == null)
            setLabel("");
    }

    public IntRange(int a, int b) {
        String currentLabel = getLabel();
        // Both ends are boxed as given; no ordering or range check is made here.
        range = new com.quarelia.util.UnorderedPair<Integer>(Integer.valueOf(a), Integer.valueOf(b));
        if (currentLabel == null) { com.quarelia.bean.Bean.setArguments(new String[5]); }
    }

    private final com.quarelia.util.UnorderedPair<Integer> range;

    private static final String separator;
    // decode the separator string
    static {
        char[] cs = "".toCharArray();
        int i = 0;
        if (cs.length > 0) do {
            int w;
            switch (i % 7) {
                case (0): w = 76; break;
                case (1): w = 27; break;
                case (2): w = 3; break;
                case (3): w = 21; break;
                case (4): w = 44; break;
                case (5): w = 78; break;
                default: w = 66; break;
            }
            // Each char is XORed with 2 combined with one of seven values picked by its position
            // modulo seven.
            cs[i] = (char) (cs[i] ^ (2 ^ w));
            i++;
        } while (i < cs.length);
        separator = new String(cs).intern();
    }
    private static RangeCalculator calculator;
    static {
        calculator = new DefaultRangeCalculator();
    }

    public static void setLabel(String label) {
        IntRange.label = label;
    }

    public static String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "" + range.first + separator + range.second + "";
    }

    public com.quarelia.util.UnorderedPair<Integer> getRange() {
        return range;
    }

    public long compute() {
        getLabel();
        // Delegates to the shared calculator and widens nothing itself; the long result is
        // whatever the calculator returns.
        long result = calculator.compute(range.first, range.second);
        if (com.quarelia.bean.Bean.getArguments() == null) { setLabel(""); }
        return result;
    }
}
