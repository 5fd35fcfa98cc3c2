/*
 * An ArrayList of UrlEntry that carries a single public boolean flag next to its elements.
 */
package com.quarelia;

import java.util.ArrayList;

public final class FlaggedList extends ArrayList<UrlEntry> {

    private static final long serialVersionUID = 1L;

    public boolean marked;
}
