/*
 * Settings panel with two check boxes for whether HTML text and HTML links are extracted.
 * buildContent creates the boxes and their labelled rows, so it must run before showSettings or
 * applySettings touch them. showSettings copies the two flags into the boxes, and applySettings
 * writes the box states back into the parameters. Row labels come from a string table decoded in
 * the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.FormPanel;
import com.quarelia.ThemedCheckBox;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AbstractSettingsPanel;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class HtmlExtractPanel extends AbstractSettingsPanel<HtmlExtractKind, HtmlExtractSettings, HtmlExtractPanel> {

    public HtmlExtractPanel(Callback4 callback, DataTable2 context, EditorFactory child, SortedValueSource componentRegistry, boolean readonly) {
        super(callback, context, child, componentRegistry, readonly);
    }

    @Override
    public HtmlExtractKind createEmptySettings() {
        // Returns the shared instance rather than a new object.
        return HtmlExtractKind.INSTANCE;
    }

    // private fields

    private ThemedCheckBox htmlTextBox;
    private ThemedCheckBox htmlLinksBox;

    // protected methods

    @Override
    protected void buildContent(FormPanel panel) {
	    htmlTextBox = createCheckBox();
	    // The label key is resolved through Messages, and the empty-string concatenation yields a
	    // String.
	    panel.addRow(Messages.get(S[0])+"", htmlTextBox);
	    htmlLinksBox = createCheckBox();
	    panel.addRow(Messages.get(S[1])+"", htmlLinksBox);
        // When no bean registry instance exists, the kind is given a fresh four-element settings
        // array.
        if (com.quarelia.bean.Bean.getRegistryInstance()==null) {
            HtmlExtractKind.setSettings(new int[4]);
        }
    }

    @Override
    protected void showSettings(HtmlExtractSettings params) {
	    htmlTextBox.setSelected(params.extractHtmlText);
	    htmlLinksBox.setSelected(params.extractHtmlLinks);
    }

    @Override
    protected void applySettings(HtmlExtractSettings params) throws ValidationException {
	    // Overwrites both flags; no validation is done here.
	    params.extractHtmlText = htmlTextBox.isSelected();
	    params.extractHtmlLinks = htmlLinksBox.isSelected();
    }

    private static final int[] _n2_1mod7_ = new int[]{103, 77, 116, 89, 1, 108, 111};

    /**
     * Holds two entries, filled in chunk order by the static initializer.
     */
    private static final String[] S;

    static {
        String[] strings = new String[2];
        int count = 0;
        String key = "";
        int keyLength = key.length();
        // '\f' is 12, the length of the first chunk.
        char chunk = '\f';
        int offset = -1;
        if (key.length() > 0) while (true) {
            offset++;
            // Each chunk starts one character after the previous offset, which skips the length
            // character.
            char[] charArray = key.substring(offset, offset + chunk).toCharArray();
            int n2 = 0;
            do {
                // Each character is XOR-ed with 6 and with the table entry at its position modulo
                // 7.
                charArray[n2] = (char)(charArray[n2] ^ (6 ^ _n2_1mod7_[n2 % _n2_1mod7_.length]));
                n2++;
            } while (n2 < charArray.length);
            strings[count++] = new String(charArray).intern();
            // each following chunk is prefixed by its length
            if ((offset += chunk) >= keyLength)
                break;
            chunk = key.charAt(offset);
        }
        S = strings;
    }
}
