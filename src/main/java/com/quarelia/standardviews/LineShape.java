/*
 * Builds a line shape on demand for one view: the view's value looks up a ViewState in a group of
 * the model, and computeShape joins that state's anchor and origin with a Line2D. containsPoint
 * hit-tests that geometry using the stroke settings, and sameLine compares the segment data behind
 * two lines. The group names come from the strings table that the static block fills.
 */
package com.quarelia.standardviews;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class LineShape extends LazyShapeView {

	public LineShape(Object pointId, StyleBlender blender) {
		super(pointId, blender);
	}
	
	@Override
	protected ViewNode newInstance() {
		return new LineShape(value, combiner);
	}
	
	@Override
	protected boolean isCompatible(LazyShapeView other) {
		// No other view is ever treated as compatible, whatever its type or data.
		return false;
	}
	
    private static ViewState findSegmentData(ViewNode geoms, final Object identifier) {
        final ViewGroup group = (ViewGroup)geoms.getModel().getChild(strings[0]);
        return (ViewState)group.getChild(identifier);
    }
    
    @Override
    protected Shape computeShape() {
    	ViewState state = findSegmentData(this, value);
    	if (state==null) return null;
    	// A missing endpoint gives no shape at all rather than a degenerate line.
    	if (state.anchor==null || state.origin==null) return null;
    	return new Line2D.Double(state.anchor, state.origin);
	}
    
	public static boolean sameLine(final LineShape line1, final LineShape line2) {
        final ViewState segment1 = findSegmentData(line1, line1.value);
        final ViewState segment2 = findSegmentData(line2, line2.value);
        // If either line has no segment data, the result is false, even when both lack it.
        if (segment1==null || segment2==null) return false;
        return ViewState.isEqual(segment1, segment2);
    }
    
    @Override
	public boolean containsPoint(Point2D pt) {
		if (getGeometry()==null || strokeColor==null) return false;
		
		float fudge = strokeWidth;
		// A line with no stroke or a stroke width of zero never takes hits.
		if (fudge<=0) return false;
		
		// ptLineDist measures the distance to the infinite line through both points, not just to
		// the segment. With strokeWidth 3, a point 4.5 away passes because the limit is 5, and a
		// point 6 away is rejected.
		if (((Line2D)getGeometry().shape).ptLineDist(pt)>fudge+2) return false;
		
		ViewGroup arrows = (ViewGroup)getModel().getChild(strings[1]);
		// A point over the arrows belongs to them, so the line itself reports no hit there.
		if (arrows != null && arrows.containsPoint(pt)) return false;
        
        return true;
	}
	
    private static final String[] strings;
    
    // Decodes the encoded string table
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String blob = "";
        final int blobLength = blob.length();
        int segmentLength = 10;
        int position = -1;
        if (blob.length() != 0) while (true) {
            position++;
            final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int keyPart;
                switch (index % 7) {
                    case 0:
                        keyPart = 67;
                        break;
                    case 1:
                        keyPart = 52;
                        break;
                    case 2:
                        keyPart = 74;
                        break;
                    case 3:
                        keyPart = 118;
                        break;
                    case 4:
                        keyPart = 115;
                        break;
                    case 5:
                        keyPart = 32;
                        break;
                    default:
                        keyPart = 99;
                        break;
                }
                // Each char is XORed with 2 combined with a key part that cycles every seven
                // positions, so applying the same step again restores it.
                chars[index] = (char) (chars[index] ^ (2 ^ keyPart));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < blobLength) {
                // The char after each segment holds the next segment's length, and the loop ends
                // once the position reaches the blob's end.
                segmentLength = blob.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
