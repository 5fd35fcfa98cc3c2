/*
 * Runs a query for a copy of the data source's view in the background and shows its result in an
 * option list panel. reload builds that copy with fields cleared, filters reset and parameters
 * taken from the settings, and sets it as input when it differs from the current view. compute
 * runs the query; process stores the view and result, shows the panel and hands the result to the
 * data source. The panel calls back through accept, which refreshes and resets the data source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ErrorLinkTask;
import com.quarelia.EditValue;
import com.quarelia.ParameterBase;
import com.quarelia.RuleSet;
import com.quarelia.SortedValueSource;
import com.quarelia.util.ContextException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.awt.Component;

public class FilterEditorPanel extends ErrorLinkTask<BaseBean, QueryResult> implements Callback4 {
	private final SettingsModel dataSource;
	private final SortedValueSource settings;
	private final OptionListPanel panel;

	private BaseBean currentView;
	private QueryResult currentDetail;

	public FilterEditorPanel(SettingsModel dataSource, SortedValueSource settings) {
		this.dataSource = dataSource;
		this.settings = settings;
		this.panel = new OptionListPanel(this, settings, dataSource.getTemplate());

		panel.setDataSource(dataSource);

		panel.setListener(this);
		panel.setOpaque(true);
		scale = 0.5F;
		setAutoRun(true);
	}

	public void applyFilters(RuleSet filters) {
		panel.setRuleSet(filters);
	}

	public void reload(boolean force) {
		BaseBean newView = null;
		// With force set, or while the data source is not ready, newView stays null, so the
		// current view and result are dropped and no input is set.
		if (dataSource.isReady() && !force) {
			try {
				newView = (BaseBean) dataSource.createCopy();

				// remove filters and fields from view
				newView.getSettings().fields = null;
				newView.getSettings().filters = new RuleSet();

				// set default parameter values from settings
				for (ParameterBase parameter : newView.getEntries())
					parameter.update(settings.lookup(parameter.key), dataSource.getTemplate());
			} catch (ContextException | LocalizedException2 x) {
				// keep the view as far as it was prepared
			}
		}
		// Only a changed view clears the stored result and sets new input; an equal copy leaves
		// view, result and panel as they are.
		if (!ValueUtils.equalObjects(currentView, newView)) {
			currentView = newView;
			currentDetail = null;
			if (currentView != null)
				setInput(currentView);
		}
	}

	public QueryResult getDetail() {
		return currentDetail;
	}
	
	public RuleSet getFilters() throws ContextException {
		return panel.getRuleSet();
	}

	@Override
	public void accept(EditValue toolbar) {
		dataSource.refresh();
		dataSource.reset();
	}

	@Override
	protected QueryResult compute(TaskNode progress, BaseBean view) throws Exception {
		return QueryResult.query(view, progress, false, settings, false);
	}

	@Override
	protected void process(BaseBean view, QueryResult detail) {
		currentView = view;
		currentDetail = detail;
		panel.clear();
		dataSource.refresh();
		setContent((Component) panel);
		dataSource.setResult(detail);
	}

	private static int[] guard2;

	public static int[] getGuard2() {
		return guard2;
	}
}
