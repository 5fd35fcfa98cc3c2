package com.quarelia;

import java.util.Date;
import java.util.TimeZone;

/**
 * Returns a time zone's UTC offset in milliseconds.
 * Optionally determines the offset at a given date in case the time zone
 * has daylight savings time or multiple raw offsets over time.
 */
public class TimeZoneOffsetFunction extends TypedArgumentFunction<Long> {

	public TimeZoneOffsetFunction() {
		super(info);
	}

	@Override
	public String getName() {
		return strings[8];
	}

	@Override
	public String getCategory() {
		return strings[4];
	}

	@Override
	protected Class<Long> returnType(final Class[] argReturnTypes) {
		return Long.class;
	}

	@Override
	protected Long evaluate(final Object[] args, final ExpressionNode cr, final AbstractEvaluator evaluator) throws EvaluationException, com.quarelia.util.LocalizedException2 {

	  	// Get time zone.
		final  TimeZone tz = DateFunctions.resolveTimeZoneOrDefault(this, cr, evaluator, args, zoneParam.index);

		// Get date or null for raw offset.
		final Date relativeDate = dateParam.getValue(this, args, cr, evaluator);

		if (relativeDate==null) {
		  return new Long(tz.getRawOffset());
		} else {
		  return new Long(tz.getOffset(relativeDate.getTime()));
		}
	
	}


	@Override
	public String describe(final boolean forUI) {
		return com.quarelia.util.Messages.getString(strings[2]) + "\n" + com.quarelia.util.Messages.getString(strings[6]) + "\n" + com.quarelia.util.Messages.getString(strings[5]);
	}


	@Override
	public String getDescription() {
		return strings[7];
	}

	
	@Override
	public FunctionMeta createDescriptor(final ArgumentInfo ai) {
		return new FunctionMeta(
			getName()
			, getParameters().length
			, getParameters().length
			, describe(true)
			, signature(false)
			, signature(true)
			, false
			, isSupported(ai)
			, FunctionCategory.DATE
			, strings[0]
			, info.getValues()
			, ValueKind.NUMBER
		);
	}


	private static final PropertyRegistry info;  // Must be initialised before the argument specifications.
	
	private static final ArgumentSpec<String> zoneParam;
	private static final ArgumentSpec<Date> dateParam;
	
	
private static final String[] strings;
static {
   String[] data = new String[9];
   int index = 0;

   String rawData = "";
     int lastChar = "".length();
     int charDelta = '\u0015';
     int startChar = -1;
     int seed = 56;
     boolean lastTable = false;

     // Each entry is a length character followed by that many encoded characters.
     if (lastChar != 0) while (true) {
        startChar++;
        String str = rawData.substring(startChar, startChar + charDelta);
        char[] charArray = str.toCharArray();
        int i = 0;
        do {
           int charCode = charArray[i];
           switch (i % 7) {
           case 0: charCode ^= seed ^ 92; break;
           case 1: charCode ^= seed ^ 22; break;
           case 2: charCode ^= seed ^ 30; break;
           case 3: charCode ^= seed ^ 24; break;
           case 4: charCode ^= seed ^ 97; break;
           case 5: charCode ^= seed ^ 17; break;
           default: charCode ^= seed ^ 67; break;
           }
           charArray[i] = (char)charCode;
           i++;
        } while (i < charArray.length);
        str = new String(charArray).intern();

        data[index++] = str;
        startChar += charDelta;

        if (startChar < lastChar) {
           charDelta = rawData.charAt(startChar);
           continue;
        }
        if (lastTable) {
           break;
        }

        // The remaining entries come from a second table with its own seed.
        rawData = "";
        lastChar = "".length();
        charDelta = '\u000e';
        startChar = -1;
        seed = 63;
        lastTable = true;
     }

     strings = data;
  }

	static {
		info = new PropertyRegistry();
		zoneParam = info.addString(strings[3]).optional();
		dateParam = info.addDate(strings[1]).optional();
	}
}
