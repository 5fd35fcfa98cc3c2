package com.quarelia;

import java.awt.Color;
import java.awt.Font;

import com.quarelia.util.Palette;

/**
 * The form that owns fields which commit their text after a delay: the fields take its font,
 * and it takes their changes.
 */
public interface DelayedSource extends CommitHandler {

	/** The colour of the border around such a field. */
	Color BORDER_COLOR = Palette.BORDER;

	Font getFont();
}
