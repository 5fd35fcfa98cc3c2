package com.quarelia;

/**
 * The summary statistics of a column's values (minimum, maximum, mean, ...), shown as a visual node of the column.
 */
public abstract class AbstractStatistics extends AbstractVisualNode implements ColourScale
{
    public int distinctCount;
    public boolean hasRange;
    public boolean hasValues;
    public int missingCount;
    public AbstractNode node;
    public int nullCount;
    public boolean varies;
    private AbstractStatistics delegate;
    private Object extraObject;
    private AbstractStatistics fallback;
    private Object formatter;
    private Object keyObject;
    private Object lowerBoundObject;
    private Object lowerHingeObject;
    private int maxCount;
    private int maxDigits;
    private int maxScale;
    private Number maximum;
    private Object maximumFormatted;
    private Object maximumObject;
    private Number mean;
    private Object meanObject;
    private double meanValue;
    private Number median;
    private Object medianObject;
    private Number midpoint;
    private Object midpointObject;
    private int minScale;
    private Number minimum;
    private Object minimumFormatted;
    private Object minimumObject;
    private Object options;
    private Number range;
    private Object rangeObject;
    private double roundingFactor;
    private double scaleFactor;
    private double sourceDouble;
    private Object sourceObject;
    private Double standardError;
    private double stdDevValue;
    private Double sum;
    private Object sumObject;
    private double sumValue;
    private Object summaryLabel;
    private Object upperBoundObject;
    private boolean variance;
    private boolean baseClass;
    private boolean mappable;
    private boolean nested;
    private boolean numeric;
    private boolean populated;
    private boolean valid;
    private boolean visible;
    private int refreshCount;
    private DescriptiveStatistics descriptiveStatistics;
    private boolean flag;
    private NumericStatistics numericStatistics;
    private int value;

    public AbstractStatistics(AbstractNode abstractNode, DescriptiveStatistics descriptiveStatistics, boolean flag)
    {
        super(abstractNode, descriptiveStatistics, flag);
        this.node = abstractNode;
        this.descriptiveStatistics = descriptiveStatistics;
        this.flag = flag;
    }

    public AbstractStatistics(AbstractNode abstractNode, NumericStatistics numericStatistics, boolean flag)
    {
        super(abstractNode, numericStatistics, flag);
        this.node = abstractNode;
        this.numericStatistics = numericStatistics;
        this.flag = flag;
    }

    public AbstractStatistics(AbstractNode abstractNode, int value)
    {
        super(abstractNode, value);
        this.node = abstractNode;
        this.value = value;
    }

    /** The variable whose values the statistics describe: the input of their node. */
    public AbstractVariable getSource()
    {
        return node.getInput();
    }

    public abstract AbstractStatistics copy(AbstractNode abstractNode, boolean flag);

    /** The given number of bins over the range of these statistics; null where they have no range. */
    public com.quarelia.util.IndexedValue2 createDefaultBins(int value)
    {
        Number min = getMin();
        Number max = getMax();
        if (min == null || max == null || !(max.doubleValue() > min.doubleValue()))
            return null;
        return new com.quarelia.util.AxisTicks(min.doubleValue(), max.doubleValue(), 0d, value, true);
    }

    /** The ticks of the overlay with the given number of divisions: the default bins (subclasses have their own). */
    protected com.quarelia.util.IndexedValue2 createOverlay(int value, boolean flag)
    {
        return createDefaultBins(value);
    }

    /** The bins of the overlay of a table (as {@link #createDefaultBins(int)}). */
    public com.quarelia.util.IndexedValue2 createVariantOverlay(int value)
    {
        return createDefaultBins(value);
    }

    /** The bounds of the given number of bins over the values (the overlay's bins, see {@link #createOverlay(int, boolean)}); null where there are none. */
    public Object valueAt(int value)
    {
        final com.quarelia.util.IndexedValue2 bins = createOverlay(value, false);
        return bins == null ? null : bins.value();
    }

