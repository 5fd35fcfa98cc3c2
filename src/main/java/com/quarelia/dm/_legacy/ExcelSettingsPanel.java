/*
 * A settings form for reading worksheets from a spreadsheet source. It gathers a password, a
 * single or multiple worksheet choice, a select-all option, an optional worksheet-name field and
 * one of three import methods. populateFromSettings copies an ImpexSettings into the controls, and
 * writeSettings copies them back. updateControlStates switches between a list layout, used when
 * the source resource is available, and a typed-names layout, used when it is not. submitSelection
 * builds settings from the resource and hands them to the event thread so the worksheet list can
 * load. The singleWorksheet flag carries the value read from settings through to writeSettings.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.AppInfo;
import com.quarelia.BaseLabel;
import com.quarelia.BaseSelector;
import com.quarelia.FileDataSource;
import com.quarelia.BorderedPanel3;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.PanelKind;
import com.quarelia.Resource2;
import com.quarelia.FormPanel;
import com.quarelia.SelectorUtil;
import com.quarelia.SourceModel;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.CodedException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UserException;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * The model type is SourceModel, and the base class supplies the row, heading and selector helpers
 * used in initComponents.
 */
public class ExcelSettingsPanel extends BaseSettingsPanel2<SourceModel> {

    //
    // Format keys and labels
    //

    static final String directKey;
    /**
     * The three format keys fill formatSelector. They are compared by value, through
     * ValueUtils.equalObjects, to map the selected entry to an ImpexMethod.
     */
    static final String csvKey;
    private static final String poiKey;
    static final String singleSelectionLabel;
    static final String multipleSelectionLabel;
    static final String descriptionText;

    /**
     * Holds the decoded strings. Entries are used either as message keys passed to Messages or
     * directly as keys and layout constraints.
     */
    private static final String[] b;

    static {
        // Decode the string table, which is stored in two parts
        String[] strings = new String[27];
        // The first chunk has a fixed length. After each chunk, the character that follows gives
        // the length of the next one. When the first part runs out, a second part is read once,
        // with its own first length and key. The lastPart flag then ends the loop.
        int count = 0;
        String data = "";
        int length = data.length();
        int chunkLength = 6;
        int key = 119;
        boolean lastPart = false;
        int index = -1;
        if (data.length() > 0) while (true) {
            index++;
            strings[count++] = decode(data.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index < length) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = 'p';
            key = 45;
            index = -1;
            lastPart = true;
        }
        b = strings;

        directKey = Messages.get(b[16]);
        csvKey = Messages.get(b[21]);
        // poiKey is the product name from AppInfo, not a message. The POI option is therefore
        // listed under that name, and the same name is put into the labels below.
        poiKey = AppInfo.getProductName();
        // Messages.format places poiKey into the pattern's placeholder, and the result is appended
        // after a plain message with a space between.
        singleSelectionLabel = Messages.get(b[12]) + " " + Messages.format(b[25], new Object[]{poiKey});
        multipleSelectionLabel = Messages.get(b[22]) + " " + Messages.get(b[9]) + " " + Messages.format(b[24], new Object[]{poiKey});
        descriptionText = Messages.format(b[14], new Object[]{AppInfo.getProductName()}) + " " + Messages.get(b[15]) + " " + Messages.get(b[6]);
    }

    /**
     * Each character is XORed with key ^ mask. The mask is chosen by position modulo 7, so the
     * mask pattern repeats every seven characters. The result is interned, so equal decoded
     * strings share one instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 73;
                    break;
            }
            // Example: with key 119 at position 8, i % 7 is 1, so the mask is 21 and 119 ^ 21 =
            // 98, which means that character is XORed with 98. Applying the same step twice gives
            // back the input.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    //
    // Panels and controls
    //

    private DelayedUpdatePasswordField passwordField;

    /**
     * The row panels are kept so that updateControlStates can show or hide whole rows.
     */
    private JPanel selectionModePanel;
    private FontAwareRadioButton singleSelectionButton;
    private FontAwareRadioButton multipleSelectionButton;

