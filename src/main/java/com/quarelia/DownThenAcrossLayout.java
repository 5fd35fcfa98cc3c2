package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Tiles the views of a grid panel in columns: top to bottom, then the next column to the right. The tiles take
 * the column's height shared out between the rows that the asked tile height allows, within the minimum and
 * maximum tile size (a bound of 0 or less is no bound). The twin of {@link AcrossThenDownLayout}.
 */
public class DownThenAcrossLayout
{
    private final List<Component> tiles = new ArrayList<>();
    private final int columns;
    private final int rows;
    private final int tileWidth;
    private final int tileHeight;
    private final int horizontalGap;
    private final int verticalGap;
    private final int marginX;
    private final int marginY;

    /**
     * @param width the width to tile
     * @param height the height to tile
     * @param components the views; those that are not visible take no tile
     * @param fitWidth whether the columns shrink or grow so that they fill the width; else each column is a tile wide
     * @param border whether the gaps are left around the grid too
     */
    public DownThenAcrossLayout(int width, int height, Component[] components, boolean fitWidth,
            int tileWidth, int tileHeight, int horizontalGap, int verticalGap,
            int minTileWidth, int minTileHeight, int maxTileWidth, int maxTileHeight, boolean border)
    {
        for (Component component : components) {
            if (component.isVisible()) {
                tiles.add(component);
            }
        }
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.marginX = border ? horizontalGap : 0;
        this.marginY = border ? verticalGap : 0;

        final int usableHeight = height - 2 * marginY;
        final int askedHeight = clamp(tileHeight, minTileHeight, maxTileHeight);
        int fit = Math.max(1, (usableHeight + verticalGap) / Math.max(1, askedHeight + verticalGap));
        this.rows = tiles.isEmpty() ? 0 : Math.min(fit, tiles.size());
        this.columns = rows == 0 ? 0 : (tiles.size() + rows - 1) / rows;

        this.tileHeight = rows == 0 ? 0
                : clamp((usableHeight - (rows - 1) * verticalGap) / rows, minTileHeight, maxTileHeight);
        if (fitWidth && columns > 0) {
            this.tileWidth = clamp((width - 2 * marginX - (columns - 1) * horizontalGap) / columns, minTileWidth, maxTileWidth);
        } else {
            this.tileWidth = clamp(tileWidth, minTileWidth, maxTileWidth);
        }
    }

    private static int clamp(int value, int min, int max)
    {
        if (max > 0 && value > max) {
            value = max;
        }
        if (min > 0 && value < min) {
            value = min;
        }
        return Math.max(0, value);
    }

    /** Places each view on its tile. */
    public void apply()
    {
        for (int i = 0; i < tiles.size(); i++) {
            final int column = i / rows;
            final int row = i % rows;
            tiles.get(i).setBounds(marginX + column * (tileWidth + horizontalGap),
                    marginY + row * (tileHeight + verticalGap), tileWidth, tileHeight);
        }
    }

    /** The size that the tiles take, with the gaps between them (and around them with a border). */
    public Dimension getPreferredSize()
    {
        final int w = columns == 0 ? 0 : columns * tileWidth + (columns - 1) * horizontalGap;
        final int h = rows == 0 ? 0 : rows * tileHeight + (rows - 1) * verticalGap;
        return new Dimension(w + 2 * marginX, h + 2 * marginY);
    }
}
