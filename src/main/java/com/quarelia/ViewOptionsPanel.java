/*
 * Builds and runs an export options form with these parts: a view-type selector; a template
 * chooser shown for one view type only; rows for keeping a link and refreshing on open; a
 * file-security sub-panel; a save-warning checkbox with editable text; and two more checkboxes.
 * loadFromConfig copies the request's OmniExportConfig, or a default one, into the controls.
 * saveToConfig builds a new config from the controls. refreshState shows, hides and enables rows
 * to match the current choices. The static initializer must fill texts before the view-type
 * strings and viewTypes are derived from it.
 */
package com.quarelia;

import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ExpiryWarning;
import com.quarelia.pub.FileSecurityPanel;
import com.quarelia.pub.FileSecuritySettings;
import com.quarelia.pub.ServerPermissioningInfo;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextStack;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.PromptStringSource;
import com.quarelia.entity.ValueWrapper;

public class ViewOptionsPanel extends OptionsFormPanel<AbstractExportPanel> {
    /**
     * Filled by the static initializer. Most entries go through Messages.get to become labels, but
     * entries 0 and 6 are passed straight to CodedException as error codes.
     */
    private static final String[] texts;

    private BaseSelector viewTypeCombo;
    private TextLabelDisplay viewTypeRow;
    private SubFormPanel outputPanel;
    private FileChooser outputFileChooser;
    private ThemedCheckBox preserveFormattingCheckbox;
    private ThemedCheckBox convertFormulasCheckbox;
    private JPanel permissionsPanel;
    private FileSecurityPanel exportSettingsPanel;
    private ThemedCheckBox stronglyCompressedCheckbox;
    private ThemedCheckBox keepLinkCheckbox;
    private JPanel keepLinkPanel;
    private JPanel refreshPanel;
    private BaseSelector refreshOnOpenCombo;
    private TextLabelDisplay refreshRow;

    /**
     * Its selection decides whether the edit button is shown and whether warningText reaches the
     * saved config.
     */
    ThemedCheckBox warningCheckbox;
    private FontAwareButton2 editWarningButton;
    /**
     * Holds the warning across loadFromConfig, editWarningText and saveToConfig. It is kept when
     * the checkbox is cleared but saved only while the checkbox is selected. It stays null until a
     * warning is loaded or an edit is started.
     */
    private String warningText;

    /**
     * Lists the display strings in selector order: two, one, three, four. Load and save compare
     * the selection against these strings, never against an index.
     */
    private static final String[] viewTypes;

    public ViewOptionsPanel(AbstractExportPanel owner, boolean isAdvanced2) {
        super(owner, isAdvanced2);
    }

    @Override
    protected void buildUi() throws UiBuildException {
        this.setCompactLayout(true);
        this.viewTypeCombo = new StatusSelector(this);
        this.viewTypeCombo.setItems(viewTypes);
        // The selector is wrapped in a display row, and that row, not the bare selector, is placed
        // in the form.
        this.viewTypeRow = this.createSelectorDisplay(this.viewTypeCombo);

        this.addRow(Messages.get(texts[14]) + "", this.viewTypeRow);
        this.addNote(Messages.get(texts[25]), 300);
        // The template sub-form is added to the layout and registered with this panel.
        // refreshState makes it visible only for viewTypeThree.
        this.outputPanel = new SubFormPanel(this);
        this.outputPanel.setOwnerPanel(this);
        this.outputPanel.setListener(this);
        this.add(this.outputPanel, texts[2]);
        // The chooser accepts a file or a URL, filtered to the template file types that
        // ProductRegistry reports.
        this.outputFileChooser = new FileOrUrlChooser(this, Messages.get(texts[13]), FileChooserMode2.OPEN_FILE_OR_URL, ProductRegistry.getTemplateFileTypes().toArray(new TemplateFileType[0]), false, true, false);
        this.outputFileChooser.setChangeHandler(this.changeHandler);
        this.outputPanel.addField(Messages.get(texts[23]) + "", this.outputFileChooser);
        this.outputPanel.addHint(Messages.get(texts[4]));
        this.preserveFormattingCheckbox = this.createCheckBox(Messages.get(texts[21]));
        this.preserveFormattingCheckbox.setToolTipText(Messages.get(texts[24]));
        this.outputPanel.addField("", this.preserveFormattingCheckbox);
        // This accent-coloured note is kept in a field so refreshState can show it only for
        // viewTypeFour.
        this.permissionsPanel = this.addNote(Messages.get(texts[22]), Palette.accent);
        this.addSectionHeading(Messages.get(texts[29]));
        this.keepLinkCheckbox = this.createPlainCheckBox();
        // The row panel is kept, not just the checkbox, so the whole row can be hidden or disabled
        // at once.
        this.keepLinkPanel = this.addRow(Messages.get(texts[7]) + "", this.keepLinkCheckbox);
        // Only the advanced form gets this extra sub-heading.
        if (this.advanced) {
            this.addSubHeading(Messages.get(texts[12]));
        }

        this.refreshOnOpenCombo = this.createSelector(ColorUtil.refreshOptions);
        this.refreshRow = this.createSelectorDisplay(this.refreshOnOpenCombo);
        this.refreshPanel = this.addRow(Messages.get(texts[8]) + "", this.refreshRow);
        // The security sub-panel is built from the owner's security context, and this panel
        // listens for its changes.
        this.exportSettingsPanel = new ParentLinkedPanel(this, this, this.owner.getSecurityContext());
        this.exportSettingsPanel.attachToPanel(this);
        this.exportSettingsPanel.addChangeListener(this);
        this.add(this.exportSettingsPanel, texts[19]);
        this.addSectionHeading(Messages.get(texts[3]));
        this.warningCheckbox = this.createCheckBox(Messages.get(texts[32]));
        this.warningCheckbox.addActionListener(new SelectionListener8(this));
        this.editWarningButton = this.createButton(Messages.get(texts[15]));
        this.editWarningButton.addActionListener(new EditWarningListener(this));
        // The warning checkbox and its edit button share one flow row, spaced by strutWidth.
        JPanel warningPanel = this.addFlowRow(Messages.get(texts[27]) + "");
        warningPanel.add(this.warningCheckbox);
        warningPanel.add(Box.createHorizontalStrut(strutWidth));
        warningPanel.add(this.editWarningButton);
        this.stronglyCompressedCheckbox = this.createCheckBox(Messages.get(texts[20]));
        this.addFlowRow("").add(this.stronglyCompressedCheckbox);
        this.convertFormulasCheckbox = this.createCheckBox(Messages.get(texts[31]));
        this.addFlowRow("").add(this.convertFormulasCheckbox);
    }

