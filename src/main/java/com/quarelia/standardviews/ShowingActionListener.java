/*
 * On each action event while the view is showing, updates its painter and, if no animation was
 * running before that update, finishes the view; hidden views are left alone.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowingActionListener implements ActionListener {
   final TransitionView view;

   ShowingActionListener(TransitionView view) {
      this.view = view;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (this.view.isShowing()) {
         boolean animating = this.view.isAnimating();
         this.view.updatePainter();
         if (!animating) {
            this.view.finish();
            return;
         }
      }

   }
}
