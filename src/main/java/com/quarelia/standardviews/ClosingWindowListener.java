/*
 * Window listener that calls hide() on the held ZoomPopup whenever a closing event arrives, so
 * closing hides the popup.
 */
package com.quarelia.standardviews;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingWindowListener extends WindowAdapter
{
    final ZoomPopup window;
    ClosingWindowListener(ZoomPopup window)
    {
        this.window = window;
    }
    @Override
    public void windowClosing(WindowEvent e)
    {
        window.hide();
    }
}
