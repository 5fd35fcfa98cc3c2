/*
 * Paints a round dot icon by filling a reused ellipse sized by rebuild, adding shadow and
 * highlight gradients when the paint is a plain colour. Sizes of three or less are drawn as fixed
 * pixel patterns instead.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.EllipseGradient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

/**
 * A graduated highlight and shadow applied to a simpler rendition
 */
public class GradientDot extends ShapeIcon{
	protected boolean highlighted=true;
	
	protected boolean shadowed=false;
	
	/**
	 * Returned by createShape and filled in paintShape; rebuild keeps its width and height equal
	 * to size.
	 */
	protected final Ellipse2D.Float ellipse=new Ellipse2D.Float(0,0,0,0);

	protected GradientDot(boolean highlighted,boolean shadowed){
		this.highlighted=highlighted;
		this.shadowed=shadowed;
	}

	@Override
	protected void rebuild(){
		ellipse.width=size;
		ellipse.height=size;
	}

	@Override
	protected void paintShape(Graphics2D g) {
		boolean guardCompacts = ShapeIcon.getDataCache()!=null;
		
		if (size<=1){
			
			applyStrokePaint(g);
			g.fillRect(0,0,1,1);
			
		}else if (size<=2){
			
			applyStrokePaint(g);
			g.fillRect(0,0,2,2);
			
		}else if (size<=3){
			
			applyStrokePaint(g);
			// Size 3 becomes a plus: a vertical and a horizontal three-pixel bar crossing at
			// (1,1).
			g.fillRect(1,0,1,3);
			g.fillRect(0,1,3,1);
			
		}else{
	
			Paint paint=g.getPaint();
			fill:
			if(paint instanceof Color)
			{
				g.setColor((Color)paint);
			
				if (shadowed)
				{
					Color col=g.getColor();
					// The shadow keeps the colour's RGB and runs alpha from 0x22 at the centre to
					// 0xCC at the edge, making the rim more opaque.
					float sh=(float)Math.floor(size/2);
					Point2D.Float pt1=new Point2D.Float(sh,sh);
					g.setPaint(
							new EllipseGradient(
								pt1,
								size/2,
								pt1,
								new float[]{0,1},
								new Color[]{
										new Color(0x22000000+(col.getRGB()&0x00FFFFFF), true),
										new Color(0xCC000000+(col.getRGB()&0x00FFFFFF), true)
									},
								new AffineTransform()
							)
						);
					g.fill(ellipse);
					g.setColor(col);
					
					// With no data cache only the shadow is drawn; with one, painting falls
					// through to the highlight and the plain fills.
					if(!guardCompacts)break fill;
				}
				
				if (highlighted){

					Color col=g.getColor();
					// The highlight centre sits up and to the left of the middle; its first two
					// stops mix in white by 0.65 and by about 0.43, and it ends at the plain
					// colour.
					Point2D.Float pt1=new Point2D.Float(size*0.45f,size*0.45f);
					Point2D.Float pt2=new Point2D.Float(size*0.35f,size*0.35f);
					float v=.65f;
					g.setPaint(
							new EllipseGradient(
							pt1,
							0.6f*size,
							pt2,
							new float[]{0,0.5f,1.0f},
							new Color[]{
									ColorUtil.interpolate(col,Color.WHITE,v),
									ColorUtil.interpolate(col,Color.WHITE,v*0.66f),
									col
								},
							new AffineTransform()
						)
					);
					g.fill(ellipse);
					g.setColor(col);
				
					g.setColor(col);
					
					if(!guardCompacts)break fill;
				}
				g.fill(ellipse);
				if(guardCompacts)g.fill(ellipse);
			
			}else{
				// Non-colour paints get a plain fill, which skips the shadow and the highlight.
				g.fill(ellipse);
			}
			
			// The outline is drawn only when applyStrokePaint returns true.
			if (applyStrokePaint(g)) g.draw(ellipse);
		}
	}	
	
	@Override
	protected RectangularShape createBounds(float x,float y,float a,float b,float halfWidth,float xPad,float yPad,float strokeDescent){
		return new Ellipse2D.Float(x,y,a,b);
	}

	@Override
	protected Shape createShape(){
		return ellipse;
	}
}
