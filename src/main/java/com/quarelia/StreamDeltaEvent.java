/*
 * Models one incremental event from a stream, adding the delta text, full text, item id and two
 * indexes to the fields of StreamEvent2. isValid accepts the event as soon as delta is set. print
 * writes the delta and, depending on ItemType's markers, a summary line assembled from two labels
 * built once in the static block. Equality and hashing first defer to the superclass and then
 * cover the five fields here. Copying goes through the superclass constructor or copyFieldsFrom
 * before assigning them.
 */
package com.quarelia;

import java.io.PrintStream;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class StreamDeltaEvent extends StreamEvent2 {
	public String delta;
	public String text;
	public String item_id;
	public Integer output_index;
	public Integer summary_index;

	/**
	 * Holds the two label fragments that print places after type and after output_index.
	 */
	private static final String[] printLabels;

	static {
		// There is room for two strings, matching the two labels that print reads.
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 2;
		// Starting at -1 lets the first increment land on index 0; later increments step over the
		// length character that ends the previous segment.
		int offset = -1;
		// Each segment is decoded in place; the char after a segment gives the next segment's length
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 12;
					break;
				case 4:
					key = 45;
					break;
				case 5:
					key = 15;
					break;
				default:
					key = 27;
					break;
				}
				// Each character is XORed with 63 ^ key, with the key cycling through seven values
				// by position within the segment.
				chars[index] = (char) (chars[index] ^ (63 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			offset += segmentLength;
			// Reaching the end of the packed text ends the loop before any further length is read.
			if (offset >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		printLabels = strings;
	}

	public StreamDeltaEvent() {
	}
	
	@Override
	public boolean isValid() {
		// Only delta decides validity; text, item_id and both indexes may all be null.
		return delta != null;
	}
	
	@Override
	public void print() {
		// When delta is null, nothing is printed inline and the summary line is always written,
		// markers or not.
		String[] markers = ItemType.getMarkers();
		// A delta is printed alone unless markers are set, in which case the summary line follows
		if (delta != null) {
			System.out.print(delta);
			if (markers == null) {
				return;
			}
		}
		PrintStream out = System.out;
		// Null fields appear as the text null in the summary line.
		out.println("\n" + type + printLabels[0] + output_index + printLabels[1] + summary_index + "");
	}

@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	// Superclass fields are checked first, so a mismatch there returns false before any field here
	// is read.
	if (!super.matches(obj, filterForNested)) return false;
	final StreamDeltaEvent src = (StreamDeltaEvent) obj;
	
	if (!((this.delta == src.delta) || (this.delta != null && src.delta != null && this.delta.equals((Object) src.delta)))) return false;
	
	if (!((this.text == src.text) || (this.text != null && src.text != null && this.text.equals((Object) src.text)))) return false;
	
	if (!((this.item_id == src.item_id) || (this.item_id != null && src.item_id != null && this.item_id.equals((Object) src.item_id)))) return false;
	
	if (!((this.output_index == src.output_index) || (this.output_index != null && src.output_index != null && this.output_index.equals((Object) src.output_index)))) return false;
	
	if (!((this.summary_index == src.summary_index) || (this.summary_index != null && src.summary_index != null && this.summary_index.equals((Object) src.summary_index)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	if (!super.matches(obj)) return false;
	final StreamDeltaEvent src = (StreamDeltaEvent) obj;
	
	if (!((this.delta == src.delta) || (this.delta != null && src.delta != null && this.delta.equals((Object) src.delta)))) return false;
	
	if (!((this.text == src.text) || (this.text != null && src.text != null && this.text.equals((Object) src.text)))) return false;
	
	if (!((this.item_id == src.item_id) || (this.item_id != null && src.item_id != null && this.item_id.equals((Object) src.item_id)))) return false;
	
	if (!((this.output_index == src.output_index) || (this.output_index != null && src.output_index != null && this.output_index.equals((Object) src.output_index)))) return false;
	
	if (!((this.summary_index == src.summary_index) || (this.summary_index != null && src.summary_index != null && this.summary_index.equals((Object) src.summary_index)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	// Seeding with the superclass hash keeps the inherited fields in the result.
	int result = super.hashCode();
	
	result = prime * result + ((this.delta == null) ? 0 : this.delta.hashCode());
	
	result = prime * result + ((this.text == null) ? 0 : this.text.hashCode());
	
	result = prime * result + ((this.item_id == null) ? 0 : this.item_id.hashCode());
	
	result = prime * result + ((this.output_index == null) ? 0 : this.output_index.hashCode());
	
	result = prime * result + ((this.summary_index == null) ? 0 : this.summary_index.hashCode());
	
	return result;
}

public StreamDeltaEvent(final StreamDeltaEvent src, final ArgumentHolder holder) {
	super(src, null);
	this.delta = src.delta;
	this.text = src.text;
	this.item_id = src.item_id;
	this.output_index = src.output_index;
	this.summary_index = src.summary_index;
}

@MethodAnnotation
protected void copyFieldsFrom(final StreamDeltaEvent src) {
	super.copyFieldsFrom(src);
	
	this.delta = src.delta;
	
	this.text = src.text;
	
	this.item_id = src.item_id;
	
	this.output_index = src.output_index;
	
	this.summary_index = src.summary_index;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new StreamDeltaEvent(this, null);
}
}
