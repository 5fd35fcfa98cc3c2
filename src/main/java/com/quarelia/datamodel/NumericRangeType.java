/*
 * Singleton request handler for number sequence options. It rejects options with a zero increment.
 * It picks LONG or DOUBLE as the request data type from start, end and increment, and builds a
 * RangeValueGenerator as the model. The string table must be filled before typeName and INSTANCE
 * are set, and the textual order of the static blocks ensures this.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;

public class NumericRangeType extends RequestHandler<NumberSequenceOptions> {

	static final String typeName;
    public static final NumericRangeType INSTANCE;
    /**
     * Private, so INSTANCE is the only instance.
     */
    private NumericRangeType() { super(); }

    private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask = j % 7 == 0 ? 99 : (j % 7 == 1 ? 58 : (j % 7 == 2 ? 94 : (j % 7 == 3 ? 87 : (j % 7 == 4 ? 101 : (j % 7 == 5 ? 96 : 109)))));
				chars[j] = (char) (chars[j] ^ (69 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}
	static { typeName = strings[2]; INSTANCE = new NumericRangeType(); }
    @Override
    public String getName() { return strings[0]; }
    @Override
    public void validate(NumberSequenceOptions options) throws ValidationException { 
		// A zero increment is rejected, and rethrow hands back the same exception unchanged.
		try{ if (options.increment==0) throw new ValidationException(NumericRangeType.strings[1]); }catch( ValidationException e ){ throw rethrow(e); } }
    @Override
    public DataType2 createRequest(NumberSequenceOptions options) {
		// LONG needs a whole start and increment, with start and end both inside the long range.
		// End is only range-checked. For example, start 1, increment 3, end 10.5 gives LONG, while
		// increment 0.5 gives DOUBLE because Math.round(0.5) is 1.
		if (Math.round(options.start)==options.start && Math.round(options.increment)==options.increment && 
				-9223372036854775808d <= options.start && -9223372036854775808d <= options.end && 
				options.start <= 9223372036854775808d && options.end <= 9223372036854775808d) return DataType2.LONG; return DataType2.DOUBLE;
	}
	@Override
	public Task3 createModel(NumberSequenceOptions options) { return new RangeValueGenerator(options); }

	private static ValidationException rethrow( final ValidationException e ){ return e; }
}
