/*
 * Edits one field's specification as a form with a header, source and value formula editors,
 * separator, locale, auto-correct and choice rows, and number, date and time format editors. The
 * owning NameEditor supplies the project, source file, selected type and selected path. loadFrom
 * copies a FieldSpec into the controls, refresh shows and enables controls for the selected type,
 * applyChanges highlights options that differ between two specs, and saveTo writes the controls
 * back into a spec. hasTargetOption, isTypeChanged and hasAutoCorrect decide both whether an
 * option is shown and whether saveTo writes it. A static current name, shared by every panel,
 * changes several defaults, visibilities and highlights when it is set.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import com.quarelia.util.SortableName;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.TypeTokens;

public class FieldEditorPanel extends EditorPanel {

    /** The shared marker of the field editor panels; unset (null) unless set. */
    private static String flag;

    public static String getFlag() {
        return flag;
    }

    /**
     * Owning editor: it supplies the project, source file, type selector, selected path and the
     * deleted and duplicate state read throughout.
     */
    protected final NameEditor settings;

    /**
     * The owner's project; loadFrom asks its data source for column names when it works out the
     * auto-correct default.
     */
    protected final FieldMappingEditor context;

    private final CaptionLabel typeLabel;

    private final  JPanel typePanel;

    private final ValueLabel nameField;

    private final  JPanel targetPanel;

    private final CaptionLabel targetLabel;

    private final CaptionLabel targetField;

    private final FormulaPanel sourceEditor;

    /**
     * True when the loaded spec holds an explicit auto-correct value or setAutoCorrectState marked
     * it editable; saveTo writes the checkbox only then, so an untouched spec keeps a null value
     * and loadFrom recomputes the default next time.
     */
    boolean hasAutoCorrect = false;

    private final  JPanel autoCorrectPanel;

    final ThemedCheckBox autoCorrectCheck;

    private final  JPanel separatorPanel;

    private final ThemedCheckBox separatorCheck;

    protected final DefaultValuePanel valueEditor;

    /**
     * Choices offered for the selected type; selectType refills it and saveTo reads its selected
     * value.
     */
    private final ChoiceComboBox choiceList;

    private final  JPanel localePanel;

    private final LocaleSelector localeChooser;

    private final TextProcessingPanel numberEditor;

    private final TemporalFormatPanel dateEditor;

    private final DateFormatPanel choiceEditor;

    // type for which the choice list was last filled
    private Class lastType = null;

    FieldEditorPanel(NameEditor settings) {
        this.settings = settings;
        this.context = settings.project;

        // The project is set and configure is called before any child control is created.
        setProject(settings.project);

        configure(settings.owner, settings.host, settings.settings);

        // header

        nameField = createValueLabel();

        // Header row pairing a caption with the source file's name; refresh switches the caption
        // between duplicate and non-duplicate text and hides the row unless the field is a
        // duplicate or has changed.
        typeLabel = createTitleLabel(labels[3]);

        typePanel = createRow(null, typeLabel, null);
        typePanel.add(nameField);

        // source column

        targetField = createInfoLabel("");
        // Row showing where the source file's data comes from; refresh shows it only when a source
        // file exists and the spec has a preferred target column type.
        targetLabel = createTitleLabel(labels[10]);
        targetPanel = createRow(null, targetLabel, null);
        targetPanel.add(targetField);

        // =====
        // TABS
        // =====
        // view - source
        sourceEditor = new FormulaPanel(this);
        // Each child editor gets this panel as parent form and as editor listener, so its edits
        // are reported here.
        sourceEditor.setParentForm(this);
        sourceEditor.addEditorListener(this);

        add(sourceEditor, labels[11]);

        // view - value
        valueEditor = new DefaultValuePanel(this);
        valueEditor.setParentForm(this);
        valueEditor.addEditorListener(this);

        // The value editor and the three format editors are all added under the same label;
        // refresh keeps at most one of the number, date and time editors visible, since their
        // selected-type tests exclude each other.
        add(valueEditor, labels[9]);

        // view - individual checkboxes and selectors

        separatorCheck = createCheckBox(Messages.get(labels[7]));
        final String suppressValidation = getCurrentName();
        separatorPanel = addRow(Messages.get(labels[8]) + "", separatorCheck);

        // Filled with the available locale names; refresh shows its row only when isTypeChanged
        // holds, and saveTo writes the locale only then.
        localeChooser = new EditorLocaleSelector(this, LocaleNames.getAvailableLocales());
        localeChooser.setFontSize(textSize);

        localePanel = addRow(Messages.get(labels[2]) + "", localeChooser);

        // view - number formats

        numberEditor = new TextProcessingPanel(this);
        numberEditor.setParentForm(this);
        numberEditor.addEditorListener(this);
        add(numberEditor, labels[9]);

        // view - date formats

        dateEditor = new TemporalFormatPanel(this);
        dateEditor.setParentForm(this);
        dateEditor.addEditorListener(this);
        add(dateEditor, labels[9]);

        // view - date format

        choiceEditor = new DateFormatPanel(this);
        choiceEditor.setParentForm(this);
        choiceEditor.addEditorListener(this);
        add(choiceEditor, labels[9]);

        // view - auto-correct checkbox
        autoCorrectCheck = createPlainCheckBox();
        autoCorrectCheck.addActionListener(new ConfirmActionListener(this, settings));
        autoCorrectPanel = addRow(Messages.get(labels[6]) + "", autoCorrectCheck);

        // view - type selector
        choiceList = createComboBox((Object[]) null);
        new ComboBoxDecorator(choiceList);
        TextLabelDisplay choiceBox = wrapComboBox(choiceList);
        addRow(Messages.get(labels[0]) + "", choiceBox);

        // Rows are laid out once all of them have been added, then the layout is refreshed.
        layoutRows();

        refreshLayout();

        if (suppressValidation != null) {
            com.quarelia.bean.Bean.setKeys(new String[4]);
        }
    }

    @Override
    public void closeEditor() {
        // Closing only notifies the owning settings object; this method writes nothing into a
        // spec.
        settings.fireChanged();
    }

    /**
     * The editable flag becomes hasAutoCorrect, which decides whether saveTo stores the checkbox.
     */
    protected void setAutoCorrectState(boolean checked, boolean editable) {
        this.hasAutoCorrect = editable;
        autoCorrectCheck.setSelected(checked);
    }

    /**
     * Order matters: the auto-correct default is settled before selectType refills the choice
     * list, and the format editors load last.
     */
    protected void loadFrom(FieldSpec init) {

        final String suppressValidation = FieldEditorPanel.getCurrentName();

        if (settings.sourceFile != null) {
            nameField.setText(settings.sourceFile.getName());
        }

        if (settings.sourceFile != null) {
            // The target field shows the display text of a menu listener built from the source
            // file's data source location.
            final MenuActionListener2 path = MenuActionListener2.forLocation(settings.sourceFile.getDataSource().getLocation());
            targetField.setText(path.getDisplayText());
        }

        // restore source settings
        sourceEditor.loadFrom(init);

        // restore value settings
        valueEditor.loadFrom(init);

        separatorCheck.setSelected(init.isThousandSeparatorShown(settings.sourceFile));

        // restore locale
        localeChooser.setSelectedLocale(init.locale);

        // An explicit value in the spec marks the option as set; a null value gets a default below
        // without marking it.
        Boolean autoCorrectSetting = init.autoCorrectCase;
        hasAutoCorrect = (autoCorrectSetting != null);

        if (autoCorrectSetting == null) {
            if (init.sourceName != null) {
                // With a source name, the default is true when contains reports no match for it
                // among the data source's column names, and always true while a current name is
                // set; with no source name it is true.
                autoCorrectSetting = !AbstractVariable.contains(context.getDataSource().getColumnNames(), init.sourceName);
                if (suppressValidation != null) {
                    autoCorrectSetting = true;
                }
            } else {
                autoCorrectSetting = true;
            }
        }

        // restore auto-correct setting
        autoCorrectCheck.setSelected(autoCorrectSetting);

        // select target type
        selectType(init.getChoice(settings.sourceFile));

        // restore formatting
        numberEditor.loadFrom(init);
        dateEditor.loadFrom(init);
        choiceEditor.applyFormats(init);
    }

    /**
     * Visibility and enabling follow the owner's selected type, so this must run again after the
     * type selector changes.
     */
    protected void refresh(FieldSpec blank, FieldSpec latest) {
        final String suppressValidation = FieldEditorPanel.getCurrentName();

        // enable all controls unless deleted

        if (!settings.isDeleted()) {
            // Everything is enabled first and, for a deleted field, disabled again at the end, so
            // the disabling also covers controls shown in between.
            ComponentUtil.setEnabledTree((Component) this, true);
        }

        final Class selectedType = settings.getTypeSelector().getSelectedType();

        typeLabel.setText(((settings.isDuplicate() ? Messages.get(labels[4]) : Messages.get(labels[5])) + ""));
        typePanel.setVisible(settings.isDuplicate() || settings.hasChanged(blank));

        // The two editors are cross-linked: each one's edit state follows the other's formula
        // flag.
        sourceEditor.setEditEnabled(valueEditor.isFormulaEnabled());
        valueEditor.setEditEnabled(sourceEditor.isFormulaEnabled());

        targetLabel.setText(((settings.isDuplicate() ? Messages.get(labels[12]) : Messages.get(labels[1])) + ""));
        targetPanel.setVisible(settings.sourceFile != null && blank.targetColPrefType != null);

        // show thousand separator option only where it applies
        separatorPanel.setVisible(hasTargetOption());

        // The locale row shows only for a change to a date, date-time or time type, and stays
        // hidden while a current name is set.
        if (isTypeChanged()) {
            // allow locale to be altered
            localePanel.setVisible(true);
            if (suppressValidation != null) {
                localePanel.setVisible(false);
            }
        } else {
            // hide locale panel
            localePanel.setVisible(false);
        }

        // enable number formatting
        final boolean isNumber = (selectedType == TypeTokens.NUMBER);
        numberEditor.setVisible(isNumber);
        if (isNumber) {
            numberEditor.refresh();
        }

        // enable date formatting
        final boolean isNumeric = (selectedType == TypeTokens.DATE) || (selectedType == TypeTokens.DATE_TIME);
        // Date and date-time share one editor; configureFor receives true only for plain dates.
        dateEditor.setVisible(isNumeric);
        if (isNumeric) {
            dateEditor.configureFor(selectedType == TypeTokens.DATE);
        }

        // enable time formatting
        final boolean isDate = (selectedType == TypeTokens.TIME);
        // The time type uses the choice editor, refreshed only when it becomes visible.
        choiceEditor.setVisible(isDate);
        if (isDate) {
            choiceEditor.refreshView();
        }

        // show auto-correct option only where the name's case matters

        if (settings.sourceFile != null) {
            final String curr = settings.getSelectedPath();
            // Shown only while no current name is set, and then when any holds: the option was
            // marked editable; the selected path differs from the source name only by case (source
            // "Amount", path "amount"); the path equals the normalized-case source name while
            // differing from it; or the path is not already in normalized case.
            autoCorrectPanel.setVisible((hasAutoCorrect && suppressValidation == null) ||
                    (suppressValidation == null && settings.sourceFile != null && !curr.equals(settings.sourceFile.getName()) && curr.equalsIgnoreCase(settings.sourceFile.getName())) ||
                    (suppressValidation == null && settings.sourceFile != null && !curr.equals(settings.sourceFile.getName()) && curr.equals(com.quarelia.util.TextUtil.normalizeCase(settings.sourceFile.getName()))) ||
                    (!curr.equals(com.quarelia.util.TextUtil.normalizeCase(curr)) && suppressValidation == null));
        }

        // disable all controls when deleted

        if (settings.isDeleted()) {
            // Runs last so a deleted field stays disabled whatever the steps above enabled.
            ComponentUtil.setEnabledTree((Component) this, false);
        }
    }

    /**
     * Refills the choice list for the selected type and, when no choice is given, decides whether
     * to keep the current selection or fall back to the new type's default.
     */
    protected void selectType(String choice) {
        final String suppressValidation = FieldEditorPanel.getCurrentName();

        // update list

        final Class type = settings.getTypeSelector().getSelectedType();

        // Choices registered for the selected type; setContent then replaces the list's content
        // with them.
        final ArrayList<SortableName> types = SettingRegistry.collectByClass(type, false);

        ComboBoxes.setContent(choiceList, types, false);

        // lastType is null on the first call, so that call always falls back to the new type's
        // default.
        if (choice == null) {
            final String choiceString = (String) choiceList.getSelectedValue();
            boolean match = true;

            // keep a picked choice that the new type also offers, unless it was the previous type's default
            if (choiceString != null && lastType != null) {
                // Example: the previous type's default was X and Y is selected; if the new type
                // offers Y, match becomes false and the choice stays null, while a selected X
                // keeps match true and the new type's default is used.
                for (SortableName anotherChoice : types) {
                    if (com.quarelia.util.ValueUtils.equalObjects(anotherChoice.getName(), choiceString)) {
                        if (com.quarelia.util.ValueUtils.equalObjects(FieldSpec.defaultChoiceFor(lastType), choiceString)) {
                            break;
                        }

                        match = false;
                        if (suppressValidation == null) {
                            break;
                        }
                    }
                    // While a current name is set, the loop stops after the first offered choice,
                    // so only that one is compared.
                    if (suppressValidation != null) {
                        break;
                    }
                }
            }

            if (match) {
                choice = FieldSpec.defaultChoiceFor(type);
            }
        }

        // select type

        final AbstractAttribute choiceSetting = SettingRegistry.findByName(choice);

        // The list is set to the found setting's display value; when findByName returns null the
        // list keeps the content filled above.
        if (choiceSetting != null) {
            ComboBoxes.setContent(choiceList, choiceSetting.getDisplayValue(), false);
        }

        // Remembered so the next call can tell whether the selection was only the previous type's
        // default.
        lastType = type;
    }

    /**
     * Each option is highlighted when the two specs differ in it; while a current name is set, the
     * separator and auto-correct checkboxes are highlighted even when the specs agree.
     */
    protected void applyChanges(FieldSpec init, FieldSpec updated) {
        final String suppressValidation = FieldEditorPanel.getCurrentName();

        // highlight changed options

        if (init.showThousandSeparator == updated.showThousandSeparator) {
            // Equal values make the checkbox transparent, so no changed background shows.
            separatorCheck.setOpaque(false);
            if (suppressValidation != null) {
                separatorCheck.setOpaque(true);
                separatorCheck.setBackground(Palette.CHANGED_BACKGROUND);
            }
        } else {
            separatorCheck.setOpaque(true);
            separatorCheck.setBackground(Palette.CHANGED_BACKGROUND);
        }

        // highlight sourceEditor

        sourceEditor.highlightChanges(init, updated);

        // highlight valueEditor

        valueEditor.updateBackgrounds(init, updated);

        // highlight autoCorrectCheck

        if (com.quarelia.util.ValueUtils.equalObjects(init.autoCorrectCase, updated.autoCorrectCase)) {
            autoCorrectCheck.setOpaque(false);
            if (suppressValidation != null) {
                autoCorrectCheck.setOpaque(true);
                autoCorrectCheck.setBackground(Palette.CHANGED_BACKGROUND);
            }
        } else {
            autoCorrectCheck.setOpaque(true);
            autoCorrectCheck.setBackground(Palette.CHANGED_BACKGROUND);
        }

        // highlight numberEditor

        numberEditor.updateBackgrounds(init, updated);

        // highlight dateEditor

        dateEditor.updateBackgrounds(init, updated);

        // highlight choiceEditor

        choiceEditor.updateBackgrounds(init, updated);
    }

    /**
     * Number fields offer the thousand separator only when a source file exists and supports it;
     * date and date-time always do, and every other type never does.
     */
    private boolean hasTargetOption() {
        final Class type = settings.getTypeSelector().getSelectedType();
        if (type == TypeTokens.NUMBER) {
            return settings.sourceFile != null && settings.sourceFile.supportsThousandSeparator();
        }
        return (type == TypeTokens.DATE) || (type == TypeTokens.DATE_TIME);
    }

    /**
     * True only when a source file exists, its type differs from the selected one, and the new
     * type is date, date-time or time; for example number to date gives true, date to number gives
     * false.
     */
    private boolean isTypeChanged() {
        if (settings.sourceFile == null) {
            return false;
        }

        final Class oldType = settings.sourceFile.getType();
        final Class newType = settings.getTypeSelector().getSelectedType();

        if (com.quarelia.util.ValueUtils.equalObjects(oldType, newType)) {
            return false;
        }

        return (newType == TypeTokens.DATE) ||
                (newType == TypeTokens.DATE_TIME) ||
                (newType == TypeTokens.TIME);
    }

    /**
     * The selected type is read once; each type-specific editor writes only when it matches, so
     * settings of hidden editors are not stored.
     */
    protected void saveTo(FieldSpec blank, boolean initializing) throws com.quarelia.util.InvalidValueException {
        final Class type = settings.getTypeSelector().getSelectedType();

        // apply sourceEditor

        sourceEditor.saveTo(blank, initializing);

        // apply valueEditor

        valueEditor.saveTo(blank, initializing);

        // apply showThousandSeparator

        if (hasTargetOption()) {
            // Written under the same test that shows the separator row, so a hidden option is
            // never stored.
            blank.setThousandSeparatorShown(settings.sourceFile, separatorCheck.isSelected());
        }

        // apply locale

        if (isTypeChanged()) {
            // The locale is stored only under the same condition that shows the locale row.
            blank.locale = localeChooser.getSelectedLocale();
        }

        // apply numberEditor

        if (type == TypeTokens.NUMBER) {
            numberEditor.writeToSettings(blank, initializing);
        }

        // apply dateEditor

        if (type == TypeTokens.DATE || type == TypeTokens.DATE_TIME) {
            dateEditor.saveTo(blank, initializing, type == TypeTokens.DATE);
        }

        // apply choiceEditor

        if (type == TypeTokens.TIME) {
            choiceEditor.storeFormats(blank, initializing);
        }

        // apply auto-correct setting

        if (hasAutoCorrect) {
            blank.autoCorrectCase = autoCorrectCheck.isSelected();
        }

        // apply option

        final String choiceString = (String) choiceList.getSelectedValue();

        // A null selection leaves the spec's choice unchanged.
        if (choiceString != null) {
            blank.setChoice(settings.sourceFile, choiceString);
        }
    }

    /**
     * Shared by every panel; the constructor, loadFrom, refresh, selectType and applyChanges read
     * it, and saveTo does not.
     */
    private static String currentName = null;

    public static void setCurrentName(String currentName) {
        FieldEditorPanel.currentName = currentName;
    }

    public static String getCurrentName() {
        return currentName;
    }

    private static final String[] labels;

    static {
        // Builds the 13-slot labels table that the constructor and refresh index by position, and
        // resets the shared current name before any panel is created.
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        setCurrentName((String) null);
        if (encoded.length() == 0) labels = decoded; else outer: while (true) {
            int seed = 5;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] target = chars;
                int key = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (remaining <= position) {
                            String value = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            seed = 91;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] buffer = target;
                    int index = position;
                    while (true) {
                        char current = buffer[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 58;
                                break;
                            case 1:
                                mask = 58;
                                break;
                            case 2:
                                mask = 47;
                                break;
                            case 3:
                                mask = 37;
                                break;
                            case 4:
                                mask = 78;
                                break;
                            case 5:
                                mask = 23;
                                break;
                            default:
                                mask = 71;
                                break;
                        }
                        buffer[index] = (char) (current ^ (xorKey ^ mask));
                        position++;
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = key;
                        buffer = target;
                        index = key;
                    }
                }
            }
        }
    }

    private static com.quarelia.util.InvalidValueException rethrow(com.quarelia.util.InvalidValueException exception) {
        return exception;
    }
}
