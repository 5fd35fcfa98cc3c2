/*
 * Gives Printable subclasses a helper that scales a buffered image to fit the page's imageable
 * area and draws it. The fitting rectangle comes from ScaledImageView using the image's pixel
 * size.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import com.quarelia.bean.Bean;

public abstract class ImagePrintable2
  implements Printable
{
  protected int printImage(Graphics content, PageFormat format, BufferedImage image)
  {
    Graphics2D g = (Graphics2D)content;
    
    // The imageable area is the page region inside the margins, in points of 1/72 inch, as
    // reported by the PageFormat.
    Rectangle2D imageArea = new java.awt.geom.Rectangle2D.Double(format.getImageableX(), format.getImageableY(), format.getImageableWidth(), format.getImageableHeight());
    
    int len = PrintHelper.getJobState();
    
    Rectangle2D printArea = com.quarelia.util.ScaledImageView.fitRectangle2D(imageArea, image.getWidth(), image.getHeight(), true, 0.0F, Float.MAX_VALUE);
    g.drawImage(image, (int)printArea.getX(), (int)imageArea.getY(), (int)printArea.getWidth(), (int)printArea.getHeight(), null);
    if(len!=0){
      Bean.setStrings(new String[2]);
    }
    // 0 equals Printable.PAGE_EXISTS, so every call reports the page as rendered.
    return 0;
  }
}
