package com.quarelia;

/**
 * The settings of a view in which values are set for one other view (PanelOwner.compareSame): a value set here
 * overrides the one that the other view inherits (ResolvingHandler records a derived value as such a local override).
 */
public interface ComparisonValue
{
    <T> void setValue(NodeRef<T> property, T value);
}
