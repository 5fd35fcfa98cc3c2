/*
 * Stands for the range of null values among Measure2 ranges: matchesIn accepts only null, the
 * range start and end are both Long.MIN_VALUE, and isInclusiveMin is true. It merges and compares
 * only with other inclusive-min measures. Its bounds and converted positions are all
 * -Double.MAX_VALUE, and it sorts before every measure that is not inclusive-min. Its description
 * is a text read from ResourceStrings when the object is created.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

public class UnboundedRange extends Measure2 implements TypeTokens
{
    // Fields
    final String label4 = ResourceStrings.getCurrentText();

    // Methods
    public UnboundedRange(AbstractRowSet owner, double value) {
        super(owner, value);
    }

    @Override
	public boolean isValid(){
        return true;
    }

    @Override
	public boolean accepts(Measure2 input) {
        return input.isInclusiveMin();
    }

    @Override
	public double convert(double input) {
        return -Double.MAX_VALUE;
    }

    @Override
	public void add(Measure2 ext) {
        // Measures that are not inclusive-min are dropped without a merge and without any error.
        if (ext.isInclusiveMin())
            super.add(ext);
    }

    @Override
	public long getRangeStart() {
        return Long.MIN_VALUE;
    }

    @Override
	public long getRangeEnd() {
        return Long.MIN_VALUE;
    }

    @Override
	public double getMinValue() {
        return -Double.MAX_VALUE;
    }

    @Override
	public double getMaxValue() {
        return -Double.MAX_VALUE;
    }

    @Override
	public boolean isInclusiveMin() {
        return true;
    }

    @Override
	public boolean isScalar() {
        return true;
    }

    @Override
	public String describeRange() {
        return label4;
    }

    @Override
	public boolean matchesIn(Object input, AbstractValueFormatter projectRef) {
        return input == null;
    }

    @Override
	public String toString() {
        return prefix + getValue() + "";
    }

    @Override
	public int compareTo(Object other) {
        // Compares equal to any other inclusive-min measure, such as a LongRange at
        // Long.MIN_VALUE, and before everything else.
        return ((Measure2)other).isInclusiveMin() ? 0 : -1;
    }

    // Constants
    private static final String prefix;
    /**
     * Builds prefix, the text toString puts before the weight.
     */
    static
    {
        // XOR-decodes the packed string constant
        char[] buffer = "".toCharArray();
        int n = 0;
        if (buffer.length > 0) do
        {
            int key;
            switch (n % 7)
            {
            case 0:
                key = 76;
                break;
            case 1:
                key = 66;
                break;
            case 2:
                key = 76;
                break;
            case 3:
                key = 4;
                break;
            case 4:
                key = 119;
                break;
            case 5:
                key = 86;
                break;
            default:
                key = 25;
                break;
            }
            buffer[n] = (char)(buffer[n] ^ (1 ^ key));
            n++;
        } while (n < buffer.length);
        prefix = new String(buffer).intern();
    }
}
