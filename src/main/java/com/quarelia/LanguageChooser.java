package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.LanguageRegistry;
import com.quarelia.util.Locales;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.TaskNode;
import java.util.Arrays;
import java.util.List;

/**
 * Common user interface for choosing a language.
 */
class LanguageChooser
    extends ErrorLinkTask<String, List<LocaleOption>>
{

    private final AbstractItemEditor languageSource;
    private final boolean useDefault;

    private ThemedCheckBox defaultCheckBox;
    private BaseSelector languageCombo;
    private TextLabelDisplay comboPanel;
    private CheckableOptionGroup<LocaleOption> listModel;
    private final BasePanel formBuilder;

    private static final String[] labelTexts;

    static {
        // The strings are packed into one, each part after the first preceded by its length.
        String packed = "";
        String[] texts = new String[3];
        int count = 0;
        int partLength = '\u000f';
        int index = -1;
        if (packed.length() > 0) while (true) {
            index++;
            texts[count++] = decode(packed.substring(index, index + partLength));
            index += partLength;
            if (index >= packed.length()) {
                break;
            }
            partLength = packed.charAt(index);
        }
        labelTexts = texts;
    }

    LanguageChooser(
        AbstractItemEditor languageSource,
        boolean useDefault,
        float fontSize,
        int topInset,
        int rightInset)
    {
        int startFlag = RuntimeFlags.getStartFlag();
        this.languageSource = languageSource;
        this.useDefault = useDefault;
        this.formBuilder = new BasePanel(languageSource);
        this.formBuilder.setOwner(languageSource);
        this.formBuilder.setLayout(fontSize, topInset, rightInset);

        String labelLanguage = Messages.getString(labelTexts[0]) + "";

        if (useDefault) {
            this.defaultCheckBox = this.formBuilder.addCheckBox(Messages.getString(labelTexts[2]));
            this.defaultCheckBox.addActionListener(new ForwardingActionListener3(this));
            this.formBuilder.addRow(labelLanguage, this.defaultCheckBox);
        }

        this.languageCombo = this.formBuilder.createSelector((Object[])null);
        this.comboPanel = this.formBuilder.createSelectorView(this.languageCombo);
        this.formBuilder.addRow(useDefault ? null : labelLanguage, this.comboPanel);
        this.listModel = new ObjectOptionGroup(this, true, languageSource);
        TextLabelDisplay allPicker = this.listModel.getAllCheckBox();
        allPicker.setFontSize(fontSize);
        this.formBuilder.addRow(Messages.getString(labelTexts[1]) + "", allPicker);
        this.setContent(this.formBuilder);
        if (startFlag == 0) {
            Bean.setStrings(new String[2]);
        }
    }

    void setSelection(LocaleOption chosenLanguage, LocaleOption[] chosenLanguages) {
        int selectFlag = RuntimeFlags.getSelectFlag();
        if (chosenLanguage != null) {
            ComponentBinder.bind(this.languageCombo, chosenLanguage, true);
        }

        if (chosenLanguage == null || selectFlag != 0) {
            LocaleOption option =
                LanguageRegistry.findByIsoCode(
                    Locales.getCurrent().getLanguage());

            if (option != null) {
                ComponentBinder.bind(this.languageCombo, option, true);
            }

            if (this.useDefault) {
                this.defaultCheckBox.setSelected(true);
            }
        }

        if (chosenLanguages != null) {
            this.listModel.onUpdate(Arrays.asList(chosenLanguages), true);
        }

        this.updateComboState();
        EdtUtil.invokeLater(new MessageTask(this));
    }

    final void updateComboState() {
        if (this.useDefault) {
            this.comboPanel.setEnabled(!this.defaultCheckBox.isSelected());
        }
    }

    @Override
    protected List<LocaleOption> compute(TaskNode taskNode, String input)
        throws Exception
    {
        return this.languageSource.newModel().getLanguages();
    }

    @Override
    protected void process(String ready, List<LocaleOption> result) {
        ComponentBinder.bind(this.languageCombo, result.toArray(), false);
        this.listModel.setItemsFromListAndSelect(result);
        this.setContent(this.formBuilder);
    }

    LocaleOption getSelectedLanguage() {
        return this.useDefault && this.defaultCheckBox.isSelected() ?
            null : (LocaleOption)this.languageCombo.getSelectedItems();
    }

    LocaleOption[] getSelectedLanguages() {
        List<LocaleOption> selectedItems =
            this.listModel.getSelectedItems();

        if (selectedItems.size() == 0) {
            return null;
        } else {
            return selectedItems.toArray(new LocaleOption[0]);
        }
    }

    /**
     * Decodes a string stored in encoded form.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 59;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 112;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (45 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
