package com.quarelia.standardviews.common;

import com.quarelia.CachedValue;
import com.quarelia.Constants;
import com.quarelia.DoublePreference;
import com.quarelia.IntegerPreference;
import com.quarelia.ItemStyle;
import com.quarelia.ProjectContext;
import com.quarelia.StringPreference;

/**
 * The options of a window's value charts ({@link ValueLabel}), as its canvas holds them
 * ({@link WindowCanvas#getOptions()}): the styles that size and shape the charts by a field, and the chart's mode,
 * outline, needle, legend and caption font. They are read from the window's settings and refreshed with them.
 */
public class ValueChartOptions {

	/** The style that picks the charts' shape by a field; none is picked at first (the missing value). */
	public static final ProjectContext shapeSource = new ProjectContext("value.shapeField", "value.shapeFunction", "value.shapeWeight", "value.shape", LayoutMode.preferences, false, null, Constants.MissingValue);
	public static final StringPreference CHART_MODE = LayoutMode.preferences.addTextWithValue("value.chartMode", "value", LayoutMode.segmented.getText());
	public static final DoublePreference STROKE_WIDTH = LayoutMode.preferences.addDecimalWithValue("value.strokeWidth", "value", 1.0);
	public static final IntegerPreference NEEDLE_VALUE = LayoutMode.preferences.addIntegerWithValue("value.needle", "value", 0);
	public static final StringPreference LEGEND = LayoutMode.preferences.addText("value.legend", "value");
	public static final StringPreference CAPTION_FONT = LayoutMode.preferences.addText("value.captionFont", "value");

	/**
	 * A style option: the style that maps a field to the charts' values, and the name of the field it is set to
	 * (the missing value where it is set to none).
	 */
	public static class StyleOption {

		public final ItemStyle style;
		public final CachedValue<String> source;

		StyleOption(ItemStyle style) {
			this.style = style;
			this.source = style.nameProp;
		}
	}

	/**
	 * The values that a style gives an element ({@link ItemRenderer#resolve}): its size through the style's view, its
	 * name through the view's mapping; the given default where the view has none.
	 */
	public static class StyleValue {

		private final CellRenderer view;

		StyleValue(CellRenderer view) {
			this.view = view;
		}

		public int valueFor(ReportField field, int defaultValue) {
			return view == null ? defaultValue : view.resolve(field, defaultValue);
		}

		public String valueFor(ReportField field, String defaultValue) {
			return (view instanceof StyleMapper) ? ((StyleMapper) view).labelFor(field, defaultValue) : defaultValue;
		}
	}

	private final LayoutMode settings;

	public final StyleOption sizeOption;
	public final StyleOption shapeOption;
	public final CachedValue<String> chartMode;
	public final CachedValue<Double> strokeWidth;
	public final CachedValue<Integer> needleValue;
	public final CachedValue<String> legend;
	public final LayoutMode.FontOption captionFont;

	public ValueChartOptions(BaseStandardWindow window) {
		this.settings = window.getSettings();
		this.sizeOption = new StyleOption(settings.sizeField);
		this.shapeOption = new StyleOption(shapeSource.createQuery(settings, window));
		this.chartMode = settings.cachedValue(CHART_MODE);
		this.strokeWidth = settings.cachedValue(STROKE_WIDTH);
		this.needleValue = settings.cachedValue(NEEDLE_VALUE);
		this.legend = settings.cachedValue(LEGEND);
		this.captionFont = new LayoutMode.FontOption(settings.cachedValue(CAPTION_FONT));
	}

	/** The charts' size where no style sizes them: the width of the window's items. */
	public int getDefaultSize() {
		return settings.widthOption.getValue().intValue();
	}

	/** The relative scale of the element's chart. */
	public double getScale(PointElement element) {
		return element.scale;
	}

	/** The charts' shape where no style shapes them: the first of the registered shapes. */
	public String getDefaultShape() {
		return StandardViewRegistry.pickName(0);
	}
}
