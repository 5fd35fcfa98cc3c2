package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ExcludedField;
import com.quarelia.bean.IgnoredMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.util.Errors;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

/** Results of a curve fit process.
 * 
 */
@TypeInfo("trendCalculation")
@IgnoredMethods("compareTo")
public class FitResult extends Bean<FitResult> implements Comparable {

    private static final boolean DEBUG = false;
    public static final int MAX_UNIQUE_POINTS = 20;

    @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
    @ExcludedField
    public DataTable2 dataSet;
    public int fieldXIndex;
    public int fieldYIndex;
    public int recordCount;
    public int pointCount;
    public int uniquePointCount;
    /** Null for invalid fit results. */
    public AbstractNumericValue formula;
    /** Pearson's correlation coefficient (either signed root R2 value, or 0 if formula is null). */
    public double r;
    public double rSquared;

    /** FOR BEAN */
    public FitResult() {
        this.pointCount = 0;
        this.uniquePointCount = 0;
        this.dataSet = null;
        this.fieldXIndex = -1;
        this.fieldYIndex = -1;
        this.recordCount = 0;
    }

    public FitResult(DataTable2 table, int fieldXIndex, int fieldYIndex) {
        this(new ValueCell(table, fieldXIndex), new ValueCell(table, fieldYIndex));
    }

    public FitResult(ValueCell fieldX, ValueCell fieldY) {
        super();

        pointCount = 0;
        uniquePointCount = 0;
        this.dataSet = fieldX.table;
        this.fieldXIndex = fieldX.index;
        this.fieldYIndex = fieldY.index;
        this.recordCount = dataSet.getRecordCount();
        Errors.enforceNoStall();

        double sum = 0, sumY = 0;
        double avgX = 0, avgY = 0;
        double sumXY = 0;
        double sumSqrX = 0; // sum of x squared
        double firstX = 0, firstY = 0;
        boolean XisUnique = true, YisUnique = true;
        {
            Set<Point2D.Double> points = new HashSet<Point2D.Double>();
            boolean first = true;
            for (int i = 0; i < recordCount; ++i) {
                // Get X and Y values for this record.
                double x = fieldX.values[i];
                double y = fieldY.values[i];
                if (x != -Double.MAX_VALUE && y != -Double.MAX_VALUE) {

                    // Maintain uniquePointCount.
                    if (points != null && points.add(new Point2D.Double(x, y))) {
                        ++uniquePointCount;
                        if (uniquePointCount > MAX_UNIQUE_POINTS) {
                            // Only bother counting up to 20.
                            uniquePointCount = Integer.MAX_VALUE;
                            points = null;
                        }
                    }

                    // Sums.
                    sum += x;
                    sumY += y;
                    sumXY += x * y;
                    sumSqrX += x * x;
                    pointCount++;

                    // Unique values.
                    if (first) {
                        firstX = x;
                        firstY = y;
                        first = false;
                    } else {
                        if (XisUnique) {
                            if (firstX != x) {
                                XisUnique = false;
                            }
                            firstX = x;
                        }
                        if (YisUnique) {
                            if (firstY != y) {
                                YisUnique = false;
                            }
                            firstY = y;
                        }
                    }
                }
            }
        }
        Errors.enforceNoStall();
        if (DEBUG) {
            System.err.println(STRINGS[19]);
            System.err.println(STRINGS[27] + pointCount);
            System.err.println(STRINGS[20] + uniquePointCount);
            System.err.println(STRINGS[24] + XisUnique);
            System.err.println(STRINGS[9] + YisUnique);
            System.err.println(STRINGS[0] + sum);
            System.err.println(STRINGS[11] + sumY);
            System.err.println(STRINGS[12] + sumSqrX);
            System.err.println(STRINGS[13] + sumXY);
        }
        if (uniquePointCount <= 1 || (XisUnique && YisUnique)) {

            // All data points are invalid or identical.
            r = 0;
            rSquared = 0;
            formula = null;

        } else if (XisUnique) {

            // Constant fixed.
            r = 0;
            rSquared = 0;
            formula = new FixedInterceptFormula(firstX);

        } else if (YisUnique) {

            // Horizontal line.
            r = 0;
            rSquared = 0;
            formula = new LinearFormula(0, firstY);

        } else {

            // General fit.
            avgX = sum / pointCount;
            avgY = sumY / pointCount;
            // Simple regression algorithm.
            double sst, ssr;
            double denominator = (pointCount * sumSqrX) - (sum * sum);
            double m = ((pointCount * sumXY) - (sum * sumY)) / denominator;
            double b = (sumY - (m * sum)) / pointCount;
            if (DEBUG) {
                System.err.println(STRINGS[10] + avgX);
                System.err.println(STRINGS[14] + avgY);
                System.err.println(STRINGS[2] + m);
                System.err.println(STRINGS[7] + b);
            }
            if (denominator == 0) {
                // Fixed X.
                formula = null;
                r = 0;
                rSquared = 0;
            } else {
                // Linear formula.
                formula = new LinearFormula(m, b);
                if (m == 0) {
                    formula = null;
                    r = 0;
                    rSquared = 0;
                } else {
                    ssr = 0;
                    sst = 0;
                    for (int i = 0; i < recordCount; ++i) {
                        // Get X and Y values for this record.
                        double x = fieldX.values[i];
                        double y = fieldY.values[i];
                        if (x != -Double.MAX_VALUE && y != -Double.MAX_VALUE) {
                            double temp = y - avgY;
                            sst += (temp * temp);
                            temp = ((LinearFormula) formula).evaluate(x) - avgY;
                            ssr += (temp * temp);
                        }
                    }

                    if (DEBUG) {
                        System.err.println(STRINGS[5] + ssr);
                        System.err.println(STRINGS[4] + sst);
                    }
                    rSquared = (sst == 0) ? 0 : (ssr / sst);
                    rSquared = Math.min(rSquared, 1);
                    r = Math.sqrt(rSquared) * Math.signum(m);
                }
            }
        }
        if (DEBUG) {
            if (formula != null) {
                System.err.println(STRINGS[23] + formula.format());
            }
            System.err.println(STRINGS[21] + r);
            System.err.println(STRINGS[3] + rSquared);
        }
        if (formula != null) {
            formula = formula.add(fieldX.lastValue, fieldY.lastValue);
            if (DEBUG) {
                System.err.println(STRINGS[15] + formula.format(SizeAndTimeFormatter.getCurrent().getNumberFormat()));
            }
        }

    }

