package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class ClippedTileLayer extends TileLayer<ImageReader2>
{
  private Rectangle2D.Float textureBounds; // texture in pixels
  private Rectangle2D.Float clipBounds; // clip area in model units
  private boolean visible; // set to false if clip area is empty


  ClippedTileLayer(ImageReader2 model, int zoom, int dx, int dy)
  {
    super(model, zoom, dx, dy);
  }

  @Override
  protected boolean prepare()
  {
    //
    // The model's bounds are treated as a square of the larger dimension; the tile row is counted
    // from the other end.
    //
    tileY = TileUtils.getMaxTileIndex(zoom) - tileY;
    
    Rectangle2D.Float mainImageBounds = model.getBounds();
    float maxDimension = Math.max( mainImageBounds.width, mainImageBounds.height );
    Rectangle2D.Float mainImageSquareBounds = new Rectangle2D.Float( mainImageBounds.x, mainImageBounds.y, maxDimension, maxDimension );
    
    int tilesAcross = TileUtils.getMaxTileIndex(zoom) + 1;
    Point2D.Float tileRealSquareBoundsTopLeft = new Point2D.Float( mainImageSquareBounds.x + ((mainImageSquareBounds.width / tilesAcross) * tileX), mainImageSquareBounds.y + ((mainImageSquareBounds.height / tilesAcross) * tileY) );
    Point2D.Float tileRealSquareBoundsBottomRight = new Point2D.Float( mainImageSquareBounds.x + ((mainImageSquareBounds.width / tilesAcross) * (tileX+1)), mainImageSquareBounds.y + ((mainImageSquareBounds.height / tilesAcross) * (tileY+1)) );  
    Rectangle2D.Float tileRealSquareBounds = new Rectangle2D.Float( tileRealSquareBoundsTopLeft.x, tileRealSquareBoundsTopLeft.y, tileRealSquareBoundsBottomRight.x-tileRealSquareBoundsTopLeft.x, tileRealSquareBoundsBottomRight.y-tileRealSquareBoundsTopLeft.y );
    String status = SharedStatus.get();
    
    // Centre the image bounds within the square (this moves the bounds object returned by the model)
    float offsetX = (mainImageSquareBounds.width-mainImageBounds.width)/2f;
    float offsetY = (mainImageSquareBounds.height-mainImageBounds.height)/2f;
    mainImageBounds.x += offsetX;
    mainImageBounds.y += offsetY;
    Rectangle2D.Float clipBounds = new Rectangle2D.Float();
    Rectangle2D.Float.intersect( mainImageBounds, tileRealSquareBounds, clipBounds ); // compute intersection
    
    // Tile size in its own square coords
    float mapTileSize = mainImageSquareBounds.height / tilesAcross;
    
    // Get tile origin within its square coords, as fraction of tile size
    float tileOriginFractionLeft = ( (clipBounds.x % mapTileSize) / mapTileSize );
    float tileOriginFractionTop = ( (clipBounds.y % mapTileSize) / mapTileSize );
    
    // Move it back into square coords
    clipBounds.x -= offsetX;
    clipBounds.y -= offsetY;
    
    if ( clipBounds.height <= 0 || clipBounds.width <= 0 )
    {
      visible = false;
    }
    else 
    {
      visible = true;     
      
      // Fraction of the tile's square region to sample
      double fracWidth = clipBounds.getWidth() / tileRealSquareBounds.getWidth();
      double fracHeight = clipBounds.getHeight() / tileRealSquareBounds.getHeight();
      
      // The pixels we want from the 256x256 texture
      Rectangle2D.Float tex = new Rectangle2D.Float( (int)(tileOriginFractionLeft*256), (int)((1-fracHeight-tileOriginFractionTop)*256), (int)(fracWidth*256), (int)(fracHeight*256) );
      
      this.clipBounds = clipBounds;
      this.textureBounds = tex;
      
      boolean result = super.drawTransformed( new Rectangle( (int)tex.getX(), (int)tex.getY(), (int)tex.getWidth(), (int)tex.getHeight() ), clipBounds, true );
      if ( status == null )
        Bean.init( new String[3] );
      
      return result;
    }
    
    return true;
 }

  @Override
  protected void drawTile(Graphics2D g)
  {
    if ( !visible ) return;
    
    ImagePainter painter = model.createPainter(this, new ColorTarget());
    painter.setSourceBounds(clipBounds, textureBounds);
    painter.setShowBorder(false);
    painter.paint(g);
  }
}
