package com.quarelia;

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
}
