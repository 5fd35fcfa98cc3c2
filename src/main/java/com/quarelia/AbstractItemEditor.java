package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.StringArrayHolder;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public abstract class AbstractItemEditor<D extends Logger4<D, S, C>, S extends ServiceRunner, C extends AbstractItemEditor<D, S, C>> extends ManagedPanel {
    private final DataTable item;
    private CheckBoxList form;
    private LanguageChooser editor;
    private BorderedPanel3 excludeField;
    private static final String[] strings;

    public AbstractItemEditor(Callback4 parent, DataTable item) {
        super(parent);
        this.item = item;
    }

    public abstract D newModel();

    @Override
    protected final void initComponents() throws PanelInitException {
        BeanTypeFilter filter = new BeanTypeFilter(com.quarelia.util.ColumnType.TEXT, com.quarelia.util.ColumnType.CATEGORY);
        this.form = new CheckBoxList(this.item, filter);
        CheckBoxWidget formEditor = this.createWidget(this.form);
        String[] table = strings;
        this.addField(Messages.translate(table[4]) + "", formEditor);
        int version = Logger4.currentVersion();
        this.addHeader(Messages.translate(table[1]));
        this.editor = new LanguageChooser(this, this.newModel().getLanguageChoices(), this.textSize, this.gap, this.hasRemoteFile);
        this.add(this.editor, table[0]);
        this.excludeField = new BorderedPanel3(this, 20);
        this.excludeField.setFontSize(this.textSize);
        this.addField(Messages.translate(table[2]) + "", this.excludeField);
        this.addHeader(Messages.translate(table[3]));
        if(Bean.getRegistryInstance() == null) {
            Logger4.setVersion(++version);
        }

    }

    /** An option of the editor was changed: tells the listeners, and the parent panel, that the editor's values changed. */
    final void notifyEdited() {
        fireChanged();
    }

    public final void setValues(S model) {
        CheckBoxListHelper.setSelected(this.form, model.fields, false);
        LocaleOption language = model.getLanguage();
        LocaleOption[] languages = model.getLanguages();
        this.editor.setSelection(language, languages);
        this.excludeField.setText(model.excludeRegex == null?"":model.excludeRegex);
    }

   public final S getValues() throws ValidationException {
      ServiceRunner settings = this.newModel().createSettings();
      StringArrayHolder selection = CheckBoxListHelper.getSelected(this.form, false);
      settings.fields = selection != null?selection.array:null;
      settings.setLanguage(this.editor.getSelectedLanguage());
      settings.setLanguages(this.editor.getSelectedLanguages());
      settings.excludeRegex = this.excludeField.getText();
      settings.excludeRegex = settings.excludeRegex.length() == 0?null:settings.excludeRegex;
      return (S) settings;
   }

    static {
        // Decodes the string table, chunk by chunk, from two encoded sources.
        String[] decoded = new String[5];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        boolean lastSource = false;

        if(sourceLength > 0) while(true) {
            ++offset;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do {
                int mask;
                switch(pos % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 70;
                }

                chars[pos] = (char)(chars[pos] ^ (77 ^ mask));
                ++pos;
            } while(pos < chars.length);

            decoded[count++] = (new String(chars)).intern();
            offset += chunkLength;
            if(offset < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }

            if(lastSource) {
                break;
            }

            source = "";
            sourceLength = "".length();
            chunkLength = 'x';
            offset = -1;
            lastSource = true;
        }

        strings = decoded;
    }
}
