/*
 * Holds a range of long values with a weight passed to the Measure2 constructor, used as a bucket
 * that values fall into. Ranges come from fixed bounds through create, from rounding a value down
 * to a bucket width, or from an explicit min and max. data and extra hold the bounds as Long
 * objects, and matchesIn compares against them through a formatter. add widens a range by merging
 * another measure into it, convert maps a position between zero and the weight onto the range, and
 * coerce gives the range that follows this one.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ObjectDescriber;

public class LongRange extends Measure2
{
    // Fields
    private long min;
    private long max;
    /**
     * True only for ranges built by create from a bounds array; every constructor leaves it false.
     */
    private boolean explicit;

    // Methods
    @Override
    public boolean isFixed(){
        return explicit;
    }

    public LongRange(AbstractRowSet owner) {
        // min and max both become Long.MIN_VALUE, the pair isInclusiveMin checks for, and the
        // weight is zero.
        this(owner, Long.MIN_VALUE, 0.0);
    }

    public LongRange(AbstractRowSet owner, long min, double value) {
        this(owner, min, min, value);
    }

    public LongRange(AbstractRowSet owner, long min, long max,
        double value)
    {
        super(owner, value);
        this.min = min;
        this.max = max;
        data = new Long(min);
        // When min equals max, extra is the same Long object as data.
        extra = (max == min) ? data : new Long(max);
    }

    public LongRange(AbstractRowSet owner, long value,
        int bucketSize, double ratio)
    {
        super(owner, ratio);
        // Rounds down to a multiple of bucketSize: value 17 with bucketSize 5 gives min 15 and max
        // 20, while bucketSize 0 gives the one-wide range 17 to 18.
        min = (bucketSize == 0) ? value : value / bucketSize * bucketSize;
        max = (bucketSize == 0) ? (value + 1) : min + bucketSize;
        data = new Long(min);
        extra = new Long(max);
    }

    public static LongRange create(AbstractRowSet owner, long value,
        long[] bounds, double ratio)
    {
        // Without bounds the value gets a one-wide range and explicit stays false.
        if(bounds == null)
            return new LongRange(owner, value, 0, ratio);
        // Walks adjacent pairs and swaps each pair into ascending order. A value matches when lb
        // <= value < ub, except that the last pair also takes its upper bound. With bounds {0, 10,
        // 20}, both 10 and 20 land in 10 to 20. The value 25, or any bounds array shorter than
        // two, reaches the exception below.
        for(int n = 0; n < bounds.length - 1; ++n)
        {
            long lb = bounds[n];
            long ub = bounds[n + 1];
            if(lb > ub)
            {
                long tmp = lb;
                lb = ub;
                ub = tmp;
            }
            if(value >= lb && value < ub ||
                n == bounds.length - 2 && value == ub)
            {
                LongRange range = new LongRange(owner, lb, ub, ratio);
                range.explicit = true;
                return range;
            }
        }
        String described = ObjectDescriber.describe(bounds);
        throw(new ArrayIndexOutOfBoundsException(
            messages42[2] + value + messages42[7] + described));
    }

    @Override
	public boolean isValid(){
        // A one-point range is always valid; a wider one is valid only when the owner is not
        // flagged and the width max - min is at most the owner's ratio.
        return min == max || !owner.isFlagged() &&
            max <= min + owner.getRatio();
    }

    @Override
	public boolean accepts(Measure2 input) {
        // Only the bounds are compared; the weight and data of input play no part.
        return input instanceof LongRange &&
            min == input.getRangeStart() &&
            max == input.getRangeEnd();
    }

    @Override
	public long getRangeStart() {
        return min;
    }

    @Override
	public long getRangeEnd() {
        return max;
    }

    @Override
	public double getMinValue() {
        return min;
    }

    @Override
	public double getMaxValue() {
        return max;
    }

    @Override
	public boolean isInclusiveMin() {
        // True only for the pair Long.MIN_VALUE, Long.MIN_VALUE, which the owner-only constructor
        // produces.
        return min == Long.MIN_VALUE && max == Long.MIN_VALUE;
    }

    @Override
	public void add(Measure2 ext) {
        // A measure with zero weight takes the other's bounds and data outright instead of
        // widening its own, so its starting bounds don't enter the merge; value is tested before
        // super.add runs.
        if(value == 0)
        {
            min = ext.getRangeStart();
            max = ext.getRangeEnd();
            data = ext.getData();
            extra = ext.getExtra();
        }
        else
        {
            min = Math.min(min, ext.getRangeStart());
            max = Math.max(max, ext.getRangeEnd());
            data = minOf((Number)data, (Number)ext.getData());
            extra = maxOf((Number)extra, (Number)ext.getExtra());
        }
        super.add(ext);
    }

    @Override
	public double convert(double input) {
        if(min == max)
         return min;
        if (input >= value)
            return max;
        if (input <= 0)
            return min;
        // Linear interpolation: min 10, max 20, weight 4 and input 1 give 10 + 10 * 1 / 4 = 12.5.
        // Inputs at or beyond the weight clamp to max, and inputs at or below zero clamp to min.
        return min + (max - min) * input / value;
    }

    @Override
	public String describeRange() {
        if(min == max)
            return messages42[1] + min + messages42[8] + value + "";
        return messages42[0] + min + messages42[5] + max + messages42[3] + value + "";
    }

    @Override
	public boolean matchesIn(Object input, AbstractValueFormatter ref) {
        // Without a formatter the check is numeric and inclusive at both ends, using longValue, so
        // input that is not a Number never matches.
        if(ref == null)
            return input != null && input instanceof Number &&
                ((Number)input).longValue() >= min &&
                ((Number)input).longValue() <= max;
        if(input == null)
            return false;
        if(isValid() && ref.compare(data, input) == 0)
            return true;
        // With a formatter, input matches from data inclusive up to extra exclusive; a valid range
        // also matches input equal to data alone.
        return ref.compare(data, input) <= 0 && ref.compare(extra, input) > 0;
    }

    @Override
	public String toString() {
        return messages42[4] + min + messages42[6] + max + messages42[9] + getValue() + "";
    }

    @Override
	public int compareTo(Object other) {
        // Inclusive-max measures sort last and inclusive-min measures sort first. All other ranges
        // order by start only, so ranges with equal starts but different ends compare as 0.
        Measure2 that = (Measure2)other;
        if(that.isInclusiveMax())
            return isInclusiveMax() ? 0 : -1;
        if(that.isInclusiveMin())
            return isInclusiveMin() ? 0 : 1;
        if(getRangeStart() < that.getRangeStart())
            return -1;
        return (getRangeStart() > that.getRangeStart()) ? 1 : 0;
    }

    @Override
	public boolean isCompatibleWith(Measure2 other) {
        // The unchecked cast throws ClassCastException for any argument that is not a LongRange;
        // the result is true when the other range starts no later than this one ends.
        return ((LongRange)other).min <= max;
    }

    @Override
	public Measure2 coerce(Object value) {
        // value must be a long[] of bounds. If min equals some bound with at least two more after
        // it, the next bucket is returned: bounds {0, 10, 20, 30} with min 0 give 10 to 20.
        if(value != null)
        {
            long[] bounds = (long[])value;
            for(int n = 0; n < bounds.length - 2; ++n)
                if(bounds[n] == min)
                    return new LongRange(owner,
                        bounds[n + 1], bounds[n + 2], 0.0);
        }
        // Otherwise the next range has the same width and starts at max, so 10 to 20 gives 20 to
        // 30; both paths give weight 0.
        return new LongRange(owner, max, max * 2 - min, 0.0);
    }

    // Constants
    private static final String[] messages42;
    /**
     * Fills messages42, the ten strings used by the exception text in create, by describeRange and
     * by toString.
     */
    static
    {
        // XOR-decodes the packed string constants, chunk by chunk, from two packed sources
        String[] messages = new String[10];
        int messageTemp = 0;
        String message = "";
        int messageLen = message.length(), messageIndex = -1, messageN = 42, messageC = 7;
        boolean secondPart = false;
        if (message.length() != 0) while(true)
        {
            messageIndex++;
            char[] epart = message.substring(messageIndex, messageIndex + messageC).toCharArray();
            int n = 0;
            do
            {
                int key;
                switch(n % 7)
                {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 104;
                    break;
                case 5:
                    key = 2;
                    break;
                default:
                    key = 79;
                    break;
                }
                epart[n] = (char)(epart[n] ^ (messageN ^ key));
                n++;
            } while(n < epart.length);
            messages[messageTemp++] = new String(epart).intern();
            messageIndex += messageC;
            if (messageIndex < messageLen)
                messageC = message.charAt(messageIndex);
            else if (secondPart)
                break;
            else
            {
                message = "";
                messageLen = message.length();
                messageC = 4;
                messageIndex = -1;
                messageN = 91;
                secondPart = true;
            }
        }
        messages42 = messages;
    }
}
