/*
 * Maps dial positions, given as fractions from 0 to 1, linearly onto the numeric range from min to
 * max and back. Values are formatted as a percentage of that range, with an abbreviated unit
 * level, or plainly through the number format. createTicks turns two end positions into tick
 * positions, using getStep to find the smallest increment the current format can show. All six
 * fields take part in equality, hashing and copying.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ExcludedField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.EditorField;
import com.quarelia.util.AdaptiveDecimalFormat;
import com.quarelia.util.DataException;
import com.quarelia.util.PercentFormatting;
import com.quarelia.util.Interpolator;
import com.quarelia.util.LevelScale;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.AxisTicks;
import com.quarelia.util.UnitLevel;
import java.text.DecimalFormat;
import java.text.NumberFormat;

@TypeInfo("dialNumericMapping")
@TypeLabel("Dial numeric mapping")
public class DialNumericMapping extends DialMapping
{
    /**
     * Fetched with get() at each use rather than cached in a local field. Excluded from naming and
     * serialization and hidden from the editor.
     */
    @ExcludedField
    @EditorField(visible = false)
    @BeanOptions(naming = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
    public ThreadLocalFormat<NumberFormat> numFormat;

    /**
     * Looked up by the larger magnitude of min and max, so every value on one dial shares one unit
     * level.
     */
    @ExcludedField
    @EditorField(visible = false)
    @BeanOptions(naming = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
    public LevelScale abbrLevels;

    /**
     * Value at fraction 0; max is the value at fraction 1. Either may be the larger, since only
     * their difference is used.
     */
    public double min;
    public double max;
    public boolean showAsPercent;
    public boolean showNumberAbbreviation;

    /**
     * Five message prefixes, indexed 0 to 4, that getStep puts before the offending multiplier,
     * level or digit count when it throws.
     */
    private static final String[] errorMessages;

    static
    {
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\'';
        int pos = -1;
        int key = 34;
        if (packed.length() != 0) while (true)
        {
            pos++;
            final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do
            {
                final int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength)
            {
                partLength = packed.charAt(pos);
                continue;
            }
            if (key == 113)
                break;
            // The second packed block is decoded with a different key
            packed = "";
            packedLength = "".length();
            partLength = '\'';
            pos = -1;
            key = 113;
        }
        errorMessages = decoded;
    }

    public DialNumericMapping()
    {
    }

    public DialNumericMapping(ThreadLocalFormat<NumberFormat> numFormat, LevelScale abbrLevels, double min, double max, boolean showAsPercent, boolean showNumberAbbreviation)
    {
        this.numFormat = numFormat;
        this.abbrLevels = abbrLevels;
        this.min = min;
        this.max = max;
        this.showAsPercent = showAsPercent;
        this.showNumberAbbreviation = showNumberAbbreviation;
    }

    /**
     * Linear map; with min 10, max 30 and f 0.25 the result is 10 + 20 * 0.25 = 15. A zero range
     * returns min for every f instead of scaling by zero.
     */
    @Override
    public final Double fractionToValue(float f)
    {
        final double range = max - min;
        return range == 0.0 ? min : min + range * f;
    }

    /**
     * Inverse of fractionToValue: with min 10, max 30, d 15 gives (15 - 10) / 20 = 0.25. A zero
     * range yields 0 rather than a division by zero. d is unboxed, so it must not be null.
     */
    @Override
    public final float valueToFraction(Double d)
    {
        final double range = max - min;
        return range != 0.0 ? (float) ((d.doubleValue() - min) / range) : 0;
    }

    /**
     * Percent mode formats the position within the range, not the value itself: with min 0 and max
     * 200, a value of 50 is passed on as 0.25.
     */
    @Override
    public String formatValue(Double d)
    {
        final NumberFormat f = numFormat.get();
        if (showAsPercent)
        {
            return PercentFormatting.format(f, valueToFraction(d));
        }
        if (shouldAbbreviate())
        {
            return getAbbreviation().format10(f, d);
        }
        else
        {
            final String result = f.format(d);
            return result;
        }
    }

    /**
     * A format with a multiplier already rescales the number, so abbreviating on top would scale
     * it twice; in that case the showNumberAbbreviation flag is ignored.
     */
    public boolean shouldAbbreviate()
    {
        // No abbreviation for formats that apply a multiplier
        if (isMultiplierFormat())
        {
            return false;
        }
        return showNumberAbbreviation;
    }

    /**
     * True for a DecimalFormat that scales before printing, such as a percent pattern, whose
     * multiplier is 100.
     */
    public boolean isMultiplierFormat()
    {
        final NumberFormat f = numFormat.get();
        return f instanceof DecimalFormat && ((DecimalFormat) f).getMultiplier() > 1;
    }

    /**
     * Uses the larger absolute end, so min -5000 and max 2000 look up the level for 5000.
     */
    public UnitLevel getAbbreviation()
    {
        final double max = Math.max(Math.abs(min), Math.abs(this.max));
        return abbrLevels.findLevel(max);
    }

    /**
     * Returns no ticks if either end has no value, and a single position if both ends coincide.
     * Otherwise it asks AxisTicks for ticks between the two ends, no finer than getStep.
     */
    @Override
    public DialPosition[] createTicks(DialPosition p1, DialPosition p2, int minor)
    {
        final int[] markers = AlertsZonesPage.getMarkers();
        if (p1.object == null || p2.object == null)
            return new DialPosition[0];

        double vi1;
        double vi2;
        if (showAsPercent)
        {
            // Rounds the fractional positions to five decimals, so 0.3333333 becomes 0.33333 and
            // tiny float noise cannot make equal ends look different.
            vi1 = Math.rint(p1.fractional * 100000.0) / 100000.0;
            vi2 = Math.rint(p2.fractional * 100000.0) / 100000.0;
            if (markers == null)
            {
                vi1 = p1.object;
                vi2 = p2.object;
            }
        }
        else
        {
            vi1 = p1.object;
            vi2 = p2.object;
        }

        if (vi1 == vi2)
        {
            // Percent mode keeps the original fractional position here instead of the rounded
            // copy.
            if (showAsPercent)
                return new DialPosition[]
                { createValueFromFraction(p1.fractional) };
            else
                return new DialPosition[]
                { createValue(vi1) };
        }

        double step = getStep();

        // Pull the upper end in by a tiny fraction of the range
        vi2 -= 1e-11 * (vi2 - vi1);

        final AxisTicks li = new AxisTicks(vi1, vi2, step, minor, true);
        final double[] ticks = li.getTicks();

        final DialPosition[] result = new DialPosition[ticks.length];

        for (int i = 0; i < ticks.length; i++)
        {
            final double v = ticks[i];
            // In percent mode the tick values are fractions, so they are turned back into
            // positions through createValueFromFraction.
            if (showAsPercent)
            {
                result[i] = createValueFromFraction((float) v);
                if (markers == null)
                    result[i] = createValue(v);
            }
            else
            {
                result[i] = createValue(v);
            }
            if (markers == null)
                break;
        }

        return result;
    }

    /**
     * Picks the finest increment the current display can tell apart, trying in turn percent mode,
     * the abbreviation level, a multiplier, and finally the format's fraction digits. Starts at
     * Double.MIN_VALUE, which stays the result when percent mode uses a format that is not a
     * DecimalFormat.
     */
    private double getStep()
    {
        final NumberFormat f = numFormat.get();
        double step = Double.MIN_VALUE;
        final int[] markers = AlertsZonesPage.getMarkers();
        if (showAsPercent)
        {
            if (f instanceof DecimalFormat)
            {
                // One unit of the multiplied display: a multiplier of 100 gives a step of 0.01 of
                // the range. A multiplier of 0 gives an infinite step, which is rejected.
                step = 1.0 / ((DecimalFormat) f).getMultiplier();
                if (Double.isInfinite(step))
                    throw new RuntimeException(errorMessages[0] + ((DecimalFormat) f).getMultiplier());
            }
        }
        else
        {
            if (shouldAbbreviate())
            {
                // The step comes from the abbreviation level itself, since abbreviated values
                // print in that level's units.
                step = getAbbreviation().getStep(f);
                if (Double.isInfinite(step))
                    throw new RuntimeException(errorMessages[1] + getAbbreviation().level);
            }
            else
            {
                if (isMultiplierFormat())
                {
                    step = 1.0 / ((DecimalFormat) f).getMultiplier();
                    if (Double.isInfinite(step))
                        throw new RuntimeException(errorMessages[3] + ((DecimalFormat) f).getMultiplier());
                }
                else
                {
                    if (f instanceof AdaptiveDecimalFormat)
                    {
                        final AdaptiveDecimalFormat f2 = (AdaptiveDecimalFormat) f;
                        // With two fraction digits the step is 10^-2 = 0.01. A digit count large
                        // enough to make the power overflow would give 0, so the floor lifts it to
                        // the smallest positive double.
                        step = Math.max(Double.MIN_VALUE, 1.0 / Math.pow(10.0, f2.maxFracDigits));
                        if (Double.isInfinite(step))
                            throw new RuntimeException(errorMessages[2] + f2.maxFracDigits);
                        // Only in this case is the adaptive format's own digit count final;
                        // otherwise the general fraction-digit rule below replaces it.
                        if (markers != null)
                        {
                            return step;
                        }
                    }
                    step = Math.max(Double.MIN_VALUE, 1.0 / Math.pow(10.0, f.getMaximumFractionDigits()));
                    if (Double.isInfinite(step))
                        throw new RuntimeException(errorMessages[4] + f.getMaximumFractionDigits());
                }
            }
        }
        return step;
    }

    /**
     * A null partner returns this mapping unchanged, and a partner of another mapping type returns
     * null. Otherwise only numFormat is blended here, while the other fields stay as
     * super.interpolate left them.
     */
    @Override
    public DialMapping interpolate(DialMapping d1, double mix, boolean allowNonLinear) throws DataException
    {
        if (d1 == null)
            return this;
        if (!(d1 instanceof DialNumericMapping))
            return null;

        final DialNumericMapping result = (DialNumericMapping) super.interpolate(d1, mix, allowNonLinear);
        final DialNumericMapping d2 = (DialNumericMapping) d1;

        // Blends this mapping's format with d2's according to mix.
        result.numFormat = Interpolator.interpolate(numFormat, d2.numFormat, mix, allowNonLinear);

        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
    {
        final DialNumericMapping d = (DialNumericMapping) obj;
        if (numFormat == d.numFormat)
        {
        }
        else
        {
            if (numFormat == null || d.numFormat == null)
                return false;
            if (numFormat.getClass() != d.numFormat.getClass())
                return false;
            if (!numFormat.equals(d.numFormat))
                return false;
        }
        if (abbrLevels == d.abbrLevels)
        {
        }
        else
        {
            if (abbrLevels == null || d.abbrLevels == null)
                return false;
            if (!BeanUtils3.equalsNested(abbrLevels, d.abbrLevels, filterForNested))
                return false;
        }

        // Bit patterns are compared, so NaN equals NaN but 0.0 and -0.0 differ, matching how
        // hashCode folds the same bits.
        if (Double.doubleToLongBits(min) != Double.doubleToLongBits(d.min))
            return false;
        if (Double.doubleToLongBits(max) != Double.doubleToLongBits(d.max))
            return false;
        if (showAsPercent != d.showAsPercent)
            return false;
        if (showNumberAbbreviation != d.showNumberAbbreviation)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj)
    {
        final DialNumericMapping d = (DialNumericMapping) obj;

        if (numFormat == d.numFormat)
        {
        }
        else
        {
            if (numFormat == null || d.numFormat == null)
                return false;
            if (numFormat.getClass() != d.numFormat.getClass())
                return false;
            if (!numFormat.equals(d.numFormat))
                return false;
        }

        if (abbrLevels == d.abbrLevels)
        {
        }
        else
        {
            if (abbrLevels == null || d.abbrLevels == null)
                return false;
            if (!BeanUtils3.equalsValue(abbrLevels, d.abbrLevels))
                return false;
        }

        if (Double.doubleToLongBits(min) != Double.doubleToLongBits(d.min))
            return false;
        if (Double.doubleToLongBits(max) != Double.doubleToLongBits(d.max))
            return false;
        if (showAsPercent != d.showAsPercent)
            return false;
        if (showNumberAbbreviation != d.showNumberAbbreviation)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        result = prime * result + (numFormat == null ? 0 : numFormat.hashCode());
        result = prime * result + (abbrLevels == null ? 0 : abbrLevels.hashCode());
        long temp;
        temp = Double.doubleToLongBits(min);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(max);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + (showAsPercent ? 1231 : 1237);
        result = prime * result + (showNumberAbbreviation ? 1231 : 1237);
        return result;
    }

    /**
     * The format reference is shared with copyFrom, while the scale goes through get2(). The
     * marker argument only tells this constructor apart from the six-field one.
     */
    public DialNumericMapping(DialNumericMapping copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null);
        this.numFormat = copyFrom.numFormat;
        this.abbrLevels = copyFrom.abbrLevels == null ? null : copyFrom.abbrLevels.get2();
        this.min = copyFrom.min;
        this.max = copyFrom.max;
        this.showAsPercent = copyFrom.showAsPercent;
        this.showNumberAbbreviation = copyFrom.showNumberAbbreviation;
    }

    @MethodAnnotation
    protected void copyValues(DialNumericMapping copyFrom)
    {
        super.copyValues(copyFrom);
        this.numFormat = copyFrom.numFormat;
        this.abbrLevels = copyFrom.abbrLevels == null ? null : copyFrom.abbrLevels.get2();
        this.min = copyFrom.min;
        this.max = copyFrom.max;
        this.showAsPercent = copyFrom.showAsPercent;
        this.showNumberAbbreviation = copyFrom.showNumberAbbreviation;
    }

    @MethodAnnotation
    @Override
    public Bean copy()
    {
        // Delegates to the copy constructor, so the copy shares numFormat with this mapping.
        return new DialNumericMapping(this, null);
    }
}
