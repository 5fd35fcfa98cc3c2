/*
 * Converts between numbers and text ID3 frames for one tag id: decoding parses the frame text,
 * encoding writes a rounded whole number.
 */
package com.quarelia.dm._legacy;

import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

class NumericTagConverter extends AbstractTagHandler<Number> {

	NumericTagConverter(final String tagId) {
		super(tagId);
	}

	@Override
	protected Number decodeValue(final TagField field) {

		if (!(field instanceof TextId3Frame)) {
			return null;
		}

		final String text = ((TextId3Frame) field).getContent();

		if (text == null) {
			return null;
		}

		// Try parsing string as a floating point value first
		try {
			// Decimal text is rounded to a whole number, so "2.6" gives 3 and "-1.5" gives -1.
			return new Long(Math.round(Float.parseFloat(text)));
		} catch (final NumberFormatException e) {
			//OK
		}

		// Try parsing string as an integer value
		try {
			return new Long(Integer.parseInt(text));
		} catch (final NumberFormatException e) {
			//OK
		}

		return null;
	}

	@Override
	protected TagField encodeValue(final Number value) {

		String text = "";

		if (value != null) {
			// Rounds through float, so 7.5 is written as "8"; a null value writes an empty frame
			// text.
			text = "" + Math.round(value.floatValue());
		}

		return new TextId3Frame(tagId, text);
	}
}