    @Override
    public ExportScope getMode() {
        // This form always reports the selection scope, whatever its settings.
        return ExportScope.SELECTION;
    }

    /**
     * Localized labels resolved once at class load. They serve as both selector items and
     * comparison keys.
     */
    static final String viewTypeOne;
    private static final String viewTypeFour;
    static final String viewTypeTwo;
    static final String viewTypeThree;

    @Override
    protected void loadFromConfig(OmniExportRequest doc) {
        OmniExportConfig cfg = doc.omniExportConfig;
        // When the request has no config, a default is made. A non-advanced form gets
        // keepLinkAndHistory true and view type 4. An advanced form gets keepLinkAndHistory false
        // and keeps the config's own view type.
        if (cfg == null) {
            cfg = new OmniExportConfig();
            cfg.keepLinkAndHistory = !this.advanced;
            if (!this.advanced) {
                cfg.viewConfigType = 4;
            }
        }

        // View types 1 to 4 map to their labels. Any other number leaves the selector's current
        // item unchanged.
        if (cfg.viewConfigType == 1) {
            this.viewTypeCombo.setSelectedItem((Object) viewTypeOne);
        } else if (cfg.viewConfigType == 2) {
            this.viewTypeCombo.setSelectedItem((Object) viewTypeTwo);
        } else if (cfg.viewConfigType == 3) {
            this.viewTypeCombo.setSelectedItem((Object) viewTypeThree);
        } else if (cfg.viewConfigType == 4) {
            this.viewTypeCombo.setSelectedItem((Object) viewTypeFour);
        }

        // The template and its formatting flag are loaded only when a template exists, so with no
        // template the chooser keeps whatever it held before.
        if (cfg.getTemplate() != null) {
            this.outputFileChooser.setSelectedValue(cfg.getTemplate());
            this.preserveFormattingCheckbox.setSelected(cfg.preserveTemplateFieldFormattingAndFormulas);
        }

        this.keepLinkCheckbox.setSelected(cfg.keepLinkAndHistory);
        // The stored refresh value is matched against each option's id. If none matches, the
        // previous choice stays.
        if (ValueUtils.equalObjects(cfg.refreshOnOpen, ColorUtil.firstRefreshOption.getId())) {
            this.refreshOnOpenCombo.setSelectedItem(ColorUtil.firstRefreshOption);
        } else if (ValueUtils.equalObjects(cfg.refreshOnOpen, ColorUtil.secondRefreshOption.getId())) {
            this.refreshOnOpenCombo.setSelectedItem(ColorUtil.secondRefreshOption);
        } else if (ValueUtils.equalObjects(cfg.refreshOnOpen, ColorUtil.thirdRefreshOption.getId())) {
            this.refreshOnOpenCombo.setSelectedItem(ColorUtil.thirdRefreshOption);
        }

        FileSecuritySettings expSet = new FileSecuritySettings();
        // The file password lives on the request, not in the config, so it is taken from doc.
        expSet.filePassword = doc.password;
        // Server permissioning is set up only when a server URL is present. Otherwise serverPerms
        // keeps the FileSecuritySettings default.
        if (cfg.permissioningServerURL != null) {
            expSet.serverPerms = new ServerPermissioningInfo(cfg.permissioningServerURL, cfg.permissionServerShowWelcomePage);
        }

        expSet.ownerLocked = cfg.ownerLocked;
        if (cfg.expiryConfig == null) {
            expSet.expiryConfig = null;
        } else {
            expSet.expiryConfig = (ExpiryWarning) cfg.expiryConfig.copy();
        }

        expSet.domains = cfg.domains;
        expSet.walledGardenGroup = cfg.walledGardenGroup;
        this.exportSettingsPanel.loadSettings(expSet);
        this.warningText = cfg.warningOnSaveText;
        // The checkbox is on exactly when a warning text was loaded. For example, a null
        // warningOnSaveText gives an unchecked box and a null warningText.
        this.warningCheckbox.setSelected(this.warningText != null);
        this.stronglyCompressedCheckbox.setSelected(cfg.stronglyCompressed);
        this.convertFormulasCheckbox.setSelected(cfg.convertFormulasToStaticValues);
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // Template rows belong to viewTypeThree only.
        boolean isOutputView = ValueUtils.equalObjects(this.viewTypeCombo.getSelectedItem(), viewTypeThree);
        this.outputPanel.setVisible(isOutputView);
        this.keepLinkPanel.setVisible(FeatureFlags.isLinkingEnabled());
        // The refresh row needs both the linking feature and a checked keep-link box. Clearing the
        // box hides the row even while linking is enabled.
        this.refreshPanel.setVisible(FeatureFlags.isLinkingEnabled() && this.keepLinkCheckbox.isSelected());
        // Enabling is separate from visibility: a visible row is still greyed out when the owner
        // does not support linking.
        ComponentTreeUtil.setEnabledDeep(this.keepLinkPanel, this.owner.supportsLinking());
        ComponentTreeUtil.setEnabledDeep(this.refreshPanel, this.owner.supportsLinking());
        this.exportSettingsPanel.updateState();
        this.editWarningButton.setVisible(this.warningCheckbox.isSelected());
        // The permissions note needs viewTypeFour and an owner that does not hide permissions.
        this.permissionsPanel.setVisible(ValueUtils.equalObjects(this.viewTypeCombo.getSelectedItem(), viewTypeFour) && !this.owner.hidesPermissions());
    }

