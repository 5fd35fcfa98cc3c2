/*
 * Builds a Swing editor for a set of filter rules. It has a header with combo boxes for the
 * condition and match choices, a list of rule rows, a wrapping message label shown in place of the
 * list when there are no rows, and a toolbar with add and remove buttons. buildLayout creates and
 * adds these children, and doLayout and getPreferredSize place and measure them by hand.
 * setRuleSet loads the combos and rows from a RuleSet, and getRuleSet reads them back into a new
 * RuleSet. Subclasses supply each row through createRuleRow, and a static string table supplies
 * message keys and grid constraints.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

/**
 * Subclasses must implement createRuleRow; the panel passes itself to its rule list and button
 * actions as their callback.
 */
public abstract class RuleEditorPanel extends EditorBase implements ExprMarker, ComponentConsumer, ColorPairConsumer, Callback4 {

    protected final SortedValueSource model;
    /**
     * When false, buildLayout never creates conditionField, so it stays null and setRuleSet and
     * getRuleSet skip it; it must be set before buildLayout runs.
     */
    protected boolean conditionEnabled = true;
    /** The scale, column count and row count that the rule rows are made with (AbstractFilterPanel): the editor's scale, gap and padding. */
    protected float context = 1f;
    protected int parentWindow = gap;
    protected int theme = padding;
    
    protected ListComboBox matchField;
    protected ListComboBox conditionField;
    protected RuleEditorList ruleTable;
    protected FontAwareButton2 removeButton;
    private FontAwareButton2 addButton;
    protected final JPanel toolbarPanel = new JPanel(new StringGridBagLayout());
    protected JPanel headerPanel;
    /**
     * The text is localized during instance construction from the static table, which the static
     * block fills before any instance can exist.
     */
    protected final WrappingLabel scrollPane = new WrappingLabel(Messages.localize(RuleEditorPanel.strings[15]));

    public RuleEditorPanel(Callback4 callback, SortedValueSource valueSource) {
        super(callback);
        model = valueSource;
    }

    @Override
    protected void buildLayout() throws BuildException {
        Bean[] beans = getBeans();
        // With a null layout manager the overridden doLayout below is what gives every child its
        // bounds.
        setLayout(null);
        setOpaque(false);

        if (conditionEnabled) {
            // The same array is passed both to create the combo and as its items, so its only
            // choices are these two RuleSet keys.
            final SortableName[] conditionSource = {RuleSet.conditionKey, RuleSet.operationKey};
            conditionField = createComboBox(conditionSource);
            conditionField.setItemArray(conditionSource);
        }

        final SortableName[] bySource = {RuleSet.matchKey, RuleSet.valueKey};
        matchField = createComboBox(bySource);
        matchField.setItemArray(bySource);

        headerPanel = new JPanel(new StringGridBagLayout());
        headerPanel.setOpaque(false);
        if (conditionEnabled) {
            headerPanel.add(conditionField, strings[2]);
            headerPanel.add(createLabel(" " + getConditionCaption() + " "), strings[7] + gap);
            // The caption label is added only while the static bean cache is set.
            if (beans != null) {
                Bean.initialize(new String[2]);
                headerPanel.add(createLabel(Messages.localize(strings[10])), strings[6]);
            }
        } else {
            headerPanel.add(createLabel(Messages.localize(strings[10])), strings[6]);
        }
        headerPanel.add(matchField, strings[11] + gap);
        headerPanel.add(createLabel(" " + getMatchCaption() + " "), strings[11] + gap);
        headerPanel.add(Box.createGlue(), strings[4]);
        add(headerPanel);

        scrollPane.setAlignment(2);
        scrollPane.setMaxLines(Integer.MAX_VALUE);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollPane.setPreferredAsMinimum(true);
        // Width is capped at 100 and height at 4 * 1024 * 1024 = 4194304 pixels.
        scrollPane.setMaxSize(new Dimension(100, 1024 * 1024 * 4));
        add(scrollPane);

        // The list gets this panel as its callback; reordering, filtering, size constraints and
        // the column header are all turned off.
        ruleTable = new RuleEditorList(this, false);
        ruleTable.setOpaque(false);
        ruleTable.setConstrainSize(false);
        ruleTable.setReorderable(false);
        ruleTable.setFilterable(false);
        ruleTable.setAutoLayout(true);
        ruleTable.getView().setVisible(false);
        ruleTable.setColumnHeader(null);
        ruleTable.setBorder(BorderFactory.createMatteBorder(0, 2, 2, 0, Color.WHITE));
        add(ruleTable);

        addButton = createButton(Messages.localize(strings[8]));
        addButton.addActionListener(new AddRuleAction(this));

        removeButton = createNamedButton(Messages.localize(strings[3]), strings[14]);
        removeButton.addActionListener(new RemoveRuleAction(this));

        toolbarPanel.setOpaque(false);
        // Passing null builds the toolbar in its plain state: buttons, glue, a grey top line and
        // padding around the header.
        accept((JComponent) null);
        add(toolbarPanel);
    }

