package com.quarelia.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

/** Wraps an image and presents it as an Icon scaled to fit a given size. */
public class ScaledIcon implements Icon {

  private Object image;
  private final Dimension size;
  private Dimension scaledSize = null; // computed scaled preferred size

  public ScaledIcon( Object image, Dimension size ) {
    this.image = image;
    this.size = size;

    // If image is not ImageCanvas, load it so its size is known
    if( image != null && !(image instanceof ImageCanvas) ) {
      image = DataView.getView(image);
    }

    // Compute size to which image should be scaled
    if( image != null ) {
      scaledSize = fitSize( (ImageCanvas)image, size );
    }

  }
  
  private static Dimension fitSize( ImageCanvas image, Dimension size ) {
    Dimension imageSize = image.getImageSize();
    if( imageSize == null ) return null;

    // Compute size to which image should be scaled
    Rectangle fitted = ScaledImageView.fitRectangle( new Rectangle( size ), imageSize.width, imageSize.height, false, 0.2f );

    return fitted.getSize();
  }

  @Override
  public int getIconWidth() {
    return scaledSize != null ? scaledSize.width : image == null ? 0 : this.size.width;
  }

  @Override
  public int getIconHeight() {
    return scaledSize != null ? scaledSize.height : image == null ? 0 : this.size.height;
  }

  @Override
  public void paintIcon( Component c, Graphics g, int x, int y ) {
    if( image == null ) return;

    try {
      // Ensure image is loaded with configuration
      if( !(image instanceof ImageCanvas) ) {
        image = DataView.getView(image, c.getGraphicsConfiguration());
      }
      if( image == null ) return;

      // Lazy computation of preferred size
      if( scaledSize == null ) {
        scaledSize = fitSize( (ImageCanvas)image, size );
      }

      // Backup in case computation failed
      Dimension preferredSize = scaledSize != null ? scaledSize : this.size;

      // Paint image at preferred size
      boolean bufferRequest = false;
      boolean asyncReady = false;
      ComponentImageCache.paintComponent( image, (JComponent)c, g, new Rectangle( x, y, preferredSize.width, preferredSize.height ), bufferRequest, asyncReady );
    }
    catch( Exception e ) {
      // painting failures are ignored
    }

  }
}