    private BaseLabel summaryField;

    private JPanel worksheetListPanel;
    /**
     * The list has package access and exposes comboView and componentFactory, which writeSettings
     * reads directly.
     */
    SelectionPanel worksheetList;
    private FontAwareButton2 browseButton;

    private JPanel worksheetNamesPanel;
    /**
     * The free-text worksheet names are used only while the source resource is unavailable.
     */
    private BorderedPanel3 worksheetNamesField;

    private JPanel selectAllPanel;
    private ThemedCheckBox selectAllCheckBox;

    private FormPanel optionsPanel;
    private ThemedCheckBox createFieldCheckBox;
    private BorderedPanel3 worksheetFieldNameField;

    private BaseSelector formatSelector;

    //
    // State
    //

    private boolean singleWorksheet = false;

    //
    // Constructor
    //
    
    public ExcelSettingsPanel(SourceModel model, boolean isLink) {
        // isLink is passed unchanged to the base panel.
        super(model, isLink);
    }

    @Override
    public PanelKind getPanelKind() {
        return PanelKind.SELECTION;
    }

    //
    // Initialise this object
    //

    @Override
    protected void initComponents() {

        // Password
        passwordField = new DelayedUpdatePasswordField(this);
        // Password edits are forwarded as panel state changes through StateChangeForwarder.
        passwordField.getSource().getListeners().addListener(new StateChangeForwarder(this), false);
        passwordField.setColumns(0);
        passwordField.setFontSize(textSize);
        addRow(Messages.get(b[17]) + "", passwordField);

        // Selection mode
        addHeading(Messages.get(b[19]));
        addDescription(Messages.get(b[8]));
        // The ButtonGroup makes single and multiple selection mutually exclusive. Neither button
        // is selected until populateFromSettings runs.
        ButtonGroup buttonGroup = new ButtonGroup();
        singleSelectionButton = createRadioButton(Messages.get(b[3]));
        buttonGroup.add(singleSelectionButton);
        multipleSelectionButton = createRadioButton(Messages.get(b[11]));
        buttonGroup.add(multipleSelectionButton);
        selectionModePanel = addRow(Messages.get(b[10]), createButtonRow(singleSelectionButton, multipleSelectionButton));
        selectAllCheckBox = createCheckBox();
        selectAllPanel = addRow(Messages.get(b[26]) + "", selectAllCheckBox);

        // Worksheet list
        summaryField = createLabel("");
        worksheetList = new SelectionPanel(this);
        worksheetList.setFontSize(textSize);
        browseButton = new PanelActionButton(this, Messages.get(b[20]));
        browseButton.addActionListener(this);
        browseButton.setFontSize(textSize);
        worksheetListPanel = createStack(summaryField, createRow(worksheetList, browseButton, true));
        worksheetNamesField = new BorderedPanel3(this);
        worksheetNamesField.setFontSize(textSize);
        worksheetNamesPanel = addRow(Messages.get(b[4]) + "", worksheetNamesField);

        // Options
        createFieldCheckBox = createCheckBox();
        worksheetFieldNameField = new BorderedPanel3(this);
        worksheetFieldNameField.setFontSize(textSize);
        // The options get their own FormPanel with the parent's label width, so its rows line up
        // with the parent's. It is added under the b[2] constraint, which lets it be hidden as one
        // block.
        optionsPanel = new FormPanel();
        optionsPanel.labelWidth = labelWidth;
        optionsPanel.setParentPanel(this);
        optionsPanel.setListener(this);
        add(optionsPanel, b[2]);
        optionsPanel.addRow(Messages.get(b[1]) + "", createFieldCheckBox);
        optionsPanel.addRow(Messages.get(b[23]) + "", worksheetFieldNameField);

        // Format
        formatSelector = new LabelledButtonRenderer(this);
        // The selector lists the three keys in the order csv, direct, poi.
        SelectorUtil.populate(formatSelector, new String[]{csvKey, directKey, poiKey}, true);
        TextLabelDisplay formatField = createSelectorField(formatSelector);
        addRow(Messages.get(b[0]) + "", formatField);
    }

