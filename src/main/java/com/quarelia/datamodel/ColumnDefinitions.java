package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.LinkedHashMap;

public class ColumnDefinitions {

	private final static String[] strings;
	static {
		// Each block holds length-prefixed chunks (the first length is implicit),
		// every chunk XORed with the block key and a 7-entry rolling table.
		String[] blocks = { "", "" };
		int[] firstLengths = { '\u000b', '\u0006' };
		int[] keys = { 127, 84 };
		int[] table = { 14, 81, 78, 72, 2, 49, 107 };
		String[] tempStrings = new String[20];
		int count = 0;
		for (int block = 0; block < blocks.length; block++) {
			String source = blocks[block];
			int length = firstLengths[block];
			int pos = 0;
			if (source.length() > 0) while (true) {
				char[] chars = source.substring(pos, pos + length).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					chars[j] = (char) (chars[j] ^ (keys[block] ^ table[j % 7]));
				}
				tempStrings[count++] = new String(chars).intern();
				pos += length;
				if (pos >= source.length()) break;
				length = source.charAt(pos);
				pos++;
			}
		}
		strings = tempStrings;
	}

	public static final LinkedHashMap<String,NamedSource> columnsByName = new LinkedHashMap<>();
		public static NamedSource nameColumn	= register(new NamedSource(new FieldMeta(strings[3], DataType2.STRING, ReportTypes.getReportType()), strings[8]));
		public static NamedSource titleColumn	= register(new NamedSource(new FieldMeta(strings[12], DataType2.STRING, ReportTypes.getReportType()), strings[1]));
		public static NamedSource descriptionColumn	= register(new NamedSource(new FieldMeta(strings[9], DataType2.STRING, ReportTypes.getReportType()), strings[18]));

		public static NamedSource priceColumn	= register(new NamedSource(new FieldMeta(strings[0], DataType2.DOUBLE, ReportTypes.getReportType()), strings[7]));
		public static NamedSource quantityColumn	= register(new NamedSource(new FieldMeta(strings[13], DataType2.LONG, ReportTypes.getReportType()), strings[15]));

		public static NamedSource idColumn = register(new NamedSource(new FieldMeta(strings[11], DataType2.LONG, ReportTypes.getReportType()), strings[4]));

		public static NamedSource countColumn = register(new NamedSource(new FieldMeta(strings[6], DataType2.LONG, ReportTypes.getReportType()), strings[10]));
		public static NamedSource statusColumn = register(new NamedSource(new FieldMeta(strings[5], DataType2.STRING, ReportTypes.getReportType()), strings[14]));

	public final static NamedSource urlColumn	= new NamedSource(new FieldMeta(strings[19], DataType2.STRING, ReportTypes.getReportType()), strings[17]);
	public final static NamedSource pathColumn	= new NamedSource(new FieldMeta(strings[16], DataType2.STRING, ReportTypes.getReportType()), strings[2]);



	private static NamedSource register(NamedSource column) {
		columnsByName.put(column.name, column);
		return column;
	}
}