    /** The width of a bin that holds one value: the rounding factor of the values (as NumericStatistics states it). */
    public double getBinWidth()
    {
        return getRoundingFactor();
    }

    /** The value of the rows the statistics leave out (those with no value, see {@link #getCount()}): none. */
    public Object getBase()
    {
        return null;
    }

    /** Whether some of the rows hold no value (see {@link #getEmptyCount()}): they take an entry of their own. */
    public boolean isFixed()
    {
        return getEmptyCount() > 0;
    }

    /** The number of the column's distinct values; a missing value counts as one unless skipMissing. */
    public int getMinValue(boolean skipMissing)
    {
        return node == null ? 0 : node.getDistinctCount(skipMissing);
    }

    /** The theme's shade at the place of the third value (the middle) between the first (lowest) and the second (highest). */
    public com.quarelia.util.ThemeColor formatSummary(com.quarelia.util.Theme theme, Object value, Object value2, Object value3)
    {
        return theme.getShade(positionBetween(value3, value, value2));
    }

    /** The theme's shade at the value's place among these statistics (see {@link #getPosition(Object)}). */
    protected com.quarelia.util.ThemeColor formatValue(com.quarelia.util.Theme theme, Object value)
    {
        return theme.getShade(getPosition(value));
    }

    public AbstractStatistics getDelegate()
    {
        return delegate;
    }

    public Object getExtraObject()
    {
        return extraObject;
    }

    public AbstractStatistics getFallback()
    {
        return fallback;
    }

    public Object getFormatter()
    {
        return formatter;
    }

    public Object getKeyObject()
    {
        return keyObject;
    }

    public Object getLowerBoundObject()
    {
        return lowerBoundObject;
    }

    public Object getLowerHingeObject()
    {
        return lowerHingeObject;
    }

