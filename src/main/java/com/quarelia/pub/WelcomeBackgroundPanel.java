/*
 * Paints the welcome screen's background and, on each paint, has the screen draw its background,
 * update its logo and animation, record the first paint and notify its paint listener.
 */
package com.quarelia.pub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

class WelcomeBackgroundPanel extends ShadedBackgroundPanel {
   final WelcomeScreen screen;

   WelcomeBackgroundPanel(WelcomeScreen screen, LayoutManager layout) {
      super(layout);
      this.screen = screen;
   }

   @Override
   public void doLayout() {
      super.doLayout();
      // The highlight and shadow colours of the screen are set again on every layout.
      this.screen.highlightColor = new Color(-855638017, true);
      this.screen.shadowColor = new Color(570425344, true);
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      this.screen.paintBackground(g);
      this.screen.updateLogoVisibility();
      this.screen.updateAnimation();
      Startup.markFirstPaint();

      this.screen.controller.paintListener.onPaint();
   }
}
