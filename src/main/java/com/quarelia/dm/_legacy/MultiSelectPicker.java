package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A picker of the values of one dimension of the report's server (floodlight
 * configurations, activity groups, rich media events...): the panel's job
 * request filtered to that dimension, optionally narrowed to the values that
 * contain a filter text.
 */
public class MultiSelectPicker extends ReportTree<ConfigurableSetting> {

	/** Flow markers of the pickers' loops: null until they are set. */
	private static String mode;

	private static String sharedKey;

	private final String dimensionName;

	private final FilterTextProvider filter;

	public MultiSelectPicker(Component config, AbstractReportPanel reportPanel, String label, SelectionMode selectionMode,
			boolean showCheckBoxes, String dimensionName, FilterTextProvider filter) {
		super(config, reportPanel, label, selectionMode, showCheckBoxes);
		this.dimensionName = dimensionName;
		this.filter = filter;
	}

	public static String getMode() {
		return mode;
	}

	public static String getSharedKey() {
		return sharedKey;
	}

	public static void setSharedKey(String key) {
		sharedKey = key;
	}

	@Override
	protected ReportQuery createValue() {
		final ReportQuery query = reportPanel.createJobRequest();
		if (query != null) {
			query.setFilter(dimensionName);
		}
		return query;
	}

	@Override
	public Object load(TaskNode task, Object value) throws Exception {
		final List<ConfigurableSetting> rows = ((ReportQuery) value).execute();
		final String text = filter == null ? null : filter.getDisplayText();
		if (text == null || text.trim().length() == 0) {
			return rows;
		}
		final String needle = text.trim().toLowerCase(Locale.ROOT);
		final List<ConfigurableSetting> matching = new ArrayList<ConfigurableSetting>();
		for (ConfigurableSetting row : rows) {
			if (row.value != null && row.value.toLowerCase(Locale.ROOT).contains(needle)) {
				matching.add(row);
			}
		}
		return matching;
	}

	@Override
	public List asResultList(Object value) {
		return (List) value;
	}
}
