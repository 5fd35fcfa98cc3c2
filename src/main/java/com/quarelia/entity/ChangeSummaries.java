/*
 * Turns a project's stored changeset into a ReportHistoryChanges summary of which report areas,
 * tabs and views changed. buildSummary walks the changes once and sets report-level flags for
 * report updates. Tab and view changes go through findOrAddTab and findOrAddView, so repeated
 * changes to one tab or view land on a single entry. Updated views are compared in diffView, which
 * uses diffKeys for keyed maps, or addAllKeys when only one side is present.
 */
package com.quarelia.entity;

import com.quarelia.ReportTab;
import com.quarelia.ReportHistoryChanges;
import com.quarelia.ReportTabFragmentValue;
import com.quarelia.ReportViewFragmentValue;
import com.quarelia.ReportKey;
import com.quarelia.ProjectForReportFragmentKey;
import com.quarelia.ReportViewFragmentKey;
import com.quarelia.Output2;
import com.quarelia.LayerList;
import com.quarelia.Layer;
import com.quarelia.ChangeDirection;
import com.quarelia.ModelViewConfiguration;
import com.quarelia.ViewConfiguration;
import com.quarelia.ViewHistoryChanges;
import com.quarelia.TabHistoryChanges;
import com.quarelia.ChangeType;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ChangeSummaries {

	public static ReportHistoryChanges buildSummary(ResourcePath path, String comment) {
		var changeset = ProjectChangeDiffer.loadChangeset(path);
		// Null is returned, not an empty summary, when no changeset is stored or it holds no
		// changes.
		if (changeset == null || changeset.serverChangeset.changes.isEmpty()) {
			return null;
		}

		var result = new ReportHistoryChanges();
		for (var change : changeset.serverChangeset.changes) {
			// Project contents changed: nothing is recorded for these yet
			if (change.key instanceof ProjectForReportFragmentKey && change.type == ChangeType.UPDATE) {
			}

			// Report-level changes
			if (change.key instanceof ReportKey && change.type == ChangeType.UPDATE) {
				// A two-way change carries both values, so each area flag is true only when one of
				// its fields differs; otherwise every area is marked changed. Each report update
				// overwrites all four flags, so the last such change in the list decides them.
				if (change.isBidi()) {
					var oldValue = (Output2)change.oldValue;
					var newValue = (Output2)change.newValue;
					result.settings = false
							|| !ValueUtils.equalObjects(oldValue.showViewMenu, newValue.showViewMenu)
							|| !ValueUtils.equalObjects(oldValue.refreshBehaviour, newValue.refreshBehaviour)
							|| !ValueUtils.equalObjects(oldValue.reportCyclingOptions, newValue.reportCyclingOptions)
							|| !ValueUtils.equalObjects(oldValue.tabOptions, newValue.tabOptions)
							|| !ValueUtils.equalObjects(oldValue.viewAnimationOptions, newValue.viewAnimationOptions);
					result.sharing = false
							|| !ValueUtils.equalObjects(oldValue.cornerLogoBehaviour, newValue.cornerLogoBehaviour)
							|| !ValueUtils.equalObjects(oldValue.sharingSettings, newValue.sharingSettings);
					result.dataModel = false
							|| !ValueUtils.equalObjects(oldValue.tables, newValue.tables)
							|| !ValueUtils.equalObjects(oldValue.variables, newValue.variables);
					result.styles = false
							|| !ValueUtils.equalObjects(oldValue.currentReportStyle, newValue.currentReportStyle);
				} else {
					result.settings = true;
					result.sharing = true;
					result.dataModel = true;
					result.styles = true;
				}
			}

			// Dashboard tabs changes
			if (change.key instanceof ReportTab) {
				var tab = (ReportTab)change.key;
				var oldValue = (ReportTabFragmentValue)change.oldValue;
				var newValue = (ReportTabFragmentValue)change.newValue;
				// A tab with no parent gets no entry of its own; it only makes sure the summary
				// carries a tab list, which may stay empty.
				if (tab.parentTab == null) {
					// Top-level tabs only make sure the tab list exists
					if (result.tabs == null) {
						result.tabs = new ArrayList<>();
					}
				} else {
					// Any change type creates the entry, but only updates are diffed.
					var tabDetails = findOrAddTab(result, tab.tabName);
					if (change.type == ChangeType.UPDATE) {
						diffTab(tabDetails, change.getDirection(), oldValue, newValue);
					}
				}
			}

			// Dashboard views changes
			if (change.key instanceof ReportViewFragmentKey) {
				var view = (ReportViewFragmentKey)change.key;
				var oldValue = (ReportViewFragmentValue)change.oldValue;
				var newValue = (ReportViewFragmentValue)change.newValue;
				// Views are grouped under their tab's name and then by persistent id, and both
				// entries are created if needed, so a view change of any type still appears in the
				// summary.
				var tabDetails = findOrAddTab(result, view.tabKey.tabName);
				var viewDetails = findOrAddView(tabDetails, view.persistentId);
				if (change.type == ChangeType.UPDATE) {
					diffView(viewDetails, change.getDirection(), oldValue == null ? null : oldValue.view, newValue == null ? null : newValue.view);
				}
			}
		}

		return result;
	}


	/**
	 * The tab list is created lazily, and lookup is a linear scan by name. A new entry is appended
	 * when none matches, so tabs keep first-seen order.
	 */
	private static TabHistoryChanges findOrAddTab(ReportHistoryChanges result, String tabName) {
		if (result.tabs == null) {
			result.tabs = new ArrayList<>();
		}
		var tabDetails = result.tabs.stream()
				.filter(e -> ValueUtils.equalObjects(e.name, tabName))
				.findAny().orElse(null);
		if (tabDetails == null) {
			tabDetails = new TabHistoryChanges();
			tabDetails.name = tabName;
			result.tabs.add(tabDetails);
		}
		return tabDetails;
	}

	/**
	 * Uses the same find-or-append rule as findOrAddTab, matched on persistent id within one tab's
	 * views.
	 */
	private static ViewHistoryChanges findOrAddView(TabHistoryChanges result, Integer persistentId) {
		var viewDetails = result.views.stream()
				.filter(e -> ValueUtils.equalObjects(e.persistentId, persistentId))
				.findAny()
				.orElse(null);
		if (viewDetails == null) {
			viewDetails = new ViewHistoryChanges();
			viewDetails.persistentId = persistentId;
			result.views.add(viewDetails);
		}
		return viewDetails;
	}

	private static void diffTab(TabHistoryChanges result, ChangeDirection dir, ReportTabFragmentValue oldValue, ReportTabFragmentValue newValue) {
		// Tab-level details are not recorded
	}

	private static void diffView(ViewHistoryChanges result, ChangeDirection dir, ViewConfiguration oldValue, ViewConfiguration newValue) {
		// Any direction other than BIDI is treated as one-sided, and every field of the view is
		// then reported as changed.
		var overrideAll = dir != ChangeDirection.BIDI;

		if (!overrideAll) {
			result.dataSource = !ValueUtils.equalObjects(oldValue.dataSource, newValue.dataSource);
			result.selection = !ValueUtils.equalObjects(oldValue.selection, newValue.selection);
			// Pane, item keys, layers and style options exist only on model-based views, so they
			// are compared only when both sides are ModelViewConfiguration.
			if (oldValue instanceof ModelViewConfiguration && newValue instanceof ModelViewConfiguration) {
				var oldValueModelBased = (ModelViewConfiguration)oldValue;
				var newValueModelBased = (ModelViewConfiguration)newValue;
				result.paning = !ValueUtils.equalObjects(oldValueModelBased.viewOptions.pane, newValueModelBased.viewOptions.pane);
				diffKeys(result.optionKeys, oldValueModelBased.viewOptions.items, newValueModelBased.viewOptions.items);
				diffKeys(result.layers, indexLayers(oldValueModelBased.viewOptions.layers), indexLayers(newValueModelBased.viewOptions.layers));
				result.styleOptions = !ValueUtils.equalObjects(oldValueModelBased.styleOptions, newValueModelBased.styleOptions);
			}
		}

		if (overrideAll) {
			// Whichever side is non-null, preferring the old one, supplies the item and layer
			// names to list.
			var onlyValue = oldValue != null ? oldValue : newValue;
			result.dataSource = true;
			result.selection = true;
			if (onlyValue instanceof ModelViewConfiguration) {
				var onlyValueModelBased = (ModelViewConfiguration)onlyValue;
				result.paning = true;
				addAllKeys(result.optionKeys, onlyValueModelBased.viewOptions.items);
				addAllKeys(result.layers, indexLayers(onlyValueModelBased.viewOptions.layers));
				result.styleOptions = true;
			}
		}
	}

	/**
	 * Layers are keyed by name. A null list gives an empty map, and a later layer with a duplicate
	 * name replaces the earlier one.
	 */
	private static Map<String,Layer> indexLayers(LayerList layers) {
		var map = new HashMap<String,Layer>();
		if (layers != null) {
			for (var layer: layers.layers) {
				map.put(layer.name, layer);
			}
		}
		return map;
	}

	private static void diffKeys(ArrayList<String> changesList, Map<String,?> oldItems, Map<String,?> newItems) {
		// The TreeSet merges keys from both sides and sorts them, so the list comes out
		// alphabetical. For example, old {x:1, y:2} and new {y:3, z:4} add x, y, z: x and z exist
		// on only one side, and y differs.
		var allKeys = new TreeSet<String>();
		allKeys.addAll(oldItems.keySet());
		allKeys.addAll(newItems.keySet());
		for (var key: allKeys) {
			if (!ValueUtils.equalObjects(oldItems.get(key), newItems.get(key))) {
				changesList.add(key);
			}
		}
	}

	private static void addAllKeys(ArrayList<String> changesList, Map<String,?> newKeys) {
		changesList.addAll(newKeys.keySet());
	}
}
