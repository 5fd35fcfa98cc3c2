/*
 * Builds a save dialog for query results and carries the user's choices to and from the caller.
 * The constructor builds the header, footer, filter, options, source, list, choice, tree and
 * picker sections. It then registers the title, source and action filter entries, adding one
 * source entry for each optional package that ProductRegistry lists. Callers fill the dialog
 * through setters such as setTree, setHeaderItems, setFilterText and setType, and read the picks
 * back through getters. getTree yields the data to save: the compared tree while the picker
 * compares, otherwise the session table filtered by the picker's state. buildTree narrows that
 * result to the ticked names, and checkLimits measures it against the FeatureFlags limits;
 * selectedTree is the state that setTree, updateSelection, buildTree and disposeTree share.
 */
package com.quarelia.pub;

import com.quarelia.ArrayFactory;
import com.quarelia.ComponentUtil;
import com.quarelia.FeatureFlags;
import com.quarelia.FileFilterBase;
import com.quarelia.Tab;
import com.quarelia.ListComboBox;
import com.quarelia.NameFilter3;
import com.quarelia.PageSetup;
import com.quarelia.PlainButton;
import com.quarelia.ProductRegistry;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.AppResources;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;
import com.quarelia.CheckBoxListPanel;
import com.quarelia.CheckBoxList;
import com.quarelia.BaseSelector;
import com.quarelia.BaseLabel;
import com.quarelia.AbstractModelWrapper;
import com.quarelia.ResultView;
import com.quarelia.PredicateRowIndex;
import com.quarelia.DataTable2;
import com.quarelia.DisplayEntry;
import com.quarelia.SaveDialog;
import com.quarelia.MessageDialogs;
import com.quarelia.TextLabel;
import com.quarelia.TextPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class FuzzyMatch extends SaveDialog {

    /**
     * Foreground of sourceLabel, set at the end of the constructor.
     */
    public static final Color colorDark;
    /**
     * Foreground of titleLabel, set at the end of the constructor.
     */
    public static final Color colorLight;

    /**
     * Assigned only after every widget is built, but before the filters, updateState and
     * refreshSourcePanel run, because those reach the session and the licence guard through it.
     */
    public final QueryController controller;

    /** The application window that the dialog saves for: its controller's context. */
    final ActionContext context;

    /**
     * Replaced by a new panel on each refreshSourcePanel call that the licence guard allows to
     * edit; on other calls the previous instance is kept even though the section no longer holds
     * it.
     */
    public RestrictionsPanel restrictionsPanel;

    public final Tab titleLabel;

    protected final TextLabel headerLabel;
    protected final JCheckBox enabledCheckBox;
    protected final CheckBoxListPanel headerList;
    protected final TextLabelDisplay headerCombo;
    protected final JPanel headerPanel;
    protected final JSeparator headerSeparator;

    protected final CheckBoxListPanel footerList;
    protected final TextLabelDisplay footerCombo;
    protected final JPanel footerPanel;
    protected final JSeparator footerSeparator;

    protected final JPanel groupPanel;
    protected final TextLabel groupLabel;
    protected final JCheckBox filterCheckBox;
    protected final JLabel filterLabel;
    protected final ListComboBox typeCombo;
    protected final JCheckBox textCheckBox;
    protected final JButton textButton;
    /**
     * Null until setTextValue or editTextValue fills it; getTextValue hides it while textCheckBox
     * is unticked.
     */
    private String textValue;
    protected final JCheckBox option1CheckBox;
    protected final JCheckBox option2CheckBox;
    protected final JCheckBox option3CheckBox;
    protected final JSeparator optionSeparator;
    protected final JPanel filterPanel;
    protected final JPanel optionsPanel2;

    /** The options section as QueryController activates it when the licence allows options. */
    final OptionsSection optionsPanel = new OptionsSection();

    Resource resourceSource;
    final JPanel sourcePanel;
    final FileFilterBase sourceAction;
    final FileFilterBase sourceAction2;
    public final Tab sourceLabel;
    public final Tab sourceLabel2;

    protected final BaseSelector listModel;
    protected final TextLabelDisplay listCombo;
    protected final JPanel listPanel;
    FileFilterBase sourceButton;

    public final Tab actionLabel;
    FileFilterBase actionButton;

    public final Tab actionLabel2;
    FileFilterBase actionButton2;

    public final Tab actionLabel3;
    protected final ListComboBox choiceCombo;
    protected final JPanel choicePanel;
    FileFilterBase actionButton3;

    /**
     * Sentinel entry that setChoices always puts first in choiceCombo; getChoice turns it back
     * into null, and setChoice(null) selects it.
     */
    private static final DisplayEntry noneValue;
    protected final CheckBoxList treeView;
    protected final TextLabelDisplay treeCombo;
    protected final JPanel treePanel;

    protected final QueryCheckBox picker;
    protected final JPanel pickerPanel;
    protected final TextLabel pickerLabel;
    /**
     * The tree that setTree stores; updateSelection and buildTree read it, and disposeTree never
     * disposes it.
     */
    private DataTable2 selectedTree;
    private SortableName labelFormat;
    private int sortOrder;
    private String colorScheme;
    private PageSetup pageSetup;
    private int fontSize;

    /**
     * Table of 86 strings filled by the static block; its entries serve both as keys passed to
     * Messages and as layout constraints and separators for the panels.
     */
    private static final String[] strings92;

    static {
        // Decode the string table: two chunks, each with its own key
        String[] strings = new String[86];
        int i = 0;
        String chunk = "";
        int chunkLen = "".length();
        // c is the length of the first entry; offset starts at -1 because each pass increments it
        // before reading, which also skips the length character that precedes every later entry.
        int c = 9;
        int offset = -1;
        int key = 127;
        boolean lastChunk = false;

        if (!chunk.isEmpty()) while (true) {
            offset++;
            String data = chunk.substring(offset, offset + c);
            char[] array = data.toCharArray();
            int k = 0;
            // Each character is XORed with the chunk key combined with a mask that depends on its
            // position modulo 7.
            if (array.length > 0) do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 62;
                    break;
                case 5:
                    mask = 75;
                    break;
                default:
                    mask = 58;
                    break;
                }
                array[k] = (char) (array[k] ^ (key ^ mask));
                k++;
            } while (k < array.length);

            // Entries are stored in order of appearance, so an entry's index in strings92 is its
            // position across both chunks.
            strings[i++] = new String(array).intern();
            // If the chunk continues, the character just after the entry gives the length of the
            // next entry.
            if ((offset += c) < chunkLen) {
                c = chunk.charAt(offset);
                continue;
            }
            if (lastChunk) {
                break;
            }
            // After the first chunk, the loop switches once to the second chunk with its own first
            // length and key; lastChunk makes the end of that chunk stop the loop.
            chunk = "";
            chunkLen = "".length();
            c = 23;
            offset = -1;
            key = 81;
            lastChunk = true;
        }

        strings92 = strings;

        colorDark = new Color(0x661111);
        colorLight = new Color(0xAA5511);

        // Must follow the assignment of strings92, since the sentinel's label is looked up through
        // one of its entries.
        noneValue = new DisplayEntry(com.quarelia.util.Messages.getString(strings92[81]), 2, null);
    }

    /**
     * Shows textButton only while textCheckBox is ticked; the constructor calls this once so the
     * button starts out matching the check box.
     */
    final void syncTextButton() {
        textButton.setVisible(this.textCheckBox.isSelected());
    }

    /** The type choice of the filter applies only while the filter check box is ticked. */
    final void refreshFilter() {
        boolean selected = this.filterCheckBox.isSelected();
        filterLabel.setEnabled(selected);
        typeCombo.setEnabled(selected);
    }

    /**
     * Returns true only when the user entered a non-blank value, which then replaces textValue.
     * Cancelling (null) or blank input such as "  " returns false and keeps the old value. When no
     * value exists yet, the default text from ColorUtil.textDefaults is stored first and offered
     * in the prompt.
     */
    final boolean editTextValue() {
        if (textValue == null) {
            textValue = ColorUtil.textDefaults.getDefaultText();
        }
        String s = MessageDialogs.askTextWithDefault(this, com.quarelia.util.Messages.getString(strings92[62]), com.quarelia.util.Messages.getString(strings92[58]), textValue);
        if (s == null || s.trim().length() == 0) {
            return false;
        }
        textValue = s;
        return true;
    }

    /**
     * Walks the optional list twice, so that the entry named like the config folder (case ignored)
     * comes first and no entry is added twice. For example, entries A, B, C with config folder "b"
     * are added as B, A, C. With no config folder, the first pass is skipped and all entries are
     * added in list order.
     */
    private void addSources(LicenceGuard source) {
        String configFolder = AppResources.getConfigFolder();
        // Entries matching the configured folder come first
        if (configFolder != null)
            for (final NameFilter3 file : ProductRegistry.listOptional(source)) {
                if (file.name.equalsIgnoreCase(configFolder))
                    addSource(file);
            }
        for (final NameFilter3 file : ProductRegistry.listOptional(source)) {
            if (configFolder == null || !file.name.equalsIgnoreCase(configFolder))
                addSource(file);
        }
    }

    /**
     * Each source entry gets a label built from the localized description, the scheme and a
     * localized suffix, and shares sourceLabel with the other source entries.
     */
    private void addSource(NameFilter3 pack) {
        String scheme = pack.name;
        if (scheme.startsWith(""))
            scheme = scheme.substring(1);
        String name = com.quarelia.util.Messages.localize(pack.description);
        addFilter(new SourceEntryFilter(this, name + strings92[42] + scheme + strings92[77] + com.quarelia.util.Messages.getString(strings92[63]), scheme, sourceLabel, name));
    }

    /**
     * Passes unless the tree view is filtering and hides at least one item. In that case it shows
     * a message, clicks treeCombo to open the list, and returns false so that the save does not
     * proceed.
     */
    final boolean validateSelection() {
        QueryCheckBox pickerCtrl = picker;
        if (!treeView.isFiltering() || treeView.getHiddenCount() <= 0) {
            if (pickerCtrl.isComparing()) {
            }
            return true;
        }
        MessageDialogs.showMessage(this, com.quarelia.util.Messages.getString(strings92[41]), com.quarelia.util.Messages.getString(strings92[17]));
        treeCombo.doClick();
        return false;
    }

    public boolean hasPicker()
    {
        return this.picker.isComparing();
    }

    /**
     * The list is cast without a check, so an element that is not a String raises
     * ClassCastException partway through, before choiceCombo is updated.
     */
    public void setChoices(List list)
    {
        ArrayList array = new ArrayList();
        array.add(noneValue);
        for (final String object : (Iterable<String>) list)
        {
            array.add(object);
        }
        this.choiceCombo.setItemList(array);
    }

    public void setChoice(String string)
    {
        if (string == null)
            this.choiceCombo.setSelectedItem(noneValue);
        else
            this.choiceCombo.setSelectedItem((Object) string);
    }

    /**
     * Compares by identity with the sentinel, so only noneValue itself maps to null.
     */
    public String getChoice()
    {
        Object object = this.choiceCombo.getSelectedItem();
        if (object == noneValue)
            return null;
        return (String) object;
    }

    /**
     * Widgets are built first; the controller is assigned at the end of that phase. Filters are
     * then registered in a fixed order: two title entries, the source entries, the secondary
     * source, and three actions. updateState and refreshSourcePanel come last because they need
     * the controller.
     */
    public FuzzyMatch(QueryController ctrl) {
        super(ctrl.context);
        this.context = ctrl.context;
        headerLabel = createHeading(com.quarelia.util.Messages.getString(strings92[22]));
        enabledCheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings92[54]));
        headerList  = new ItemCountEnabler(this);
        // The header's choice button is created by headerList itself and then placed in
        // headerPanel.
        headerCombo = headerList.addButton(com.quarelia.util.Messages.getString(strings92[72]), null);
        headerPanel = new JPanel(new StringGridBagLayout());
        headerSeparator = new JSeparator();
        headerCombo.setOpaque(false);
        headerCombo.setAllowVisible(false);
        enabledCheckBox.setOpaque(false);
        headerPanel.setOpaque(false);
        headerPanel.add(headerCombo, strings92[52]);
        headerPanel.add(enabledCheckBox, strings92[50]);
        enabledCheckBox.setMargin(new Insets(0, 0, 0, 0));
        enabledCheckBox.setBorder(BorderFactory.createEmptyBorder());
        footerList = new AutoPackWindow(this);
        footerCombo = footerList.addButton(com.quarelia.util.Messages.getString(strings92[18]), null);
        footerPanel = new JPanel(new StringGridBagLayout());
        footerSeparator = new JSeparator();
        footerCombo.setAllowVisible(false);
        footerCombo.setOpaque(false);
        footerPanel.setOpaque(false);
        footerPanel.add(footerCombo, strings92[27]);
        groupPanel = createSection(com.quarelia.util.Messages.getString(strings92[5]));
        groupLabel = createHeading(com.quarelia.util.Messages.getString(strings92[33]));
        filterCheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings92[49]));
        filterLabel = new BaseLabel(com.quarelia.util.Messages.getString(strings92[83]));
        typeCombo = new ListComboBox();
        filterCheckBox.setToolTipText(com.quarelia.util.Messages.getString(strings92[60]));
        typeCombo.setOpaque(false);
        filterCheckBox.addItemListener(new ItemChangeListener(this));
        textCheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings92[23]));
        textButton = new PlainButton(com.quarelia.util.Messages.getString(strings92[19]));
        // The three option check boxes start unticked; OptionsSection.activate enables them later.
        option1CheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings92[34]), false);
        option2CheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings92[6]), false);
        option3CheckBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(strings92[30]), false);
        option3CheckBox.setToolTipText(com.quarelia.util.Messages.getString(strings92[35]));
        optionSeparator = new JSeparator();
        textButton.setToolTipText(com.quarelia.util.Messages.getString(strings92[61]));
        textButton.setOpaque(false);
        textCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 0));
        textCheckBox.setToolTipText(com.quarelia.util.Messages.getString(strings92[48]));
        option1CheckBox.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 0));
        option3CheckBox.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 0));
        option2CheckBox.addItemListener(new Option2Listener(this));
        option2CheckBox.setToolTipText(com.quarelia.util.Messages.getString(strings92[85]));
        option2CheckBox.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 0));
        filterPanel = createSection(com.quarelia.util.Messages.getString(strings92[69]));
        filterCheckBox.setOpaque(false);
        typeCombo.setOpaque(false);
        JPanel panel = new JPanel(new StringGridBagLayout());
        panel.setOpaque(false);
        panel.add(filterLabel, strings92[53]);
        panel.add(typeCombo, strings92[74]);
        filterPanel.add(filterCheckBox, strings92[80]);
        filterPanel.add(panel, strings92[67]);
        filterPanel.add(optionSeparator, strings92[51]);
        optionsPanel2 = createSection(com.quarelia.util.Messages.getString(strings92[8]));
        textCheckBox.setOpaque(false);
        option1CheckBox.setOpaque(false);
        option2CheckBox.setOpaque(false);
        option3CheckBox.setOpaque(false);
        JPanel panel2 = new JPanel(new StringGridBagLayout());
        panel2.setOpaque(false);
        panel2.add(textCheckBox, strings92[43]);
        panel2.add(textButton, strings92[0]);
        optionsPanel2.add(panel2, strings92[24]);
        optionsPanel2.add(option1CheckBox, strings92[24]);
        optionsPanel2.add(option2CheckBox, strings92[24]);
        optionsPanel2.add(option3CheckBox, strings92[24]);
        textCheckBox.addActionListener(new TextCheckBoxListener(this));
        textButton.addActionListener(new ButtonListener(this));
        // Called only after textCheckBox and textButton both exist, so the button's visibility
        // matches the check box's initial state.
        syncTextButton();
        sourcePanel = createSection(com.quarelia.util.Messages.getString(strings92[68]));
        listModel  = new BaseSelector();
        listCombo = listModel.addSelectorButton(com.quarelia.util.Messages.getString(strings92[20]), null);
        listPanel = new JPanel(new StringGridBagLayout());
        listCombo.setAllowVisible(false);
        listPanel.add(listCombo, strings92[25]);
        // Caps the list button's preferred width at 150 pixels and leaves its height unbounded.
        listCombo.setPreferredMaximumSize(new Dimension(150, Integer.MAX_VALUE));
        choiceCombo = new ListComboBox();
        choicePanel = createSection(com.quarelia.util.Messages.getString(strings92[14]));
        choiceCombo.setOpaque(false);
        choicePanel.add(choiceCombo, strings92[15]);
        treeView = new SelectionStateHandler(this);
        treeCombo = treeView.addButton(com.quarelia.util.Messages.getString(strings92[47]), null);
        treePanel = new JPanel(new StringGridBagLayout());
        treeCombo.setAllowVisible(true);
        treeCombo.setRaised(false);
        treeView.setOpaque(false);
        treePanel.setOpaque(false);
        treePanel.add(treeCombo, strings92[25]);
        picker = new QueryCheckBox(this);
        pickerPanel = new JPanel(new StringGridBagLayout());
        pickerPanel.setOpaque(false);
        pickerPanel.add(picker, strings92[75]);
        pickerPanel.add(picker.checkBox, strings92[31]);
        pickerLabel = createHeading(com.quarelia.util.Messages.getString(strings92[65]));
        this.controller = ctrl;

        // Which logo the title uses depends only on whether the licence guard reports a
        // professional licence.
        final String logo = ctrl.context.getLicenceGuard().isProfessional() ? strings92[40] : strings92[28];
        titleLabel = new TextPanel(logo, AppResources.getImage(strings92[56]), BackgroundPanel.defaultBackground());
        sourceAction = new TileFilter(this, com.quarelia.util.Messages.getString(strings92[4]), strings92[32], titleLabel);
        sourceAction2 = new TitleSecondaryFilter(this, com.quarelia.util.Messages.getString(strings92[7]), strings92[1], titleLabel);
        addFilter(sourceAction);
        addFilter(sourceAction2);

        sourceLabel = new TextPanel(com.quarelia.util.Messages.getString(strings92[13]), strings92[66], BackgroundPanel.defaultBackground());
        // Needs sourceLabel to exist already, since every source entry is built with it.
        addSources(ctrl.context.getLicenceGuard());

        sourceLabel2 = new TextPanel(com.quarelia.util.Messages.getString(strings92[21]), strings92[84], BackgroundPanel.defaultBackground());
        // addFilter hands back the entry it registered, which is kept so that it can be reached
        // later.
        sourceButton = addFilter(new SecondarySourceFilter(this, com.quarelia.util.Messages.getString(strings92[59]), strings92[29], sourceLabel2));

        actionLabel = new TextPanel(com.quarelia.util.Messages.getString(strings92[78]), strings92[9], BackgroundPanel.defaultBackground());
        actionButton = addFilter(new ProjectContext(this, com.quarelia.util.Messages.getString(strings92[76]), null, this.actionLabel));

        actionLabel2 = new TextPanel(com.quarelia.util.Messages.getString(strings92[46]), strings92[71], BackgroundPanel.defaultBackground());
        actionButton2 = addFilter(new SecondaryActionFilter(this, com.quarelia.util.Messages.getString(strings92[26]), null, actionLabel2));

        actionLabel3 = new TextPanel(com.quarelia.util.Messages.getString(strings92[45]), strings92[2], BackgroundPanel.defaultBackground());
        actionButton3 = addFilter(new TertiaryActionFilter(this, com.quarelia.util.Messages.getString(strings92[16]), strings92[73], actionLabel3));

        // Runs after the controller is set, because getTree reads the session through it.
        updateState();
        titleLabel.setForeground(colorLight);
        sourceLabel.setForeground(colorDark);
        refreshSourcePanel();
    }

    /**
     * Rebuilds the source section from scratch. When the licence guard does not allow editing, the
     * section is left empty.
     */
    public void refreshSourcePanel() {
        sourcePanel.removeAll();
        if (getSource().canEdit()) {
            String title = com.quarelia.util.Messages.getString(strings92[3]);
            addHeading(title, sourcePanel);
            restrictionsPanel = new RestrictionsPanel(this);
            sourcePanel.add(restrictionsPanel, strings92[79]);
        }
    }

    /**
     * Whether the user may switch to another category of the dialog: the strip of category tabs is shown only then.
     * Saving the query alone (QueryController.saveQuery) keeps the dialog on its category.
     */
    public void setSwitchTab(boolean switchTab) {
        categoryPanel.setVisible(switchTab);
    }

    /** Whether the document that the dialog saves from is locked, so that its own source may not be written over. */
    boolean isSourceLocked() {
        final EditorFactory editor = controller.getSession();
        return editor != null && editor.isLocked();
    }

    /** A new titled section for the options of a file type: the picker section (AbstractToolPanel). */
    static JPanel newPanelG(final FuzzyMatch owner, final String title) {
        return owner.createSection(title);
    }

    /** A new titled section for the options of a file type: the header section (AbstractToolPanel). */
    static JPanel newPanelH(final FuzzyMatch owner, final String title) {
        return owner.createSection(title);
    }

    public QueryCheckBox getPicker() {
        return picker;
    }

    /**
     * Shows the texts of the panel's choice labels again, such as after the picker's query changed.
     */
    public void refreshLabels() {
        // Null entries are skipped, so a label that is not present is simply passed over.
        for (TextLabelDisplay label : new TextLabelDisplay[] { headerCombo, footerCombo, listCombo, treeCombo }) {
            if (label != null) {
                label.refresh6();
            }
        }
    }

    public void setResourceSource(Resource resourceSource) {
        this.resourceSource = resourceSource;
    }

    /**
     * The tree view first receives the tree together with the names and ticks, and then the names
     * and ticks alone.
     */
    public void applySelection(DataTable2 tree, String[] options, boolean[] state) {
        treeView.setItems(tree, options, state);
        treeView.setItems(options, state);
    }

    public void refreshTree() {
        treeView.reset2();
    }

    public ArrayList getSelectedNames() {
        return treeView.getSelectedTexts();
    }

    /**
     * Clears the list before adding the options in order, so repeated calls never leave stale
     * entries; updateSelection passes null as the selection.
     */
    public void setListItems(String[] options, String selected) {
        listModel.removeAllEntries();
        for (final String string : options) {
            listModel.addEntry((Object) string);
        }
        listModel.selectEntry((Object) selected);
    }

    public String getListSelection() {
        return (String) listModel.getSelectedEntry();
    }

    /** The name of the column whose rows are written (QueryController.saveRows): the one chosen in the list of the tree's names. */
    public String getRowOptions() {
        return getListSelection();
    }

    /**
     * Does nothing once actionLabel is hidden. A null or empty options array hides actionLabel and
     * the whole header section, so every later call also returns early unless actionLabel is shown
     * again. Otherwise the section is shown and ticked as defaultSelections says.
     */
    public void setHeaderItems(String[] options, boolean[] defaultSelections) {
        if (!actionLabel.isVisible()) {
            return;
        }
        if (options == null || options.length <= 0) {
            actionLabel.setVisible(false);
            headerPanel.setVisible(false);
            headerLabel.setVisible(false);
            headerSeparator.setVisible(false);
            return;
        }
        headerPanel.setVisible(true);
        headerLabel.setVisible(true);
        headerList.setItems(options, defaultSelections);
        headerSeparator.setVisible(true);

    }

    /**
     * A hidden header section yields an empty list; getFooterSelection returns null in the same
     * case, so callers must handle both forms.
     */
    public List<String> getHeaderSelection() {
        if (!headerPanel.isVisible()) {
            return Collections.emptyList();
        } else {
            return headerList.getSelectedTexts();
        }
    }

    public void setEnabledSelected(boolean selected) {
        enabledCheckBox.setSelected(selected);
    }

    public boolean isEnabledSelected() {
        return enabledCheckBox.isSelected();
    }

    /** Whether the size option can be chosen (the items have a size to fit): the check box is enabled, else cleared. */
    public void setSizeAvailable(boolean available) {
        enabledCheckBox.setEnabled(available);
        if (!available) {
            enabledCheckBox.setSelected(false);
        }
    }

    /**
     * Works like setHeaderItems, but is guarded by actionLabel2, and the footer has no heading to
     * toggle.
     */
    public void setFooterItems(String[] options, boolean[] defaultSelections) {
        if (!actionLabel2.isVisible()) {
            return;
        }
        if (options == null || options.length <= 0) {
            actionLabel2.setVisible(false);
            footerPanel.setVisible(false);
            footerSeparator.setVisible(false);
            return;
        }
        footerPanel.setVisible(true);
        footerList.setItems(options, defaultSelections);
        footerSeparator.setVisible(true);

    }

    /**
     * Null, not an empty list, while the footer section is hidden.
     */
    public ArrayList<String> getFooterSelection() {
        if (!footerPanel.isVisible()) {
            return null;
        } else {
            return footerList.getSelectedTexts();
        }
    }

    /** Sets the label format and the sort order that the report is written with. */
    public void setLabelFormat(SortableName labelFormat, int sortOrder) {
        this.labelFormat = labelFormat;
        this.sortOrder = sortOrder;
    }

    /** Sets the name of the colour scheme that the report is written with; null for none. */
    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    /** Sets the page setup that the report is written with; null for the default. */
    public void setPageSetup(PageSetup pageSetup) {
        this.pageSetup = pageSetup;
    }

    /** Sets the font size that the report is written with; 0 for the default. */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /** The options that a report of the dialog's pick is written with: the picked tree and the settings above. */
    public ReportOptions getReportOptions() {
        return new ReportOptions(getTree(), labelFormat, sortOrder, colorScheme, pageSetup, fontSize);
    }

    /** The options section of the dialog: its panel and its option check boxes. */
    final class OptionsSection {
        /** Shows the options section and enables its options. */
        void activate() {
            optionsPanel2.setVisible(true);
            option1CheckBox.setEnabled(true);
            option2CheckBox.setEnabled(true);
            option3CheckBox.setEnabled(true);
        }
    }

    /** The options of a report: the picked tree, its label format and sort order, colour scheme, page setup and font size. */
    public static final class ReportOptions {
        public final DataTable2 tree;
        public final SortableName labelFormat;
        public final int sortOrder;
        public final String colorScheme;
        public final PageSetup pageSetup;
        public final int fontSize;

        public ReportOptions(DataTable2 tree, SortableName labelFormat, int sortOrder, String colorScheme, PageSetup pageSetup, int fontSize) {
            this.tree = tree;
            this.labelFormat = labelFormat;
            this.sortOrder = sortOrder;
            this.colorScheme = colorScheme;
            this.pageSetup = pageSetup;
            this.fontSize = fontSize;
        }
    }

    /**
     * The tick is cleared first. Only whether filterText is null decides what happens next: null
     * hides the filter group, anything else shows it ticked.
     */
    public void setFilterText(String filterText) {
        filterCheckBox.setSelected(false);
        if (filterText == null) {
            groupLabel.setVisible(false);
            filterCheckBox.setVisible(false);
            filterLabel.setVisible(false);
            typeCombo.setVisible(false);
        } else {
            groupLabel.setVisible(true);
            filterCheckBox.setVisible(true);
            filterCheckBox.setSelected(true);
            filterLabel.setVisible(true);
            typeCombo.setVisible(true);
        }
    }

    /**
     * A hidden check box counts as unticked even if its selected flag is set.
     */
    public boolean isFilterSelected() {
        return filterCheckBox.isVisible() && filterCheckBox.isSelected();
    }

    /**
     * A type not found among the chosen items, or a null type, falls back to the first item. For
     * example, with includeDistinctFilter false and a type that only ColorUtil.distinctTypes
     * holds, the first of basicTypes is selected. An empty item array would make items[0] throw.
     */
    public void setType(SortableName type, boolean includeDistinctFilter) {
        // Items
        Object[] items;
        if (includeDistinctFilter) {
            items = ColorUtil.distinctTypes;
        } else {
            items = ColorUtil.basicTypes;
        }
        typeCombo.setItemArray(items);

        // Discard if invalid
        if (type != null && !Arrays.asList(items).contains(type)) {
            type = null;
        }

        // Selection
        if (type == null) {
            type = (SortableName) items[0];
        }
        typeCombo.setSelectedItem(type);
    }

    public SortableName getSelectedType() {
        return (SortableName) typeCombo.getSelectedItem();
    }

    /**
     * The tick follows the value: null unticks the check box and any other value ticks it.
     */
    public void setTextValue(String textValue) {
        textCheckBox.setSelected(textValue != null);
        this.textValue = textValue;
    }

    public String getTextValue() {
        if (!textCheckBox.isSelected()) {
            return null;
        }
        return textValue;
    }

    /**
     * Each call also resets the tooltip to its fixed localized text; setOption3 does the same for
     * option 3.
     */
    public void setOption1(boolean selected) {
        this.option1CheckBox.setSelected(selected);
        this.option1CheckBox.setToolTipText(com.quarelia.util.Messages.getString(strings92[44]));
    }

    public void setOption3(boolean selected) {
        this.option3CheckBox.setSelected(selected);
        this.option3CheckBox.setToolTipText(com.quarelia.util.Messages.getString(strings92[39]));
    }

    public boolean isOption1() {
        return this.option1CheckBox.isSelected();
    }

    public boolean isOption3() {
        return this.option3CheckBox.isSelected();
    }

    public void setOption2(boolean selected)
    {
        this.option2CheckBox.setSelected(selected);
    }

    public boolean isOption2()
    {
        return this.option2CheckBox.isSelected();
    }

    /**
     * The picker's text is updated only for a non-null tree, but the column selection is rebuilt
     * in every case.
     */
    public void setTree(DataTable2 tree) {
        selectedTree = tree;
        if (tree != null) {
            this.picker.updateText(tree.hasFixedColumns());
        }
        updateSelection();
    }

    /**
     * Requires controller.getSession() to be non-null, since it reads the session table without a
     * check. In compare mode, with a tree that has fixed columns, the names are the tree's column
     * names that match session columns, in session column order, all ticked. For example, if
     * session columns 0 to 2 match tree positions 1, -1 and 0, the names are the tree names at 1
     * and 0. Otherwise the names are the session titles, ticked where the tree has a match, or all
     * ticked when there is no tree or it has no columns.
     */
    public void updateSelection() {
        DataTable2 table = this.controller.getSession().getTable();
        String[] names = null;
        boolean[] defaultSelections = null;
        if (this.picker.isComparing() && selectedTree != null && selectedTree.getColumnCount() > 0 && selectedTree.hasFixedColumns()) {
            ArrayList list = new ArrayList();
            for (int i = 0, nn = table.getColumnCount(); i < nn; i++) {
                final int pos = this.selectedTree.findColumn(table, i);
                if (pos >= 0)
                    list.add(this.selectedTree.getColumnName(pos));
            }
            names = (String[]) list.toArray(new String[list.size()]);
            defaultSelections = new boolean[names.length];
            for (int i = 0, nn = names.length; i < nn; i++) {
                defaultSelections[i] = true;
            }
        } else {
            names = table.getColumnTitles();
            defaultSelections = new boolean[names.length];
            if (this.selectedTree != null && this.selectedTree.getColumnCount() > 0)
                for (int i = 0, nn = names.length; i < nn; i++) {
                    defaultSelections[i] = this.selectedTree.findColumn(table, i) >= 0;
                }
            else
                for (int i = 0, nn = names.length; i < nn; i++) {
                    defaultSelections[i] = true;
                }
        }
        applySelection(this.selectedTree, names, defaultSelections);
        setListItems(names, (String) null);
    }

    /**
     * Drops the stored tree, detaches the picker's source and resets the tree view, so that no
     * stale columns remain ticked.
     */
    public void clearTree() {
        selectedTree = null;
        picker.setSource((DataTable2) null);
        refreshTree();
    }

    /**
     * Null when the controller has no session. In compare mode the stored tree itself is returned,
     * which may be null; otherwise the picker's state filters the session table, so the result can
     * be a new tree that the caller should pass to disposeTree.
     */
    public DataTable2 getTree() {
        if (controller.getSession() == null) {
            return null;
        } else {
            if (this.picker.isComparing()) {
                return this.selectedTree;
            } else {
                DataTable2 table = this.controller.getSession().getTable();
                return this.picker.getState().filterQuery(table, true);
            }
        }
    }

    /**
     * Disposes only trees that have no owner and are not selectedTree. It then follows the chain
     * of wrapped trees, applying the same checks to each inner tree.
     */
    void disposeTree(DataTable2 tree) {
        if (tree == null) {
        } else {
            if (tree.getOwner() != null) {
            } else {
                if (tree == selectedTree) {
                } else {
                    tree.dispose();
                    if (tree instanceof AbstractModelWrapper) {
                        this.disposeTree(((AbstractModelWrapper) tree).getWrapped());
                    }
                }
            }
        }
    }

    /**
     * In compare mode selectedTree must be non-null. If every one of its columns is ticked, it is
     * returned as is. For example, with tree columns a, b, c and ticks a, c, 2 is not 3, so a
     * ResultView over the ticked names is returned instead. Outside compare mode, the tree from
     * getTree is wrapped in a row index built on a ListFilter of the ticked names.
     */
    public DataTable2 buildTree() {
        ArrayList selectedNames = this.getSelectedNames();
        if (picker.isComparing()) {
            final String[] treeNames = this.selectedTree.getColumnTitles();
            final ArrayList columnNames = new ArrayList(treeNames.length);
            for (final String name : treeNames) {
                if (selectedNames.contains(name)) {
                    columnNames.add(name);
                }
            }
            if (columnNames.size() == treeNames.length) {
                return this.selectedTree;
            }
            return new ResultView(this.selectedTree, (String[]) selectedNames.toArray(new String[selectedNames.size()]), null);
        }
        final DataTable2 unfiltered = this.getTree();
        final ListFilter predicate = new ListFilter(this, selectedNames);
        return new PredicateRowIndex(unfiltered, predicate, null);
    }

    /**
     * An unchecked dimension counts as 0. The row count comes from a fresh getTree result, which
     * is disposed at once; the column count is the number of ticked names.
     */
    boolean checkLimits(boolean checkRows, boolean checkCols, boolean errorOnly) {
        int rows;
        if (!checkRows) {
            rows = 0;
        } else {
            DataTable2 tree = this.getTree();
            rows = tree.getRowCount();
            this.disposeTree(tree);
        }
        int cols;
        if (!checkCols) {
            cols = 0;
        } else {
            cols = this.treeView.getSelectedTexts().size();
        }
        final boolean ok = checkLimitsDialog(this, checkRows, checkCols, rows, cols, errorOnly);
        return ok;
    }

    protected LicenceGuard getSource() {
        return this.controller.context.getLicenceGuard();
    }

    /**
     * A limit is broken only when the value is strictly greater than it: with maxRows 1000, 1000
     * rows pass and 1001 fail. Both limits broken give a single combined message. With errorOnly,
     * the message is shown and false returned; otherwise the user's yes or no answer is returned.
     */
    public static boolean checkLimitsDialog(Component parent, boolean checkRows, boolean checkCols, int rows, int cols, boolean errorOnly) {
        int maxRows = FeatureFlags.getMaxRows();
        int maxCols = FeatureFlags.getMaxColumns();
        boolean tooManyRows = checkRows && rows > maxRows;
        boolean tooManyCols = checkCols && cols > maxCols;
        if (tooManyRows && tooManyCols) {
            String message = com.quarelia.util.Messages.format(strings92[37], new Object[] { maxRows, maxCols }) + strings92[10];
            if (!errorOnly) {
                return MessageDialogs.askYesNo(parent, com.quarelia.util.Messages.getString(strings92[64]), message + com.quarelia.util.Messages.format(strings92[55], new Object[] { MessageDialogs.okText }), com.quarelia.util.Messages.getString(strings92[82]), com.quarelia.util.Messages.getString(strings92[57]));
            }
            MessageDialogs.showMessage(parent, com.quarelia.util.Messages.getString(strings92[11]), message + com.quarelia.util.Messages.getString(strings92[38]));
            return false;
        }
        if (tooManyRows) {
            String message = com.quarelia.util.Messages.format(strings92[70], maxRows) + strings92[36];
            if (!errorOnly) {
                return MessageDialogs.askYesNo(parent, com.quarelia.util.Messages.getString(strings92[64]), message + com.quarelia.util.Messages.format(strings92[55], new Object[] { MessageDialogs.okText }), com.quarelia.util.Messages.getString(strings92[82]), com.quarelia.util.Messages.getString(strings92[57]));
            }
            MessageDialogs.showMessage(parent, com.quarelia.util.Messages.getString(strings92[11]), message + com.quarelia.util.Messages.getString(strings92[38]));
            return false;
        }
        if (tooManyCols) {
            String message = com.quarelia.util.Messages.format(strings92[12], maxCols) + strings92[36];
            if (!errorOnly) {
                return MessageDialogs.askYesNo(parent, com.quarelia.util.Messages.getString(strings92[64]), message + com.quarelia.util.Messages.format(strings92[55], new Object[] { MessageDialogs.okText }), com.quarelia.util.Messages.getString(strings92[82]), com.quarelia.util.Messages.getString(strings92[57]));
            }
            MessageDialogs.showMessage(parent, com.quarelia.util.Messages.getString(strings92[11]), message + com.quarelia.util.Messages.getString(strings92[38]));
            return false;
        }
        return true;
    }

    public void updateState() {
        DataTable2 tree = this.getTree();
        // The filter section is enabled only when there is no tree, or the tree has as many rows
        // as its root, meaning that no rows have been filtered out.
        ComponentUtil.setEnabled((Component) this.filterPanel, tree == null || tree.getRowCount() == tree.getRoot().getRowCount());
        ArrayFactory.update(tree);
    }
}
