/*
 * Provides a Swing form for export settings: which tabs to export, a screenshot size preset or a
 * custom width and height, a pixel density, and a checklist of display options. applySettings
 * copies an ExportSettings2 into the controls, and getSettings builds a new ExportSettings2 from
 * them. The static key table and the paired helpers getHiddenTabNames and setHiddenTabs convert
 * between the nine boolean flags and the checked checklist items. buildUi must run before
 * applySettings, getSettings, setSnapshot or refreshVisibility, because those read the controls
 * that buildUi creates. refreshVisibility recomputes which rows are enabled or visible from the
 * current control values.
 */
package com.quarelia;

import com.quarelia.bean.StateToken;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class ExportOptionsPanel extends BasePanel  {

	private static final String titlesKey;
	private static final String footersKey;
	private static final String tabsKey;
	private static final String sidebarsKey;
	private static final String mainToolBarKey;
	private static final String cyclingToolBarKey;
	private static final String viewToolBarsKey;
	private static final String tabNavigatorButtonsKey;
	private static final String whiteBackgroundKey;
	/**
	 * Lists the checklist items in the order buildUi shows them; it holds the same nine keys that
	 * the two helper methods test.
	 */
	private static final String[] optionKeys;
	/**
	 * Entries are read only by fixed index, for localization lookups, layout constraints and an
	 * error message, so the order of the table matters.
	 */
	private static final String[] strings;

    // decodes the obfuscated string table, then resolves the option keys from it
    static {
        // Each pass cuts the encoded text into segments, each prefixed by a character that gives
        // the next segment's length. Every character is XORed with the pass key combined with a
        // mask chosen by its index modulo 7. Each result is interned into decoded in order.
        final String[] decoded = new String[22];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char shift = 'A';
        int position = -1;
        int key = 65;
        boolean lastPart = false;
        if (encoded.length() != 0) while (true) {
            position++;
            final char[] tokenChars = encoded.substring(position, position + shift).toCharArray();
            int j2 = 0;
            do {
                final int mask;
                switch (j2 % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                tokenChars[j2] = (char) (tokenChars[j2] ^ (key ^ mask));
                j2++;
            } while (j2 < tokenChars.length);
            decoded[count++] = new String(tokenChars).intern();
            if ((position += shift) < encodedLength) {
                shift = encoded.charAt(position);
                continue;
            }
            // Once the first text is used up, a second pass runs with its own starting length and
            // key; lastPart stops the loop after that second pass.
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            shift = '\r';
            position = -1;
            key = 83;
            lastPart = true;
        }
        strings = decoded;
        // Each key is the localized text of one table entry, so the checklist shows translated
        // labels and setHiddenTabs matches those same strings. The nine keys must differ,
        // otherwise two flags would be tied to one checklist item.
        titlesKey = com.quarelia.util.Localization.get(strings[21]);
        footersKey = com.quarelia.util.Localization.get(strings[1]);
        tabsKey = com.quarelia.util.Localization.get(strings[11]);
        sidebarsKey = com.quarelia.util.Localization.get(strings[2]);
        mainToolBarKey = com.quarelia.util.Localization.get(strings[5]);
        cyclingToolBarKey = com.quarelia.util.Localization.get(strings[19]);
        viewToolBarsKey = com.quarelia.util.Localization.get(strings[14]);
        tabNavigatorButtonsKey = com.quarelia.util.Localization.get(strings[3]);
        whiteBackgroundKey = com.quarelia.util.Localization.get(strings[18]);
        optionKeys = new String[] {tabsKey, sidebarsKey, mainToolBarKey, cyclingToolBarKey, viewToolBarsKey, tabNavigatorButtonsKey, titlesKey, footersKey, whiteBackgroundKey};
    }

    /**
     * Returns the checklist items to tick for the given settings; a ticked item means the feature
     * is hidden, except the white-background item, which is ticked when its flag is true. Example:
     * showTitles false, changeBackgroundColourToWhite true and every other show flag true gives
     * [titlesKey, whiteBackgroundKey].
     */
    private static java.util.List<String> getHiddenTabNames(final ExportSettings2 exports) {
        final ArrayList<String> tabNames = new ArrayList<String>();
        if (!exports.showTitles) {
            tabNames.add(ExportOptionsPanel.titlesKey);
        }
        if (!exports.showFooters) {
            tabNames.add(ExportOptionsPanel.footersKey);
        }
        if (!exports.showTabs) {
            tabNames.add(ExportOptionsPanel.tabsKey);
        }
        if (!exports.showSidebars) {
            tabNames.add(ExportOptionsPanel.sidebarsKey);
        }
        if (!exports.showMainToolBar) {
            tabNames.add(ExportOptionsPanel.mainToolBarKey);
        }
        if (!exports.showCyclingToolBar) {
            tabNames.add(ExportOptionsPanel.cyclingToolBarKey);
        }
        if (!exports.showViewToolBars) {
            tabNames.add(ExportOptionsPanel.viewToolBarsKey);
        }
        if (!exports.showTabNavigatorButtons) {
            tabNames.add(ExportOptionsPanel.tabNavigatorButtonsKey);
        }
        if (exports.changeBackgroundColourToWhite) {
            tabNames.add(ExportOptionsPanel.whiteBackgroundKey);
        }
        return tabNames;
    }

    /**
     * Does the inverse of getHiddenTabNames and sets all nine flags, so any key missing from
     * tabNames turns its feature back on. The TreeSet is used only for contains lookups, so
     * duplicates or unknown strings in the list have no effect. An empty list shows everything and
     * leaves the background unchanged.
     */
    private static void setHiddenTabs(final java.util.List<String> tabNames, final ExportSettings2 exports) {
        final java.util.TreeSet<String> hiddenTabs = new java.util.TreeSet<String>(tabNames);
        exports.showTitles = !hiddenTabs.contains(ExportOptionsPanel.titlesKey);
        exports.showFooters = !hiddenTabs.contains(ExportOptionsPanel.footersKey);
        exports.showTabs = !hiddenTabs.contains(ExportOptionsPanel.tabsKey);
        exports.showSidebars = !hiddenTabs.contains(ExportOptionsPanel.sidebarsKey);
        exports.showMainToolBar = !hiddenTabs.contains(ExportOptionsPanel.mainToolBarKey);
        exports.showCyclingToolBar = !hiddenTabs.contains(ExportOptionsPanel.cyclingToolBarKey);
        exports.showViewToolBars = !hiddenTabs.contains(ExportOptionsPanel.viewToolBarsKey);
        exports.showTabNavigatorButtons = !hiddenTabs.contains(ExportOptionsPanel.tabNavigatorButtonsKey);
        exports.changeBackgroundColourToWhite = hiddenTabs.contains(ExportOptionsPanel.whiteBackgroundKey);
    }
    
    protected final com.quarelia.pub.Workspace workspace;
    /**
     * In preview mode the tab list gets its own row and the all/selected radio pair is not used;
     * refreshVisibility and getSettings also skip their radio logic in this mode.
     */
    protected final boolean isPreview;
    /**
     * Together with non-preview mode, enables the notice text that warns when the size exceeds A4.
     */
    protected final boolean allowCustomSize;

    private RadioOption selectedTabsOption;
    private RadioOption allTabsOption;
    private TabSelectionList tabList;
    private ChoiceSelector sizeChooser;
    private JPanel customSizePanel;
    DelayedUpdateValidatedTextField widthField;
    DelayedUpdateValidatedTextField heightField;
    private JTextPane noticeText;
    private ChoiceSelector densityChooser;
    private CheckListChooser<String> tabChooser;
    private JPanel tabsPanel;
    

    /**
     * Only stores the arguments; no controls exist until buildUi runs.
     */
    public ExportOptionsPanel(final Owner2 owner, final com.quarelia.pub.Workspace workspace, final boolean isPreview, final boolean allowCustomSize) {
        super(owner);
        this.workspace = workspace;
        this.isPreview = isPreview;
        this.allowCustomSize = allowCustomSize;
    }

    @Override
    protected void buildUi() throws FormException {
        // a null guard value sends the code down the alternative paths below
        final String guard = StateToken.value();
        this.tabList = new TabSelectionList(this);
        // Binding to formContext lets the base form track this control; the width, height and
        // all-checkbox controls are bound the same way.
        this.tabList.bind(this.formContext);
        if (this.isPreview) {
            this.addRow(com.quarelia.util.Localization.get(strings[12]) + "", this.tabList);
        }
        if (this.isPreview && guard == null) {
            com.quarelia.bean.BeanLauncher.launch(new String[3]);
        }
        if (!this.isPreview || guard == null) {
            final ButtonGroup group = new ButtonGroup();
            this.allTabsOption = this.createDefaultRadio();
            group.add(this.allTabsOption);
            // The two radios share a ButtonGroup, so selecting one clears the other;
            // refreshVisibility enables tabList only while allTabsOption is selected.
            this.selectedTabsOption = this.createRadio(com.quarelia.util.Localization.get(strings[9]));
            group.add(this.selectedTabsOption);
            this.addRow(com.quarelia.util.Localization.get(strings[17]) + "", this.createRadioRow(this.allTabsOption, this.tabList, false));
            this.addRow("", this.selectedTabsOption);
        }
        this.sizeChooser = new SizePresetSelector(this);
        // The width and height fields share this updater, so typing a custom size triggers a
        // refresh of the dependent controls.
        final ControlsUpdater updateControlsOnChange = new ControlsUpdater(this);
        SelectorUtil.setChoices(this.sizeChooser, SizePreset.values(), false);
        this.addRow(com.quarelia.util.Localization.get(strings[15]) + "", this.createSizeRow(this.sizeChooser));
        (this.customSizePanel = new JPanel(new RowLayout())).setOpaque(false);
        this.widthField = new DelayedUpdateValidatedTextField<>(updateControlsOnChange, com.quarelia.util.Validators.getInstance().numberValidator, null);
        this.widthField.bind(this.formContext);
        this.heightField = new DelayedUpdateValidatedTextField<>(updateControlsOnChange, com.quarelia.util.Validators.getInstance().numberValidator, null);
        this.heightField.bind(this.formContext);
        this.customSizePanel.add(this.widthField, strings[7]);
        this.customSizePanel.add(this.createLabel(""));
        this.customSizePanel.add(this.heightField, strings[8]);
        this.addRow("", this.customSizePanel);
        // Called only after widthField and heightField exist, so overrides may read them.
        this.updateControls();
        // noticeText stays null unless this condition holds; refreshVisibility checks the same
        // condition before using it.
        if (this.allowCustomSize && !this.isPreview) {
            this.noticeText = this.createTextPane(com.quarelia.util.Localization.get(strings[10]), com.quarelia.util.TextStyles.NOTICE);
        }
        this.densityChooser = this.createSelector(PixelDensity.values());
        this.addLabelledRow(com.quarelia.util.Localization.get(strings[20]) + "", this.createSizeRow(this.densityChooser), true);
        (this.tabChooser = new ExportOptionCheckList(this, false)).setItemsFromListAndSelect(Arrays.asList(ExportOptionsPanel.optionKeys));
        final CheckBoxWidget allCell = this.tabChooser.getAllCheckBox();
        allCell.bind(this.formContext);
        this.addLabelledRow(com.quarelia.util.Localization.get(strings[4]) + "", allCell, true);
        // Shown by refreshVisibility only while the tabs item is ticked, that is, when tabs are
        // hidden in the export.
        this.tabsPanel = this.addPanelRow(com.quarelia.util.Localization.get(strings[0]), true);
    }

    // hook for subclasses, called once the custom size fields exist
    protected void updateControls() {
    }
    
    /**
     * Copies the settings into the controls and then refreshes the tab list and visibility via
     * setSnapshot(null). A null tabsToExport leaves the current tab selection as it is.
     */
    public void applySettings(final ExportSettings2 exports) {
        // a null guard value sends the code down the alternative paths below
        final String guard = StateToken.value();
        if (exports.tabsToExport != null) {
            this.tabList.selectTabs(Arrays.asList(exports.tabsToExport));
        }
        if (!this.isPreview) {
            // True only for a one-element array naming the active snapshot. For example,
            // ["Sheet1"] with "Sheet1" active selects the selected-tabs radio, while
            // ["Sheet1","Sheet2"] does not.
            final boolean activeTabOnly = exports.tabsToExport != null && exports.tabsToExport.length == 1 && com.quarelia.util.StringUtil.equal(this.getActiveSnapshotName(), exports.tabsToExport[0]);
            if (activeTabOnly) {
                this.selectedTabsOption.setSelected(true);
            }
            if (!activeTabOnly || guard == null) {
                this.allTabsOption.setSelected(true);
            }
        }
        // A null width or null height alone is enough to mean the size follows the screen.
        final boolean sizeAsSeenOnScreen = exports.screenshotWidth == null || exports.screenshotHeight == null;
        if (sizeAsSeenOnScreen) {
            this.sizeChooser.setSelectedValue(SizePreset.AS_SEEN_ON_SCREEN);
        }
        if (!sizeAsSeenOnScreen || guard == null) {
            final SizePreset sizePreset = SizePreset.forSize(exports.screenshotWidth.intValue(), exports.screenshotHeight.intValue());
            this.sizeChooser.setSelectedValue(sizePreset);
            if (sizePreset == SizePreset.CUSTOM) {
                this.widthField.setText(NumberText.format(exports.screenshotWidth.intValue()));
                this.heightField.setText(NumberText.format(exports.screenshotHeight.intValue()));
            }
        }
        SelectorUtil.select(this.densityChooser, exports.pixelDensityType, false);
        // Converts the flags into the ticked checklist items; false is passed through to the
        // checklist's onUpdate call.
        this.tabChooser.onUpdate(getHiddenTabNames(exports), false);
        this.setSnapshot(null);
    }
    
    private String getActiveSnapshotName() {
        // Resolves the workspace document through ProjectRegistry and reads its active snapshot
        // name; getSettings and applySettings use it to stand for the current tab.
        return ProjectRegistry.lookup(this.workspace.getDocument()).nameOfActiveSnapshot;
    }
    
    public void clearTabs() {
        // Replaces the tab list's contents with an empty list.
        this.tabList.setTabs(new ArrayList<String>(), false);
    }
    
    public void setSnapshot(final com.quarelia.util.res.Snapshot snapshot) {
        // Reloads the tab list for the snapshot, then refreshes the rest of the form state.
        this.tabList.refresh(snapshot);
        this.refreshState();
    }
    
    @Override
    protected void refreshVisibility() {
        super.refreshVisibility();
        if (!this.isPreview) {
            // Outside preview, the whole tab list subtree is enabled only while allTabsOption is
            // selected.
            ComponentUtil.setEnabledTree((Component) this.tabList, this.allTabsOption.isSelected());
        }
        this.customSizePanel.setVisible(this.sizeChooser.getSelectedValue() == SizePreset.CUSTOM);
        if (this.allowCustomSize && !this.isPreview) {
            this.noticeText.setVisible(false);
            try {
                final Dimension screenshotSize = this.getScreenshotSize((SizePreset)this.sizeChooser.getSelectedValue());
                if (screenshotSize != null) {
                    // Orientation follows the aspect ratio, and a square size counts as portrait.
                    // Example: 3000x2000 is compared against A4_LANDSCAPE, and the notice appears
                    // if either dimension exceeds that preset's width or height.
                    final SizePreset a4Preset = (screenshotSize.width > screenshotSize.height) ? SizePreset.A4_LANDSCAPE : SizePreset.A4_PORTRAIT;
                    if (screenshotSize.width > a4Preset.width || screenshotSize.height > a4Preset.height) {
                        this.noticeText.setVisible(true);
                    }
                }
            }
            catch (com.quarelia.util.ValidationException e) {
                // an invalid custom size leaves the notice hidden
            }
        }
        // The ticked items are mapped through a throwaway settings object, so the show-tabs
        // decision uses exactly the same key mapping as getSettings.
        final java.util.List<String> selectedOptionKeys = this.tabChooser.getSelectedItems();
        final ExportSettings2 exports = new ExportSettings2();
        setHiddenTabs(selectedOptionKeys, exports);
        this.tabsPanel.setVisible(!exports.showTabs);
    }
    
    @Override
    public void actionPerformed(final ActionEvent evt) {
        // Switching between the radios re-evaluates enabled state before the base class handles
        // the event.
        if (evt.getSource() == this.selectedTabsOption || evt.getSource() == this.allTabsOption) {
            this.refreshState();
        }
        super.actionPerformed(evt);
    }
    
    /**
     * Builds a fresh settings object from the controls. It throws ValidationException when the
     * custom width or height cannot be parsed, so callers must be ready for a failed read.
     */
    public ExportSettings2 getSettings() throws com.quarelia.util.ValidationException {
        // a null guard value sends the code down the alternative paths below
        final String guard = StateToken.value();
        final ExportSettings2 exports = new ExportSettings2();
        // Only a non-preview panel with the selected-tabs radio exports just the active snapshot.
        final boolean activeTabOnly = !this.isPreview && this.selectedTabsOption.isSelected();
        if (activeTabOnly) {
            exports.tabsToExport = new String[] { this.getActiveSnapshotName() };
        }
        if (!activeTabOnly || guard == null) {
            exports.tabsToExport = this.tabList.getSelectedTabs().toArray(new String[0]);
        }
        final SizePreset sizePreset = (SizePreset)this.sizeChooser.getSelectedValue();
        // A null width and height stand for the size seen on screen, matching the test in
        // applySettings.
        if (sizePreset == SizePreset.AS_SEEN_ON_SCREEN) {
            exports.screenshotWidth = null;
            exports.screenshotHeight = null;
        }
        if (sizePreset != SizePreset.AS_SEEN_ON_SCREEN || guard == null) {
            final Dimension screenshotSize = this.getScreenshotSize(sizePreset);
            exports.screenshotWidth = screenshotSize.width;
            exports.screenshotHeight = screenshotSize.height;
        }
        exports.pixelDensityType = (PixelDensity)this.densityChooser.getSelectedValue();
        // Sets all nine display flags from the ticked checklist items.
        setHiddenTabs(this.tabChooser.getSelectedItems(), exports);
        return exports;
    }
    
    /**
     * A null preset gives null. AS_SEEN_ON_SCREEN gives the current size of the main canvas,
     * CUSTOM parses the two text fields, and any other preset gives its own fixed width and
     * height.
     */
    private Dimension getScreenshotSize(final SizePreset preset) throws com.quarelia.util.ValidationException {
        Dimension screenshotSize = null;
        if (preset != null) {
            if (preset == SizePreset.AS_SEEN_ON_SCREEN) {
                screenshotSize = this.workspace.getDocument().getView().getMainPanel().getCanvas().getSize();
            }
            else if (preset == SizePreset.CUSTOM) {
                try {
                    final int screenshotWidth = (int)NumberText.parse(com.quarelia.util.Localization.get(strings[13]), this.widthField.getText());
                    final int screenshotHeight = (int)NumberText.parse(com.quarelia.util.Localization.get(strings[16]), this.heightField.getText());
                    return new Dimension(screenshotWidth, screenshotHeight);
                }
                catch (NumberFormatException e) {
                    throw new com.quarelia.util.InvalidValueException(ExportOptionsPanel.strings[6]);
                }
            }
            else {
                screenshotSize = new Dimension(preset.width, preset.height);
            }
        }
        return screenshotSize;
    }
    
}
