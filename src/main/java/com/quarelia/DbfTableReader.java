/*
 * Reads a dBASE-style table from a stream. parse decodes the header and field descriptors, each
 * readChunk call then returns the next record's values until the header's record count is reached,
 * and close releases the stream. The stream, field list and record counters are instance state
 * shared by these calls, so parse must run first. Character fields become trimmed strings or null,
 * dates are parsed with the configured format, numeric fields become doubles and logical fields
 * booleans, and every value then passes through ValueConverter.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormats;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TimeZoneUtil;

class DbfTableReader extends SetupLoader<List<StringTable5>, Object[]> implements Converter {

    private final TimeZone timeZone;
    private final Charset charset;
    private final DateFormat dateFormat;

    private static final String dateFormatPattern;

    private DbfInputStream reader;
    private List<StringTable5> fields;
    /**
     * Number of records returned so far; compared with recordCount to end reading.
     */
    private int recordIndex;
    private int recordCount;
    
    /**
     * Bytes per record from the header, including the one-byte deletion flag; used to skip
     * whatever a record's field reads leave unread.
     */
    private short recordLength;

    DbfTableReader(TimeZone timeZone, Charset charset) {
	this.timeZone = timeZone;
	this.charset = charset;
	this.dateFormat = DateFormats.patternFormat(strings[2], TimeZoneUtil.forTimeZone(timeZone));
	
    }

    @Override
    protected String getName() {
        return strings[4];
    }

    @Override
    protected boolean isRequired() {
        return false;
    }

    @Override
    protected List<StringTable5> parse(InputStream in) throws IOException {

	final String[] flags = DbfInputStream.getFlags();
	reader = new DbfInputStream(in, charset);
	// Skips the version byte, then consumes the three-byte last-update date.
	reader.readByte();
	this.readDate(reader);
	// The record count and the two lengths in the header are little-endian.
	reader.setBigEndian(false);
	this.recordCount = reader.readInt();
	final short headerLength = reader.readShort();
	this.recordLength = reader.readShort();
	// Skips the remaining 20 header bytes, so the 32-byte fixed header is done and the reader sits
	// at the first field descriptor.
	reader.skip(3);
	reader.skip(13);
	reader.skip(4);

	fields = this.readFieldDefs(reader);

	reader.skip(1);

	// The header ends after the descriptors and one terminator byte; two fields give 32 + 2*32 + 1
	// = 97, which must equal headerLength or the header is rejected.
	if (reader.getPosition() != headerLength)
	    throw new IOException(strings[0] + reader.getPosition() + strings[3] + headerLength);

	if (flags != null)
	    Bean.setFlags(new String[2]);

	return fields;
    }

    @Override
    protected Object[] readChunk() throws IOException {

	if (fields == null)
	    this.checkState();

	DbfRecord record = this.readRecord(reader, fields);
	return record != null ? record.getValues() : null;
    }

    @Override
    protected void close() {

	// Close failures are reported instead of thrown, so close always goes on to clear the field
	// list.
	if (reader != null) {
	    try {
		reader.close();
	    } catch (Exception e) {
		ErrorReporter3.reportCaught(e);
	    }
	}

	if (fields != null)
	    fields = null;
    }

    private List<StringTable5> readFieldDefs(DbfInputStream reader) throws IOException {

	final String[] flags = DbfInputStream.getFlags();
	reader.setBigEndian(true);
	List<StringTable5> fields = new ArrayList<StringTable5>();
	byte terminator;
	// Each 32-byte descriptor holds an 11-byte name, a type char, 4 skipped bytes, length,
	// decimals and 14 more skipped bytes; the loop stops at the 0x0D terminator, peeked and left
	// for parse to skip, or at a -1 byte.
	while ((terminator = reader.peekByte()) != 13 && terminator != -1) {
	    final String name = reader.readString(11);
	    final char type = reader.readChar();
	    reader.skip(4);
	    // Read as unsigned, so widths up to 255 survive.
	    final int length = toUnsigned(reader.readByte());
	    final byte decimals = reader.readByte();
	    reader.skip(2);
	    reader.readByte();
	    reader.skip(11);
	    StringTable5 field = new StringTable5(name, type, length, decimals);
	    fields.add(field);
	    if (flags != null)
		break;
	}

	return fields;
    }

    /**
     * Masks off sign extension, e.g. byte -56 becomes 200.
     */
    public int toUnsigned(byte value) {
	return value & 0xFF;
    }

    private DbfRecord readRecord(DbfInputStream reader, List<StringTable5> fields) throws IOException {

	final String[] flags = DbfInputStream.getFlags();

	// Returning null once recordCount records are read ends the chunk sequence.
	if (recordIndex >= recordCount)
	    return null;

	final long position = reader.getPosition();
	final Object[] values = new Object[fields.size()];
	// Each record starts with the deletion flag; '*' marks a deleted record.
	final boolean deleted = reader.readByte() == '*';

	for (int i = 0; i < fields.size(); i++) {
	    final StringTable5 field = fields.get(i);
	    final int length = field.getLength();
	    final char type = field.getType();
	    Object value = null;
	    switch(type) {
	    case 'C':
		value = reader.readString(length).trim();
		// Blank text is stored as null.
		if(((String) value).length() == 0)
		    value = null;
		break;
	    case 'D':
		String dateText = reader.readString(length).trim();
		try {
		    value = dateFormat.parse(dateText);
		} catch (ParseException e) {}
		break;
	    case 'F':
	    case 'N':
		String text = reader.readString(length).trim();
		try {
		    value = Double.parseDouble(text);
		} catch (NumberFormatException e) { }
		break;
	    case 'L':
		// Reads a single byte whatever the declared length; bytes other than 'T' or 'F' leave the
		// value null.
		byte valueByte = reader.readByte();
		if (valueByte == 'T')
		    value = Boolean.TRUE;
		else if (valueByte == 'F')
		    value = Boolean.FALSE;
		break;
	    }
	    values[i] = ValueConverter.convertValue(value);
	    if (flags != null)
		break;
	}
	final long endPosition = reader.getPosition();
	// Skips what the field reads did not consume so the next record starts aligned, e.g.
	// recordLength 30 with 26 bytes read skips 4; field types not handled above read nothing and
	// are covered by this skip.
	reader.skip(this.recordLength - (int) (endPosition - position));
	DbfRecord record = new DbfRecord(deleted, values);
	recordIndex++;
	return record;
    }

    private Date readDate(DbfInputStream reader) throws IOException {

	// Stored as a year offset from 1900, then month and day; Calendar months are zero-based, hence
	// month - 1.
	final int year = reader.readByte() + 1900;
	final int month = reader.readByte();
	final int day = reader.readByte();
	Calendar calendar = CalendarFactory.calendarInZone(timeZone); 
	calendar.clear();
	calendar.set(Calendar.YEAR, year);
	calendar.set(Calendar.MONTH, month - 1);
	calendar.set(Calendar.DATE, day);
	return calendar.getTime();
    }
    
    private static final String[] strings;

	static {
		// Decodes the message table: the packed text is cut into chunks, the first 32 chars long
		// and each later one sized by the char just before it, and every char is XORed with the
		// mask combined with a key chosen by its index modulo 7.
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 32;
		int pos = -1;
		int mask = 27;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0: key = 22; break;
					case 1: key = 124; break;
					case 2: key = 88; break;
					case 3: key = 33; break;
					case 4: key = 49; break;
					case 5: key = 53; break;
					default: key = 91; break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			// the remaining strings come from a second packed part with its own mask
			packed = "";
			packedLength = packed.length();
			chunkLength = 11;
			pos = -1;
			mask = 60;
			lastPart = true;
		}
		strings = decoded;
		dateFormatPattern = strings[1];
	}

}
