package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.SystemTimeZones;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class TimestampField extends CustomField<Timestamp> {
	
	final Date date;
	final Field field;
	final int offset;
	final PostgresDialect table;
	private static final String[] strings;

	// decodes the SQL fragments used below
	static {
		String[] decoded = new String[10];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0006';
		int position = -1;
		if (encodedLength == 0) strings = decoded; else outer: while (true) {
			int keyBase = 64;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int key = keyBase;
				int decodeDone;
				if (charCount <= 1) {
					decodeDone = 0;
				} else {
					decodeDone = 1;
				}
				while (true) {
					if (decodeDone != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0004';
									position = -1;
									break;
							}
							keyBase = 69;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						decodeDone = 0;
						continue;
					}
					int currentKey = key;
					char[] target = chars;
					int targetIndex = index;
					while (true) {
						char ch = target[targetIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 49;
								break;
							case 1:
								mask = 28;
								break;
							case 2:
								mask = 27;
								break;
							case 3:
								mask = 24;
								break;
							case 4:
								mask = 12;
								break;
							case 5:
								mask = 94;
								break;
							default:
								mask = 114;
								break;
						}
						target[targetIndex] = (char) (ch ^ (currentKey ^ mask));
						index++;
						if (key != 0) {
							decodeDone = 1;
							break;
						}
						currentKey = key;
						target = chars;
						targetIndex = key;
					}
				}
			}
		}
	}

	TimestampField(PostgresDialect table, String name, DataType dataType, Date date, Field field, int offset) {
		super(name, dataType);
		this.table = table;
		this.date = date;
		this.field = field;
		this.offset = offset;
	}
  
	public void accept(Context<?> ctx) {
		String[] strings = TimestampField.strings;
		SimpleDateFormat simpleDateFormat = DateFormatCache.formatWithSystemZone(strings[5], SystemTimeZones.DEFAULT);
		String[] nameParts = AbstractDialect.getNameParts();
		String dateStr = strings[4]+simpleDateFormat.format(date)+"";
		
		String literalName = field.getName();
		String literalStr = strings[0]+literalName+strings[2]+dateStr;

		String offsetStr = strings[9]+literalStr+strings[7]+offset+strings[1]+offset;
		
		ctx.sql(strings[6]+dateStr+strings[8]+offsetStr+strings[3]);
		if (nameParts != null) {
			Bean.setStrings(new String[1]);
		}
	}
}