    protected String getConditionCaption() {
        return Messages.localize(strings[0], 1);
    }

    protected String getMatchCaption() {
        return Messages.localize(strings[13], 2);
    }

    @Override
    public void doLayout() {
        final Dimension headerSize = headerPanel.getPreferredSize();
        final Bean[] beans = getBeans();
        final Dimension footerSize = toolbarPanel.getPreferredSize();
        // The toolbar is pinned to the bottom at its preferred height in both cases.
        toolbarPanel.setBounds(0, getHeight() - footerSize.height, getWidth(), footerSize.height);
        // With no rows the message label fills the space above the toolbar and the header and list
        // get empty bounds.
        if (ruleTable.count() == 0) {
            headerPanel.setBounds(0, 0, 0, 0);
            ruleTable.setBounds(0, 0, 0, 0);
            scrollPane.setBounds(0, 0, getWidth(), getHeight() - footerSize.height);
            // If beans are set, layout falls through and the header and list bounds below replace
            // the empty ones.
            if (beans == null) {
                return;
            }
        }
        headerPanel.setBounds(0, 0, getWidth(), headerSize.height);
        final int contY = headerSize.height;
        // The list fills the space between header and toolbar; e.g. height 400, header 30, toolbar
        // 40 gives y = 30 and height 330.
        final int contH = getHeight() - footerSize.height - headerSize.height;
        scrollPane.setBounds(0, 0, 0, 0);
        ruleTable.setBounds(0, contY, getWidth(), contH);
    }

    @Override
    public Dimension getPreferredSize() {
        // Mirrors doLayout: width is the widest shown part, height the sum of shown parts plus
        // getExtraHeight; e.g. label 200x60 and toolbar 150x40 give 200x100.
        if (ruleTable.count() == 0) {
            final Dimension scrollSize = scrollPane.getPreferredSize();
            final Dimension footerSize = toolbarPanel.getPreferredSize();
            return new Dimension(Math.max(scrollSize.width, footerSize.width), scrollSize.height + footerSize.height + getExtraHeight());
        }
        final Dimension headerSize = headerPanel.getPreferredSize();
        final Dimension contSize = ruleTable.getPreferredSize();
        final Dimension footerSize = toolbarPanel.getPreferredSize();
        return new Dimension(Math.max(Math.max(headerSize.width, contSize.width), footerSize.width), headerSize.height + contSize.height + footerSize.height + getExtraHeight());
    }

    /**
     * Hook for subclasses to add height to the preferred size; zero here.
     */
    protected int getExtraHeight() {
        return 0;
    }

    /** Hands an edit of a rule row on to the editor's callback. */
    @Override
    public void accept(EditValue value) {
        callback.accept(value);
    }

