package com.quarelia.standardviews;

import com.quarelia.Container2;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceRegistry;
import com.quarelia.ProjectContext;
import com.quarelia.StringPreference;
import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The settings and choices of the cross-tab views: what a difference row shows ({@link DifferenceRow}), the width of
 * a pivot table's columns ({@link PivotViewTable}) and the options of its menu (ViewportHost), read and kept per view;
 * and the settings of a cross-tab view's items (CrosstabViewSettings).
 */
public final class EvaluatorRegistry {

	/** The metrics that a difference row shows: the difference, the percentage, or both (the view's metric names one). */
	public static final SortableName BOTH = SortableName.of("difference.both");
	public static final SortableName DIFFERENCE = SortableName.of("difference.difference");
	public static final SortableName PERCENTAGE = SortableName.of("difference.percentage");

	/** The width that the user gave the columns of a pivot table; none (-1) until a column is resized. */
	public static final NodeProperty<Integer> columnWidth = new NodeProperty<Integer>("pivot.columnWidth", null, 1, Integer.valueOf(-1));

	/** The options of a pivot view's menu (ViewportHost), kept per view as columnWidth is. */
	public static final NodeProperty<Boolean> showAll = new NodeProperty<Boolean>("pivot.showAll", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> copyValues = new NodeProperty<Boolean>("pivot.copyValues", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> copyHeaders = new NodeProperty<Boolean>("pivot.copyHeaders", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> sharedOption = new NodeProperty<Boolean>("pivot.sharedOption", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> linkProperty = new NodeProperty<Boolean>("pivot.linkProperty", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> readOnly = new NodeProperty<Boolean>("pivot.readOnly", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> fixedHeader = new NodeProperty<Boolean>("pivot.fixedHeader", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> fitToWindow = new NodeProperty<Boolean>("pivot.fitToWindow", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> wrapCells = new NodeProperty<Boolean>("pivot.wrapCells", null, 2, Boolean.TRUE);
	public static final NodeProperty<Boolean> autoScale = new NodeProperty<Boolean>("pivot.autoScale", null, 2, Boolean.FALSE);

	/** Whether a view's popup edits the view's own table rather than a copy of it (AnimatedPopup). */
	public static final NodeProperty<Boolean> SHARED = new NodeProperty<Boolean>("pivot.shared", null, 2, Boolean.FALSE);

	/** The number of rows a pivot view shows (-1: all) and the precision of its similarity, as the menu's sliders start. */
	public static final NodeProperty<Integer> rowLimit = new NodeProperty<Integer>("pivot.rowLimit", null, 1, Integer.valueOf(-1));
	public static final NodeProperty<Integer> precision = new NodeProperty<Integer>("pivot.precision", null, 1, Integer.valueOf(0));

	/** The basic sort modes of a pivot view (the menu then offers the precision of the similarity); the first is the default. */
	public static final SortableName defaultModeName = SortableName.of("sortMode.default");
	public static final SortableName altModeName = SortableName.of("sortMode.alternative");

	/** The field a pivot view groups by, its sort mode and the scope of its view names. */
	public static final StringPreference groupProperty = new StringPreference("pivot.groupProperty", null);
	public static final StringPreference sortMode = new StringPreference("pivot.sortMode", null, defaultModeName);
	public static final StringPreference scopeKey = new StringPreference("pivot.scopeKey", null);

	/** A setting that holds the index of a choice (ViewportHost reads the pivot's legend mode so). */
	public static final class IndexPreference extends NodeProperty<Integer> {

		IndexPreference(String key) {
			super(key, null, 1, null);
		}

		/** The index stored for the view; {@code defaultIndex} where none is stored. */
		public int getCurrentIndex(SessionView view, int defaultIndex) {
			final Integer index = get(view);
			return index == null ? defaultIndex : index.intValue();
		}
	}

	/** The legend that the pivot shows: the index of its legend mode, none (-1) unless set. */
	public static final IndexPreference legendMode = new IndexPreference("pivot.legendMode");

	/** The measure of a cross-tab view: the field it shows, the function over it and the field it is weighted by. */
	public static final class Measure {

		public final StringPreference field = new StringPreference("crosstab.MEASURE.field", null);
		public final StringPreference function = new StringPreference("crosstab.MEASURE.function", null);
		public final StringPreference weightField = new StringPreference("crosstab.MEASURE.weightField", null);

		Measure() {
		}
	}

	public static final Measure MEASURE = new Measure();

	/** The settings of a cross-tab view, kept per item (CrosstabViewSettings reads them into its view and back). */
	public static final StringPreference PANE_H_FIELD = new StringPreference("crosstab.PANE_H_FIELD", null);
	public static final StringPreference PANE_V_FIELD = new StringPreference("crosstab.PANE_V_FIELD", null);
	public static final NodeProperty<Boolean> PANE_H_INCLUDE_ALL = new NodeProperty<Boolean>("crosstab.PANE_H_INCLUDE_ALL", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> PANE_V_INCLUDE_ALL = new NodeProperty<Boolean>("crosstab.PANE_V_INCLUDE_ALL", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> SHOW_TOOLTIPS = new NodeProperty<Boolean>("crosstab.SHOW_TOOLTIPS", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> SHOW_VALUES = new NodeProperty<Boolean>("crosstab.SHOW_VALUES", null, 2, Boolean.FALSE);
	/** The decimal places of the view's values; none (-1) where the measure's own format holds. */
	public static final NodeProperty<Integer> DECIMAL_PLACES = new NodeProperty<Integer>("crosstab.DECIMAL_PLACES", null, 1, Integer.valueOf(-1));
	public static final NodeProperty<Integer> SECONDARY_DECIMAL_PLACES = new NodeProperty<Integer>("crosstab.SECONDARY_DECIMAL_PLACES", null, 1, Integer.valueOf(-1));
	public static final StringPreference SORT_PANE_H_FIELD = new StringPreference("crosstab.SORT_PANE_H_FIELD", null);
	public static final StringPreference SORT_PANE_V_FIELD = new StringPreference("crosstab.SORT_PANE_V_FIELD", null);
	public static final NodeProperty<Boolean> SORT_PANE_H_ASCENDING = new NodeProperty<Boolean>("crosstab.SORT_PANE_H_ASCENDING", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> SORT_PANE_V_ASCENDING = new NodeProperty<Boolean>("crosstab.SORT_PANE_V_ASCENDING", null, 2, Boolean.FALSE);
	public static final StringPreference COLOUR_BY = new StringPreference("crosstab.COLOUR_BY", null);
	public static final NodeProperty<Boolean> COLOUR_TOTALS_TOGETHER = new NodeProperty<Boolean>("crosstab.COLOUR_TOTALS_TOGETHER", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> HOVER_PLOT_AGGREGATED = new NodeProperty<Boolean>("crosstab.HOVER_PLOT_AGGREGATED", null, 2, Boolean.FALSE);

	/** The values of {@link #COLOUR_BY}: what the view's cells are coloured by. */
	public static final SortableName COLOUR_BY_NONE = SortableName.of("colourBy.none");
	public static final SortableName COLOUR_BY_VALUE_FIELD = SortableName.of("colourBy.valueField");
	public static final SortableName COLOUR_BY_ALL_CELLS = SortableName.of("colourBy.allCells");
	public static final SortableName COLOUR_BY_ROW = SortableName.of("colourBy.row");
	public static final SortableName COLOUR_BY_COLUMN = SortableName.of("colourBy.column");

	/** The settings of a cross-tab view as one group: each is kept for the containers registered with it. */
	public static final class Properties {

		private final List<NodeProperty<?>> properties;

		Properties(NodeProperty<?>... properties) {
			this.properties = Collections.unmodifiableList(Arrays.asList(properties));
		}

		/** Keeps each setting of the group for the container (its items then take them). */
		public void register(Container2 container) {
			for (NodeProperty<?> property : properties) {
				property.addChild(container);
			}
		}

		public List<NodeProperty<?>> getProperties() {
			return properties;
		}
	}

	public static final Properties PROPERTIES = new Properties(MEASURE.field, MEASURE.function, MEASURE.weightField,
			PANE_H_FIELD, PANE_V_FIELD, PANE_H_INCLUDE_ALL, PANE_V_INCLUDE_ALL, SHOW_TOOLTIPS, SHOW_VALUES, DECIMAL_PLACES,
			SECONDARY_DECIMAL_PLACES, SORT_PANE_H_FIELD, SORT_PANE_V_FIELD, SORT_PANE_H_ASCENDING, SORT_PANE_V_ASCENDING,
			COLOUR_BY, COLOUR_TOTALS_TOGETHER, HOVER_PLOT_AGGREGATED);

	/** The settings of the measures that the views below register (the default measure's stores). */
	private static final PreferenceRegistry preferences = new PreferenceRegistry();

	/**
	 * The default measure of a results view (StandardView8 shares its stores): the field whose values it sums, the
	 * function over them and the field they are weighted by.
	 */
	public static final ProjectContext defaultRegistry = new ProjectContext("results.valueField", "results.valueFunction", "results.valueWeight", "results.value", preferences, false, null, com.quarelia.Constants.MissingValue);

	/** The registry of the views' evaluators (BooleanCheck and BooleanEvaluator ask it; a view's context menu registers). */
	public static final EvaluatorRegistry instance = new EvaluatorRegistry();

	/** The evaluator registered for each view. */
	private final Map<Object, Object> evaluators = new WeakHashMap<Object, Object>();

	private EvaluatorRegistry() {
	}

	/** Registers the evaluator of the view; a null evaluator removes the one it had. */
	public synchronized void register(SessionView view, Object evaluator) {
		if (evaluator == null) {
			evaluators.remove(view);
		} else {
			evaluators.put(view, evaluator);
		}
	}

	/** Asks the evaluator registered for the panel's primary (else secondary) view; the default value where none is. */
	public Boolean evaluate(PanelSource panel, Key2 key) {
		Object evaluator;
		synchronized (this) {
			evaluator = evaluators.get(panel.getPrimaryView());
			if (evaluator == null) {
				evaluator = evaluators.get(panel.getSecondaryView());
			}
		}
		if (evaluator instanceof Expression) {
			Object value = ((Expression<?>) evaluator).evaluate(panel, key);
			if (value instanceof Boolean) {
				return (Boolean) value;
			}
		}
		return defaultValue();
	}

	/** The answer where there is no panel, key or evaluator: the condition does not hold. */
	public Boolean defaultValue() {
		return Boolean.FALSE;
	}
}
