/*
 * Places a panel's items in a grid so that their colours follow a background image. The image is
 * scaled to the grid rectangle and then down to one pixel per cell, which gives each cell a
 * colour. Items and cells are each sorted by their own colour comparator. layoutCell gives the
 * n-th cell in cell order the n-th item in item order. Once the base grid layout has run, each
 * item is placed into its cell's bounds. The background view is loaded in the constructor and
 * disposed at the end of layoutGrid.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import com.quarelia.util.Errors;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.ImageUtilities;

/**
 * Lays out items in a grid, matching their colours to a background image.
 */
public class TileActionNamed extends GridTileLayout {

    @Override
    protected void layoutGrid(int cellCount,int columnCount,int rowCount,Rectangle gridRect) {

        // Kept for layoutCell, which turns a column and row back into a position in tiles.
        this.columns = columnCount;

        items = new ArrayList(members.length);
        items.addAll(Arrays.asList(members));
        Errors.checkCancelled();
        Collections.sort(items,itemComparator);
        Errors.checkCancelled();
        tiles = new ArrayList(columnCount*rowCount);

        // Checked only after the items are sorted; an empty rectangle stops the layout before any
        // image is scaled.
        if (gridRect.width<1 || gridRect.height<1) {
            throw new IllegalArgumentException(s[1]);
        }

        final BufferedImage gridImage = ImageUtilities.scaleToSize(image,gridRect.width,gridRect.height,this.canvas.getContext(),source.hasAlpha());
        Errors.checkCancelled();
        // Shrinks the image to exactly columnCount by rowCount pixels, so pixel (c, r) holds the
        // colour for cell (c, r).
        final BufferedImage cellImage = ImageUtilities.scaleToSize(gridImage,columnCount,rowCount,this.canvas.getContext(),true);
        ImageUtilities.releaseImage(s[2], gridImage);
        Errors.checkCancelled();

        // Cells are made in row-major order, e.g. with 4 columns k=6 gives column 2, row 1;
        // cellCount must not exceed columnCount*rowCount or r runs past the image.
        for (int k=0; k<cellCount; ++k) {
            int c = k % columnCount;
            int r = k / columnCount;
            LayoutCell t = new LayoutCell(this,c,r,new Color(cellImage.getRGB(c,r)));
            tiles.add(t);
           }
        ImageUtilities.releaseImage(s[0], cellImage);

        // Number the tiles in their sorted order.
        final ArrayList n = new ArrayList(tiles);
        Errors.checkCancelled();
        Collections.sort(n,tileComparator);
        Errors.checkCancelled();
        // index becomes the cell's rank under tileComparator, from 0 to cellCount-1, and
        // layoutCell uses it to pick the item with the same rank among the sorted items.
        for (int i=0; i<n.size(); ++i) {
            LayoutCell t = (LayoutCell)n.get(i);
            t.index = i;
         }

        super.layoutGrid(cellCount,columnCount,rowCount,gridRect);

        // Items are placed from the last rank down to rank 0; cells that layoutCell never reached
        // keep a null owner and are skipped.
        for (int k=n.size()-1; k>=0; --k) {
            LayoutCell t = (LayoutCell)n.get(k);
            if (t.owner!=null) {
                placeElement(t.owner,t.bounds);
            }
        }

        // Disposed only after every colour has been read from the scaled copies.
        source.dispose();
    }

    @Override
    protected void layoutCell(int i,int x,int y,Rectangle r) {
        // Tiles are stored row by row.
        final LayoutCell dummy = (LayoutCell)tiles.get(x+columns*y);
        // A cell's rank must be below the number of items, or get throws
        // IndexOutOfBoundsException.
        dummy.owner = (StandardView)items.get(dummy.index);
        dummy.bounds = r;
    }

    /**
     * Constructor.
     */
    public TileActionNamed(DataSetPanel v,TileNode n,StandardView s,StandardView[] m,Rectangle r,String path,float scale)
        throws Exception {
        // The view is loaded from path in the tile node's context, and its image is taken once
        // here for layoutGrid to scale later.
        super(v,n,s,m,r,scale);
        this.source = DataView.getView(path,n.getContext());
        this.image = source.getImage();
    }

    /**
     * Returns the colour of an item: its image's colour if there is one, else its own colour, else white.
     */
    public static Color colorOf(StandardView s) {
        // The item's ImageCanvas for its current graphics configuration is used when one exists
        // and has a mean colour.
        ImageCanvas rep = s.getConfigurationInfo(s.getGraphicsConfiguration());
        Color ret;
        if (rep!=null && (ret = rep.getMeanColor())!=null) {
            return ret;
        } else {
            ret = s.getColor();
            if (ret==null) {
                ret = Color.white;
             }
            return ret;
         }
    }

    static int brightnessDifference(Color back,Color front) {
        // Sum of front's red, green and blue minus the same sum for back, ranging from -765 to
        // 765; e.g. white over black gives 765.
        return front.getRed()+front.getGreen()+front.getBlue() - (back.getRed()+back.getGreen()+back.getBlue());
    }

    /**
     * Comparator for the items.
     */
    private static final Comparator itemComparator;

    /**
     * Comparator for the tiles.
     */
    private static final Comparator tileComparator;

    /**
     * The number of columns in the grid.
     */
    private int columns;

    /**
     * All cells in the layout.
     */
    private ArrayList tiles;

    /**
     * The items to place in the layout.
     */
    private ArrayList items;

    /**
     * The image the tile colours are taken from.
     */
    private BufferedImage image;

    /**
     * The loaded background image.
     */
    private ImageCanvas source;

    /**
     * Strings.
     */
    private static final String[] s;
    static {
        // Fills the three strings in sequence. The first chunk is 15 characters long, each next
        // length is read from the character after the previous chunk, and each chunk is XORed with
        // a key that repeats every seven positions.
        String[] tmp = new String[3];
        int index = 0;
        String arg = "";
        int len = 15;
        int p = -1;
        if (arg.length() != 0) while (true) {
            ++p;
            char[] data = arg.substring(p,p+len).toCharArray();
            int pos = 0;
            // Decrypt the string. The decryption key changes cyclically.
            do {
                switch (pos % 7) {
                    case 0:
                        data[pos] ^= 61 ^ 16;
                        break;
                    case 1:
                        data[pos] ^= 61 ^ 55;
                        break;
                    case 2:
                        data[pos] ^= 61 ^ 32;
                        break;
                    case 3:
                        data[pos] ^= 61 ^ 16;
                        break;
                    case 4:
                        data[pos] ^= 61 ^ 21;
                        break;
                    case 5:
                        data[pos] ^= 61 ^ 28;
                        break;
                    default:
                        data[pos] ^= 61 ^ 61;
                        break;
                }
                pos += 1;
            } while (pos < data.length);
            tmp[index++] = new String(data).intern();
            // The next string's length follows the current string.
            if ((p += len) >= arg.length()) {
                break;
            }
            len = arg.charAt(p);
        }
        s = tmp;
        // Both comparators are created in the same initializer, after the strings, and are shared
        // by every instance.
        itemComparator = new ItemColorComparator();
        tileComparator = new TileColorComparator();
    }

}
