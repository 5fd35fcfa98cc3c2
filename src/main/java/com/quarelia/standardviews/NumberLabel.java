/*
 * Holds a number, its NumberFormat and a font, and formats the text once at construction, so
 * getText returns that same string; withValue builds a new label with the same font.
 */
package com.quarelia.standardviews;

import com.quarelia.SeeAlso;
import com.quarelia.util.FormatUtil;

import java.awt.Font;
import java.text.NumberFormat;

public class NumberLabel extends StyledText {

	public final double value;
	public final NumberFormat format;
	
	public NumberLabel(Font font, double value, NumberFormat format) {
		super(font);
		this.value = value;
		this.format = format;
		
		formatted = FormatUtil.format(format, value);
	}
	
	public final String formatted;
	
	public String getText() {
		return formatted;
	}
	
	@SeeAlso("java.text.NumberFormat.set*(*)")
	protected NumberFormat withoutFraction(NumberFormat format, boolean withoutFraction) {
		// Clones before setting zero fraction digits so the format this label holds is not
		// changed; with false the same instance is returned.
		if (withoutFraction) {
			format = (NumberFormat) format.clone();
			format.setMaximumFractionDigits(0);
		}
		return format;
	}
		
	public NumberLabel withValue(double value, boolean withoutFraction) {
		NumberFormat format = withoutFraction(this.format, withoutFraction);
		return new NumberLabel(this.font, value, format);
	}

}
