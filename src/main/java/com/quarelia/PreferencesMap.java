package com.quarelia;

/**
 * The preferences that a rule keeps for the views it applies to ({@link RootPreferences} wraps them,
 * {@link ColumnRule} holds them). StandardViews3 reads them as the data set of the views' own option values (the
 * colour targets kept for a view), so the map is a {@link DataSetRef} of no table.
 */
public class PreferencesMap extends DataSetRef implements ResolverMatcher, com.quarelia.bean.SelectionListener {

	/** The cells kept for the rule's views; made on first use (a map that holds none yet has an empty model). */
	private transient ProjectModel4 model;

	/** The option values kept for each view (or named column) of the rule, by its descriptor. */
	private final transient java.util.Map<PanelDescriptor, Aggregator> aggregators = new java.util.HashMap<PanelDescriptor, Aggregator>();

	private static final long serialVersionUID = 1L;

	public PreferencesMap() {
		super(null);
	}

	/** A map holding the same cells and option values, as RootPreferences and ColumnRule copy it. */
	public synchronized PreferencesMap copy() {
		final PreferencesMap copy = new PreferencesMap();
		copy.model = model;
		copy.aggregators.putAll(aggregators);
		return copy;
	}

	/** The cells kept for the rule's views. */
	public synchronized ProjectModel4 getModel() {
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
