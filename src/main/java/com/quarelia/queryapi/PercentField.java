package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;
import org.jooq.impl.DSL;

class PercentField extends CustomField<Double>
{
    final QueryContext2 parent;
    final double percent;
    final Field field;

    PercentField(QueryContext2 parent, String alias, DataType type, double percent, Field field)
    {
        super(alias, type);
        this.parent = parent;
        this.percent = percent;
        this.field = field;
    }

    @Override
    public void accept(Context<?> context)
    {
        String s = ((Object) DSL.inline(percent / 100.0)).toString();
        context.visit( DSL.sql(STRINGS[1] + s + STRINGS[2] + field + STRINGS[0]) );
    }

    private final static String[] STRINGS;

    // Builds the string table from an encoded blob
    static
    {
        String[] strings = new String[3];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u0005';
        int offset = -1;
        if (blobLength > 0) while (true) {
            offset++;
            strings[count++] = decode_internal(blob.substring(offset, offset + chunkLength));
            if ((offset += chunkLength) >= blobLength)
                break;
            chunkLength = blob.charAt(offset);
        }
        STRINGS = strings;
    }

    private static String decode_internal(final String s) {
		char array[] = s.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 102;
					break;
			}
			array[i] = (char) (array[i] ^ (120 ^ mask));
			i++;
		} while (i < array.length);

		return (new String(array)).intern();
	}

}
