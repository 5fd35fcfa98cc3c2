/*
 * Edits a ScreenerField through a username drop-down, a password field and an embedded screener
 * report panel. buildUi creates those three components, bindValue copies a value's parts into
 * them, and createValue reads them back into a new value. buildUi must run before bindValue or
 * createValue, because both use the fields it sets. Row labels and keys come from the static
 * strings table, which is filled when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.ElementType2;
import com.quarelia.RememberingDropDown;
import com.quarelia.SortedValueSource;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.UiException;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

/**
 * Editor for ConnectionSettings
 */
public class ConnectionSettingsPanel2 extends BaseEditorPanel2<ScreenerField> {
    
    private RememberingDropDown usernameBox;
    private DelayedUpdatePasswordField passwordField;
    private ScreenerReportPanel screenerPanel;
    
    public ConnectionSettingsPanel2(Callback4 parentComponent, EditorFactory editors, SortedValueSource formatter, boolean enable) {
        super(parentComponent, editors, formatter, enable);
    }
    
    /**
     * Ties this editor to the connection settings element type that LegacyTypes supplies.
     */
    @Override
    protected ElementType2<ScreenerField> getTemplate() { 
        return LegacyTypes.CONNECTION_SETTINGS;
    }
    
    @Override
    protected void buildUi() throws UiException {
        // The drop-down is keyed by a table entry and sized to 25 columns, with both trailing
        // arguments left null.
        usernameBox = new RememberingDropDown(strings[1], 25, null, null);
        int[] flags = LegacyTypes.getFlags();
        addRow(Messages.getLabel(strings[2]) + "", usernameBox);
        
        passwordField = new DelayedUpdatePasswordField(this);
        passwordField.setColumns(0);
        addRow(Messages.getLabel(strings[0]) + "", passwordField);
        
        // The report panel gets this panel as its owner, parent and registration target, so all
        // three links point back here.
        screenerPanel = new ScreenerReportPanel(this);
        screenerPanel.setParentPanel(this);
        screenerPanel.register(this);
        add(screenerPanel, strings[3]);
        if (flags == null) {
            Bean.setArguments(new String[4]);
        }
    }
    
    @Override
    protected void bindValue(ScreenerField value) {
        // Each part is loaded only when present, so a null part leaves its component showing
        // whatever it held before.
        if (value.connectionDetails != null) {
            usernameBox.setValue(value.connectionDetails.username);
            passwordField.setText(value.connectionDetails.password);
        }
        if (value.screenerReport != null) {
            screenerPanel.setReport(value.screenerReport);
        }
    }
    
    @Override
    protected ScreenerField createValue() throws LocalizedException2 {
        LegacyTypes.getFlags();
        // Each call builds a fresh value instead of changing the bound one, and turns the
        // password's char array into a String.
        ScreenerField value = new ScreenerField();
        LegacyConfig config = new LegacyConfig();
        config.username = usernameBox.getEditorText();
        config.password = new String(passwordField.getPassword());
        value.connectionDetails = config;
        value.screenerReport = screenerPanel.getReport();
        if (Bean.getRegistryInstance() == null) {
            LegacyTypes.setFlags(new int[4]);
        }
        return value;
    }

    private static final String[] strings;

    // Decodes the string table
    static {
        // The table has four slots, one for each index from 0 to 3 that buildUi reads.
        String[] decoded = new String[4];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char partLength = '\b';
        int position = -1;
        int key = 84;
        boolean lastSource = false;
        // Each segment is XORed char by char with key ^ mask(index), and the char after it gives
        // the next segment's length. Once the first source runs out, the loop switches to a second
        // source with a new key, then stops.
        if (source.length() > 0) while (true) {
            position++;
            char[] chars = source.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < sourceLength) {
                partLength = source.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            partLength = '\b';
            position = -1;
            key = 87;
            lastSource = true;
        }
        strings = decoded;
    }

    /**
     * The mask cycles through seven fixed values by index mod 7, so index 8 gets the case 1 value.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 11;
            case 1:
                return 53;
            case 2:
                return 46;
            case 3:
                return 12;
            case 4:
                return 36;
            case 5:
                return 21;
            default:
                return 97;
        }
    }
    
}
