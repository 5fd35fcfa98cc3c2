/*
 * Draws a red coordinate grid over the view. Each x and y value from min to max, in steps, is
 * mapped through the PointHandler, and each line between them is drawn as 50 short segments, so a
 * non-linear mapping bends the lines. After the lines, paint maps every grid intersection to a
 * view position paired with an "x, y" label. Intersections that land on the same position share
 * one merged label, and a marker with outlined text is drawn for each position. The constructor
 * fixes the step signs once, and paint can then run any number of times over the same ranges.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.ConfiguredView;
import com.quarelia.util.PointHandler;

public class GridView extends ConfiguredView {
    
    /**
     * Maps grid coordinates to drawing coordinates in place through moveTo. Both label placement
     * and line drawing use it.
     */
    private PointHandler converter;
    /**
     * Grid range and spacing for each axis, in the converter's input coordinates. A zero, NaN or
     * infinite step on an axis turns off that axis's lines and every label.
     */
    private float xMin;
    private float xMax;
    private float xStep;
    private float yMin;
    private float yMax;
    private float yStep;
    
    private static final String[] strings;
    
    // encoded as length-prefixed segments (the first segment has length 2)
    static {
        // Reads the encoded text as segments. The first segment is 2 chars long, and each later
        // length is read from the char just after the previous segment. Every char is XORed with
        // 80 ^ decodeKey(i), where i restarts at 0 in each segment, and the result is interned
        // into the next slot, so at most three segments fit.
        String[] table=new String[3];
        int count=0;
        String encoded="";
        int encodedLength=encoded.length();
        int segmentLength=2;
        int pos=-1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars=encoded.substring(pos, pos+segmentLength).toCharArray();
            int i=0;
            do {
                chars[i]=(char)(chars[i]^(80^decodeKey(i)));
                i++;
            } while (i<chars.length);
            table[count++]=new String(chars).intern();
            pos+=segmentLength;
            if (pos>=encodedLength) break;
            segmentLength=encoded.charAt(pos);
        }
        strings=table;
    }
    
    /**
     * The key repeats every 7 chars, so index 9 uses the same key as index 2.
     */
    private static int decodeKey(int index) {
        switch (index%7) {
            case 0: return 109;
            case 1: return 79;
            case 2: return 26;
            case 3: return 36;
            case 4: return 27;
            case 5: return 123;
            default: return 61;
        }
    }
    
    public GridView(BaseTool tool, PointHandler converter, 
                    float xMin, float xMax, float xStep,
                    float yMin, float yMax, float yStep) {
        // Passes strings[2] as the second argument to ConfiguredView, and the constructor ends by
        // setting alpha 0.7.
        super(tool, GridView.strings [2]);
        this.converter=converter;
        this.xMin=xMin;
        this.xMax=xMax;
        this.xStep=xStep;
        this.yMin=yMin;
        this.yMax=yMax;
        this.yStep=yStep;
        this.normalizeSteps(); // to make loops correct
        
        setAlpha(0.7f);
    }
    
    // IMPLEMENTATION: ConfiguredView
    
    @Override
    public void paint(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.red);
        
        // vertical grid lines
        if (!this.isNotFinite(xStep) && xStep!=0)
            for (float x=xMin; x<=xMax; x+=xStep)
                this.drawGridLine(g, x, yMin, x, yMax);
        
        // horizontal grid lines
        if (!this.isNotFinite(yStep) && yStep!=0)
            for (float y=yMin; y<=yMax; y+=yStep)
                this.drawGridLine(g, xMin, y, xMax, y);
        
        // points with text labels
        HashMap points=new HashMap(); // point2D.float -> string
        // Labels need usable steps on both axes. Checking each step before its loop also keeps a
        // zero or NaN step from looping forever, because x += 0 never passes xMax.
        if (!this.isNotFinite(xStep) && xStep!=0)
            for (float x=xMin; x<=xMax; x+=xStep)
                if (!this.isNotFinite(yStep) && yStep!=0)
                    for (float y=yMin; y<=yMax; y+=yStep)
                        this.addCoordinateLabel(points, x, y);
        
        // HashMap iteration order is unspecified, so overlapping markers and labels are drawn in
        // no fixed order.
        for (Iterator ii=points.keySet().iterator(); ii.hasNext();) {
            Point2D.Float ptd=(Point2D.Float)ii.next();
            String label=(String)points.get(ptd);
            this.drawPointMarker(g, ptd.x, ptd.y, label);
        }        
    }
    
    // IMPLEMENTATION INTERFACE
    
    protected void addCoordinateLabel(HashMap points, float x, float y) {
        // The point goes through the converter first and then through viewTransform, and only the
        // final mutated point becomes the key. Point2D.Float compares by coordinates, so two grid
        // points that map to the same spot share one entry.
        Point2D.Float ptd=new Point2D.Float(x, y);
        converter.moveTo(ptd);
        
        viewTransform.transformPoint2D(ptd, ptd); // adjusted for view transform
        
        // make label
        String label=x + GridView.strings [0] + y;
        // On a collision, the new label is appended after strings[1], so the earliest grid point's
        // label comes first.
        if (points.containsKey(ptd))
            points.put(ptd, ((String)points.get(ptd)) + GridView.strings [1]+ label);
        else points.put(ptd, label);
    }
    
    protected void drawPointMarker(Graphics2D g, float xd, float yd, String label) {
        // Example: with xd=100, yd=50 and a font ascent of 12, the circle spans 96..104 by 46..54,
        // and the text is drawn at (104, 66), just right of and below the circle.
        float sized=8;
        Ellipse2D.Float circle=new Ellipse2D.Float(xd-sized/2, yd-sized/2, sized, sized);
        g.setColor(Color.black);
        g.fill(circle);
        g.setColor(Color.red);
        g.draw(circle);
        FontMetrics fm=g.getFontMetrics();
        float xTextd=xd+sized/2;
        float yTextd=yd+sized/2+fm.getAscent();
        DelayedRepaintPanel.drawOutlinedText(g, label, g.getFont(), null,
                                           Color.black, xTextd, yTextd);
    }
    
    /**
     * Splits the line from (a,b) to (x,y) into 50 equal steps in grid coordinates, so a curved
     * mapping is followed. For example, a=0 and x=10 give xIncr=0.2, and the first segment runs
     * from 0 to 0.2 before mapping.
     */
    protected void drawGridLine(Graphics2D g, float a, float b, float x, float y) { // NB: a,b -> x, y
        // NB Resolution 50 means max 50 segments in a straight plotted line
        int resolution=50;
        float xIncr=(x-a)/(float)resolution;
        float yIncr=(y-b)/(float)resolution;
        
        // adjust for view transform
        Line2D.Float lr=new Line2D.Float(0, 0, a, b);
        Line2D.Float lrd=new Line2D.Float();
        Point2D.Float ptd=new Point2D.Float();
        for (int i=1; i<=resolution; i++) {
            lr.x1=lr.x2;
            lr.y1=lr.y2;
            lr.x2=a+(xIncr*i);
            lr.y2=b+(yIncr*i);
            
            // Each end point is converted separately, and the mapped values are read back from ptd
            // after moveTo. Every inner point is converted twice, once as an end point and once as
            // the next start.
            ptd.setLocation(lr.x1, lr.y1);
            converter.moveTo(ptd);
            lrd.x1=ptd.x;
            lrd.y1=ptd.y;
            ptd.setLocation(lr.x2, lr.y2);
            converter.moveTo(ptd);
            lrd.x2=ptd.x;
            lrd.y2=ptd.y;
            
            viewTransform.inverseTransformLine2D(lrd, lrd);
            // Infinity Safety check
            if (this.isNotFinite(lrd.x1) || this.isNotFinite(lrd.y1) ||
                this.isNotFinite(lrd.x2) || this.isNotFinite(lrd.y2)) 
                continue;
            // Draw the resultant line
            g.draw(lrd);
        }        
    }
    
    /**
     * NaN must be checked on its own because Float.isInfinite returns false for NaN.
     */
    protected boolean isNotFinite(float f) {
        return Float.isInfinite(f) || Float.isNaN(f);
    }
    
    /**
     * Flips a positive step to negative when the range runs downward. For example, xMin=10, xMax=0
     * and xStep=2 give xStep=-2. Zero and already negative steps are left as they are.
     */
    private void normalizeSteps() {
        if (xMin>xMax && xStep>0) this.xStep=-this.xStep;
        if (yMin>yMax && yStep>0) this.yStep=-this.yStep;
    }
    
}
