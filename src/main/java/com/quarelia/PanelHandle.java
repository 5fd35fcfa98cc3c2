/*
 * Contract for a titled panel that exposes its Swing component and style and can be refreshed,
 * repositioned and closed.
 */
package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.util.res.Resource;

public interface PanelHandle {
    void setTitle(String title);

    JComponent getComponent();

    void refresh();

    void close();

    void setBounds(int x, int y, int width, int height);

    Resource getStyle();

    String getTitle();
}
