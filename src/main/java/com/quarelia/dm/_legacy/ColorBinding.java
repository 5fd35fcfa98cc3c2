package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the colour of the opened model's appearance: the text
 * colour of its view titles, when it sets one.
 */
class ColorBinding extends Binding {
	final LegacyModelChecker host;

	ColorBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final ArrayList<String> colours = new ArrayList<String>();
		final DataTable2 style = context.getStyle();
		final Color colour = style == null ? null : style.getTextColour();
		if (colour != null)
			colours.add(ColorUtil.toHex(colour));
		return colours;
	}

}
