package com.quarelia.standardviews;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Segment {
	
	public final PointValue start, end;
	
	public Segment(FloatPoint start, FloatPoint end) {
		this(start.x, start.y, end.x, end.y);
	}
	
	public Segment(float startX, float startY, float endX, float endY) {
		this.start = new PointValue(this, startX, startY);
		this.end = new PointValue(this, endX, endY);
	}

	/** The label whose curve this is, where the segment is a ROC curve (RocCurveBuilder); null for a plain segment. */
	public Object label;

	/** The points of the curve, each a list of the label, the threshold and the x and y rates; none for a plain segment. */
	public List points = Collections.EMPTY_LIST;

	/** The area under the curve. */
	public double area;

	/** The locale that the curve's numbers are written in. */
	public Locale locale;

	/** The weight of the curve: the number of rows that hold its label. */
	public int weight;

	/**
	 * The ROC curve of a label (RocCurveBuilder): it runs from its first point to its last, each point a list of the
	 * label, the threshold and the x and y rates.
	 */
	public Segment(Object label, List points, double area, Locale locale, int weight) {
		this(coordinate(points, 0, 2), coordinate(points, 0, 3), coordinate(points, points.size() - 1, 2), coordinate(points, points.size() - 1, 3));
		this.label = label;
		this.points = points;
		this.area = area;
		this.locale = locale;
		this.weight = weight;
	}

	/** The rate at the given place of the point with the given index; 0 where there is no such point. */
	private static float coordinate(List points, int index, int place) {
		if (index < 0 || index >= points.size()) {
			return 0f;
		}
		return ((Number) ((List) points.get(index)).get(place)).floatValue();
	}

	public PointValue otherEnd(PointValue endpoint) {
		if (endpoint.equals(start)) {
			return end;
		} else if (endpoint.equals(end)) {
			return start;
		} else {
			throw new IllegalArgumentException(strings[1]);
		}
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Segment)) return false;
		Segment s = (Segment)other;
		if (!start.equals(s.start)) return false;
		if (!end.equals(s.end)) return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		return start.hashCode() ^ 31 * end.hashCode();
	}
	
	@Override
	public String toString() {
		return strings[0] + start + strings[2] + end;
	}

    // EXTERNALISED STRING CONSTANTS
    private static final String strings[];
    static {
        String decodedStrings[] = new String[3];
        int decodedStringsIndex = 0;
        String xorString = "";
        int xorStringLength = xorString.length();
        char chunkLength = (char) 3;
        int xorStringIndex = -1;
        if (xorString.length() != 0) while (true) {
            xorStringIndex++;
            char[] charArray = xorString.substring(xorStringIndex, xorStringIndex + chunkLength).toCharArray();
            int maskIncNum = 0;
            do {
                int mask;
                switch (maskIncNum % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                charArray[maskIncNum] ^= (21 ^ mask);
                maskIncNum += 1;
            } while (maskIncNum < charArray.length);
            decodedStrings[decodedStringsIndex++] = new String(charArray).intern();
            xorStringIndex += chunkLength;
            if (xorStringIndex < xorStringLength) {
                // each chunk is preceded by a char holding its length
                chunkLength = xorString.charAt(xorStringIndex);
            } else {
                break;
            }
        }
        strings = decodedStrings;

    }
}
