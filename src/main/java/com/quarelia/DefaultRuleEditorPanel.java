package com.quarelia;

import javax.swing.SwingUtilities;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.FileSystemContext;

/**
 * The rule editor of a filter action's panel ({@link FilterPanel2}): each rule is a value card
 * ({@link ValueFilterPanel}) held by the panel owner that shows the editor, whose edits go to the editor's callback,
 * spaced by the editor's gaps and showing its values with the system's format settings.
 */
class DefaultRuleEditorPanel extends RuleEditorPanel {

    final FilterPanel2 outer;

    DefaultRuleEditorPanel(FilterPanel2 outer, Callback4 callback, SortedValueSource valueSource) {
        super(callback, valueSource);
        this.outer = outer;
    }

    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
        final PanelOwner owner = (PanelOwner) SwingUtilities.getAncestorOfClass(PanelOwner.class, outer);
        final FormatSettings settings = FormatSettings.systemCurrent();
        return new ValueFilterPanel(callback, owner, rule, model, 1f, gap, padding,
                new FileSystemContext(settings.locale, settings.timeZone, settings.format));
    }
}
