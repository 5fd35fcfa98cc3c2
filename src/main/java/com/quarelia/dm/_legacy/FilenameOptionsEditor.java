/*
 * Edits a FileSearch value through a Swing form with a folder chooser, a subfolder checkbox, three
 * radio buttons choosing how file names are matched, text fields for include and exclude name
 * lists, and several option checkboxes. buildUi creates and lays out the controls once, bindValue
 * copies a FileSearch into them, and createValue reads them back into a new FileSearch. Radio and
 * checkbox events reach actionPerformed, which calls updateVisibility so that only the panels
 * matching the current choices are shown. All labels, layout constraints and preference keys come
 * from the static strings table, with labels resolved through Messages. Filename tags are edited
 * in a separate dialog and held in the filenameTags field until createValue copies them out.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.ControlGroup;
import com.quarelia.ElementType2;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.KeyValueStore;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiException;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class FilenameOptionsEditor extends BaseEditorPanel2<FileSearch> {

    /**
     * Root folder of the search. createValue builds a rooted FileSearch from its selected value,
     * and bindValue sets it only when the search has a root.
     */
    private FileChooser folderField;

    /**
     * Feeds search.subfolders and also decides whether the include and exclude subfolder-name
     * panels are visible.
     */
    private ThemedCheckBox includeSubfolders;

    /**
     * The three radios share one ButtonGroup in buildUi, so at most one of them is selected at a
     * time.
     */
    private FontAwareRadioButton defaultRadio;

    private FontAwareRadioButton filesOnlyRadio;

    private FontAwareRadioButton customFilenamesRadio;

    /**
     * Shown only while customFilenamesRadio is selected.
     */
    private ControlGroup customFilenamesPanel;

    private BorderedPanel3 customFilenamesField;

    private ControlGroup includeSubfolderNamesPanel;

    private ControlGroup excludeSubfolderNamesPanel;

    private BorderedPanel3 excludeFilenamesField;

    private BorderedPanel3 includeSubfolderNamesField;

    private BorderedPanel3 excludeSubfolderNamesField;

    /**
     * Wrapper returned by addField. It is hidden in custom-filenames mode, and createValue then
     * does not copy includeFilesWithoutExtensions.
     */
    private JPanel includeFilesWithoutExtensionsPanel;

    private ThemedCheckBox caseSensitiveCheckBox;

    private ThemedCheckBox includeFilesWithoutExtensionsCheckBox;

    /**
     * Bound to the FileSearch includeHidden property in bindValue and createValue.
     */
    private ThemedCheckBox option1CheckBox;

    /**
     * Bound to the FileSearch includeFolders property.
     */
    private ThemedCheckBox option2CheckBox;

    /**
     * Bound to the FileSearch includeMediaTags property.
     */
    private ThemedCheckBox option3CheckBox;

    /**
     * Checked when the bound search has non-null filenameTags. Toggling it shows or hides
     * filenameTagsButton.
     */
    private ThemedCheckBox filenameTagsCheckBox;

    private FontAwareButton2 filenameTagsButton;

    /**
     * Working tag value shared by bindValue, editFilenameTags and createValue. The reference is
     * passed through as is, and null means the bound search had no tags.
     */
    private FilenameTags filenameTags;

    public FilenameOptionsEditor(Callback4 owner, EditorFactory editorFactory, SortedValueSource valueFormatter,
            boolean isEditable) {
        super(owner, editorFactory, valueFormatter, isEditable);
    }

    /**
     * The FileSearch element type is taken from the static displayName of ModelFileReader.
     */
    @Override
    public ElementType2<FileSearch> getTemplate() {
        return ModelFileReader.displayName;
    }

    @Override
    protected void buildUi() throws UiException {

        // The folder chooser is opened in directory mode, so only folders can be picked.
        this.folderField = new FolderChooser(this, Messages.getMessage(strings[23]),
                FileChooserMode2.OPEN_DIRECTORY);
        this.folderField.setFontSize(textSize);
        addRow(Messages.getMessage(strings[35]) + "", this.folderField);

        this.includeSubfolders = createCheckBox(Messages.getMessage(strings[15]));
        this.includeSubfolders.setToolTipText(Messages.getMessage(strings[28]));
        addRow("", this.includeSubfolders);

        addSpacing();

        // The ButtonGroup makes the radios exclusive. Each radio also registers this editor as its
        // listener so that a change of mode reaches actionPerformed.
        ButtonGroup radios = new ButtonGroup();
        this.defaultRadio = createRadio(Messages.getMessage(strings[34]));
        this.defaultRadio.addActionListener(this);
        String lastPath = ModelFileReader.getState();
        radios.add(this.defaultRadio);
        this.filesOnlyRadio = createRadio(Messages.getMessage(strings[29]));
        this.filesOnlyRadio.addActionListener(this);
        radios.add(this.filesOnlyRadio);

        this.customFilenamesRadio = createRadio(Messages.getMessage(strings[37]));
        this.customFilenamesRadio.addActionListener(this);
        radios.add(this.customFilenamesRadio);

        // Radios sit side by side, separated by struts twice horizontalGap wide.
        JPanel radioPanel = createGroupPanel(Messages.getMessage(strings[25]));
        radioPanel.add(this.defaultRadio);
        radioPanel.add(Box.createHorizontalStrut(2 * horizontalGap));
        radioPanel.add(this.filesOnlyRadio);
        radioPanel.add(Box.createHorizontalStrut(2 * horizontalGap));
        radioPanel.add(this.customFilenamesRadio);

        // Created without text because updateVisibility sets its label according to whether
        // files-only mode is selected.
        this.includeFilesWithoutExtensionsCheckBox = createCheckBox();
        this.includeFilesWithoutExtensionsCheckBox.setToolTipText(
                Messages.getMessage(strings[13]));
        this.includeFilesWithoutExtensionsPanel = addField("", this.includeFilesWithoutExtensionsCheckBox, true);

        // Each ControlGroup sub-panel uses this editor as both listener and callback, and is added
        // with a layout constraint taken from the strings table.
        this.customFilenamesPanel = new ControlGroup(this);
        this.customFilenamesPanel.setListener(this);
        this.customFilenamesPanel.setCallback(this);
        add(this.customFilenamesPanel, strings[5]);

        this.customFilenamesField = new BorderedPanel3(this.customFilenamesPanel);
        // Initial text from the table. bindValue replaces it when the search has custom filenames.
        this.customFilenamesField.setText(strings[14]);
        this.customFilenamesPanel.addRow(Messages.getMessage(strings[21]) + "", this.customFilenamesField);

        // The title reuses the same label that is appended to both subfolder-panel notes.
        this.customFilenamesPanel.setTitle(getOptionsLabel());

        this.option1CheckBox = createCheckBox(Messages.getMessage(strings[11]));
        addField("", this.option1CheckBox, true);

        this.option2CheckBox = createCheckBox(Messages.getMessage(strings[31]));
        addField("", this.option2CheckBox, true);

        ControlGroup excluderPanel = new ControlGroup(this);
        excluderPanel.setListener(this);
        excluderPanel.setCallback(this);
        add(excluderPanel, strings[8]);
        this.excludeFilenamesField = new BorderedPanel3(excluderPanel);
        this.excludeFilenamesField.setText(strings[33]);
        excluderPanel.addField(Messages.getMessage(strings[16]) + "", this.excludeFilenamesField, true);
        // The note text is built by getDescription from three messages.
        excluderPanel.addNote(getDescription(), true);

        this.includeSubfolderNamesPanel = new ControlGroup(this);
        this.includeSubfolderNamesPanel.setListener(this);
        this.includeSubfolderNamesPanel.setCallback(this);
        add(this.includeSubfolderNamesPanel, strings[8]);
        this.includeSubfolderNamesField = new BorderedPanel3(this.includeSubfolderNamesPanel);
        this.includeSubfolderNamesPanel.addField(Messages.getMessage(strings[9]) + "",
                this.includeSubfolderNamesField, true);
        this.includeSubfolderNamesPanel.addNote(
                Messages.getMessage(strings[38]) + " " + getOptionsLabel(), true);

        this.excludeSubfolderNamesPanel = new ControlGroup(this);
        this.excludeSubfolderNamesPanel.setListener(this);
        this.excludeSubfolderNamesPanel.setCallback(this);
        add(this.excludeSubfolderNamesPanel, strings[8]);
        this.excludeSubfolderNamesField = new BorderedPanel3(this.excludeSubfolderNamesPanel);
        this.excludeSubfolderNamesPanel.addField(Messages.getMessage(strings[24]) + "",
                this.excludeSubfolderNamesField, true);
        this.excludeSubfolderNamesPanel.addNote(Messages.getMessage(strings[2]) + " " + getOptionsLabel(), true);

        this.caseSensitiveCheckBox = createCheckBox("" + Messages.getMessage(strings[10]) + "");
        addField(Messages.getMessage(strings[7]) + "", this.caseSensitiveCheckBox, true);

        this.filenameTagsCheckBox = createCheckBox(Messages.getMessage(strings[30]));
        this.filenameTagsCheckBox.addActionListener(this);
        this.filenameTagsButton = createButton(Messages.getMessage(strings[32]));
        this.filenameTagsButton.addActionListener(this);
        this.option3CheckBox = createCheckBox(Messages.getMessage(strings[0]));
        this.option3CheckBox.addActionListener(this);
        JPanel filenameTagsPanel = createPanel(Messages.getMessage(strings[17]) + "");
        filenameTagsPanel.add(this.filenameTagsCheckBox);
        // The strut is as tall as the button, so the tags row keeps its height when
        // updateVisibility hides the button.
        filenameTagsPanel.add(Box.createVerticalStrut(this.filenameTagsButton.getPreferredSize().height));
        filenameTagsPanel.add(this.filenameTagsButton);
        addNote(Messages.getMessage(strings[4]), true);
        addField("", this.option3CheckBox, true);
        addNote(Messages.getMessage(strings[6]), true);

        // This extra two-line note is added only when the editor is modifiable.
        if (modifiable) {
            addNote(Messages.getMessage(strings[12]) + "\n" + Messages
                    .getMessage(strings[1]));
        }
        // Visibility is applied before finishLayout so that panels for unselected modes start out
        // hidden. The dirty flag is then cleared so that building does not count as an edit.
        updateVisibility();
        finishLayout();
        setLayoutDirty(false);
        if (lastPath != null) {
            Bean.process(new String[4]);
        }
    }

    /**
     * Joins three messages with single spaces into the note shown under the exclude-filenames
     * field.
     */
    private String getDescription() {
        return Messages.getMessage(strings[26]) + " "
                + Messages.getMessage(strings[27]) + " "
                + Messages.getMessage(strings[36]);
    }

    /**
     * A single message shared by the custom-filenames panel title and the notes of both subfolder
     * panels.
     */
    private String getOptionsLabel() {
        return Messages.getMessage(strings[18]);
    }

    @Override
    protected void bindValue(FileSearch search) {

        String lastPath = ModelFileReader.getState();
        // A null root leaves the folder field with whatever value it already had.
        if (search.getRoot() != null) {
            this.folderField.setSelectedValue(search.getRoot());
        }

        this.includeSubfolders.setSelected(search.subfolders);

        // Picks a radio. Type 1 selects files-only. Otherwise, non-null customFilenames selects
        // custom mode and loads the pattern text and case flag, and anything else selects default.
        // When getState() returns null, type 1 ends the block. For example, type 1 with
        // customFilenames "*.txt" selects files-only and leaves the custom field unloaded.
        selection: {
            if (search.type == 1) {
                this.filesOnlyRadio.setSelected(true);
                if (lastPath == null) {
                    break selection;
                }
            }
            if (search.customFilenames != null) {
                this.customFilenamesRadio.setSelected(true);
                this.customFilenamesField.setText(search.customFilenames);
                this.caseSensitiveCheckBox.setSelected(search.wildcardsCaseSensitive);
                if (lastPath != null) {
                    this.defaultRadio.setSelected(true);
                }
            }
            else {
                this.defaultRadio.setSelected(true);
            }
        }

        this.includeFilesWithoutExtensionsCheckBox.setSelected(search.includeFilesWithoutExtensions);

        this.option1CheckBox.setSelected(search.getIncludeHidden());
        this.option2CheckBox.setSelected(search.getIncludeFolders());

        // excludeFilenames is passed as is, while the two subfolder lists map null to empty text.
        this.excludeFilenamesField.setText(search.excludeFilenames);

        this.includeSubfolderNamesField
                .setText(search.includeSubfolderNames == null ? "" : search.includeSubfolderNames);

        this.excludeSubfolderNamesField
                .setText(search.excludeSubfolderNames == null ? "" : search.excludeSubfolderNames);

        // The checkbox reflects only whether tags exist, and the field keeps the same tags object.
        this.filenameTagsCheckBox.setSelected(search.filenameTags != null);
        this.filenameTags = search.filenameTags;

        this.option3CheckBox.setSelected(search.getIncludeMediaTags());

        // Rerun so that panel visibility and labels match the newly bound selections.
        updateVisibility();
    }

    /**
     * For events from the radios, the tags checkbox or includeSubfolders, visibility is refreshed
     * first. When getState() returns null, the event is then handed to super and handling stops.
     * The tags button opens the tag editor instead of reaching super, and any other source goes
     * straight to super.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String lastPath = ModelFileReader.getState();
        if (e.getSource() == this.filesOnlyRadio || e.getSource() == this.customFilenamesRadio
                || e.getSource() == this.defaultRadio) {
            updateVisibility();
            if (lastPath == null) {
                super.actionPerformed(e);
                return;
            }
        }
        if (e.getSource() == this.filenameTagsCheckBox) {
            updateVisibility();
            if (lastPath == null) {
                super.actionPerformed(e);
                return;
            }
        }
        if (e.getSource() == this.includeSubfolders) {
            updateVisibility();
            if (lastPath == null) {
                super.actionPerformed(e);
                return;
            }
        }

        if (e.getSource() == this.filenameTagsButton) {
            editFilenameTags();
        }
        else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        // Custom-pattern fields appear only in custom mode.
        this.customFilenamesPanel.setVisible(this.customFilenamesRadio.isSelected());
        // Both subfolder-name panels follow the subfolder checkbox together.
        this.includeSubfolderNamesPanel.setVisible(this.includeSubfolders.isSelected());
        this.excludeSubfolderNamesPanel.setVisible(this.includeSubfolders.isSelected());
        // One checkbox serves two meanings, and its label switches between two messages depending
        // on files-only mode.
        this.includeFilesWithoutExtensionsCheckBox
                .setText(this.filesOnlyRadio.isSelected() ? Messages.getMessage(strings[20])
                        : Messages.getMessage(strings[22]));
        // Hidden in custom mode, and createValue likewise skips this flag in that mode.
        this.includeFilesWithoutExtensionsPanel.setVisible(!this.customFilenamesRadio.isSelected());
        this.filenameTagsButton.setVisible(this.filenameTagsCheckBox.isSelected());
        // Runs after the visibility changes so that enablement reflects the new layout.
        updateEnabledState();
    }

    /**
     * Opens the tag editor on the current tags, or on defaults when there are none. Defaults are
     * parsed from the stored value under strings[19] if one exists, and otherwise come from
     * AnimatedState.create(false) when parsing left no fieldsAndDelimiters. Returns true only when
     * the dialog's first option is chosen. It then stores the dialog's value, writes a serialized
     * value under the strings[3] key and calls refreshValue. Any other choice leaves the field
     * unchanged and returns false.
     */
    private boolean editFilenameTags() {
        TokenEditorPanel p = new TokenEditorPanel();
        FilenameTags filenameTags = this.filenameTags;
        if (filenameTags == null) {
            filenameTags = new FilenameTags();
            if (filenameTags.fieldsAndDelimiters == null) {
                String fields = KeyValueStore.getValue(strings[19], null);
                if (fields != null) {
                    filenameTags.parse(fields);
                }
            }
            if (filenameTags.fieldsAndDelimiters == null) {
                filenameTags = AnimatedState.create(Boolean.valueOf(false));
            }
        }
        p.setValue(filenameTags);
        if (p.isFirstOptionChosen(getParentWindow())) {
            this.filenameTags = p.getValue();
            KeyValueStore.putValue(strings[3], filenameTags.serialize());
            refreshValue();
            return true;
        }
        return false;
    }

    @Override
    protected FileSearch createValue() throws ContextualException {
        String lastPath = ModelFileReader.getState();
        FileSearch search = null;
        // A chosen folder gives a rooted search.
        if (this.folderField.getSelectedValue() != null) {
            search = new FileSearch(this.folderField.getSelectedValue());
        }
        // Without a folder, or when getState() is non-null, a root-less FileSearch is used
        // instead.
        if (search == null || lastPath != null) {
            search = new FileSearch();
        }
        search.subfolders = this.includeSubfolders.isSelected();
        // Default and custom modes both produce type 2 and files-only produces type 1, but only
        // custom mode copies the pattern text. When getState() returns null, the first selected
        // radio ends the block. For example, with default selected, type becomes 2 and
        // customFilenames keeps the initial value from the FileSearch constructor.
        typeSelection: {
            if (this.defaultRadio.isSelected()) {
                search.type = 2;
                if (lastPath == null) {
                    break typeSelection;
                }
            }
            if (this.filesOnlyRadio.isSelected()) {
                search.type = 1;
                if (lastPath == null) {
                    break typeSelection;
                }
            }
            if (this.customFilenamesRadio.isSelected()) {
                search.type = 2;
                search.customFilenames = this.customFilenamesField.getText();
            }
        }
        // These text fields are copied whatever the mode, including fields in hidden panels.
        search.excludeFilenames = this.excludeFilenamesField.getText();
        search.includeSubfolderNames = this.includeSubfolderNamesField.getText();
        search.excludeSubfolderNames = this.excludeSubfolderNamesField.getText();
        search.wildcardsCaseSensitive = this.caseSensitiveCheckBox.isSelected();
        // Skipped in custom mode, where the checkbox panel is hidden, so the flag keeps the
        // initial value from the FileSearch constructor.
        if (!this.customFilenamesRadio.isSelected()) {
            search.includeFilesWithoutExtensions = this.includeFilesWithoutExtensionsCheckBox.isSelected();
        }
        search.setIncludeHidden(this.option1CheckBox.isSelected());
        search.setIncludeFolders(this.option2CheckBox.isSelected());
        // The tags object is shared with the editor rather than rebuilt.
        search.filenameTags = this.filenameTags;
        search.setIncludeMediaTags(this.option3CheckBox.isSelected());
        return search;
    }

    /**
     * 39 entries filled by the static initializer. Indices select message keys, layout
     * constraints, initial field text and preference keys.
     */
    private static final String[] strings;

    /**
     * Same value as strings[3], the key that editFilenameTags writes tags under.
     */
    private static final String preferenceKey;

    // Decodes the string table from two length-prefixed blocks, each with its own seed.
    static {
        // count is the slot for the next decoded chunk.
        String[] decoded = new String[39];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length is given directly. Each later length is the character that
        // follows the previous chunk.
        char chunkLength = '\017';
        // The loop increments position before reading, which skips the length character. Starting
        // at -1 makes the first chunk begin at offset 0.
        int position = -1;
        int seed = 8;
        boolean secondBlock = false;
        if (data.length() > 0) for (;;) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each character is XORed with the seed XOR a mask chosen by its index mod 7, so
                // the masks repeat every seven characters. For example, index 8 takes the case 1
                // mask because 8 % 7 = 1.
                switch (index % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 17;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded chunk becomes one table entry, interned.
            decoded[count++] = new String(chars).intern();
            // After a chunk, position points at the next length character. Running past the end
            // switches once to the second block with its own first length and seed, and the loop
            // stops after that block is used up.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            }
            else if (!secondBlock) {
                data = "";
                dataLength = data.length();
                chunkLength = '\006';
                position = -1;
                seed = 98;
                secondBlock = true;
            }
            else {
                break;
            }
        }
        strings = decoded;
        // Resolved once here, so preferenceKey depends on the table being filled first.
        preferenceKey = strings[3];
    }

}