    /** Orders by descending R squared, then positive before negative r, then by field indices. */
    @Override
    public int compareTo(Object o2) {
        FitResult trend1 = this;
        FitResult trend2 = (FitResult) o2;
        if (trend1 == trend2) {
            return 0;
        }
        if (trend1.rSquared > trend2.rSquared) {
            return -1;
        }
        if (trend1.rSquared < trend2.rSquared) {
            return 1;
        }
        if (trend1.r > 0 && trend2.r < 0) {
            return -1;
        }
        if (trend1.r < 0 && trend2.r > 0) {
            return 1;
        }
        if (trend1.fieldXIndex < trend2.fieldXIndex) {
            return -1;
        }
        if (trend1.fieldXIndex > trend2.fieldXIndex) {
            return 1;
        }
        if (trend1.fieldYIndex < trend2.fieldYIndex) {
            return -1;
        }
        if (trend1.fieldYIndex > trend2.fieldYIndex) {
            return 1;
        }
        return 0;
    }

    // Object methods.
    /** For debugging */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(STRINGS[25]).append(dataSet.getFieldName(fieldXIndex) + "" + dataSet.getFieldName(fieldYIndex));
        sb.append(STRINGS[1] + pointCount + STRINGS[8]);
        if (uniquePointCount == Integer.MAX_VALUE) {
            sb.append(STRINGS[22]);
        } else {
            sb.append(STRINGS[18] + uniquePointCount + STRINGS[6]);
        }
        if (pointCount > 0) {
            sb.append(STRINGS[16] + formula + "");
            sb.append(STRINGS[26] + r);
            sb.append(STRINGS[17] + rSquared);
        }
        return sb.toString() + "";
    }

    public boolean isValid() {
        return dataSet.isNumeric(fieldXIndex) && dataSet.isNumeric(fieldYIndex);
    }

    private static final String[] STRINGS;

    // Decodes the masked string table: two packed blocks of length-prefixed parts, each with its own key.
    static {
        String[] strings = new String[28];
        int count = 0;
        String packed = "";
        char partLength = '\u0005';
        int key = 22;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packed.length()) {
                partLength = packed.charAt(pos);
            } else if (key == 22) {
                packed = "";
                partLength = '\u0004';
                key = 80;
                pos = -1;
            } else {
                break;
            }
        }
        STRINGS = strings;
    }

    public FitResult(FitResult copyFrom, CopyMarker marker) {
        this.dataSet = copyFrom.dataSet == null? null : BeanCopier.copy(DataTable2.class, copyFrom.dataSet);
        this.fieldXIndex = copyFrom.fieldXIndex;
        this.fieldYIndex = copyFrom.fieldYIndex;
        this.recordCount = copyFrom.recordCount;
        this.pointCount = copyFrom.pointCount;
        this.uniquePointCount = copyFrom.uniquePointCount;
        this.formula = (AbstractNumericValue) (copyFrom.formula == null? null : copyFrom.formula.deepCopy());
        this.r = copyFrom.r;
        this.rSquared = copyFrom.rSquared;

    }

    @MethodAnnotation()
    protected void copyFields(FitResult copyFrom) {
        this.dataSet = copyFrom.dataSet == null? null : BeanCopier.copy(DataTable2.class, copyFrom.dataSet);
        this.fieldXIndex = copyFrom.fieldXIndex;
        this.fieldYIndex = copyFrom.fieldYIndex;
        this.recordCount = copyFrom.recordCount;
        this.pointCount = copyFrom.pointCount;
        this.uniquePointCount = copyFrom.uniquePointCount;
        this.formula = (AbstractNumericValue) (copyFrom.formula == null? null : copyFrom.formula.deepCopy());
        this.r = copyFrom.r;
        this.rSquared = copyFrom.rSquared;

    }

    @Override
    @MethodAnnotation()
    public Bean deepCopy() {
        return new FitResult(this, null);
    }

    @Override
    @MethodAnnotation()
    public boolean deepEquals(Bean obj) {
        FitResult other = (FitResult) obj;
        if (this.dataSet != other.dataSet && (this.dataSet == null || other.dataSet == null || this.dataSet.getClass() != other.dataSet.getClass() || !BeanUtils3.deepEquals(this.dataSet, other.dataSet))) {
            return false;
        }
        if (this.fieldXIndex != other.fieldXIndex) {
            return false;
        }
        if (this.fieldYIndex != other.fieldYIndex) {
            return false;
        }
        if (this.recordCount != other.recordCount) {
            return false;
        }
        if (this.pointCount != other.pointCount) {
            return false;
        }
        if (this.uniquePointCount != other.uniquePointCount) {
            return false;
        }
        if (this.formula != other.formula && (this.formula == null || other.formula == null || this.formula.getClass() != other.formula.getClass() || !this.formula.deepEquals((Bean) other.formula))) {
            return false;
        }
        if (Double.doubleToLongBits(this.r) != Double.doubleToLongBits(other.r)) {
            return false;
        }
        if (Double.doubleToLongBits(this.rSquared) != Double.doubleToLongBits(other.rSquared)) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation()
    public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
        FitResult other = (FitResult) obj;
        if (this.dataSet != other.dataSet && (this.dataSet == null || other.dataSet == null || this.dataSet.getClass() != other.dataSet.getClass() || !BeanUtils3.deepEqualsNested(this.dataSet, other.dataSet, filterForNested))) {
            return false;
        }
        if (this.fieldXIndex != other.fieldXIndex) {
            return false;
        }
        if (this.fieldYIndex != other.fieldYIndex) {
            return false;
        }
        if (this.recordCount != other.recordCount) {
            return false;
        }
        if (this.pointCount != other.pointCount) {
            return false;
        }
        if (this.uniquePointCount != other.uniquePointCount) {
            return false;
        }
        if (this.formula != other.formula && (this.formula == null || other.formula == null || this.formula.getClass() != other.formula.getClass() || !BeanUtils3.deepEqualsNested(this.formula, other.formula, filterForNested))) {
            return false;
        }
        if (Double.doubleToLongBits(this.r) != Double.doubleToLongBits(other.r)) {
            return false;
        }
        if (Double.doubleToLongBits(this.rSquared) != Double.doubleToLongBits(other.rSquared)) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation()
    public int hashCode() {
        int h = 1;

        h = 31 * h + (dataSet == null ? 0 : dataSet.hashCode());
        h = 31 * h + fieldXIndex;
        h = 31 * h + fieldYIndex;
        h = 31 * h + recordCount;
        h = 31 * h + pointCount;
        h = 31 * h + uniquePointCount;
        h = 31 * h + (formula == null ? 0 : formula.hashCode());
        h = 31 * h + (int) (Double.doubleToLongBits(r) ^ (Double.doubleToLongBits(r) >>> 32));
        h = 31 * h + (int) (Double.doubleToLongBits(rSquared) ^ (Double.doubleToLongBits(rSquared) >>> 32));

        return h ;
    }

}
