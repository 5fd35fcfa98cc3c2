/*
 * Panel that, when opaque, paints its superclass content and then fills its whole area with the
 * sidebar paint of the Appearance resolved for its data table.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.Key2;
import com.quarelia.DataTable2;
import com.quarelia.Appearance;

import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Rectangle;

class GradientPanel extends StandardView5 {

    final DataTable2 values;
    final RowPopupProvider parent;

    GradientPanel(RowPopupProvider parent, DataTable2 data) {
        this.parent = parent;
        this.values = data;
    }

    protected void paintComponent(Graphics g) {
        // A non-opaque panel paints nothing here, not even the superclass content.
        if (isOpaque()) {
            super.paintComponent(g);
            Appearance source = getPaintSource();
            Rectangle bounds = new Rectangle(getSize());
            // bounds comes from getSize, so its y is 0; the rectangle given has width 0 and the
            // panel's height, e.g. 0 to 120 for a panel 120 pixels tall.
            Paint paint = source.getSidebarPaintFor(new Rectangle(0, bounds.y, 0, bounds.y + bounds.height), (Key2) null);

            // A null paint leaves only the superclass painting.
            if (paint != null) {
                DelayedRepaintPanel.fillPaint(g, bounds, paint);
            }

        }
    }

    public Appearance getPaintSource() {
        return Appearance.getAppearanceFor(this.values, true);
    }
}
