/*
 * Holds the layout and scale settings of a bar view as a bean of public fields, most of them
 * starting from the constants declared above them. When visited with a bar-and-line SharedView,
 * visitNode moves the legacy scale limits into per-axis custom ranges and then clears them, so a
 * later visit does not repeat the move. The min-pane getters fall back from the separate width and
 * height fields to the single legacy size. toSnapshot briefly writes the larger of the two
 * minimums into that legacy field while the superclass serializes. Two isEqualTo variants and
 * hashCode walk the same fields in the same order, and a static int array is shared across all
 * instances through its getter and setter.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.NodeVisitor;
import com.quarelia.DataTable2;
import com.quarelia.OptionsBean;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MapProperty;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

import java.util.HashMap;

@TypeInfo(value = "BarView2Options_layout", tags = "v3BarView2Options_layout")
public class BarView2Options extends OptionsBean<BarView2Options> {
	
	/**
	 * Starting values for the matching instance fields below; DEFAULT_MIN_PANE_SIZE reaches both
	 * min-pane getters through _LEGACY_minPaneSize whenever no explicit width or height is set.
	 */
	public static final int DEFAULT_MIN_SPLIT_WIDTH = 20;
	public static final int DEFAULT_MIN_PANE_HEIGHT = 15;
	public static final int DEFAULT_MIN_PANE_SIZE = 50;
	public static final int DEFAULT_CLUSTER_SPACING = 20;
	public static final int DEFAULT_VALUE_LABEL_SPACING = 3;
	public static final float DEFAULT_SCALE_LABEL_WIDTH = 5.5f;
	public static final int DEFAULT_PANE_MARGIN = 5;
	public static final int DEFAULT_PANE_SPACING = 0;
	public static final int DEFAULT_SPLIT_SPACING = 5;
	public static final int DEFAULT_HUNDRED_PERCENT_DECIMAL_PLACES = 0;
	public static final String PERCENT_FORMAT_PATTERN = "###0.000000000000000%";
	
	/**
	 * Default for paneLabelLimitProp, a float proportion of about one third.
	 */
	public static final float DEFAULT_PANE_LABEL_LIMIT_PROP = 0.333f;
	
	/**
	 * Integer codes stored in valueLabelOrientation and paneLabelsOrientation, both of which start
	 * as LABEL_ORIENTATION_HORIZONTAL.
	 */
	public static final int LABEL_ORIENTATION_HORIZONTAL = 1;
	public static final int LABEL_ORIENTATION_VERTICAL = 2;
	public static final int LABEL_ORIENTATION_ANGLED = 3;
	
	public static final int ALIGNMENT_START = 1;
	public static final int ALIGNMENT_CENTER = 2;
	public static final int ALIGNMENT_END = 3;
	
	@Alias("verticalBars")
	public boolean normalOrientation = true;
	
	@Alias("cascadingBars")
	public boolean _globalCascade = false;
	public boolean reflectInOrigin = false;
	
	public boolean hundredPercentBars = false;
	public int hundredPercentBarsDecimalPlaces = DEFAULT_HUNDRED_PERCENT_DECIMAL_PLACES;
	
	@Alias("separateNegativesFromPositives")
	public boolean separateNegativeSequencesFromPositives = false;
	
	@Alias("minBarWidth")
	public int minSplitWidth = DEFAULT_MIN_SPLIT_WIDTH;
	
	/**
	 * Fallback for both pane minimums when _minPaneWidth or _minPaneHeight is null; toSnapshot
	 * overwrites it for the duration of serialization and then puts the old value back.
	 */
	@Alias("minPaneSize")
	public int _LEGACY_minPaneSize = DEFAULT_MIN_PANE_SIZE;
	
	/**
	 * Null means no explicit width, so getMinPaneWidth returns _LEGACY_minPaneSize instead; read
	 * it through that getter rather than directly.
	 */
	public Integer _minPaneWidth = null;
	
	/**
	 * Null here likewise makes getMinPaneHeight fall back to _LEGACY_minPaneSize.
	 */
	public Integer _minPaneHeight = null;
	
	public Integer mobilePivotHeaderWidth = null;
	
	public boolean minPaneHeightByFontSize = false;
	public int clusterSpacing = DEFAULT_CLUSTER_SPACING;
	
	@Alias("labelProp")
	public float paneLabelLimitProp = DEFAULT_PANE_LABEL_LIMIT_PROP;
	
	/**
	 * Declared float though its default is an int constant, which widens to 5.0f; equality and
	 * hashing compare its raw float bits.
	 */
	@Alias("barSpacing")
	public float splitSpacing = DEFAULT_SPLIT_SPACING;
	
	public float paneSpacing = DEFAULT_PANE_SPACING;
	
	@Alias("barChartMargin")
	public int paneMargin = DEFAULT_PANE_MARGIN;
	
	public int startAngle = 90;
	
	@Alias("expandBarsToFillWindow")
	public boolean expandToFillSpace = true;
	
	public Boolean expandHorizontally = null;
	public Boolean expandVertically = null;
	
	/**
	 * Enum defaults; isEqualTo compares these by reference and hashCode adds their ordinal, so
	 * reordering an enum's constants changes the hash values produced here.
	 */
	public ColumnLabelPosition columnLabelPosition = ColumnLabelPosition.BOTTOM;
	public ExcelLimits rowLabelPosition = ExcelLimits.LEFT;
	public TileLayoutType tileLayoutType = TileLayoutType.SQUARE;
	
	/**
	 * visitNode replaces a null value here with a fresh BarViewLayoutOptions, so code running
	 * after a visit can rely on it being present.
	 */
	public BarViewLayoutOptions bottomLabels = new BarViewLayoutOptions();
	/**
	 * Static, so a single array is shared by every instance; setLayoutCache stores the caller's
	 * array reference itself and getLayoutCache hands that same reference back.
	 */
	static private int[] layoutCache = null;  static {if (layoutCache != null)  layoutCache = new int[4]; }
	@Alias("labelOrientation")
	public int valueLabelOrientation = LABEL_ORIENTATION_HORIZONTAL;
	
	@Alias("labelSpacing")
	public int valueLabelSpacing = DEFAULT_VALUE_LABEL_SPACING;
	
	public int baseFontSize = 11;
	
	/**
	 * BeanOptions excludes this field from serialization, deserialization and naming, yet both
	 * isEqualTo methods and hashCode still include it.
	 */
	@Alias("showMeasureLabels")
	@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
	public boolean _LEGACY_showValueLabels = false;
	
	@Alias("axisLabelsOrientation")
	public int paneLabelsOrientation = LABEL_ORIENTATION_HORIZONTAL;
	
	@Alias("hideBarsInsideLabels")
	public boolean _LEGACY_hideStackNameLabels = false;
	
	public boolean measuresOnToolbar = true;
	public boolean splitOnToolbar = true;
	
	@Alias("scaleLabelWidthWhenUnflipped")
	public float scaleLabelWidthWhenUnflippedLeft = DEFAULT_SCALE_LABEL_WIDTH;
	public float scaleLabelWidthWhenUnflippedRight = DEFAULT_SCALE_LABEL_WIDTH;
	/**
	 * Legacy scale limits: visitNode copies the positive value into each
	 * ScaleCustomRange.maximumValue and the negative one into minimumValue, then sets both back to
	 * null.
	 */
	public Double scaleMinPositiveValue = null;
	public Double scaleMinNegativeValue = null;
	
	/**
	 * Keyed by AxisSide; visitNode puts a new range for each axis it reaches, replacing any range
	 * already stored for that axis.
	 */
	@MapProperty
	public HashMap<AxisSide, ScaleCustomRange> scalesCustomRangesMap = new HashMap<>();
	
	public Boolean roundedScaleIntervals = null;
	/**
	 * Null leaves the choice to getAbbreviateScaleLabels, which treats it as true.
	 */
	public Boolean abbreviateScaleLabels = null;
	
	public boolean limitSingletonBars = true;
	
	public boolean extendScalesToIncludeZero = true;
	
	/**
	 * Returns true on every path; the migration below runs only for a SharedView whose viewType is
	 * BAR_AND_LINE, and only when at least one legacy limit is non-null.
	 */
	@Override
	public boolean visitNode(DataTable2 context, NodeVisitor ior) {
		String[] cachedStrings = MeasureViewUtils.getCachedStrings();
		// Normalizes a null bottomLabels before any type check, so this happens whatever visitor
		// is passed.
		if (bottomLabels == null) bottomLabels = new BarViewLayoutOptions();
		if(ior instanceof SharedView) {
			SharedView cv = (SharedView)ior;
			if(cv.viewType == ViewType2.BAR_AND_LINE) {
				if(scaleMinPositiveValue != null || scaleMinNegativeValue != null) {
					// Move the legacy scale limits into a custom range for every axis
					for(AxisSide axis : AxisSide.values()) {
						ScaleCustomRange cr = new ScaleCustomRange();
						cr.maximumValue = scaleMinPositiveValue;
						cr.minimumValue = scaleMinNegativeValue;
						scalesCustomRangesMap.put(axis, cr);
						if (cachedStrings == null) break;
					}
					
					// Clearing the legacy fields makes the migration run once: a second visit
					// finds both null and skips the loop, leaving the ranges built here in place.
					scaleMinPositiveValue = null;
					scaleMinNegativeValue = null;
					
					return true;
				}
			} 
		}
		
		return true;
	}
	
	/**
	 * Unboxes the stored flag when it is set; a null field yields true, so labels are abbreviated
	 * by default.
	 */
	public boolean getAbbreviateScaleLabels() {
		if(abbreviateScaleLabels != null)
			return abbreviateScaleLabels;
		
		return true;
	}
	
	/** Whether the bars are stacked: the only stacked layout these options hold is the 100% bars. */
	public boolean isStacked() {
		return hundredPercentBars;
	}

	/**
	 * Explicit width wins, else the legacy size: with _minPaneWidth null and _LEGACY_minPaneSize
	 * 50 it returns 50, and after _minPaneWidth is set to 80 it returns 80.
	 */
	public int getMinPaneWidth() {
		if(_minPaneWidth != null)
			return _minPaneWidth;
		
		return _LEGACY_minPaneSize;
	}
	
	/**
	 * Same fallback as getMinPaneWidth applied to the height field, so both getters share one
	 * legacy value when neither override is set.
	 */
	public int getMinPaneHeight() {
		if(_minPaneHeight != null)
			return _minPaneHeight;
		
		return _LEGACY_minPaneSize;
	}
	
	@Override
	public NamedElement toSnapshot(SerializerOptions options) {
		// Serialize the legacy field as the larger of the minimum pane width and height.
		int temp = _LEGACY_minPaneSize;
		// Example: width 80, height null and legacy 50 give max(80, 50) = 80 in the snapshot, and
		// the field reads 50 again afterwards.
		_LEGACY_minPaneSize = Math.max(getMinPaneWidth(), getMinPaneHeight());
		
		NamedElement result = super.toSnapshot(options);
		
		// Must run after super.toSnapshot has read the fields; restoring earlier would put the
		// original legacy value into the snapshot instead of the maximum.
		_LEGACY_minPaneSize = temp;
		// Restore the field's value after serialization.
		
		return result;
	}
	
	/**
	 * Compares field by field and returns false at the first difference. Boxed fields count as
	 * equal when both are null or equals holds; floats compare by raw bits, so NaN matches NaN
	 * while 0.0f and -0.0f differ; enums compare by identity. bottomLabels and the range map go
	 * through BeanUtils3 with filterForNested passed on. obj must be a BarView2Options, as it is
	 * cast without a check.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		BarView2Options other = (BarView2Options) obj;
		if (normalOrientation != other.normalOrientation)
			return false;
		if (_globalCascade != other._globalCascade)
			return false;
		if (reflectInOrigin != other.reflectInOrigin)
			return false;
		if (hundredPercentBars != other.hundredPercentBars)
			return false;
		if (hundredPercentBarsDecimalPlaces != other.hundredPercentBarsDecimalPlaces)
			return false;
		if (separateNegativeSequencesFromPositives != other.separateNegativeSequencesFromPositives)
			return false;
		if (minSplitWidth != other.minSplitWidth)
			return false;
		if (_LEGACY_minPaneSize != other._LEGACY_minPaneSize)
			return false;
		// The != test first accepts the same reference or two nulls; only after that is a null on
		// one side or an unequal value treated as a difference.
		if (_minPaneWidth != other._minPaneWidth && (_minPaneWidth == null || other._minPaneWidth == null || !_minPaneWidth.equals(other._minPaneWidth)))
			return false;
		if (_minPaneHeight != other._minPaneHeight && (_minPaneHeight == null || other._minPaneHeight == null || !_minPaneHeight.equals(other._minPaneHeight)))
			return false;
		if (mobilePivotHeaderWidth != other.mobilePivotHeaderWidth && (mobilePivotHeaderWidth == null || other.mobilePivotHeaderWidth == null || !mobilePivotHeaderWidth.equals(other.mobilePivotHeaderWidth)))
			return false;
		if (minPaneHeightByFontSize != other.minPaneHeightByFontSize)
			return false;
		if (clusterSpacing != other.clusterSpacing)
			return false;
		if (Float.floatToIntBits(paneLabelLimitProp) != Float.floatToIntBits(other.paneLabelLimitProp))
			return false;
		if (Float.floatToIntBits(splitSpacing) != Float.floatToIntBits(other.splitSpacing))
			return false;
		if (Float.floatToIntBits(paneSpacing) != Float.floatToIntBits(other.paneSpacing))
			return false;
		if (paneMargin != other.paneMargin)
			return false;
		if (startAngle != other.startAngle)
			return false;
		if (expandToFillSpace != other.expandToFillSpace)
			return false;
		if (expandHorizontally != other.expandHorizontally && (expandHorizontally == null || other.expandHorizontally == null || !expandHorizontally.equals(other.expandHorizontally)))
			return false;
		if (expandVertically != other.expandVertically && (expandVertically == null || other.expandVertically == null || !expandVertically.equals(other.expandVertically)))
			return false;
		if (columnLabelPosition != other.columnLabelPosition)
			return false;
		if (rowLabelPosition != other.rowLabelPosition)
			return false;
		if (tileLayoutType != other.tileLayoutType)
			return false;
		if (bottomLabels != other.bottomLabels && (bottomLabels == null || other.bottomLabels == null || !BeanUtils3.isEqualTo(bottomLabels, other.bottomLabels, filterForNested)))
			return false;
		if (valueLabelOrientation != other.valueLabelOrientation)
			return false;
		if (valueLabelSpacing != other.valueLabelSpacing)
			return false;
		if (baseFontSize != other.baseFontSize)
			return false;
		if (_LEGACY_showValueLabels != other._LEGACY_showValueLabels)
			return false;
		if (paneLabelsOrientation != other.paneLabelsOrientation)
			return false;
		if (_LEGACY_hideStackNameLabels != other._LEGACY_hideStackNameLabels)
			return false;
		if (measuresOnToolbar != other.measuresOnToolbar)
			return false;
		if (splitOnToolbar != other.splitOnToolbar)
			return false;
		if (Float.floatToIntBits(scaleLabelWidthWhenUnflippedLeft) != Float.floatToIntBits(other.scaleLabelWidthWhenUnflippedLeft))
			return false;
		if (Float.floatToIntBits(scaleLabelWidthWhenUnflippedRight) != Float.floatToIntBits(other.scaleLabelWidthWhenUnflippedRight))
			return false;
		if (scaleMinPositiveValue != other.scaleMinPositiveValue && (scaleMinPositiveValue == null || other.scaleMinPositiveValue == null || !scaleMinPositiveValue.equals(other.scaleMinPositiveValue)))
			return false;
		if (scaleMinNegativeValue != other.scaleMinNegativeValue && (scaleMinNegativeValue == null || other.scaleMinNegativeValue == null || !scaleMinNegativeValue.equals(other.scaleMinNegativeValue)))
			return false;
		// Maps of different runtime classes are unequal even with the same entries; otherwise the
		// entry comparison is left to BeanUtils3.mapsEqual.
		if (scalesCustomRangesMap != other.scalesCustomRangesMap && (scalesCustomRangesMap == null || other.scalesCustomRangesMap == null || scalesCustomRangesMap.getClass() != other.scalesCustomRangesMap.getClass() || !BeanUtils3.mapsEqual(scalesCustomRangesMap, other.scalesCustomRangesMap, filterForNested)))
			return false;
		if (roundedScaleIntervals != other.roundedScaleIntervals && (roundedScaleIntervals == null || other.roundedScaleIntervals == null || !roundedScaleIntervals.equals(other.roundedScaleIntervals)))
			return false;
		if (abbreviateScaleLabels != other.abbreviateScaleLabels && (abbreviateScaleLabels == null || other.abbreviateScaleLabels == null || !abbreviateScaleLabels.equals(other.abbreviateScaleLabels)))
			return false;
		if (limitSingletonBars != other.limitSingletonBars)
			return false;
		if (extendScalesToIncludeZero != other.extendScalesToIncludeZero)
			return false;

		return true;
	}

	/**
	 * Walks the same fields in the same order as the filtered variant, with the same boxed, float
	 * and enum rules; it differs only in calling bottomLabels.isEqualTo directly and comparing the
	 * map with BeanUtils3.mapEntriesEqual, with no policy involved.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		BarView2Options other = (BarView2Options) obj;
		if (normalOrientation != other.normalOrientation)
			return false;
		if (_globalCascade != other._globalCascade)
			return false;
		if (reflectInOrigin != other.reflectInOrigin)
			return false;
		if (hundredPercentBars != other.hundredPercentBars)
			return false;
		if (hundredPercentBarsDecimalPlaces != other.hundredPercentBarsDecimalPlaces)
			return false;
		if (separateNegativeSequencesFromPositives != other.separateNegativeSequencesFromPositives)
			return false;
		if (minSplitWidth != other.minSplitWidth)
			return false;
		if (_LEGACY_minPaneSize != other._LEGACY_minPaneSize)
			return false;
		if (_minPaneWidth != other._minPaneWidth && (_minPaneWidth == null || other._minPaneWidth == null || !_minPaneWidth.equals(other._minPaneWidth)))
			return false;
		if (_minPaneHeight != other._minPaneHeight && (_minPaneHeight == null || other._minPaneHeight == null || !_minPaneHeight.equals(other._minPaneHeight)))
			return false;
		if (mobilePivotHeaderWidth != other.mobilePivotHeaderWidth && (mobilePivotHeaderWidth == null || other.mobilePivotHeaderWidth == null || !mobilePivotHeaderWidth.equals(other.mobilePivotHeaderWidth)))
			return false;
		if (minPaneHeightByFontSize != other.minPaneHeightByFontSize)
			return false;
		if (clusterSpacing != other.clusterSpacing)
			return false;
		if (Float.floatToIntBits(paneLabelLimitProp) != Float.floatToIntBits(other.paneLabelLimitProp))
			return false;
		if (Float.floatToIntBits(splitSpacing) != Float.floatToIntBits(other.splitSpacing))
			return false;
		if (Float.floatToIntBits(paneSpacing) != Float.floatToIntBits(other.paneSpacing))
			return false;
		if (paneMargin != other.paneMargin)
			return false;
		if (startAngle != other.startAngle)
			return false;
		if (expandToFillSpace != other.expandToFillSpace)
			return false;
		if (expandHorizontally != other.expandHorizontally && (expandHorizontally == null || other.expandHorizontally == null || !expandHorizontally.equals(other.expandHorizontally)))
			return false;
		if (expandVertically != other.expandVertically && (expandVertically == null || other.expandVertically == null || !expandVertically.equals(other.expandVertically)))
			return false;
		if (columnLabelPosition != other.columnLabelPosition)
			return false;
		if (rowLabelPosition != other.rowLabelPosition)
			return false;
		if (tileLayoutType != other.tileLayoutType)
			return false;
		if (bottomLabels != other.bottomLabels && (bottomLabels == null || other.bottomLabels == null || !bottomLabels.isEqualTo(other.bottomLabels)))
			return false;
		if (valueLabelOrientation != other.valueLabelOrientation)
			return false;
		if (valueLabelSpacing != other.valueLabelSpacing)
			return false;
		if (baseFontSize != other.baseFontSize)
			return false;
		if (_LEGACY_showValueLabels != other._LEGACY_showValueLabels)
			return false;
		if (paneLabelsOrientation != other.paneLabelsOrientation)
			return false;
		if (_LEGACY_hideStackNameLabels != other._LEGACY_hideStackNameLabels)
			return false;
		if (measuresOnToolbar != other.measuresOnToolbar)
			return false;
		if (splitOnToolbar != other.splitOnToolbar)
			return false;
		if (Float.floatToIntBits(scaleLabelWidthWhenUnflippedLeft) != Float.floatToIntBits(other.scaleLabelWidthWhenUnflippedLeft))
			return false;
		if (Float.floatToIntBits(scaleLabelWidthWhenUnflippedRight) != Float.floatToIntBits(other.scaleLabelWidthWhenUnflippedRight))
			return false;
		if (scaleMinPositiveValue != other.scaleMinPositiveValue && (scaleMinPositiveValue == null || other.scaleMinPositiveValue == null || !scaleMinPositiveValue.equals(other.scaleMinPositiveValue)))
			return false;
		if (scaleMinNegativeValue != other.scaleMinNegativeValue && (scaleMinNegativeValue == null || other.scaleMinNegativeValue == null || !scaleMinNegativeValue.equals(other.scaleMinNegativeValue)))
			return false;
		if (scalesCustomRangesMap != other.scalesCustomRangesMap && (scalesCustomRangesMap == null || other.scalesCustomRangesMap == null || scalesCustomRangesMap.getClass() != other.scalesCustomRangesMap.getClass() || !BeanUtils3.mapEntriesEqual(scalesCustomRangesMap, other.scalesCustomRangesMap)))
			return false;
		if (roundedScaleIntervals != other.roundedScaleIntervals && (roundedScaleIntervals == null || other.roundedScaleIntervals == null || !roundedScaleIntervals.equals(other.roundedScaleIntervals)))
			return false;
		if (abbreviateScaleLabels != other.abbreviateScaleLabels && (abbreviateScaleLabels == null || other.abbreviateScaleLabels == null || !abbreviateScaleLabels.equals(other.abbreviateScaleLabels)))
			return false;
		if (limitSingletonBars != other.limitSingletonBars)
			return false;
		if (extendScalesToIncludeZero != other.extendScalesToIncludeZero)
			return false;

		return true;
	}

	/**
	 * A 31-multiplier hash over the same fields isEqualTo compares, in the same order. Booleans
	 * add 1231 or 1237, nulls add 0, enums add their ordinal. Trace: result starts at 1, a true
	 * normalOrientation gives 31*1+1231 = 1262, then a false _globalCascade gives 31*1262+1237 =
	 * 40359. Later steps overflow and wrap, as Java int arithmetic does.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		MeasureViewUtils.getCachedStrings();
		
		final int prime = 31;
		int result = 1;
		result = prime * result + (normalOrientation ? 1231 : 1237);
		result = prime * result + (_globalCascade ? 1231 : 1237);
		result = prime * result + (reflectInOrigin ? 1231 : 1237);
		result = prime * result + (hundredPercentBars ? 1231 : 1237);
		result = prime * result + hundredPercentBarsDecimalPlaces;
		result = prime * result + (separateNegativeSequencesFromPositives ? 1231 : 1237);
		result = prime * result + minSplitWidth;
		result = prime * result + _LEGACY_minPaneSize;
		result = prime * result + (_minPaneWidth == null ? 0 : _minPaneWidth.hashCode());
		result = prime * result + (_minPaneHeight == null ? 0 : _minPaneHeight.hashCode());
		result = prime * result + (mobilePivotHeaderWidth == null ? 0 : mobilePivotHeaderWidth.hashCode());
		result = prime * result + (minPaneHeightByFontSize ? 1231 : 1237);
		result = prime * result + clusterSpacing;
		// floatToIntBits matches the float comparison in isEqualTo, so values judged equal there
		// contribute identical bits here.
		result = prime * result + Float.floatToIntBits(paneLabelLimitProp);
		result = prime * result + Float.floatToIntBits(splitSpacing);
		result = prime * result + Float.floatToIntBits(paneSpacing);
		result = prime * result + paneMargin;
		result = prime * result + startAngle;
		result = prime * result + (expandToFillSpace ? 1231 : 1237);
		result = prime * result + (expandHorizontally == null ? 0 : expandHorizontally.hashCode());
		result = prime * result + (expandVertically == null ? 0 : expandVertically.hashCode());
		// Uses the ordinal rather than the enum's identity hash, so the same settings hash the
		// same way from one run to the next.
		result = prime * result + (columnLabelPosition == null ? 0 : columnLabelPosition.ordinal());
		result = prime * result + (rowLabelPosition == null ? 0 : rowLabelPosition.ordinal());
		result = prime * result + (tileLayoutType == null ? 0 : tileLayoutType.ordinal());
		result = prime * result + (bottomLabels == null ? 0 : bottomLabels.hashCode());
		result = prime * result + valueLabelOrientation;
		result = prime * result + valueLabelSpacing;
		result = prime * result + baseFontSize;
		result = prime * result + (_LEGACY_showValueLabels ? 1231 : 1237);
		result = prime * result + paneLabelsOrientation;
		result = prime * result + (_LEGACY_hideStackNameLabels ? 1231 : 1237);
		result = prime * result + (measuresOnToolbar ? 1231 : 1237);
		result = prime * result + (splitOnToolbar ? 1231 : 1237);
		result = prime * result + Float.floatToIntBits(scaleLabelWidthWhenUnflippedLeft);
		result = prime * result + Float.floatToIntBits(scaleLabelWidthWhenUnflippedRight);
		result = prime * result + (scaleMinPositiveValue == null ? 0 : scaleMinPositiveValue.hashCode());
		result = prime * result + (scaleMinNegativeValue == null ? 0 : scaleMinNegativeValue.hashCode());
		result = prime * result + (scalesCustomRangesMap == null ? 0 : scalesCustomRangesMap.hashCode());
		result = prime * result + (roundedScaleIntervals == null ? 0 : roundedScaleIntervals.hashCode());
		result = prime * result + (abbreviateScaleLabels == null ? 0 : abbreviateScaleLabels.hashCode());
		result = prime * result + (limitSingletonBars ? 1231 : 1237);
		result = prime * result + (extendScalesToIncludeZero ? 1231 : 1237);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) MeasureViewUtils.setCachedStrings(new String[3]);
		
		return result;
	}

	/**
	 * Replaces the shared array for all instances at once; passing null clears it.
	 */
	static public void setLayoutCache(int[] layoutCache2) { layoutCache = layoutCache2; }
	
	/**
	 * Returns the stored array reference, or null when none is set; callers get the shared array
	 * itself, so writes through it are seen by every other reader.
	 */
	static public int[] getLayoutCache() {       
        if(layoutCache != null)
        	return layoutCache;
		return null;
	}
	
}
