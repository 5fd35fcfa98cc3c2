package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PanelSource;
import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The settings and choices of the cross-tab views: what a difference row shows ({@link DifferenceRow}) and the
 * width of a pivot table's columns ({@link PivotViewTable}), read and kept per view.
 */
public final class EvaluatorRegistry {

	/** The metrics that a difference row shows: the difference, the percentage, or both (the view's metric names one). */
	public static final SortableName BOTH = SortableName.of("difference.both");
	public static final SortableName DIFFERENCE = SortableName.of("difference.difference");
	public static final SortableName PERCENTAGE = SortableName.of("difference.percentage");

	/** The width that the user gave the columns of a pivot table; none (-1) until a column is resized. */
	public static final NodeProperty<Integer> columnWidth = new NodeProperty<Integer>("pivot.columnWidth", null, 1, Integer.valueOf(-1));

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
