/*
 * Holds PathShape outlines for a RadarChart and draws them as a dashed, half-transparent overlay.
 * addShape builds each shape around the chart's current centre and appends it. clear empties the
 * list, and paint draws every shape that has a path.
 */
package com.quarelia.standardviews;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class OverlayPainter2 {

	private final RadarChart context;
	private final ArrayList<PathShape> shapes = new ArrayList<PathShape>();
	
	public OverlayPainter2(RadarChart context) {
		this.context = context;
	}

	public void addShape(String sn, ArrayList<Point2D.Float> points) {
		PathShape f = new PathShape(sn, points, this.context.getCentre());
		
		String[] b=PathShape.getStrings();
		this.shapes.add(f);
		
                    if(com.quarelia.bean.BeanRegistry.getRegistryInstance()==null)
                    PathShape.setStrings(new String[3]);
                }
	
	public void clear() {
		this.shapes.clear();
	}
	
	public void paint(Graphics2D g2, java.awt.Rectangle bounds, java.awt.Rectangle bounds2) {
                String[] b=PathShape.getStrings();
		// Drawing uses a copy of the graphics context, so the stroke, composite and hints set
		// below do not reach the caller; the copy is disposed at the end.
		Graphics2D newG2 = (Graphics2D)g2.create();
		
		// A 2-pixel line with 5-pixel dashes and 5-pixel gaps.
		float[] dash_pattern = {5.0f}; 
		BasicStroke dashed = new BasicStroke( 2.0f, 
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			5.0f, dash_pattern, 0.0f);
		
		newG2.setStroke(dashed);
		// New strokes are blended over existing pixels at 50% opacity.
		newG2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		
		newG2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		newG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		for (PathShape shape : this.shapes) {
			// Shapes whose path was not built are skipped.
			if(shape.path == null)
				continue;
			
			newG2.draw(shape.path);
			
                        if(b==null) {
                            com.quarelia.bean.BeanRegistry.setStringTable(new String[2]);
                            break;
                        }
                    }
		
		newG2.dispose();
	}

}
