/*
 * Window predicate that rejects UtilityWindow instances and accepts every other window, including
 * null.
 */
package com.quarelia;

import java.awt.Window;

import com.quarelia.util.UtilityWindow;

class WindowFilter implements WindowPredicate
{
    @Override
    public boolean accepts( Window window )
    {
        if ( window instanceof UtilityWindow ) return false;
        return true;
    }
}
