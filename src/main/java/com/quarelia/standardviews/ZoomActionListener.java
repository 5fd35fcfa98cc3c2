/*
 * Zoom listener for a ZoomPopup: zooms the popup's host about the centre of its current size. An
 * event from the stored button calls zoomAt with 1/ZOOM_STEP, and an event from any other source
 * calls it with ZOOM_STEP.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseTool;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ZoomActionListener implements ActionListener {
    ZoomActionListener(final ZoomPopup zoomPreview, final JButton button) {
        this.zoomPreview = zoomPreview;
        this.button = button;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // isWindowed is read once, before any zoom call.
        final boolean flag = ZoomPopup.isWindowed();
        // For the stored button outside windowed mode, the 1/ZOOM_STEP call is followed by the
        // ZOOM_STEP call below.
        if (e.getSource() == this.button) {
            // The centre comes from the host's current size: a host 400 wide and 300 high is
            // zoomed about (200, 150).
            this.zoomPreview.host.zoomAt(1.0f / BaseTool.ZOOM_STEP, new Point(this.zoomPreview.host.getWidth() / 2, this.zoomPreview.host.getHeight() / 2));
            if (flag) {
                return;
            }
        }
        this.zoomPreview.host.zoomAt(BaseTool.ZOOM_STEP, new Point(this.zoomPreview.host.getWidth() / 2, this.zoomPreview.host.getHeight() / 2));
    }
    
    final JButton button;
    final ZoomPopup zoomPreview;
}
