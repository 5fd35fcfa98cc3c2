/*
 * Shows three radio buttons, for all, positive and negative values, that set the positive/negative
 * filter on the measures of a pane's shared view. buildControls rebuilds the buttons from a state
 * and preselects the type it finds in that state's measures; setViewModel, setState and reload all
 * lead to it. onAction reads the selected button, writes the matching type into a copy of the
 * state and applies the copy to the view model. setViewModel must run before reload, onAction,
 * resetSorting or getContext, because each of these reads viewModel.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.PosNegType;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.StateListenerBase;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JRadioButton;

public class PosNegFilterPanel extends StateListenerBase {

    /**
     * Null until setViewModel is called, and again after clearViewModel.
     */
    private AzaleaPane viewModel;
    private JRadioButton allButton;
    private JRadioButton positiveButton;
    private JRadioButton negativeButton;

    PosNegFilterPanel() {
        setOpaque(false);
        setEnabledState(true);
    }

    /**
     * Sets the viewModel.
     */
    public void setViewModel(AzaleaPane viewModel) {
        this.viewModel = viewModel;
        buildControls(viewModel.getState());
    }

    public void reload() {
        setState(viewModel.getState());
    }

    public void setState(SharedView state) {
        buildControls(state);
    }

    protected void resetSorting() {
        // Sorting is reset by replacing it with fresh default options on a copy, so the live state
        // changes only through applyTo.
        final SharedView state = viewModel.getState().copy();
        state.sorting = new BarView2OrderOptions();
        viewModel.applyTo(state);
    }

    @Override
    public void onAction() {
        final Bean[] sharedBeans=OverallValueView.getSharedBeans();
        super.onAction();
        // Stays null when no button is selected, and then nothing is applied.
        PosNegType posNegType = null;
        if (allButton.isSelected()) posNegType = PosNegType.ALL;
        else if (positiveButton.isSelected()) posNegType = PosNegType.POSITIVE;
        else if (negativeButton.isSelected()) posNegType = PosNegType.NEGATIVE;
        if (posNegType==null) return;
        // The filter is written into a copy of the state and handed to the view model in one
        // applyTo call.
        final SharedView state=viewModel.getState().copy();
        for (Iterator i=state.measures.measures.iterator(); i.hasNext(); ) {
            final AzaleaSingleMeasureOptions measure=(AzaleaSingleMeasureOptions)i.next();
            measure.posNegType=posNegType;
            if (sharedBeans==null) break;
        }
        viewModel.applyTo(state);
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        ComponentUtil.refreshAll();
    }

    protected final DataTable2 getContext() {
        return viewModel.getModel();
    }
    
    private static final String title;

    static {
        // decode the obfuscated title
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (i % 7) {
                case 0: mask = 115; break;
                case 1: mask = 106; break;
                case 2: mask = 7; break;
                case 3: mask = 69; break;
                case 4: mask = 53; break;
                case 5: mask = 3; break;
                default: mask = 37; break;
            }
            chars[i] = (char) (chars[i] ^ (13 ^ mask));
            i++;
        } while (i < chars.length);
        title = new String(chars).intern();
    }

    void buildControls(SharedView state) {

        // Each rebuild creates new button instances and reassigns the fields, so the old children
        // are removed first to keep controls from piling up.
        removeAll();

        setTitle(title);

        // Can be null when the measures give no single type, and then no button is preselected.
        final PosNegType current = PosNegMeasureUtils.findPosNegType(state.measures.measures, getContext());
        final Bean[] sharedBeans=OverallValueView.getSharedBeans();

        allButton = createRadioButton(PosNegType.ALL.title);
        allButton.setToolTipText(PosNegType.ALL.tooltip);
        positiveButton = createRadioButton(PosNegType.POSITIVE.title);
        positiveButton.setToolTipText(PosNegType.POSITIVE.tooltip);
        negativeButton = createRadioButton(PosNegType.NEGATIVE.title);
        negativeButton.setToolTipText(PosNegType.NEGATIVE.tooltip);

        // The group keeps at most one of the three buttons selected.
        final SingleSelectionGroup singleSelectionGroup = new SingleSelectionGroup();
        singleSelectionGroup.add(allButton);
        singleSelectionGroup.add(positiveButton);
        singleSelectionGroup.add(negativeButton);

        addChild((Component) allButton);

        // The hint is placed right after the all button, before the positive and negative choices.
        if(state.hasAllFieldsHint())
            addAllFieldsHint(PosNegFilterOptions.allFieldsHint);

        addChild((Component) positiveButton);
        addChild((Component) negativeButton);

        if (current!=null) {
            if (PosNegType.ALL.equals(current)) {
                allButton.setSelected(true);
                if (sharedBeans!=null) {
                    // This path refreshes and returns early, skipping the later type checks.
                    onRefresh();
                    return;
                }
                Bean.setFlags(new String[3]);
            }
            if (PosNegType.POSITIVE.equals(current)) {
                positiveButton.setSelected(true);
                if (sharedBeans!=null) {
                    onRefresh();
                    return;
                }
            }
            if (PosNegType.NEGATIVE.equals(current)) negativeButton.setSelected(true);
        }
        // The refresh runs once the buttons and their selection are in place.
        onRefresh();
    }

    public void clearViewModel() {
        // Methods that read viewModel need setViewModel to be called again after this.
        viewModel=null;
    }

}