    @Override
    public void accept(final JComponent comp) {
        final Bean[] beans = getBeans();
        // The toolbar is rebuilt from scratch on each call, so repeated calls never stack buttons
        // or extra components.
        toolbarPanel.removeAll();
        addToolbarButtons(toolbarPanel);
        if (comp != null) {
            // An extra component gets padding above the toolbar and below the header instead of
            // the grey line.
            toolbarPanel.add(comp, strings[16]);
            toolbarPanel.setBorder(BorderFactory.createEmptyBorder(padding, 0, 0, 0));
            headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, padding, 0));
            // With beans set, the plain-state glue and borders below are applied as well,
            // replacing the borders just set.
            if (beans == null) {
                return;
            }
        }
        toolbarPanel.add(Box.createGlue(), strings[12]);
        toolbarPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
        headerPanel.setBorder(BorderFactory.createEmptyBorder(padding, gap, padding, gap));
    }

    /**
     * Only valid after buildLayout, since both buttons are created there.
     */
    protected void addToolbarButtons(final JPanel footerPanel) {
        toolbarPanel.add(addButton, strings[17]);
        toolbarPanel.add(removeButton, strings[1]);
    }

    @Override
    public void apply(final Color encLineCol, final Color encFillCol) {
        // Only the line colour is used, drawn around the list's existing white matte edge.
        ruleTable.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(encLineCol), BorderFactory.createMatteBorder(0, 2, 2, 0, Color.WHITE)));
    }

    public void setRuleSet(final RuleSet ruleSet) {
        final Bean[] beans = getBeans();
        if (conditionEnabled && ruleSet.condition != null) {
            // The panel's item listener is detached around each programmatic selection, so loading
            // a rule set does not reach it.
            conditionField.removeItemListener(this);
            conditionField.setSelectedItem((Object)ruleSet.condition);
            conditionField.addItemListener(this);
        }
        // A null condition or match leaves its combo on its current choice.
        if (ruleSet.match != null) {
            matchField.removeItemListener(this);
            matchField.setSelectedItem((Object)ruleSet.match);
            matchField.addItemListener(this);
        }
        // Rows are appended to whatever the list already holds; it is not cleared first.
        final List<FilterCondition> rules = ruleSet.getRules();
        for (int i = 0; i < rules.size(); ++i) {
            final FilterCondition filterRule = rules.get(i);
            // The row at expandedRuleIndex starts expanded; e.g. index 1 of three rules expands
            // the second row.
            addRule(filterRule, i == ruleSet.expandedRuleIndex);
            // With beans set, only the first rule is loaded.
            if (beans != null) {
                break;
            }
        }
    }

    public void updateRules() {
        final Bean[] beans = getBeans();
        final Iterator<AbstractFilterPanel> iterator = ruleTable.getItems().iterator();
        while (iterator.hasNext()) {
            // Each row re-reads its own state; with beans set only the first row is refreshed.
            iterator.next().refresh();
            if (beans != null) {
                break;
            }
        }
    }

    final void updateRemoveButton() {
        // Remove is enabled only while the list has at least one row.
        removeButton.setEnabled(ruleTable.getRowCount() > 0);
    }

    /** Lays the panel out again after its rules changed: the header and the list show only while there are rules. */
    protected void refreshState() {
        this.revalidate();
        this.repaint();
    }

    private void addRule(final FilterCondition filterRule, final boolean isExpanded) {
        final AbstractFilterPanel card = createRuleRow(filterRule);
        // The row is prepared before it enters the list.
        card.prepare();
        ruleTable.add(card, isExpanded);
    }

    protected abstract AbstractFilterPanel createRuleRow(final FilterCondition filterRule);

    final void onRuleSelectionChanged() {
        // Every row is removed only if the user confirms; the panel is relaid out and repainted in
        // either case.
        if (Dialogs.showConfirm(getFocusOwner(), Messages.localize(strings[5]), Messages.localize(strings[9]))) {
            ruleTable.clearItems();
        }
        this.revalidate();
        this.repaint();
    }

    public RuleSet getRuleSet() throws AppException {
        final Bean[] beans = getBeans();
        final RuleSet ruleSet = new RuleSet();
        if (conditionEnabled) {
            ruleSet.condition = (String)conditionField.getSelection();
        }
        ruleSet.match = (String)matchField.getSelection();
        final List<FilterCondition> filterRules = new ArrayList<FilterCondition>();
        // The last row is recorded as the expanded one.
        final AbstractFilterPanel lastCard = ruleTable.getLastItem();
        for (final AbstractFilterPanel c : ruleTable.getItems()) {
            if (c == lastCard) {
                // The index counts only rows kept so far; e.g. rows A (no condition), B, C with C
                // last give index 1.
                ruleSet.expandedRuleIndex = filterRules.size();
            }
            final FilterCondition filterRule = c.getCondition();
            // Rows whose condition is null are left out of the result.
            if (filterRule != null) {
                filterRules.add(filterRule);
            }
            if (beans != null) {
                break;
            }
        }
        // An empty rule list is never set, so the RuleSet keeps whatever its constructor gave it.
        if (filterRules.size() > 0) {
            ruleSet.setRules(filterRules);
        }
        return ruleSet;
    }

    /**
     * Shared by every instance; many methods check it and stop after the first row when it is
     * non-null.
     */
    private static Bean[] cachedBeans;

    public static void setBeans(final Bean[] beans) {
        RuleEditorPanel.cachedBeans = beans;
    }

    public static Bean[] getBeans() {
        return RuleEditorPanel.cachedBeans;
    }

    // Decodes the string table from length-prefixed, XOR-masked segments.
    static {
        final String[] decoded = new String[18];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The bean cache is reset to null before the table is built.
        setBeans((Bean[]) null);
        char segmentLength = ':';
        int offset = -1;
        int mask = 4;
        boolean lastSource = false;
        if (sourceLength > 0) while (true) {
            offset++;
            // Each segment starts right after its length character; after it, offset points at the
            // next length character.
            final char[] chars = source.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 82;
                        break;
                    case 4:
                        key = 107;
                        break;
                    case 5:
                        key = 29;
                        break;
                    default:
                        key = 112;
                        break;
                }
                // Each character is XORed with the mask combined with a seven-key cycle picked by
                // position modulo 7.
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < sourceLength) {
                segmentLength = source.charAt(offset);
                continue;
            }
            // When the first source is used up, decoding switches once to a second source with
            // mask 26 and first length '\r', then stops.
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            segmentLength = '\r';
            offset = -1;
            mask = 26;
            lastSource = true;
        }
        // Assigned once here; every instance reads the same table.
        strings = decoded;
    }

    static private final String[] strings;
    
}
