/*
 * A link button whose computed size never exceeds 220 pixels in width, while its height stays as
 * the parent computes it.
 */
package com.quarelia;


import com.quarelia.pub.BaseEditorPanel;
import java.awt.Dimension;

class CappedWidthLinkButton extends LinkButton {
   final BaseEditorPanel source;

   CappedWidthLinkButton(BaseEditorPanel _source, String text, String href) {
      super(text, href);
      source = _source;
   }

   @Override
   public Dimension computeSize(boolean heightOptional, boolean widthOptional) {
      Dimension originalSize = super.computeSize(heightOptional, widthOptional);
      // Limit the width of the link
      int MAX_LINK_WIDTH = 220;
      // For example, a computed width of 300 becomes 220, and a width of 150 stays 150.
      int cappedWidth = Math.min(originalSize.width, MAX_LINK_WIDTH);
      return new Dimension(cappedWidth, originalSize.height);
   }
}
