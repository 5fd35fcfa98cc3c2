package com.quarelia.standardviews;

import com.quarelia.util.LevelScale;
import com.quarelia.util.Messages;
import com.quarelia.util.ErrorReporter2;

/*
 * LengthComparingFormatter compares values by length; numbers compare by their int value.
 */
public class LengthComparingFormatter extends AbstractValueFormatter
{
    private static boolean initialized;
	private static final String[] strings;

	static
	{
		// unpack the string table
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0016';
		int position = -1;
		int key = 21;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 111;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 46;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(position);
			}
			else if (lastBlock)
			{
				break;
			}
			else
			{
				packed = "";
				packedLength = "".length();
				chunkLength = '\u000e';
				position = -1;
				key = 89;
				lastBlock = true;
			}
		}
		strings = decoded;
		initialized = false;
	}

    public LengthComparingFormatter(LevelScale helper)
    {
        super(helper);
    }

    @Override
    public Object[] getValues(Measure2 m)
    {
        if (m.isFixed() || (!m.owner.isFlagged() && !m.isValid()))
        {
            // fixed, or invalid with an unflagged owner
            return new Object[] { String.valueOf(m.getData()), Messages.format(strings[2], new Object[] { m.getExtra().toString() }) };
        }
        else
        {
            if (m.isFlagged() || m.owner instanceof ChartSeriesView)
            {
                // flagged or chart series
                return new Object[] { Messages.format(strings[1], new Object[] { String.valueOf(m.getData()) }) };
            }
            else
            {
                // non-chart not flagged
                String colourText = String.valueOf(m.getExtra());
                return new Object[]{ Messages.format(strings[1], new Object[] { colourText }) };
            }
        }
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        if (o1 == null)
            return o2 == null ? 0 : -1;
        else if (o2 == null)
            return 1;
        int length1 = lengthOf(o1);
        int length2 = lengthOf(o2);
        return length1 == length2 ? 0 : length1 < length2 ? -1 : 1;
    }

    private int lengthOf(Object object)
    {
        int mode = Measure2.getDefaultCode();
        if (object instanceof Number)
        {
            Number number = (Number)object;
            return number.intValue();
        }
        else if (object instanceof String)
        {
            String colourString = (String)object;
            return colourString.length();
        }
        else
        {
            // unexpected object
            if (!initialized)
            {
                initialized = true;
                Exception programmerException = new Exception();
                programmerException.fillInStackTrace();
                if (object == null)
                {
                    ErrorReporter2.report((Object) Messages.getMessage(strings[0]), (Throwable) programmerException);
                    if (mode == 0)
                    {
                        String message = Messages.format(strings[3], object.getClass().getName(), object.toString());
                        ErrorReporter2.report((Object) message, (Throwable) programmerException);
                    }
                }
                else
                {
                    String message = Messages.format(strings[3], object.getClass().getName(), object.toString());
                    ErrorReporter2.report((Object) message, (Throwable) programmerException);
                }
            }
        }
        return object == null ? 0 : String.valueOf(object).length();
    }
}
