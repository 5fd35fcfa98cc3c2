/*
 * Draws a connector between a DiagramElement view's from and to elements. applyTheme resolves the
 * colours and stroke width that paintBody later uses. paintBody measures both end shapes and hands
 * a paint, style, gap and caption to drawArrow, which picks the anchor points from the configured
 * side. A shared init state on DiagramElement, raised by applyTheme, switches several branches
 * between an early exit and a fall-through path.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ConnectorArrows;
import com.quarelia.TextFlowLayout;
import com.quarelia.UiScale;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.ColourStripePaint;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class ConnectorRenderer extends ChartElement
{
	/**
	 * Set by applyTheme; paintBody tints these and uses them as one plain colour or as a striped
	 * paint.
	 */
	private Color[] colors;
	private int strokeWidth;
	
	public ConnectorRenderer(DiagramElement elementView){
		super(elementView);
	}
	
	public DiagramElement getView(){
		return(DiagramElement)super.getHost();
	}
	
	public int getScaledStrokeWidth(){
		return UiScale.scaleDimension(strokeWidth);
	}
	
	@Override
	public void applyTheme(ItemRenderer itemLayer)
	{
		int guardCompacts=DiagramElement.getInitState();
		super.applyTheme(itemLayer);
		if (getView().group==null || getView().kind!=0){
			colors=itemLayer.getStyle(getConfig().getSettings().colorFactory).resolveColors(getView(),getConfig().getSettings().colorValue.getValue());
		}else{
			// Grouped views of kind 0 get a fixed light grey, which is replaced by the style's
			// colours once the init state is nonzero.
			colors=new Color[]{new Color(215,215,215)};
			if(guardCompacts!=0){
				colors=itemLayer.getStyle(getConfig().getSettings().colorFactory).resolveColors(getView(),getConfig().getSettings().colorValue.getValue());
			}
		}
		
		strokeWidth=itemLayer.getStyle(getConfig().getSettings().strokeFactory).resolveStroke(getView(),getConfig().getSettings().strokeValue.getValue().intValue());
		
		// Each theming pass made with no registry instance raises the shared init state by one,
		// which moves later paint and layout branches onto their fall-through paths.
		if (Bean.getRegistryInstance() == null) {
			DiagramElement.setInitState(guardCompacts+1);
		}
	}
	
	///// PAINTING ///////////////////////////////////////////////////////////////////////////////

	@Override
	public void paintBody(Graphics2D g2,int markIndex,boolean badged)
	{
		int guardCompacts=DiagramElement.getInitState();
		Rectangle fromBounds=getView().from.createPainter().getShape().getBounds();
		Rectangle toBounds=getView().to.createPainter().getShape().getBounds();
		
		// Overlapping end shapes leave no gap for a line, so nothing is drawn.
		if (!fromBounds.intersects(toBounds))
		{
			// Line thickness
			int expand=getScaledStrokeWidth();
			// Mark index 1 widens the line by the padding; for example, a scaled width of 2 with
			// padding 3 gives 5.
			if (markIndex==1) expand+=padding;
			String arrowStyle=getView().isSelected()?ConnectorArrows.STRAIGHT_LINE.getKey():ConnectorArrows.CURVED_LINE.getKey();
			
			// Caption in middle of line
			String caption=getConfig().getSettings().labelSource.getValue();
			
			// Give line a gap?
			int arrowGap=UiScale.scaleDimension(getConfig().getSettings().showGap.getValue()&&getView().isVisible()?getConfig().getSettings().gapSize.getValue():0);
			
			double labelPos=getConfig().getSettings().ratio.getValue();
			
			Color[] cols=super.tintColors(colors,badged,false);
			
			// Single strip or multi strip?
			Paint stroke;
			// A single colour is used as plain paint only while the init state is zero; otherwise
			// even one colour goes through the stripe paint.
			if (cols.length==1 && guardCompacts==0){
				stroke=cols[0];
			}else{
				stroke=new ColourStripePaint(cols,1).getDefaultPaint();
			}
			
			// Draw the line
			drawArrow(g2,fromBounds,toBounds,stroke,arrowStyle,expand,caption,arrowGap,labelPos);
		}
	}
	
	private void drawArrow(Graphics g,Rectangle fromBounds,Rectangle toBounds,Paint stroke,String arrowStyle,int expand,String caption,int lineGap,double labelPos){
		int guardCompacts=DiagramElement.getInitState();
		
		// Calculate anchor locations
		Side side=getConfig().getPlacement().getSide(); // Side to attach to (top, bottom, left, right)
		Rectangle fromAnchorBounds=fromBounds;
		Rectangle toAnchorBounds=toBounds;
		// Swapping exchanges the two anchor rectangles and flips the side to its opposite. With a
		// zero init state each check stops at the first flip, but a nonzero state lets the checks
		// run on, so TOP becomes BOTTOM and then TOP again.
		if (getConfig().getSettings().isSwapped()){
			fromAnchorBounds=toBounds;
			toAnchorBounds=fromBounds;
			swap:{
				if (side==Side.TOP){
					side=Side.BOTTOM;
					if(guardCompacts==0)break swap;
				}
				if (side==Side.BOTTOM){
					side=Side.TOP;
					if(guardCompacts==0)break swap;
				}
				if (side==Side.LEFT){
					side=Side.RIGHT;
					if(guardCompacts==0)break swap;
				}
				if (side==Side.RIGHT){
					side=Side.LEFT;
					if(guardCompacts!=0){
						fromAnchorBounds=fromBounds;
						toAnchorBounds=toBounds;
					}
				}
			}
		}
		
		// Draw the line
		Color pageBg=getModel().panel.getBackground();
		// Each side joins the middle of one rectangle's edge to the middle of the facing edge of
		// the other; for TOP, from bounds (10,20,40,30) start the line at (30,20) and it ends at
		// the bottom centre of the to bounds.
		if (side==Side.TOP){
			ConnectorArrows.drawConnector(g,new Point2D.Float(fromAnchorBounds.x+fromAnchorBounds.width/2,fromAnchorBounds.y),new Point2D.Float(toAnchorBounds.x+toAnchorBounds.width/2,toAnchorBounds.y+toAnchorBounds.height),stroke,arrowStyle,expand,caption,pageBg,lineGap,labelPos,true);
			if(guardCompacts==0)return;
		}
		if (side==Side.BOTTOM){
			ConnectorArrows.drawConnector(g,new Point2D.Float(fromAnchorBounds.x+fromAnchorBounds.width/2,fromAnchorBounds.y+fromAnchorBounds.height),new Point2D.Float(toAnchorBounds.x+toAnchorBounds.width/2,toAnchorBounds.y),stroke,arrowStyle,expand,caption,pageBg,lineGap,labelPos,true);
			if(guardCompacts==0)return;
		}
		if (side==Side.LEFT){
			ConnectorArrows.drawConnector(g,new Point2D.Float(fromAnchorBounds.x,fromAnchorBounds.y+fromAnchorBounds.height/2),new Point2D.Float(toAnchorBounds.x+toAnchorBounds.width,toAnchorBounds.y+toAnchorBounds.height/2),stroke,arrowStyle,expand,caption,pageBg,lineGap,labelPos,true);
			if(guardCompacts==0)return;
		}
		if (side==Side.RIGHT){
			ConnectorArrows.drawConnector(g,new Point2D.Float(fromAnchorBounds.x+fromAnchorBounds.width,fromAnchorBounds.y+fromAnchorBounds.height/2),new Point2D.Float(toAnchorBounds.x,toAnchorBounds.y+toAnchorBounds.height/2),stroke,arrowStyle,expand,caption,pageBg,lineGap,labelPos,true);
			if(guardCompacts==0)return;
		}
		// Reached when the side matches none of the four cases, or after a side has been drawn
		// when the init state is nonzero.
		ConnectorArrows.buildConnectorShape(g,fromAnchorBounds,toAnchorBounds,stroke,arrowStyle,expand,caption,pageBg,lineGap,labelPos,true);
	}
	
	///// MISC ///////////////////////////////////////////////////////////////////////////////
	
	/** The size of the captions' font in the view's settings. */
	public int getFontSize(){
		return getConfig().getSettings().fontSizeOption.getValue().intValue();
	}
	
	@Override
	public WrappedText getCaptionAlt(){
		int guardCompacts=DiagramElement.getInitState();
		WrappedText wrappedText=getCaption();
		
		// The existing caption's font is preferred, with the settings font as fallback; either one
		// is made bold and two points larger.
		Font font=wrappedText==null?getConfig().getSettings().fontHolder.getFont():wrappedText.settings.font;
		font=font.deriveFont(Font.BOLD,font.getSize()+2);

		Rectangle bounds=createShape(1).getBounds();
		int cx=bounds.x+bounds.width/2;
		int cy=bounds.y+bounds.height/2;
		// Text is laid out in a 500 by 500 box centred on the shape; for example, a centre of
		// (100,60) places the box at (-150,-190).
		Rectangle alloc=new Rectangle(cx-250,cy-250,500,500);
		
		Point2D origin=wrappedText!=null?wrappedText.settings.origin:new Point(cx,cy);
		// The host label is laid out afresh, so the old caption supplies only its font and origin.
		wrappedText=new TextFlowLayout(alloc,origin,true,10,font).layoutText(getHost().getLabel());
		if(guardCompacts!=0)Bean.setStrings(new String[1]);
		
		return wrappedText;
	}
	
	@Override
	public Shape createShape(int markIndex)
	{
		// The style choice matches paintBody, straight when selected and curved otherwise; the
		// anchors pass through the model transform, and markIndex is not used.
		String arrowStyle=getView().isSelected()?ConnectorArrows.STRAIGHT_LINE.getKey():ConnectorArrows.CURVED_LINE.getKey();
		
		Point2D fromAnchorPoint=getModel().transform.transformPoint(getView().from.getAnchor());
		Point2D toAnchorPoint=getModel().transform.transformPoint(getView().to.getAnchor());
		
		Shape shape=ConnectorArrows.createConnectorShape(fromAnchorPoint,toAnchorPoint,arrowStyle);
		
		return shape;
	}
}