    //
    // Settings
    //

    @Override
    protected void populateFromSettings(FileDataSource generic) {

        // Prepare
        final ImpexSettings settings = generic instanceof ImpexSettings ? (ImpexSettings) generic : new ImpexSettings();

        // Get current password, if any
        if (settings.password != null) {
            passwordField.setText(settings.password);
        }

        // Selection mode
        if (settings.getWorksheetNames().length > 1 || settings.selectAllWorksheets) {
            multipleSelectionButton.setSelected(true);
        } else {
            singleSelectionButton.setSelected(true);
        }

        // Worksheet list
        {
            String[] names = settings.getWorksheetNames();
            worksheetList.setItems(names);
            worksheetNamesField.setText(TextUtil.join(names, ""));
        }
        selectAllCheckBox.setSelected(settings.selectAllWorksheets);
        createFieldCheckBox.setSelected(settings.createWorksheetField);
        worksheetFieldNameField.setText(settings.worksheetFieldName == null ? "" : settings.worksheetFieldName);
        // This value is kept for writeSettings, which falls back to it when the worksheet list has
        // not finished loading.
        singleWorksheet = settings.singleWorksheet;

        // Format
        {
            // The three checks are independent. If the method matches none of them, the selector
            // keeps its current entry.
            if (settings.impexMethod == ImpexMethod.JACOB_DIRECT) formatSelector.setSelectedValue((Object) directKey);
            if (settings.impexMethod == ImpexMethod.JACOB_CSV) formatSelector.setSelectedValue((Object) csvKey);
            if (settings.impexMethod == ImpexMethod.POI) formatSelector.setSelectedValue((Object) poiKey);
        }

        // Refresh selection
        if (isLive()) submitSelection();
    }

    @Override
    protected void updateControlStates() {

        // Update base stuff
        super.updateControlStates();

        // Enable/disable browse button
        browseButton.setEnabled(worksheetList != null && worksheetList.canBrowse());

        // Update controls for mode
        if (getSourceRef().isAvailable()) {

            selectionModePanel.setVisible(true);
            summaryField.setText(singleSelectionButton.isSelected() ? (Messages.get(b[7]) + "") : (Messages.get(b[13]) + ""));
            worksheetList.setSelectionMode(singleSelectionButton.isSelected() ? SelectionMode.SINGLE_SELECTION : SelectionMode.MULTIPLE_SELECTION);
            // In single mode the list is always shown. In multiple mode it is hidden while
            // select-all is ticked, because no individual names are needed then.
            worksheetListPanel.setVisible(singleSelectionButton.isSelected() ? true : !selectAllCheckBox.isSelected());
            selectAllPanel.setVisible(multipleSelectionButton.isSelected());
            worksheetNamesPanel.setVisible(false);
            optionsPanel.setVisible(multipleSelectionButton.isSelected());

        } else {

            // Without a resource there is no list to choose from. Worksheet names are typed
            // instead, unless select-all is ticked.
            selectionModePanel.setVisible(false);
            worksheetListPanel.setVisible(false);
            selectAllPanel.setVisible(true);
            worksheetNamesPanel.setVisible(!selectAllCheckBox.isSelected());
            optionsPanel.setVisible(true);

        }
    }

    /** Brings the panel's controls up to date once the worksheet list has taken a workbook (CompletionRunnable). */
    static void refreshPanel(ExcelSettingsPanel panel) {
        panel.updateControlStates();
    }

    @Override
    public void commitChanges() {
        // Committing only resubmits the selection. Settings are written separately through
        // writeSettings.
        if (isLive()) submitSelection();
    }

