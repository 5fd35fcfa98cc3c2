package com.quarelia;

import java.awt.Font;

import com.quarelia.util.ThemeColor;

/**
 * The title label of a {@link BaseTile}: the key half of the tile's row, showing the tile's title.
 */
@SuppressWarnings("serial")
public class TileLabel extends StyledComponent {

    /** The tile that this label names. */
    final BaseTile tile;

    public TileLabel(BaseTile tile) {
	super("");
	this.tile = tile;
    }

    public void setTitle(String title) {
	setText(title);
    }

    /** Shows the label in bold while its item is the active one (AbstractPanelItem, ForecastController). */
    public void setHighlighted(boolean highlighted) {
	Font font = getFont();
	if (font != null && font.isBold() != highlighted)
	    setBaseFont(font.deriveFont(highlighted ? Font.BOLD : Font.PLAIN));
    }

    /** Shows the label in the colour that its value has in the view's colouring (OptionCheckList). */
    public void setValue(ThemeColor value) {
	setTheme(value);
    }

    /** The colour that the label's text is shown in; null for the label's own. */
    public void setTheme(ThemeColor theme) {
	setForeground(theme == null ? null : theme.getDefaultColor());
    }
}
