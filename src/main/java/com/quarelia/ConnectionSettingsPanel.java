/*
 * Edits a FilterGroup2 through a Swing panel that pairs a driver combo box with a text field and
 * adds caption labels, a hint, a status label and comment and notes fields. Captions and layout
 * constraints come from a static string table that is built once in the static block.
 * applySelection rebuilds the group's children from the combo and text field. loadValue works the
 * other way, taking a leading driver value out of a stored list before the superclass loads the
 * rest. The ready flag starts false and becomes true on the first applySelection; validateInput
 * and commit both depend on it.
 */
package com.quarelia;


import java.awt.Dimension;
import java.util.List;

import javax.swing.JComboBox;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

public class ConnectionSettingsPanel extends BaseEditorPanel
{

    /**
     * ready is cleared before initialize runs, so input is rejected until applySelection has run.
     * That happens here only when a group is passed in.
     */
    public ConnectionSettingsPanel(EditorFactory factory, FilterGroup2 ig)
    {
        super(factory, ig);
        ready = false;
        initialize();
        if(ig != null)
            applySelection();
    }

    @Override
	protected void initComponents()
    {
        String ssg[] = FilterGroup2.getSharedStrings();
        super.initComponents();
        // Every caption is looked up through Messages using a key from the static table; the URL
        // caption joins raw table entries with two looked-up strings.
        hostField = new CaptionLabel(Messages.getString(strings[10]));
        urlField = new CaptionLabel((new StringBuilder()).append(strings[21]).append(Messages.getString(strings[0])).append(strings[26]).append(Messages.getString(strings[6])).append(strings[15]).toString());
        userField = new CaptionLabel(Messages.getString(strings[9]));
        passwordField = new CaptionLabel(Messages.getString(strings[18]));
        // The combo lists the four static choices with defaultChoice last, so selecting index 0
        // starts on the first non-default entry.
        driverCombo = new JComboBox(choices);
        styleLabel(hostField);
        styleWideLabel(urlField);
        styleLabel(userField);
        styleLabel(passwordField);
        driverCombo.setSelectedIndex(0);
        driverCombo.setFocusable(false);
        // The prototype value sets the combo's width from one table string instead of measuring
        // every item.
        driverCombo.setPrototypeDisplayValue(strings[19]);
        driverCombo.addItemListener(new ItemChangeListener4(this));
        // The minimum size is set to the preferred 250 by 120, so the layout cannot shrink the
        // field below that.
        textField.setPreferredSize(new Dimension(250, 120));
        textField.setMinimumSize(textField.getPreferredSize());
        // The whole initial text is selected, so the first keystroke replaces it.
        textField.setSelectionStart(0);
        textField.setSelectionEnd(textField.getText().length());
        if(Bean.getRegistryInstance() == null)
            FilterGroup2.setSharedStrings(new String[5]);
    }

    @Override
	public void layoutComponents()
    {
        // Each newRow starts a row, and each add pairs a component with a constraint string from
        // the table; the order of the calls sets the on-screen order.
        newRow();
        add(hostField, strings[3]);
        newRow();
        add(driverCombo, strings[12]);
        add(textField, strings[5]);
        add(hintLabel, strings[16]);
        newRow();
        add(urlField, strings[2]);
        addGap();
        add(userField, strings[7]);
        newRow();
        add(nameField, strings[1]);
        newRow();
        add(statusLabel, strings[4]);
        addGap();
        add(passwordField, strings[7]);
        newRow();
        add(commentField, strings[8]);
        add(notesArea, strings[23]);
        newRow();
    }

    @Override
	protected void applySelection()
    {
        // Setting ready here lets validateInput accept input and makes commit write later combo
        // changes straight into the group.
        ready = true;
        FilterGroup2 igr = getFilterGroup();
        // The children are cleared first, so repeated calls rebuild the list rather than add to
        // it.
        igr.clearChildren();
        // A driver child is added only when the text is non-empty and the choice is not the
        // default. Empty text leaves the group with no children at all.
        if(textField.getText().toCharArray().length != 0)
        {
            String driverStr = (String)driverCombo.getSelectedItem();
            if(!driverStr.equals(defaultChoice))
                igr.addChild(new StringValue2(driverStr));
        }
        applyFilterGroup(igr);
    }

