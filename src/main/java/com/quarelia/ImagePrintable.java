/*
 * Prints a single buffered image as one page: page index 0 is drawn through the inherited
 * printImage, and any later page index returns 1.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

class ImagePrintable extends ImagePrintable2 {

  final BufferedImage image;

  ImagePrintable(BufferedImage image) {
    this.image = image;
  }

  @Override
public int print(Graphics graphics, PageFormat pageFormat, int pageOrder) {
    if (pageOrder > 0) {
      return 1;
    }
    return printImage(graphics, pageFormat, image);
  }

}
