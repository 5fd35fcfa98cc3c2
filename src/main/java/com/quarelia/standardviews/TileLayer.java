package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.StandardView2;
import com.quarelia.standardviews.common.ViewTransform;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/*
 * Renders a 256x256 map tile offscreen, acting as the ChartHost for a ViewTransform
 */
abstract class TileLayer<M extends StandardView7> implements ChartHost
{
  protected final M model;
  protected final int zoom;
  protected int tileX, tileY;
  protected final ViewTransform surface;

  TileLayer(M model, int zoom, int tileX, int tileY)
  {
    this.model = model;

    this.zoom = zoom;
    this.tileX = tileX;
    this.tileY = tileY;

    surface = new ViewTransform();

    prepare();
  }
  
  BufferedImage renderToImage()
  {
    BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = (Graphics2D)img.getGraphics();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
    g.fillRect(0, 0, img.getWidth(), img.getHeight()); // clears the background to transparent
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));

    drawTile(g);
    return img;
  }

  // Sets up the surface transform for this tile; called from the constructor
  protected abstract boolean prepare();

  /**
   * Maps the texture rectangle onto the clip bounds via the surface transform, optionally flipping vertically
   */
  protected final boolean drawTransformed(Rectangle tex, Rectangle2D.Float clip, boolean mustFlip)
  {
    AffineTransform tx = AffineTransform.getTranslateInstance(-tex.getX(), -tex.getY());
    double sw = tex.getWidth();
    if (sw == 0) sw = 1;
    double sh = tex.getHeight();
    if (sh == 0) sh = 1;
    double dw = clip.getWidth();
    if (dw == 0) dw = 1;
    double dh = clip.getHeight();
    if (dh == 0) dh = 1;
    double scaleX = dw / sw;
    double scaleY = dh / sh;
    if (mustFlip) scaleY = -scaleY;
    tx.preConcatenate(AffineTransform.getScaleInstance(scaleX, scaleY));
    tx.preConcatenate(AffineTransform.getTranslateInstance(clip.getX(), clip.getY() + (mustFlip ? clip.getHeight() : 0)));

    boolean ok = surface.setTransform(tx);

    return ok;
  }

  //
  // Caller must have called prepare() before calling this
  protected abstract void drawTile(Graphics2D g);

  // From interface ChartHost
  @Override
  public void setModel(StandardView2 model)
  {
  }

  // From interface ChartHost
  @Override
  public Dimension getSize()
  {
    return new Dimension(256, 256);
  }

  // From interface ChartHost
  @Override
  public void repaint()
  {
  }

  // From interface ChartHost
  @Override
  public ViewTransform getPlot()
  {
    return surface;
  }

  // From interface ChartHost
  @Override
  public void setViewport(Rectangle2D bounds)
  {
  }

  // From interface ChartHost
  @Override
  public void setSelection(Rectangle2D bounds)
  {
  }

  // From interface ChartHost
  @Override
  public boolean isZoomed()
  {
    return false;
  }

  // From interface ChartHost
  @Override
  public boolean isInteractive()
  {
    return false;
  }

  // From interface ChartHost
  @Override
  public GraphicsConfiguration getGraphicsConfiguration()
  {
    return null;
  } // not known

  // From interface ChartHost
  @Override
  public JComponent getCanvas()
  {
    return null;
  } // not available
}
