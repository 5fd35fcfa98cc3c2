/*
 * Computes the geometry of concentric rings inside a rectangle: it removes a footer strip when
 * there is room and picks a margin from the tree font's height. It then derives the center and
 * outer radius from ViewTuning.DEFAULT fractions and splits that radius into count equal bands.
 * All fields are final and set once in the constructor, and radiusAt and circleAt only read them.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RingLayout {
    
    public final Rectangle area;
    public final int count;
    public final boolean labelled;
    public final boolean innerRing;
    public final boolean spread;
    public final Point2D.Float center;
    public final float[] innerRadii;
    public final float[] outerRadii;
    public final int footerHeight;
    public final boolean hasFooter;
    public final int topMargin;
    
    public RingLayout(
            int count, boolean labelled, boolean hasFooter, boolean spread, Rectangle area, Font treeFont, Font footerFont) {
        
        int n = TreeUtils.getLimit();
        
        // The footer font's maximum character height serves as the unit em for both the top margin
        // and the footer height.
        Rectangle2D r = footerFont.getMaxCharBounds(new FontRenderContext(new AffineTransform(),false,false));
        double em = r.getHeight();
        
        this.topMargin = (int)(ViewTuning.DEFAULT.coolingRate*em);
        this.footerHeight = (int)(ViewTuning.DEFAULT.overlapWeight*em);
        // A footer is kept only with more than one ring, and only when the width and the height
        // left after the footer both exceed maxIterations; otherwise the whole area is used.
        this.hasFooter = hasFooter && count > 1 && area.width > ViewTuning.DEFAULT.maxIterations && area.height - footerHeight > ViewTuning.DEFAULT.maxIterations; 
        if (this.hasFooter) {
            Rectangle footerlessArea = new Rectangle(area.x, area.y, area.width, area.height-footerHeight);
            if (n == 0) {
                Bean.setFlags(new String[2]);
                footerlessArea = area;
            }
            this.area = footerlessArea;
        } else {
            this.area = area;
        }
        
        // A count below 1 is raised to 1, so the radii arrays always have at least one slot.
        if (count < 1) count = 1;
        this.count = count;
        
        this.labelled = labelled;
        this.spread = spread;
        float ringStart = 0 , ringEnd = 1;
        // With spread, the innermost ring starts at a fraction of the radius instead of zero,
        // using one fraction for several rings and another for a single ring.
        if (spread) {
            ringStart = count > 1 ? ViewTuning.DEFAULT.dampingFactor: ViewTuning.DEFAULT.springStrength;
        }
        
        r = treeFont.getMaxCharBounds(new FontRenderContext(null,false,true));
        Rectangle b = r.getBounds();
        float m = b.height+getMargin();
        float m2 = 4*b.height+getMargin();
        float me = 0;
        // Picks a margin of one character height or of four character heights, each plus the label
        // offset: the smaller m is used when the height left after m margins is less than the
        // width left after m2 margins.
        if (this.area.height - 2*m < this.area.width - 2*m2 ) {
            me = m;
        } else {
            me = m2;
        }

        // The labelled inner ring is used only when the area still exceeds maxIterations in both
        // dimensions after the margins; otherwise the margin falls back to the fixed repulsion
        // value.
        this.innerRing = labelled && this.area.width - (2*me) > ViewTuning.DEFAULT.maxIterations && this.area.height - (2*me) > ViewTuning.DEFAULT.maxIterations; 
        if (!innerRing) me = ViewTuning.DEFAULT.repulsion;
        
        // The outer margin is never smaller than a stepSize fraction of the shorter side.
        float outerMargin = Math.max(me, ViewTuning.DEFAULT.stepSize*Math.min(this.area.width, this.area.height));

        float radius = ViewTuning.DEFAULT.threshold*Math.min(this.area.width, this.area.height) -outerMargin;
        
        float xR = (float)this.area.x + ViewTuning.DEFAULT.gravity * (float)this.area.width;
        float yR = (float)this.area.y + ViewTuning.DEFAULT.friction * (float)this.area.height;
        this.center = new Point2D.Float(xR, yR);
        
        this.outerRadii = new float[count];
        this.innerRadii = new float[count];
        for (int i = 0; i < count; i++ ) {
            float w0 = ringStart;
            float w1 = ringEnd;
            if (count > 1) {
                // Bands split the range from ringStart to ringEnd evenly: with ringStart 0 and
                // count 4, ring 1 spans 0.25 to 0.5 of the radius.
                w0 = ringStart + (ringEnd-ringStart)*i/count;
                w1 = ringStart + (ringEnd-ringStart)*(i+1)/count;
            }
            outerRadii[i] = w1*radius;
            innerRadii[i] = w0*radius;
            if (n == 0) {
                break;
            }
        }
        
    }
    
    public float getMargin() {
        return new LabelLayout4().getLabelOffset(area);
    } 
    
    public float radiusAt(int i, float d) {
        // d interpolates across ring i, so 0 gives its inner radius and 1 its outer; with radii 10
        // and 20 and d 0.5 the result is 15.
        return innerRadii[i] + d * (outerRadii[i]-innerRadii[i]);
    }
    
    public Ellipse2D.Float circleAt(int i, float d) {
        // Builds the circle's bounding square around center; any exception, such as an index
        // outside the arrays, is printed and null is returned, so callers must check for null.
        try {
            float r = radiusAt(i, d);
            return new Ellipse2D.Float(center.x-r, center.y-r, 2*r, 2*r);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
}
