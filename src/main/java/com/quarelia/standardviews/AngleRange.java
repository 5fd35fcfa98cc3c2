/*
 * Models the angular wedge seen from an origin point through the two ends of a bounding segment,
 * and answers whether a point or an angle falls inside it. The constructor fixes everything once:
 * side-of-line signs for the bounds and both edge rays, and a start/end angle pair normalised so
 * the interval contains the angle towards the bounds' midpoint. containsPoint uses only the stored
 * side signs, and containsAngle uses only the stored angles. The static block builds the key table
 * that toString splices between field values.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

public class AngleRange
{
    /**
     * The triangle is kept for callers, and the constructor never reads it.
     */
    public final TriangleShape centre;
    public final LineSegment bounds;

    /**
     * Side of the bounds line on which the origin lies; a point inside the wedge must lie on the
     * other side.
     */
    private final int startSector;
    private final LineSegment startLine;
    private final LineSegment endLine;
    /**
     * Side of the start edge on which bounds.end lies, which marks the inside of the wedge for
     * that edge; endLineSector does the same with bounds.start for the end edge.
     */
    private final int startLineSector;
    private final int endLineSector;
    public final TriangleShape arcPoint;
    /**
     * The angles are in radians. endAngle may exceed 2π, or startAngle may be negative, so that
     * startAngle <= midAngle <= endAngle holds as one plain interval.
     */
    private final float startAngle;
    private final float endAngle;
    private final float midAngle;
    private static final String[] keys;

    static
    {
        // Room for 11 keys, the most that toString indexes (0 to 10).
        String[] decoded = new String[ 11 ];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 5;
        int base = 100;
        boolean secondPart = false;
        int pos = -1;

        // Two packed strings, each a sequence of chunks prefixed by their length.
        if (packed.length() != 0) while ( true )
        {
            pos++;
            // Each chunk is unmasked in place by XOR with base ^ mask, where the mask cycles
            // through seven values by position, and then interned into the next slot.
            char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
            int index = 0;

            do
            {
                int mask;
                switch ( index % 7 )
                {
                case 0: mask = 18; break;
                case 1: mask = 39; break;
                case 2: mask = 57; break;
                case 3: mask = 119; break;
                case 4: mask = 73; break;
                case 5: mask = 73; break;
                default: mask = 75; break;
                }

                chars[index] ^= (char)( base ^ mask );
                index++;
            }
            while ( index < chars.length );

            decoded[count++] = new String( chars ).intern();

            pos += chunkLength;
            if ( pos < packedLength )
            {
                // The character just after a chunk gives the length of the following chunk. After
                // the last chunk, the loop switches once to the second string with base 108 and
                // chunk length 4, then stops.
                chunkLength = packed.charAt( pos );
                continue;
            }

            if ( secondPart ) { break; }

            packed = "";
            packedLength = packed.length();
            chunkLength = 4;
            pos = -1;
            base = 108;
            secondPart = true;
        }

        keys = decoded;
    }

    public AngleRange( TriangleShape centre, LineSegment bounds, FloatPoint origin )
    {
        this.centre = centre;
        this.bounds = bounds;
        String[] cache = FloatPoint.getCache();

        // sideOf returns 0 for a point on the line and a nonzero sign otherwise, as containsPoint
        // relies on.
        this.startSector = bounds.sideOf( origin );
        this.startLine = new LineSegment( origin, bounds.start );
        this.endLine = new LineSegment( origin, bounds.end );
        this.startLineSector = this.startLine.sideOf( bounds.end );
        this.endLineSector = this.endLine.sideOf( bounds.start );

        this.arcPoint = new TriangleShape( bounds.start, bounds.end, origin );

        float start = this.startLine.angle();
        float end = this.endLine.angle();
        this.midAngle = new LineSegment( origin, bounds.midpoint() ).angle();

        // A wrap past zero is unrolled by moving end up a full turn, so that start <= end.
        if ( start > end ) { end = (float)( end + 2*Math.PI ); }

        // Shift the range by a full turn so that it contains the middle angle.
        adjust:
        if ( !(start <= this.midAngle) || !(this.midAngle <= end) )
        {
            if ( this.midAngle > end )
            {
                float swap = (float)( start + 2*Math.PI );
                start = end;
                end = swap;

                if ( cache == null ) { break adjust; }
            }

            if ( this.midAngle < start )
            {
                float swap = (float)( end - 2*Math.PI );
                end = start;
                start = swap;
            }
        }

        this.startAngle = start;
        this.endAngle = end;

        if ( Bean.getRegistryInstance() == null )
        {
            FloatPoint.setCache( new String[4] );
        }
    }

    public LineSegment getEndLine()
    {
        return this.extendLine(this.endLine);
    }

    public LineSegment getStartLine()
    {
        return this.extendLine(this.startLine);
    }

    private LineSegment extendLine( LineSegment line )
    {
        // A null line gives null.
        if ( line == null ) { return null; }

        FloatPoint end = line.end;
        float dx = line.start.x - line.end.x;
        float dy = line.start.y - line.end.y;
        final float scale = 5;
        // The result starts at the line's end and runs away from its start for five times the
        // line's length. For example, (0,0)→(1,0) yields (1,0)→(6,0).
        return new LineSegment( end, new FloatPoint(end.x - scale*dx, end.y - scale*dy) );
    }

    public boolean containsPoint( FloatPoint point )
    {
        // A point on the bounds line, or on the origin's side of it, is outside.
        int pointSector = this.bounds.sideOf( point );

        if ( pointSector == 0 || pointSector == this.startSector )
        {
            return false;
        }

        int startSector = this.startLine.sideOf( point );

        // A point lying exactly on an edge ray still counts as inside.
        if ( startSector != 0 && startSector != this.startLineSector )
        {
            return false;
        }

        int endSector = this.endLine.sideOf( point );

        if ( endSector != 0 && endSector != this.endLineSector )
        {
            return false;
        }

        return true;
    }

    public boolean containsAngle( float angle )
    {
        String[] cache = FloatPoint.getCache();

        // The angle is brought into the stored interval by at most one full turn each way.
        // Example: with [−10°, 10°], 355° becomes −5° and is inside, while 180° becomes −180° and
        // then returns to 180°, outside.
        if ( angle > this.endAngle )
        {
            angle -= (float)( 2*Math.PI );

            if ( cache == null )
            {
                return (angle >= this.startAngle) && (angle <= this.endAngle);
            }
        }

        if ( angle < this.startAngle ) { angle += (float)( 2*Math.PI ); }

        return (angle >= this.startAngle) && (angle <= this.endAngle);
    }

    @Override
    public String toString()
    {
        LineSegment boundsLine = this.bounds;
        LineSegment start = this.startLine;
        float startDx = this.startLine.end.x - this.startLine.start.x;
        float startDy = this.startLine.end.y - this.startLine.start.y;
        double startDegrees = Math.toDegrees( this.startAngle );
        LineSegment end = this.endLine;
        float endDx = this.endLine.end.x - this.endLine.start.x;
        float endDy = this.endLine.end.y - this.endLine.start.y;
        double endDegrees = Math.toDegrees( this.endAngle );
        double midDegrees = Math.toDegrees( this.midAngle );

        // The key order is fixed by the key table; reordering the operands changes the text around
        // each value.
        return keys[3] + boundsLine + keys[10] + start + keys[0] + startDx + keys[4] + startDy + keys[9] + startDegrees + keys[1] + end + keys[7] + endDx + keys[8] + endDy + keys[5] + endDegrees + keys[6] + midDegrees + keys[2];
    }
}