    @Override
    protected FilterGroup2 readValue(boolean create)
    {
        // false is passed so that this method decides on creation itself. The name is the trimmed
        // comment text, so "  main " becomes "main".
        FilterGroup2 filterGroup = super.readValue(false);
        if(filterGroup == null && create)
            filterGroup = new FilterGroup2();
        if(filterGroup != null)
            filterGroup.setName(commentField.getText().trim());
        return filterGroup;
    }

    @Override
	protected void resetInput()
    {
        super.resetInput();
        // The listener is detached while the text is replaced, so the reset fires no text-change
        // event, and is then attached again.
        textField.getDocument().removeDocumentListener(textListener);
        textField.setText(strings[24]);
        textField.getDocument().addDocumentListener(textListener);
    }

    @Override
	protected void loadValue(List list)
    {
        String ssg[] = FilterGroup2.getSharedStrings();
        // An empty list leaves the combo as it is.
        if(list.size() > 0)
        {
            boolean found = false;
            Object o = list.get(0);
            if(o instanceof StringValue2)
            {
                StringValue2 jdbcsv = (StringValue2)o;
                for(String choice : choices)
                    if(choice.equals(jdbcsv.getValue()))
                    {
                        driverCombo.setSelectedItem(choice);
                        // The matched driver element is dropped, so the superclass sees only the
                        // elements after it.
                        list = list.subList(1, list.size());
                        found = true;
                        if(ssg == null)
                            break;
                    }
            }
            // When the first element is not a StringValue2 or matches no choice, the default is
            // selected and the list is passed on whole.
            if(!found)
                driverCombo.setSelectedItem(defaultChoice);
        }
        super.loadValue(list);
    }

    @Override
    protected boolean validateInput()
    {
        // By operator precedence, input is rejected when the panel is not ready, or when the text
        // is empty and a non-default driver is chosen.
        if(!ready || textField.getText().length() == 0 && !driverCombo.getSelectedItem().equals(defaultChoice))
        {
			String[] sa = strings;
			String msg = Messages.getString(sa[14]);
			String hint = Messages.getString(sa[17]);
            Dialogs.showMessage(this, msg, hint);
            return false;
        } else
        {
            return super.validateInput();
        }
    }

    @Override
    protected void updateState()
    {
        String ssg[] = FilterGroup2.getSharedStrings();
        // This is the same test as in validateInput. The status label is blanked and hidden, and
        // super.updateState still runs afterwards unless the shared strings are null.
        if(textField.getText().length() == 0 && !driverCombo.getSelectedItem().equals(defaultChoice))
        {
            statusLabel.setText(Messages.getString(strings[13]));
            statusLabel.setIcon(null);
            statusLabel.setEnabled(false);
            statusLabel.setVisible(false);
            if(ssg == null)
            	return;
        } 
        super.updateState();
    }

    /**
     * Takes a new driver choice: once the panel has shown its group, the choice is written into it (as
     * {@link #applySelection()}); while the panel is being filled, only its state follows.
     */
    void commit()
    {
        if(ready)
            applySelection();
        else
            updateState();
    }
   

    private CaptionLabel hostField;
    private CaptionLabel urlField;
    private CaptionLabel userField;
    private CaptionLabel passwordField;
    private JComboBox driverCombo;
    private boolean ready;
    private static final String defaultChoice;
    private static final String choices[];
    /**
     * The string table is filled in the static block; choices holds four entries with
     * defaultChoice last.
     */
    private static final String strings[];
    
    static {
        // The 27 slots are filled in order, one per chunk, across both data blocks.
        String decoded[] = new String[27];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 'f';
        int pos = -1;
        int key = 21;
        boolean secondPart = false;
        if (data.length() > 0) for (;;) {
            pos++;
            // pos is first moved past the length character, so the chunk starts right after it.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            // unscramble the current chunk
            int i = 0;
            do {
                int mask;
                // The mask repeats every seven characters. Each character is XORed with key ^
                // mask; for example, index 8 takes mask 125, and with key 21 that gives 104.
                switch (i % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes equal table strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                // the next chunk's length is stored right before it
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            // switch to the second block of data
            data = "";
            dataLength = "".length();
            chunkLength = 4;
            pos = -1;
            key = 45;
            secondPart = true;
        }
        strings = decoded;
        // defaultChoice is resolved through Messages, while the other three choices are raw table
        // entries.
        defaultChoice = Messages.getString(strings[25]);
        choices = new String[]{strings[20], strings[11], strings[22], defaultChoice };
    }

}