    /** The view type was chosen anew (StatusSelector): the parts of the form that depend on it follow. */
    final void notifyChanged() {
        this.refreshState();
    }

    final void runExport() {
        // The prompt source is pushed for the duration of the template open. The finally block
        // pops the same object on success or failure, so the stack stays balanced.
        PromptStringSource context = new PromptStringSource(this);
        ContextStack.push(context);

        try {
            // A reader over the chosen template is handed to EditorFactory.openTemplate.
            ConfigFileReader file = new ConfigFileReader(this.outputFileChooser.getSelectedValue());
            EditorFactory.openTemplate(this, file);
        } catch (Exception e) {
            // On failure the chooser is cleared before the error is shown, so the bad template is
            // not kept.
            this.outputFileChooser.setSelectedValue(null);
            ErrorInfo.show(this.getDialogParent(), e);
        } finally {
            ContextStack.pop(context);
        }

        // Runs after either outcome, so the dialog reflects the cleared chooser too.
        this.refreshDialog();
    }

    @Override
    protected boolean isAvailable() {
        // Whether the form is offered depends only on the owner's logon mode.
        return ProductRegistry.isAvailableFor(this.owner.getLogonMode());
    }

    final void editWarningText() {
        // With no text yet, the dialog is seeded with ColorUtil's default warning. That default
        // stays in warningText even if the dialog is then cancelled.
        if (this.warningText == null) {
            this.warningText = ColorUtil.defaultSaveWarning.getValue();
        }

        String text = TextInputDialog.showInput(this.getDialogParent(), Messages.get(texts[16]), Messages.get(texts[30]), this.warningText);
        // A cancelled dialog (null) or a blank answer unchecks the box and keeps the previous
        // text. For example, "   " trims to length 0, so the checkbox is cleared and warningText
        // is unchanged.
        if (text == null || text.trim().length() == 0) {
            this.warningCheckbox.setSelected(false);
            return;
        }

        this.warningText = text;
    }

