package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

public abstract class StyledText {

	public abstract String getText();

	public final Font font;
	
	public AttributedString toAttributedString() {
		AttributedString as = new AttributedString(getText());
		as.addAttribute(TextAttribute.FONT, font);
		return as;
	}
	
	protected StyledText(Font font) {
		this.font = font;
	}

	private static Bean[] pool;

	static {
		if (getPool() != null)
			setPool(new Bean[2]);
	}

	public static void setPool(Bean[] pool) {
		StyledText.pool = pool;
	}

	public static Bean[] getPool() {
		return pool;
	}

}
