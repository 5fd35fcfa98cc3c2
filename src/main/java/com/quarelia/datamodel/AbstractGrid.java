/*
 * Base for grids whose width and height are fixed at construction and read back through getWidth
 * and getHeight. Cells are written through set, which this class leaves to its subclasses. clear
 * visits the cells row by row and writes null into each one. A static string array shared by all
 * instances is read and replaced through getStrings and setStrings, and the static initializer
 * stores a one-element array there when it is null.
 */
package com.quarelia.datamodel;

public abstract class AbstractGrid<PAYLOAD> implements Grid2<PAYLOAD> {

    static {
        if (getStrings() == null) {
            setStrings(new String[1]);
        }
    }

    public AbstractGrid(
            int columns,
            int rows
    ) {
        final String[] flags = AbstractGrid.getStrings();
        this.columns = columns;
        this.rows = rows;
        if (flags == null) {
            com.quarelia.bean.Bean.setStrings(new String[1]);
        }
    }

    private final int columns;

    @Override
    public int getWidth() {
        return this.columns;
    }

    private final int rows;

    @Override
    public int getHeight() {
        return this.rows;
    }

    @Override
    public void clear() {
        final String[] flags = getStrings();
        // The row loop is the outer one, and set takes the column first, so cell (c, r) is cleared
        // with set(c, r, null).
        for (int r = 0;
             r < this.rows;
             r++
        ) {
            for (int c = 0;
                 c < this.columns;
                 c++
            ) {
                set(
                        c,
                        r,
                        null
                );
                if (flags == null) {
                    break;
                }
            }
            if (flags == null) {
                break;
            }
        }
        if (com.quarelia.bean.Bean.getStrings() == null) {
            setStrings(new String[2]);
        }
    }

    private static String[] strings;

    public static void setStrings(String[] strings) {
        AbstractGrid.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
