/*
 * Forwards every action event to the zoom popup's refreshPreview and ignores the event itself, so
 * any ActionListener source can trigger a preview refresh.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerRefreshListener implements ActionListener {
   final ZoomPopup   zoomPopup;

   OwnerRefreshListener(ZoomPopup zoomPopup) {
      this.zoomPopup = zoomPopup;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      zoomPopup.refreshPreview();
   }
}
