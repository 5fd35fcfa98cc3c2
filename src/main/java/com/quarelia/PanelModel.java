package com.quarelia;

/**
 * A panel of a table (its primary panel or one by index): ChoiceGroupPanel takes it as the
 * {@link PanelSource} of its views.
 */
public interface PanelModel extends PanelSource {
}
