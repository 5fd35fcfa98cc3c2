/*
 * Defines a cubic curve node: a piecewise curve over four knot intervals whose pieces are the
 * uniform cubic B-spline basis functions, with knots and per-interval scales held in a
 * SplineParams. The parameters are either passed in, as copy() does, or built from the node's
 * points. evaluate reads the static thread key from CurveNode to decide whether it stops at the
 * first matching interval. The display methods take their text from a static string table that is
 * filled once when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Third order curve node.
 */
public final class CubicCurveNode extends CurveNode
{


    /*
     * Creates a new curve node.
     */
    public CubicCurveNode(CurveNode parent, Limit definition, Set<Integer> ancestors, FuzzyRuleSet bucketIntervals, List<WeightedLong> points, double weight, long id, SplineParams params)
    {
        super(parent, definition, ancestors, bucketIntervals, points, weight, id);
        // Stores the given SplineParams as is, with no check against points; copy() relies on this
        // to reuse this node's parameters.
        this.cubicParams = params;
    }
    public CubicCurveNode(CurveNode parent, Limit definition, List<WeightedLong> points, PageList qRules)
    {
        super(parent, definition, points, qRules);
        // Knots and scales are derived from the same points list that the superclass keeps, so
        // both describe one curve.
        this.cubicParams = new SplineParams(points);
    }
    /**
     * Static so the order can be read without an instance; order() returns this same value.
     */
    public static int cubicOrder()
    {
        return 3;
    }
    @Override
    public int order()
    {
        return cubicOrder();
    }
    private SplineParams cubicParams;
    private final static double ONE_SIXTH = 1d / 6d;
    @Override
    public double evaluate(double x)
    {
        // Whether this key is null changes the control flow below: when it is null, each matching
        // piece falls through to the next test instead of returning.
        String key = CurveNode.getThreadKey();
        double y = 0;
        // Piece one on [knot0, knot1]: t = (x - knot0) * scale0 and y = t^3/6. If scale0 maps the
        // interval onto [0,1], y runs from 0 at knot0 to 1/6 at knot1.
        if (x >= this.cubicParams.knot0 && x <= this.cubicParams.knot1)
        {
            double a = this.cubicParams.scale0;
            // x is overwritten in place, so without a thread key the later interval tests compare
            // the rescaled value, not the caller's, against the knots.
            x = (x - this.cubicParams.knot0) * a;
            y = ONE_SIXTH * x * x * x;
            // With a thread key set, the first interval that contains x decides y, so at a shared
            // knot the earlier piece is used.
            if (key != null) return y;
        }
        // Piece two is (1 + 3t + 3t^2 - 3t^3)/6. It gives 1/6 at t = 0, which matches piece one's
        // end value, and 4/6 at t = 1.
        if (x >= this.cubicParams.knot1 && x <= this.cubicParams.knot2)
        {
            double a = this.cubicParams.scale1;
            x = (x - this.cubicParams.knot1) * a;
            y = ONE_SIXTH * (1 + 3d * (x + x * x - x * x * x));
            if (key != null) return y;
        }
        // Piece three is (4 - 6t^2 + 3t^3)/6, giving 4/6 at t = 0 and 1/6 at t = 1.
        if (x >= this.cubicParams.knot2 && x <= this.cubicParams.knot3)
        {
            double a = this.cubicParams.scale2;
            x = (x - this.cubicParams.knot2) * a;
            y = ONE_SIXTH * (4 + 3d * (-2d * (x * x) + x * x * x));
            if (key != null) return y;
        }
        // Piece four equals (1 - t)^3/6 and falls from 1/6 to 0. An x outside [knot0, knot4]
        // matches no test and returns 0.
        if (x >= this.cubicParams.knot3 && x <= this.cubicParams.knot4)
        {
            double a = this.cubicParams.scale3;
            x = (x - this.cubicParams.knot3) * a;
            y = ONE_SIXTH * (1 + 3d * (-x + x * x) - x * x * x);
        }
        return y;
    }
    @Override
    public String toString()
    {
        // The text is a constant from the static table followed by the weight.
        return STRINGS[1] + this.weight;
    }
    @Override
    public CubicCurveNode copy()
    {
        // The copy keeps the serial id and shares the same parent, ancestor set, accumulators,
        // points list and SplineParams objects, so a change made through one node is seen by the
        // other. The weight is copied by value, while depth and the enabled flag start at their
        // defaults.
        return new CubicCurveNode(this.parent, this.definition, this.ancestorIds, this.accumulators, this.points, this.weight, this.serialId, this.cubicParams);
    }
    @Override
    public VariantKind getType()
    {
        return VariantKind.CUBIC;
    }
    private final static String typeLabel;


    @Override
    public String getName()
    {
        return STRINGS[0];
    }

    @Override
    public List<String> formatValues(FormatSettings locale)
    {
        // Only the first three points are formatted; fewer than three makes List.get throw
        // IndexOutOfBoundsException, and any further points are left out.
        List<String> points = new ArrayList<String>();
        points.add(this.formatPoint(this.getPoints().get(0), locale));
        points.add(this.formatPoint(this.getPoints().get(1), locale));
        points.add(this.formatPoint(this.getPoints().get(2), locale));
        return points;
    }
    private final static String[] STRINGS;



    static
    {
        // Decodes the class's string constants.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part; the length of each later part is read from the char just after
        // the previous part.
        int partLength = 14;
        int offset = -1;
        // Each pass XORs every char of one part with a key that cycles over seven positions, then
        // stores the result; the array has room for three results.
        if (packed.length() > 0) while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (67 ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset >= packedLength) break;
            partLength = packed.charAt(offset);
        }
        STRINGS = decoded;
        // typeLabel reads the table's third entry, so this assignment must come after STRINGS is
        // set.
        typeLabel = CubicCurveNode.STRINGS[2];
    }

}
