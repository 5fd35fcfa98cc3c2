/*
 * Renders one map tile of a Mercator-projected image model for a given zoom, tile column and tile
 * row. prepare runs from the TileLayer constructor. It turns the tile's corners into longitude and
 * latitude and passes each point through the model content's moveTo. It then intersects the
 * resulting rectangle with the model bounds and sets the surface transform so the full 256 by 256
 * texture covers that clip. drawTile then paints the model through an ImagePainter into the tile
 * graphics.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.PointHandler;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class MercatorTileLayer extends TileLayer<ImageReader2>
{
  /**
   * Built once at class load by the character loop below, and used as the start of the exception
   * message thrown from prepare.
   */
  private static final String errorPrefix;

  static
  {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do
    {
      int key;
      switch (i % 7)
      {
        case 0: key = 90; break;
        case 1: key = 79; break;
        case 2: key = 28; break;
        case 3: key = 4; break;
        case 4: key = 50; break;
        case 5: key = 114; break;
        default: key = 85; break;
      }
      chars[i] = (char)(chars[i] ^ (83 ^ key));
      i++;
    }
    while (i < chars.length);
    errorPrefix = new String(chars).intern();
  }

  MercatorTileLayer(ImageReader2 model, int zoom, int dx, int dy)
  {
    super(model, zoom, dx, dy);
  }

  @Override
  protected boolean prepare()
  {
  	String status = SharedStatus.get();
  	PointHandler p = model.getContent();
  	if ( p instanceof MercatorProjection )
  	{
      Rectangle2D.Float mainImageBounds = model.getBounds();
      
      // Describes the tile as two points (TopLeft, BottomRight) in image model units
      Point2D.Float tileRectangularBoundsTopLeft = new Point2D.Float( TileUtils.tileToLongitude(tileX,zoom), TileUtils.tileToLatitude(tileY,zoom) );
      p.moveTo(tileRectangularBoundsTopLeft );
      
      Point2D.Float tileRectangularBoundsBottomRight = new Point2D.Float( TileUtils.tileToLongitude(tileX+1,zoom), TileUtils.tileToLatitude(tileY+1,zoom) );
      p.moveTo(tileRectangularBoundsBottomRight );
      
      Rectangle2D.Float tileRectangularBounds = new Rectangle2D.Float( tileRectangularBoundsTopLeft.x, tileRectangularBoundsTopLeft.y, tileRectangularBoundsBottomRight.x-tileRectangularBoundsTopLeft.x, tileRectangularBoundsBottomRight.y-tileRectangularBoundsTopLeft.y );
      
      Rectangle2D.Float clipBounds = new Rectangle2D.Float();
      Rectangle2D.Float.intersect( mainImageBounds, tileRectangularBounds, clipBounds ); // compute intersection
      
      // The whole texture is mapped, unlike a clipped tile, and drawTransformed is told not to
      // flip vertically.
      Rectangle tex = new Rectangle( 0, 0, 256, 256 );
      
      if ( status != null )
      {
        boolean result = super.drawTransformed( tex, clipBounds, false );
        if ( Bean.getCurrent() == null )
          SharedStatus.set("");
        
        return result;
      }
  	}
  	// Reached when the content is not a MercatorProjection or the shared status is null; because
  	// prepare runs in the constructor, construction fails.
  	throw new IllegalStateException(errorPrefix + p.getLabel());
 }

  @Override
  protected void drawTile(Graphics2D g)
  {
    ImagePainter painter = model.createPainter(this, new ColorTarget());
    painter.setShowBorder(false);
    painter.paint(g);
  }
}