    final void submitSelection() {

        // Without an available resource there is nothing to list, so the method returns quietly.
        if (!sourceRef.isAvailable()) return;

        try {

            final Resource2 r = sourceRef.getResource();

            // Settings start from the resource. The password and format are then taken from the
            // controls before the settings are posted.
            final ImpexSettings settings = new ImpexSettings(r);

            {
                String pwd = new String(passwordField.getPassword());
                // An empty password leaves whatever password the new settings were built with.
                if (pwd.length() > 0) settings.password = pwd;
            }

            applyFormatFromChooser(settings);

            // The settings are handed to a CompletionRunnable through EdtUtil.invokeLater2, which
            // runs it later on the event thread rather than here.
            EdtUtil.invokeLater2(new CompletionRunnable(this, settings));

        } catch (UserException e) {
            // ignored
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // The browse button reloads the worksheet list. All other actions go to the base panel.
        if (o == browseButton) {
            submitSelection();
        } else {
            super.actionPerformed(e);
        }
    }


    private void applyFormatFromChooser(ImpexSettings settings) {

        // Format
        final String format = (String) formatSelector.getSelectedValue();

        // If the selector value matches none of the keys, impexMethod is left unchanged.
        if (ValueUtils.equalObjects(format, directKey)) settings.impexMethod = ImpexMethod.JACOB_DIRECT;
        else if (ValueUtils.equalObjects(format, csvKey)) settings.impexMethod = ImpexMethod.JACOB_CSV;
        else if (ValueUtils.equalObjects(format, poiKey)) settings.impexMethod = ImpexMethod.POI;
    }

    @Override
    public void writeSettings(FileDataSource generic) throws UserException {

        // Copy into settings
        if (generic instanceof ImpexSettings) {
            ImpexSettings settings = (ImpexSettings) generic;

            String pwd = new String(passwordField.getPassword());
            if (pwd.length() > 0) settings.password = pwd;

            // Selection and worksheet names
            if (getSourceRef().isAvailable()) {
                // Example: once the list has loaded three worksheets, this is false. Before
                // loading completes, the value read in populateFromSettings is used.
                settings.singleWorksheet = worksheetList.isDone() ? worksheetList.comboView.getItems().size() == 1 : singleWorksheet;
                if (singleSelectionButton.isSelected()) {
                    final String ws = (String) worksheetList.comboView.getSelectedValue();
                    // Single mode with no worksheet chosen stops the write with a CodedException.
                    if (ws == null) throw new CodedException(b[5]);
                    settings.setWorksheetNames(new String[]{ws});
                } else if (selectAllCheckBox.isSelected()) {
                    settings.selectAllWorksheets = true;
                } else {
                    final ArrayList<String> names = worksheetList.componentFactory.getSelectedTexts();
                    // Multiple mode without select-all needs at least one ticked worksheet, or a
                    // CodedException is thrown.
                    if (names.size() == 0) throw new CodedException(b[18]);
                    settings.setWorksheetNames(names.toArray(new String[0]));
                }
            } else if (selectAllCheckBox.isSelected()) {
                settings.selectAllWorksheets = true;
            } else {
                ArrayList<String> a = new ArrayList<String>();
                // The typed text is split into tokens, each token is trimmed, and blank results
                // are dropped before the names are stored.
                StringTokenizer st = new StringTokenizer(worksheetNamesField.getText(), "");
                while (st.hasMoreTokens()) {
                    String s = st.nextToken().trim();
                    if (s.length() > 0) a.add(s);
                }
                settings.setWorksheetNames(a.toArray(new String[0]));
            }

            settings.createWorksheetField = createFieldCheckBox.isSelected();
            // The field name is only written while the checkbox is ticked. Otherwise the settings
            // keep their previous name.
            if (settings.createWorksheetField) settings.worksheetFieldName = worksheetFieldNameField.getText().trim();

            // Format
            applyFormatFromChooser(settings);
        }
    }

}
