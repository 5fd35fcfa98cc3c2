/*
 * Runs a calculation over a function that provides a centre. getState clears the cached state,
 * asks the subclass for a result matrix through createResult, and wraps that matrix with this
 * calculator in a VectorStatsResult. getSource builds an expression from that result on first use
 * and caches it until reset or reset4; by default the expression is the second-derivative matrix
 * from central differences when the function is a NumericGradient. Errors go into the shared log,
 * which both resets clear. getSource sees a result only after getState has produced one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public abstract class BaseCalculator<FUNCTION extends CentreProvider> implements ColumnSource2 {

    protected FUNCTION function;
    /**
     * Holds the latest createResult output. It is null before getState, after reset, or when
     * createResult returned null, and createSource then yields null.
     */
    protected DenseMatrix2 result = null;

    protected final LinkSet log = new LinkSet();

    @Override
    public LinkSet getLog() {
        return log;
    }

    /**
     * Caches the getSource value. A null from createSource is not cached, so each later getSource
     * call tries again.
     */
    private Expression2 resultSet = null;

    @Override
    public Expression2 getSource() {
        // No source is built when the function's count has MAXIMUM significance, so null is
        // returned.
        if (resultSet == null && levelOf(function.getCount()) != Significance.MAXIMUM) {
            resultSet = createSource(function, result);
        }
        return resultSet;
    }

    /**
     * The matrix of second derivatives of the function at the result, from the central differences of its gradient,
     * or null where the function gives no gradient.
     */
    protected Expression2 createSource(FUNCTION function, DenseMatrix2 result) {
        if (result == null || !(function instanceof NumericGradient)) return null;
        return Expression2.fromMatrix(NumericalJacobian.centralDifference(result, (NumericGradient) function));
    }

    /**
     * Unlike reset, this keeps the result matrix.
     */
    public void reset4() {
        resultSet = null;
        log.clear();
    }

    public BaseCalculator(FUNCTION function) {
        String[] currentNames = getNames();
        this.function = function;
        if (currentNames != null) {
            Bean.setLabels(new String[3]);
        }
    }

    private static String[] names;

    public abstract DenseMatrix2 createResult();

    @Override
    public void reset() {
        result = null;
        log.clear();
        resultSet = null;
    }

    @Override
    public VectorStatsResult getState() {
        // With a zero count there is nothing to work on, so this logs an error link and returns
        // null, leaving any earlier result in place.
        if (function.getCount() == 0) {
            log.addLink(messages[1], messages[0], LinkType2.ERROR);
            return null;
        }
        // Drops the cached source first so that getSource rebuilds it from the new result.
        reset4();
        result = createResult();
        if (result == null)
            return null;
        return new VectorStatsResult(result, this);
    }

    public static void setNames(String[] names) {
        BaseCalculator.names = names;
    }

    public static String[] getNames() {
        return names;
    }

    private static final String[] messages;

    // Decodes the message strings from the packed segments.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setNames(null);
        char segmentLength = '^';
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (68 ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 52;
            case 1:
                return 115;
            case 2:
                return 22;
            case 3:
                return 124;
            case 4:
                return 35;
            case 5:
                return 121;
            default:
                return 11;
        }
    }
}
