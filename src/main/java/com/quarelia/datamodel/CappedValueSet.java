package com.quarelia.datamodel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.util.MessageDialogs;

/**
 * Collects the distinct values of a column, up to a fixed maximum.
 */
class CappedValueSet {

    private static final int MAX_SIZE = 1000;

	final FormattedColumn source;
	final Set<Object> seen;

    private static final String[] noticeParts;

    // Decodes the masked notice texts, packed as length-prefixed segments
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u000b';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (93 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        noticeParts = decoded;
    }

	CappedValueSet(FormattedColumn source) {
		this.source = source;
		this.seen = new LinkedHashSet<Object>();
	}

	boolean tryAddValue(List list) {
		if (this.seen.size() >= MAX_SIZE)
			return false;

		final int idx = source.columnIndex;
		final Object obj = list.get(idx);
		if (obj != null)
			this.seen.add(obj);

		final boolean added = (this.seen.size() < MAX_SIZE);

		if (!added)
		{
	        final String title = noticeParts[1];
            final String message = 
	            noticeParts[0] +
	            source.getName() +
	            noticeParts[2]
	        ;
	        MessageDialogs.showNotice(title, message);
		}
		
		return added;
	}

	public Set<String> collectStrings() {
        final String queryParameter = ParamTemplate.getPendingValue();
        final Set<String> values = new LinkedHashSet<String>();
		for (Object raw : this.seen) {
			if (source.getDataType().isNumeric()) {
				values.add(SqlHelper.formatNumber((Number)raw));
				if (queryParameter == null)
				    values.add(SqlHelper.escapeSqlString((String)raw));
			} else
				values.add(SqlHelper.escapeSqlString((String)raw));
			if (queryParameter == null)
			    break;
		}
		return values;
	}
}
