package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The preferences that a rule keeps for the views it applies to ({@link RootPreferences} wraps them,
 * {@link ColumnRule} holds them); a bean, copied as beans are.
 */
public class PreferencesMap extends Bean<PreferencesMap> implements ResolverMatcher, com.quarelia.bean.SelectionListener {

	/** The cells kept for the rule's views; made on first use (a map that holds none yet has an empty model). */
	private transient ProjectModel4 model;

	/** The option values kept for each view (or named column) of the rule, by its descriptor. */
	private final transient java.util.Map<PanelDescriptor, Aggregator> aggregators = new java.util.HashMap<PanelDescriptor, Aggregator>();

	/** The cells kept for the rule's views. */
	public ProjectModel4 getModel() {
		if (model == null) {
			model = new ProjectModel4();
		}
		return model;
	}

	/** The cells kept for the rule's views, as {@link #getModel()} (ViewPreferencesMigrator's name). */
	public ProjectModel4 getProjectModel() {
		return getModel();
	}

	/** The cells kept for the rule's views, as {@link #getModel()}. */
	public ProjectModel4 getCells() {
		return getModel();
	}

	/** A new, empty cell model for these preferences; its caller loads the kept cells into it. */
	public ProjectModel4 createModel() {
		return new ProjectModel4();
	}

	/** The option values kept for the view, or null where none are kept yet. */
	public synchronized Aggregator getAggregator(PanelDescriptor view) {
		return aggregators.get(view);
	}

	/** Keeps the option values for the view (null: keeps none for it). */
	public synchronized void setAggregator(PanelDescriptor view, Aggregator aggregator) {
		if (aggregator == null) {
			aggregators.remove(view);
		} else {
			aggregators.put(view, aggregator);
		}
	}

	/** Whether a renaming resolver changed a field name held here: the map holds no field names, so never. */
	@Override
	public boolean matches(ResolverBase resolver) throws FilterException {
		return false;
	}

	/** A resource was added where the rule applies: the map holds no resource references, so nothing follows it. */
	@Override
	public void onAdded(com.quarelia.util.res.Resource resource) {
	}

	/** A resource was removed where the rule applies: the map holds no resource references, so nothing follows it. */
	@Override
	public void onRemoved(com.quarelia.util.res.Resource resource) {
	}
}