    @Override
    public void saveToConfig(OmniExportRequest doc) throws LocalizedException2 {
        // A fresh config replaces the request's config before validation. Any field not set below
        // keeps OmniExportConfig's default, even when an exception follows.
        OmniExportConfig cfg = new OmniExportConfig();
        doc.omniExportConfig = cfg;
        if (ValueUtils.equalObjects(this.viewTypeCombo.getSelectedItem(), viewTypeOne)) {
            cfg.viewConfigType = 1;
        } else if (ValueUtils.equalObjects(this.viewTypeCombo.getSelectedItem(), viewTypeTwo)) {
            cfg.viewConfigType = 2;
        } else if (ValueUtils.equalObjects(this.viewTypeCombo.getSelectedItem(), viewTypeThree)) {
            cfg.viewConfigType = 3;
            // The template view type cannot be saved without a chosen template, and saving it
            // throws with code entry 6.
            if (this.outputFileChooser.getSelectedValue() == null) {
                throw new CodedException(texts[6]);
            } else {
                cfg.setTemplate(this.outputFileChooser.getSelectedValue());
                cfg.preserveTemplateFieldFormattingAndFormulas = this.preserveFormattingCheckbox.isSelected();
            }
        } else {
            // A selection matching none of the four labels, such as null, throws with code entry
            // 0.
            if (!ValueUtils.equalObjects(this.viewTypeCombo.getSelectedItem(), viewTypeFour)) {
                throw new CodedException(texts[0]);
            }

            cfg.viewConfigType = 4;
        }

        // Linking fields are written only when the owner supports linking. keepLinkAndHistory also
        // needs the feature flag, while refreshOnOpen does not.
        if (this.owner.supportsLinking()) {
            if (FeatureFlags.isLinkingEnabled()) {
                cfg.keepLinkAndHistory = this.keepLinkCheckbox.isSelected();
            }
            cfg.refreshOnOpen = (String) this.refreshOnOpenCombo.getSelectedItem();
        }

        // The security panel's settings are copied back: the password to the request, the rest to
        // the config.
        FileSecuritySettings expSet = this.exportSettingsPanel.getSettings(true);
        doc.password = expSet.filePassword;
        cfg.permissioningServerURL = expSet.serverPerms.url;
        cfg.permissionServerShowWelcomePage = expSet.serverPerms.showWelcomePage;
        cfg.ownerLocked = expSet.ownerLocked;
        cfg.expiryConfig = expSet.expiryConfig;
        cfg.domains = expSet.domains;
        cfg.walledGardenGroup = expSet.walledGardenGroup;
        // An unchecked box leaves warningOnSaveText at its default, even when warningText holds an
        // edited value.
        if (this.warningCheckbox.isSelected()) {
            cfg.warningOnSaveText = this.warningText;
        }

        cfg.stronglyCompressed = this.stronglyCompressedCheckbox.isSelected();
        cfg.convertFormulasToStaticValues = this.convertFormulasCheckbox.isSelected();
    }

    /**
     * Gives same-package callers read access to the advanced flag.
     */
    static boolean isFlagSet(ViewOptionsPanel panel) {
        return panel.advanced;
    }

    /**
     * Further localized strings resolved from texts in the static initializer.
     */
    static final String filePathKey;
    static final String fileNameKey;
    static final String titleKey;
    static final String refreshKey;
    static final String warningKey;

    static {
        // Decodes the packed text table: two parts, each a run of length-prefixed chunks.
        String[] decoded = new String[33];
        // Next free slot in decoded, advanced once per chunk.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The char literal's code is used as the length of the first part's first chunk.
        int chunkLength = '"';
        // Starts one before the text, because each pass first steps over a length character.
        int offset = -1;
        int key = 8;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            // Each chunk is the run of chunkLength characters after the current position.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so the same character changes
                // differently depending on its position in the chunk.
                switch (index % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                // Each character is XORed with the part's key combined with the position mask. The
                // key differs between the two parts.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are interned and stored in the order they are read.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // While text remains, the character at offset gives the next chunk's length, and the
            // next pass steps past it.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // After the second part runs out the loop ends. Otherwise it switches to the second
            // part with its own first length and key.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '!';
            offset = -1;
            key = 98;
        }
        texts = decoded;

        // The view-type labels and keys come from fixed slots of texts. The label order here
        // differs from the order in viewTypes.
        viewTypeTwo = Messages.get(texts[18]);
        titleKey = Messages.get(texts[10]);
        viewTypeOne = Messages.get(texts[11]);
        refreshKey = Messages.get(texts[28]);
        viewTypeThree = Messages.get(texts[26]);
        warningKey = Messages.get(texts[1]);
        viewTypeFour = Messages.get(texts[17]);
        fileNameKey = Messages.get(texts[9]);
        filePathKey = Messages.get(texts[5]);
        // Selector order: two, one, three, four.
        viewTypes = new String[]{viewTypeTwo, viewTypeOne, viewTypeThree, viewTypeFour};
    }
}
