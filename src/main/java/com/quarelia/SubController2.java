package com.quarelia;

/**
 * The settings of a view in which values are set over those it inherits from another view
 * (PanelOwner.compareSame; DirtyMarkingHandler marks a changed value there).
 */
public interface SubController2 extends ComparisonValue {
}
