/*
 * Toolbar panel whose background follows its MinorWindow's Appearance. It paints the appearance's
 * sidebar paint for its own size at the panel's alpha, or the plain base color when there is no
 * appearance. fitToSpace reports one representative color of that same paint. maxWidth also saves
 * the content's current value under the window's settings key.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.Constants;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.util.ColorUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

class WindowBackgroundPanel extends ToolbarPanel {

   final MinorWindow window;

   WindowBackgroundPanel(String _API, String checker, String machineId, String emailOrId,
                         MinorWindow w) {

      super(_API, checker, machineId, emailOrId);
      this.window = w;
   }

   @Override
   public void paintComponent(final Graphics g) {
      // With no appearance the base color is filled, and painting stops there when getFlags
      // returns a non-null array.
      String[] styles = MinorWindow.getFlags();
      Graphics2D g2d = (Graphics2D)g;
      Appearance appearance = this.window.getAppearance();
      if (appearance == null) {
         DelayedRepaintPanel.fillPaint(g, new Rectangle(this.getSize()), this.content.getBaseColor());
         if (styles != null) {
            return;
         }
      }
      Rectangle r = new Rectangle(this.getSize());
      Paint paint = appearance.getSidebarPaintFor(r, this.content.getBaseColor());
      // The previous composite is saved and restored around the fill, so the alpha applies only to
      // this background and not to later painting with the same Graphics.
      Composite composite = g2d.getComposite();
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
      DelayedRepaintPanel.fillPaint(g2d, r, paint);
      g2d.setComposite(composite);
   }

   @Override
   protected void maxWidth() {
      super.maxWidth();
      // Runs after the superclass step, so the stored value is the one current once that step has
      // finished.
      Constants.SETTINGS.store(this.window.settingsKey, this.content.getCurrentValue());
   }

   /**
    * Returns null when there is no appearance. Otherwise it returns the representative color of
    * the same sidebar paint that paintComponent draws, computed for the panel's current size.
    */
   @Override
   public Color fitToSpace() {
      Appearance appearance = this.window.getAppearance();
      if (appearance == null) {
         return null;
      }
      return ColorUtil.representativeColor(appearance.getSidebarPaintFor(new Rectangle(this.getSize()), this.content.getBaseColor()));
   }
}
