package com.quarelia.util;

import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.FormPanel;
import com.quarelia.NumberFields;
import com.quarelia.SortedValueSource;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.BeanState;
import com.quarelia.pub.EditorFactory;
import com.quarelia.Language;

public class KeywordSettingsPanel extends AbstractSettingsPanel<KeywordKind,KeywordExtractor,KeywordSettingsPanel> {

    private ThemedCheckBox ignoreCommonWordsBox;
    private BaseSelector languageCombo;
    private TextLabelDisplay languageControl;
    private BorderedPanel3 minWordLengthField;
    private ThemedCheckBox getKeywordsBox;
    private BorderedPanel3 maxKeywordsField;
    private ThemedCheckBox getWordCountBox;
    private ThemedCheckBox getUniqueWordCountBox;
    private static final String[] strings;

    // Decodes the string table: two encoded parts, each a sequence of length-prefixed chunks.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000f';
        int key = 79;
        boolean lastPart = false;
        int pos = -1;
        while (!data.isEmpty()) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 76;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0014';
            key = 61;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

    public KeywordSettingsPanel(Callback4 callback, DataTable2 context, EditorFactory resources, SortedValueSource settingsStore, boolean readOnly) {
        super(callback, context, resources, settingsStore, readOnly);
    }

    @Override
    public KeywordKind createEmptySettings() {
        return KeywordKind.INSTANCE;
    }
    
    @Override
    protected void buildContent(FormPanel content) {
        content.addHeading(Messages.get(strings[4]));

        this.ignoreCommonWordsBox = createCheckBox();
        int[] flags = StateFlags.getFlags();
        content.addRow(Messages.get(strings[5]) + "", ignoreCommonWordsBox);

        this.languageCombo = createSelector(Language.getAll().toArray(new Language[0]));
        this.languageControl = createControl(languageCombo);
        content.addRow(Messages.get(strings[12]) + "", languageControl);

        content.addHint(Messages.get(strings[1]));

        this.minWordLengthField = new BorderedPanel3(this);
        minWordLengthField.setColumns(4);
        content.addRow(Messages.get(strings[0]) + "", minWordLengthField);

        content.addHeading(Messages.get(strings[6]));

        this.getKeywordsBox = createCheckBox();
        content.addRow(Messages.get(strings[8]) + "", getKeywordsBox);

        content.addHint(Messages.get(strings[9]));

        this.maxKeywordsField = new BorderedPanel3(this);
        maxKeywordsField.setColumns(4);
        content.addRow(Messages.get(strings[13]) + "", maxKeywordsField);

        this.getWordCountBox = createCheckBox();
        content.addSpacing();
        content.addRow(Messages.get(strings[2]) + "", getWordCountBox);

        content.addHint(Messages.get(strings[14]));

        this.getUniqueWordCountBox = createCheckBox();
        content.addSpacing();
        content.addRow(Messages.get(strings[3]) + "", getUniqueWordCountBox);

        content.addHint(Messages.get(strings[10]));
        if (flags == null) {
            BeanState.setFlags(new String[2]);
        }
    }

    @Override
    protected void showSettings(KeywordExtractor settings) {
        
        Language lang = null;
        
        if( settings.ignoreCommonWords ) {
            ignoreCommonWordsBox.setSelected(true);
            lang = Language.forIso3Code(settings.languageIso3Code);
        }
        else {
            ignoreCommonWordsBox.setSelected(false);
        }
        
        if( lang == null ) {
            lang = Language.getDefault();
        }
        if( lang != null ) {
            languageCombo.setSelectedValue(lang);
        }
        
        minWordLengthField.setText(NumberFields.format(settings.minWordLength));

        getKeywordsBox.setSelected(settings.getKeywords);
        maxKeywordsField.setText(NumberFields.format(settings.maxKeywords));

        getWordCountBox.setSelected(settings.getWordCount);

        getUniqueWordCountBox.setSelected(settings.getUniqueWordCount);
    }

    @Override
    protected void updateControlStates() {
        
        languageControl.setEnabled(ignoreCommonWordsBox.isSelected());
        
        maxKeywordsField.setEnabled(getKeywordsBox.isSelected());
    }

    @Override
    protected void applySettings(KeywordExtractor settings) throws ValidationException {
        settings.ignoreCommonWords = ignoreCommonWordsBox.isSelected();
        
        if( settings.ignoreCommonWords ) {
            settings.languageIso3Code = ((Language) languageCombo.getSelectedValue()).iso3Code;
        }
        
        settings.minWordLength = (int) NumberFields.parseNumber(Messages.get(strings[11]), minWordLengthField.getText());

        settings.getKeywords = getKeywordsBox.isSelected();
        if (settings.getKeywords) {
            settings.maxKeywords = (int) NumberFields.parseNumber(Messages.get(strings[7]), maxKeywordsField.getText());
        }

        settings.getWordCount = getWordCountBox.isSelected();
        settings.getUniqueWordCount = getUniqueWordCountBox.isSelected();
    }
}