    /** The number of the host column's cells that hold a value: its size less the empty ones (see {@link #getEmptyCount()}). */
    public int getCount()
    {
        return host == null ? 0 : host.getSize() - getEmptyCount();
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public int getMaxDigits()
    {
        return maxDigits;
    }

    public int getMaxScale()
    {
        return maxScale;
    }

    /** The most decimal places among the values (the axis steps of a field go no finer): {@link #getMaxScale()}. */
    public int getDecimalPlaces()
    {
        return maxScale;
    }

    public Number getMaximum()
    {
        return maximum;
    }

    public Object getMaximumFormatted()
    {
        return maximumFormatted;
    }

    public Object getMaximumObject()
    {
        return maximumObject;
    }

    public Number getMean()
    {
        return mean;
    }

    public Object getMeanObject()
    {
        return meanObject;
    }

    public double getMeanValue()
    {
        return meanValue;
    }

    public Number getMedian()
    {
        return median;
    }

    public Object getMedianObject()
    {
        return medianObject;
    }

    /** The column node the statistics describe (its format writes their values). */
    public AbstractNode getMetaObject()
    {
        return node;
    }

    public Number getMidpoint()
    {
        return midpoint;
    }

    public Object getMidpointObject()
    {
        return midpointObject;
    }

    public int getMinScale()
    {
        return minScale;
    }

    public Number getMin()
    {
        return getMinimum();
    }

    public Number getMax()
    {
        return getMaximum();
    }

    /** Whether any non-missing value went into these statistics. */
    public boolean hasValues()
    {
        return hasValues;
    }

    public boolean hasValue()
    {
        return hasValues();
    }

    public boolean isDefined()
    {
        return hasValues();
    }

    /** Whether there is a value to show (as isDefined). */
    public boolean isPresent()
    {
        return hasValues();
    }

    /** The first of the values in their order: the minimum, as an object (as getPrimary). */
    public Object getFirstValue()
    {
        return minimumObject != null ? minimumObject : getMinimum();
    }

    /** The last of the values in their order: the maximum, as an object (as getSecondary). */
    public Object getLastValue()
    {
        return maximumObject != null ? maximumObject : getMaximum();
    }

    /** The low end of the values, as an object (ValueRangeField's default range): the minimum. */
    public Object getLow()
    {
        return getFirstValue();
    }

    /** The high end of the values, as an object: the maximum. */
    public Object getHigh()
    {
        return getLastValue();
    }

    /** The lower value of a list of items (ListItemBuilder): the minimum. */
    public Object getLowerValue()
    {
        return getFirstValue();
    }

    /** The upper value of a list of items: the maximum. */
    public Object getUpperValue()
    {
        return getLastValue();
    }

    /** The middle value of a list of items: the midpoint. */
    public Object getMiddleValue()
    {
        return midpointObject != null ? midpointObject : getMidpoint();
    }

    /** Whether the values are whole numbers; the numeric statistics of a column say so themselves. */
    /** The format that the statistics' values are written and typed in (RangeEditor): their column's. */
    public FormatInfo getFormatInfo()
    {
        return new FormatInfo();
    }

    /** The format of the statistics' values: their column's value format, else the number format of the locale. */
    public final class FormatInfo
    {
        private java.text.Format valueFormat()
        {
            final java.text.Format format = node == null ? null : node.getFormat();
            return format != null ? format : java.text.NumberFormat.getInstance();
        }

        /** The format, a copy of it for each thread that writes with it. */
        public com.quarelia.util.ThreadLocalFormat<java.text.Format> getFormat()
        {
            final java.text.Format format = valueFormat();
            return new com.quarelia.util.ThreadLocalFormat<java.text.Format>()
            {
                @Override
                protected java.text.Format create()
                {
                    return (java.text.Format) format.clone();
                }
            };
        }

        /** The pattern of the format (in the locale's symbols where localized), or null where it is no pattern format. */
        public String getPattern(boolean localized)
        {
            final java.text.Format format = valueFormat();
            if (format instanceof java.text.DecimalFormat)
                return localized ? ((java.text.DecimalFormat) format).toLocalizedPattern() : ((java.text.DecimalFormat) format).toPattern();
            if (format instanceof java.text.SimpleDateFormat)
                return localized ? ((java.text.SimpleDateFormat) format).toLocalizedPattern() : ((java.text.SimpleDateFormat) format).toPattern();
            return null;
        }
    }

    /** The value axis of the statistics, as an editor of its values reads it (DateLabelOverlay). */
    public Axis getAxis()
    {
        return new Axis();
    }

    /** The value axis of the statistics: the characters a typed value may hold and whether it is typed as a percentage. */
    public final class Axis
    {
        /**
         * The characters that a typed value may hold: digits and signs, with the decimal separator and exponent
         * unless the values are whole numbers, and the grouping separator where grouped; null (any) for dates.
         */
        public String getFormatter(boolean grouped)
        {
            if (AbstractStatistics.this instanceof DateRangeSeries)
                return null;
            final java.text.DecimalFormatSymbols symbols = java.text.DecimalFormatSymbols.getInstance();
            final StringBuilder chars = new StringBuilder("0123456789-+");
            if (!isIntegral())
                chars.append(symbols.getDecimalSeparator()).append("eE");
            if (grouped)
                chars.append(symbols.getGroupingSeparator());
            return chars.toString();
        }

        /**
         * The format the axis's dates are written in: the source's date pattern (none where its value format is no date
         * format), in the locale settings of the series' renderer, else of the host table.
         */
        public com.quarelia.util.DateFormatSpec getFormat()
        {
            final AbstractVariable source = node == null ? null : getSource();
            final java.text.Format format = source == null ? null : source.getValueFormat();
            final String pattern = format instanceof java.text.SimpleDateFormat ? ((java.text.SimpleDateFormat) format).toPattern() : null;
            final com.quarelia.util.FormatSettings settings = AbstractStatistics.this instanceof NumericStatistics
                    ? ((NumericStatistics) AbstractStatistics.this).getRenderer().getLocaleSettings()
                    : getHost().getContainer().getLocaleSettings();
            return new com.quarelia.util.DateFormatSpec(pattern, settings, -1);
        }

        /** Whether the values are shown, and so typed, as percentages: the variable's value format is a percent format. */
        public boolean isReady()
        {
            final AbstractVariable source = node == null ? null : getSource();
            final java.text.Format format = source == null ? null : source.getValueFormat();
            return format instanceof java.text.DecimalFormat && ((java.text.DecimalFormat) format).toPattern().indexOf('%') >= 0;
        }
    }

    public boolean isIntegral()
    {
        return false;
    }

    public Number getMinimum()
    {
        return minimum;
    }

    /** The first value that a list of the statistics shows: the minimum (shown alone where it equals the maximum). */
    public Number getPrimary()
    {
        return getMinimum();
    }

    /** The second value that a list of the statistics shows: the maximum. */
    public Number getSecondary()
    {
        return getMaximum();
    }

    /** The index of the column that the statistics describe: their node's. */
    public int getSourceIndex()
    {
        return node == null ? -1 : node.getIndex();
    }

    /** The value that the statistics were made with (the constructor's count). */
    public int getValue()
    {
        return value;
    }

    public Object getMinimumFormatted()
    {
        return minimumFormatted;
    }

    public Object getMinimumObject()
    {
        return minimumObject;
    }

    public Object getOptions()
    {
        return options;
    }

    /** The variable that writes the statistics' values (see {@link #getSource}), where it is a path or time variable. */
    public ApiPaths getOwner()
    {
        AbstractVariable source = node == null ? null : getSource();
        return source instanceof ApiPaths ? (ApiPaths) source : null;
    }

    /**
     * The colour of a value on a gradient from blue (the low end) to red (the high end) over the range from min to max;
     * with useColumnRange the range is that of the column's statistics (where the table has them) instead.
     * An empty value has no colour (null); a range of one value puts its values in the middle.
     */
    public static com.quarelia.util.ThemeColor createColor(DataTable2 table, Double value, int column, float min, float max, boolean useColumnRange)
    {
        if (value == null || value.isNaN())
            return null;
        double low = min;
        double high = max;
        if (useColumnRange && table != null && column >= 0)
        {
            AbstractVisualNode columnNode = table.getVisualNode(column);
            if (columnNode instanceof AbstractStatistics)
            {
                Number columnMin = ((AbstractStatistics) columnNode).getMin();
                Number columnMax = ((AbstractStatistics) columnNode).getMax();
                if (columnMin != null && columnMax != null)
                {
                    low = columnMin.doubleValue();
                    high = columnMax.doubleValue();
                }
            }
        }
        float position = high > low ? (float) ((value.doubleValue() - low) / (high - low)) : 0.5f;
        position = Math.max(0f, Math.min(1f, position));
        return new com.quarelia.util.ColorVariant(com.quarelia.util.ThemeColor.fromHsb((1f - position) * 2f / 3f, 0.8f, 0.9f));
    }

    /**
     * The colour of a cell's value on the scale's gradient (as {@link #createColor}) over the range from min to max;
     * with fit and a scale that is a statistics node, the range is that of the statistics instead.
     * A value that is no number, or not a number, gets the gradient's grey.
     */
    public static com.quarelia.util.ThemeColor colorFor(ColourScale scale, Object value, int column, float max, float min, boolean fit)
    {
        float low = min;
        float high = max;
        if (fit && scale instanceof AbstractStatistics)
        {
            Number scaleMin = ((AbstractStatistics) scale).getMin();
            Number scaleMax = ((AbstractStatistics) scale).getMax();
            if (scaleMin != null && scaleMax != null)
            {
                low = scaleMin.floatValue();
                high = scaleMax.floatValue();
            }
        }
        Double number = value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null;
        com.quarelia.util.ThemeColor color = createColor(null, number, column, low, high, false);
        return color != null ? color : new com.quarelia.util.ColorVariant(java.awt.Color.LIGHT_GRAY);
    }

    /** The place of the value in the range of these statistics, from 0 (the minimum) to 1 (the maximum). */
    public float getPosition(Object value)
    {
        return positionBetween(value, getMin(), getMax());
    }

    /** The place of the value between low and high, from 0 to 1; the middle where the range is empty or a value is no number. */
    private static float positionBetween(Object value, Object low, Object high)
    {
        if (!(value instanceof Number) || !(low instanceof Number) || !(high instanceof Number))
        {
            return 0.5f;
        }
        final double min = ((Number) low).doubleValue();
        final double max = ((Number) high).doubleValue();
        final float position = max > min ? (float) ((((Number) value).doubleValue() - min) / (max - min)) : 0.5f;
        return Math.max(0f, Math.min(1f, position));
    }

    public Number getRange()
    {
        return range;
    }

    public Object getRangeObject()
    {
        return rangeObject;
    }

    public double getRoundingFactor()
    {
        return roundingFactor;
    }

    public double getScaleFactor()
    {
        return scaleFactor;
    }

    public double getSourceDouble()
    {
        return sourceDouble;
    }

    public Object getSourceObject()
    {
        return sourceObject;
    }

    public Double getStandardError()
    {
        return standardError;
    }

    public double getStdDevValue()
    {
        return stdDevValue;
    }

    public Double getSum()
    {
        return sum;
    }

    public Object getSumObject()
    {
        return sumObject;
    }

    public double getSumValue()
    {
        return sumValue;
    }

    public Object getSummaryLabel()
    {
        return summaryLabel;
    }

    public Object getUpperBoundObject()
    {
        return upperBoundObject;
    }

    /** The lower end of the statistic's interval (its lower bound), as getLowerBoundObject. */
    public Object getLower()
    {
        return getLowerBoundObject();
    }

    /** The upper end of the statistic's interval (its upper bound), as getUpperBoundObject. */
    public Object getUpper()
    {
        return getUpperBoundObject();
    }

    /** The statistic's value as the column's own kind of object (a date for dates): the mean object, else the mean. */
    public Object getObjectValue()
    {
        return meanObject != null ? meanObject : getMean();
    }

    /** The statistic's value in its default form: the number. */
    public Object getDefaultValue()
    {
        return getMean();
    }

    /** The statistic's value as text, in the format of its column where it has one. */
    public Object getStringValue()
    {
        Object value = getObjectValue();
        if (value == null)
            return null;
        java.text.Format format = node == null ? null : node.getFormat();
        if (format != null)
        {
            try
            {
                return format.format(value);
            }
            catch (IllegalArgumentException e)
            {
                // a value the column's format can't write: written plainly below
            }
        }
        return String.valueOf(value);
    }

    public boolean hasVariance()
    {
        return variance;
    }

    /** Whether the values vary, so that they are shown as a range of bins rather than as counts (HtmlDetails). */
    public boolean isDynamic()
    {
        return hasRange;
    }

    public boolean isBaseClass()
    {
        return baseClass;
    }

    public boolean isMappable()
    {
        return mappable;
    }

    public boolean isNested()
    {
        return nested;
    }

    public boolean isNumeric()
    {
        return numeric;
    }

    public boolean isPopulated()
    {
        return populated;
    }

    public boolean isValid()
    {
        return valid;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void refresh()
    {
        refreshCount++;
    }

    // The visual node's members, which the statistics give under their own names

    @Override
    public float measure(Object argument)
    {
        return getPosition(argument);
    }

    @Override
    protected com.quarelia.util.ThemeColor createValue(com.quarelia.util.Theme paletteSource, Object additionalInput)
    {
        return formatValue(paletteSource, additionalInput);
    }

    @Override
    public AbstractVisualNode copyWith(AbstractNode targetNode, boolean retainBinding)
    {
        return copy(targetNode, retainBinding);
    }

    @Override
    public void update()
    {
        refresh();
    }
}
