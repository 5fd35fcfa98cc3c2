package com.quarelia;

import java.awt.Dimension;
import java.awt.Point;

public class BasePanel2 extends javax.swing.JPanel
{
    // loop-check flags that the tile nodes and renderers read through TileView: the build flag is 0 (AbstractViewNode
    // stops a rebuild there); the traversal flag, the shared int and the layout state are not 0 (AbstractViewNode visits
    // every child, TileNode loads every level, StandardTileRenderer lays out every line of a text)
    private static int buildFlag;
    private Dimension defaultSize;
    private static int layoutState = 1;
    private static int mode;
    private int renderMode;
    private Point screenLocation;
    private Dimension storedSize;
    private static int traversalFlag = 1;
    private static int zoomState;
    private boolean compact;
    private static int sharedInt = 1;
    private Dimension storeSizeDimension;

    public BasePanel2()
    {
    }

    /** A panel with the given layout (a BorderLayout, FlowLayout, GridLayout, StringGridBagLayout ...). */
    public BasePanel2(java.awt.LayoutManager layout)
    {
        super(layout);
    }

    public static int getBuildFlag()
    {
        return buildFlag;
    }

    public Dimension getDefaultSize()
    {
        return defaultSize;
    }

    public static int getLayoutState()
    {
        return layoutState;
    }

    /** The display mode that the panels of this kind share (TileView.getMode() reads it). */
    public static int getMode()
    {
        return mode;
    }

    public int getRenderMode()
    {
        return renderMode;
    }

    public Point getScreenLocation()
    {
        return screenLocation;
    }

    public Dimension getStoredSize()
    {
        return storedSize;
    }

    public static int getTraversalFlag()
    {
        return traversalFlag;
    }

    public static int getZoomState()
    {
        return zoomState;
    }

    public void setCompact(boolean flag)
    {
        this.compact = flag;
    }

    public static int sharedInt()
    {
        return sharedInt;
    }

    /** Gives the panel the font; a subclass that shows other components' text hands the font on to them too. */
    protected void applyFont(java.awt.Font font)
    {
        setFont(font);
    }

    /** Sets the panel's font to the given style (Font.PLAIN, BOLD, ITALIC) and point size. */
    public void setFontSize(int style, float size)
    {
        setFont(getFont().deriveFont(style, size));
    }

    public void storeSize(Dimension dimension)
    {
        this.storeSizeDimension = dimension;
        this.storedSize = dimension;
    }
}
