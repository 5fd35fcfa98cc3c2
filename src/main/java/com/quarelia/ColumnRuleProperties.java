package com.quarelia;

/**
 * The properties of a column rule (a tab of a document) as the views resolve them ({@link ColumnRule#getProperties()}):
 * the aggregator's values, and the appearance that the tab is drawn in under {@link Constants#APPEARANCE}: the current
 * skin's appearance ({@link Appearance#getDefaultAppearance()}), where the aggregator holds none of its own.
 */
public class ColumnRuleProperties implements PropertySource {

    private final ColumnRule rule;

    public ColumnRuleProperties(ColumnRule rule) {
        this.rule = rule;
    }

    @Override
    public ResolvedProperties resolve(Aggregator<?> context) {
        final ResolvedProperties resolved = new ResolvedProperties(context);
        if (resolved.get(Constants.APPEARANCE.key()) == null) {
            resolved.put(Constants.APPEARANCE.key(), Appearance.getDefaultAppearance());
        }
        return resolved;
    }
}
