/*
 * Reads a list of names through LegacyDataSource in the background and lets the user pick from
 * them: one through a combo selector, or several through a check-box list. The constructor builds
 * both views and an error link, and refreshSelection shows whichever fits: the link after a failed
 * load, otherwise the view for the selection mode. When a load finishes, onFinished records the
 * error, merges the new names into both views while keeping earlier picks where they survive,
 * refreshes the view and notifies the host.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.AsyncPanel;
import com.quarelia.CheckBoxListPanel;
import com.quarelia.ItemSelector;
import com.quarelia.LinkStyle;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.CodedException;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.SwingConstants;

class SelectionPanel extends AsyncPanel<ImpexSettings, List<String>> {

    final SelectionHost callback;
    final CheckBoxListPanel componentFactory;

    final TextLabelDisplay singleSelectView;
    final ItemSelector comboView;
    final TextLabelDisplay multiSelectView;

    final StyledButton linkLabel;

    private Exception loadError;

    SelectionMode selectionMode = SelectionMode.SINGLE_SELECTION;

    public SelectionPanel(SelectionHost callback) {
        super();
        this.callback = callback;

        componentFactory = new EnumDescriptionTag(this);

        singleSelectView = componentFactory.addButton(null, null);
        singleSelectView.setAllowVisible(false);
        singleSelectView.applyWhiteStyle();

        comboView = new ExitHandler(this);

        // By the code, this combo lookup view is the one shown in single-selection mode, while the
        // check-box list's view is shown in multiple mode; see refreshSelection.
        multiSelectView = comboView.getLookupModel();
        multiSelectView.setAllowVisible(false);
        multiSelectView.applyWhiteStyle();

        linkLabel = new StyledButton();
        linkLabel.setHorizontalAlignment(SwingConstants.LEFT);
        linkLabel.setStyle(LinkStyle.LINK);
        // Halfway between red and black gives the error link a dark red text.
        linkLabel.setForeground(ColorUtil.interpolate(Color.RED, Color.BLACK, 0.5f));
        linkLabel.setMarginAll(0);
        linkLabel.addActionListener(new TargetActionListener(this));

        // No load has run yet, so this shows the view for the default single mode.
        refreshSelection();
    }

    @Override
    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
        if (size != null) {
            singleSelectView.setPreferredSize(new Dimension(size.width, singleSelectView.getPreferredSize().height));
            multiSelectView.setPreferredSize(new Dimension(size.width, singleSelectView.getPreferredSize().height));
        }
    }

    void setFontSize(float size) {
        singleSelectView.setFontSize(size);
        multiSelectView.setFontSize(size);
        linkLabel.setFontSize(size);
    }

    void setItems(String[] items) {
        // Every item starts ticked in the check-box list.
        boolean[] selection = new boolean[items.length];
        for (int i = 0; i < items.length; i++)
            selection[i] = true;

        componentFactory.setItems(items, selection);
        comboView.setOptions(items);

        // With exactly one item the combo selects it at once, so a sole choice needs no user
        // action.
        if (items.length == 1)
            comboView.select((Object) items[0]);
    }

    /** Whether the list can read its workbook anew (its browse button): not while it is reading it. */
    boolean canBrowse() {
        return !isBusy();
    }

    void setSelectionMode(SelectionMode selectionMode) {
        // An unchanged mode returns early and skips a needless content swap.
        if (this.selectionMode == selectionMode)
            return;
        this.selectionMode = selectionMode;
        refreshSelection();
    }

    /** @return the chosen columns: the ticked ones where several may be chosen, else the one picked */
    List<ColumnEntry> getSelection() {
        List<ColumnEntry> selection = new java.util.ArrayList<ColumnEntry>();
        // Multiple mode yields one entry per ticked text; otherwise there is at most one entry,
        // from the combo, and an empty list when nothing is picked.
        if (selectionMode == SelectionMode.MULTIPLE_SELECTION) {
            for (String text : componentFactory.getSelectedTexts())
                selection.add(new ColumnEntry(text));
            return selection;
        }
        Object item = comboView.getSelectedItem();
        if (item != null)
            selection.add(new ColumnEntry((String) item));
        return selection;
    }

    private void refreshSelection() {

        // A load error takes priority over both views, and the link stays until a later load
        // finishes without error.
        if (loadError != null)
            setContent(linkLabel);
        else if (selectionMode == SelectionMode.SINGLE_SELECTION)
            setContent(multiSelectView);
        else
            setContent(singleSelectView);
    }

    @Override
    protected List<String> compute(TaskNode task, ImpexSettings source) throws Exception {
        List<String> options = LegacyDataSource.readSheets(source, task);

        // An empty list is reported as a coded error instead of being returned as a result.
        if (options.size() == 0)
            throw new CodedException(messages[1]);

        return options;
    }

    @Override
    protected void onFinished(ImpexSettings source, List<String> output, Exception error) {

        // The error is stored even when null, so a successful load clears an earlier failure.
        loadError = error;
        if (error != null) {
            final String errorText = Messages.lookup(messages[0]);
            linkLabel.setText(errorText);
            linkLabel.setToolTipText(errorText);
        }

        if (output != null) {
            // Both views read their old selection before their items are replaced: the check-box
            // list first, then the combo.
            applySelection(output);
            restoreSelection(output);
        }

        refreshSelection();

        // The host is told on every finish, whether the load failed or not.
        callback.notifyLoaded();
    }

    private void applySelection(List<String> options) {

        // Earlier ticks are kept by text; for example, with A ticked and new options B, A, C, only
        // A stays ticked.
        String[] selection = componentFactory.getSelectedTexts().toArray(new String[0]);
        boolean[] active = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++)
            active[i] = com.quarelia.util.ArrayUtils2.contains(selection, options.get(i), true);

        componentFactory.setItems(options.toArray(new String[0]), active);

        // If no earlier tick survives, the first option is ticked, so a non-empty list always has
        // a tick.
        if (componentFactory.getSelectedTexts().size() == 0 && options.size() > 0)
            componentFactory.setItemSelected(options.get(0), true);
    }

    /** Applies the choice made in the panel's selector: the panel shows the view of its selection anew. */
    static void applySelection(SelectionPanel panel) {
        panel.refreshSelection();
    }

    /** Tells the host that the chosen items changed. */
    void updateState() {
        callback.updateSelection();
    }

    private void restoreSelection(List<String> options) {

        // The current pick is read before the options are replaced, so it can be restored
        // afterwards.
        String selection = (String) comboView.getSelectedItem();

        comboView.setValues(options);

        // A surviving pick is reselected without activating the host; for example, if C was picked
        // and the new options are A, B, then A is chosen and the host is activated.
        if (selection != null && options.contains(selection))
            comboView.select((Object) selection);
        else if (options.size() > 0) {
            comboView.select((Object) options.get(0));
            callback.activate();
        }
    }

    @Override
    protected Dimension defaultSize() {
        Dimension dim = super.defaultSize();
        // The base default is grown to fit the check-box list's view in each dimension.
        Dimension store = singleSelectView.getPreferredSize();
        dim.width = Math.max(store.width, dim.width);
        dim.height = Math.max(store.height, dim.height);
        return dim;
    }

    final void showError() {
        // Does nothing when the last load finished without error.
        if (loadError != null)
            ErrorInfo.show(this, loadError);
    }

    /**
     * Two texts: index 0 labels the error link, and index 1 is the code for the no-results error.
     */
    private static final String[] messages;

    // Decodes the packed message texts; each part is XOR-decoded with a rotating key
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part has a fixed length of 45; each later part's length is held in the single
        // character just before it.
        int partLength = 45;
        int start = -1;
        if (packed.length() > 0) while (true) {
            // Because start begins at -1, this increment lands on 0 for the first part and steps
            // past the length character on later rounds.
            start++;
            char[] chars = packed.substring(start, start + partLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0: key = 87; break;
                    case 1: key = 122; break;
                    case 2: key = 85; break;
                    case 3: key = 20; break;
                    case 4: key = 115; break;
                    case 5: key = 64; break;
                    default: key = 68; break;
                }
                // The key repeats every seven characters and is combined with 38 before the XOR.
                chars[i] ^= (char) (38 ^ key);
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            start += partLength;
            // The loop stops at the end of the packed text; decoded has room for two parts.
            if (start >= packedLength)
                break;
            partLength = packed.charAt(start);
        }
        messages = decoded;
    }
}
