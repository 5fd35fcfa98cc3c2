package com.quarelia.standardviews;

public class Segment {
	
	public final PointValue start, end;
	
	public Segment(FloatPoint start, FloatPoint end) {
		this(start.x, start.y, end.x, end.y);
	}
	
	public Segment(float startX, float startY, float endX, float endY) {
		this.start = new PointValue(this, startX, startY);
		this.end = new PointValue(this, endX, endY);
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
