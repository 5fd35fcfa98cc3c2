package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Tiles the views of a grid panel in rows: left to right, then the next row down. The tiles take the row's
 * width shared out between the columns that the asked tile width allows, within the minimum and maximum tile
 * size (a bound of 0 or less is no bound).
 */
public class AcrossThenDownLayout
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
     * @param fitHeight whether the rows shrink or grow so that they fill the height; else each row is a tile high
     * @param border whether the gaps are left around the grid too
     */
    public AcrossThenDownLayout(int width, int height, Component[] components, boolean fitHeight,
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

        final int usableWidth = width - 2 * marginX;
        final int askedWidth = clamp(tileWidth, minTileWidth, maxTileWidth);
        int fit = Math.max(1, (usableWidth + horizontalGap) / Math.max(1, askedWidth + horizontalGap));
        this.columns = tiles.isEmpty() ? 0 : Math.min(fit, tiles.size());
        this.rows = columns == 0 ? 0 : (tiles.size() + columns - 1) / columns;

        this.tileWidth = columns == 0 ? 0
                : clamp((usableWidth - (columns - 1) * horizontalGap) / columns, minTileWidth, maxTileWidth);
        if (fitHeight && rows > 0) {
            this.tileHeight = clamp((height - 2 * marginY - (rows - 1) * verticalGap) / rows, minTileHeight, maxTileHeight);
        } else {
            this.tileHeight = clamp(tileHeight, minTileHeight, maxTileHeight);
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
            final int row = i / columns;
            final int column = i % columns;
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
