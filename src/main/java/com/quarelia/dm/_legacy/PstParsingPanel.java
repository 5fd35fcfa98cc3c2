/*
 * Options panel for PST message import, working with the FileDataSource settings object.
 * buildPanel creates a maximum-messages number field, a checkable list of PstField entries and a
 * date range panel, and wires each to change listeners. loadSettings copies settings into those
 * widgets, and saveSettings validates them and writes them back. Both use the widgets that
 * buildPanel creates, so buildPanel must run first. isSupported enables the panel only for known
 * product ids found in PstFormat.extensions, and labels and error keys come from a static strings
 * array filled once at class load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableListPanel;
import com.quarelia.ImportDialog;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.FileDataSource;
import com.quarelia.dm._legacy.NumberTextField;
import com.quarelia.PanelException;
import com.quarelia.PanelMode;
import com.quarelia.ProductRegistry;
import com.quarelia.ImportOptionsPanel;
import com.quarelia.StyledButton;
import com.quarelia.bean.RuntimeFlags;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.InvalidSettingException;
import com.quarelia.util.Messages;
import com.quarelia.SettingsException;

import java.util.Arrays;

public class PstParsingPanel extends ImportOptionsPanel
{
    private NumberTextField maxMessagesField;
    private DateRangePanel2 datePeriodField;
    /**
     * Holds PstField items; the checked ones are saved as their keys.
     */
    private CheckableListPanel<PstField> fieldsList;
    
    /**
     * Kept so buildPanel can read the configuration time zone for the date range panel.
     */
    private ImportDialog dataSource;

    public PstParsingPanel(ImportDialog dataSource, boolean runWhenChanged)
    {
        super(dataSource, runWhenChanged);

        this.dataSource = dataSource;
    }

    @Override
    public PanelMode getMode()
    {
        return PanelMode.PARSING;
    }

    @Override
    protected void buildPanel() throws PanelException
    {
        // Maximum Messages field
        maxMessagesField = new NumberTextField(this, 5);
        // Forwards edits to the shared changeListener so the base panel learns the value changed.
        maxMessagesField.setChangeListener(changeListener);
        PstFormat.getFlags();
        addRow(Messages.getMessage(strings[0])+"", maxMessagesField);

        // List of fields
        fieldsList = new CheckableListPanel<PstField>(this);
        // Lists every registered field first, then checks the defaults; loadSettings may later
        // replace the checked set.
        fieldsList.setItems(PstField.getRegisteredFields(true));
        fieldsList.onUpdate(PstField.getDefaultFields(true), false);
        // The list's StyledButton, not the list itself, gets the listener and is placed in the
        // row.
        StyledButton reverseFieldsList = fieldsList.getContent();
        reverseFieldsList.setChangeListener(changeListener);
        addRow(Messages.getMessage(strings[5])+"", reverseFieldsList);

        // Creates the time period panel
        datePeriodField = new DateRangePanel2(this, Messages.getMessage(strings[1])+"", true, dataSource.getConfiguration().timeZone, EditMode.EDITABLE);
        datePeriodField.addChangeListener(this);
        datePeriodField.addEditListener(this);
        add(datePeriodField, strings[3]);

        if(RuntimeFlags.getFlags()==null)
            PstFormat.setFlags(new int[2]);
    }

    @Override
    protected void loadSettings(FileDataSource settings)
    {
        // A null field array keeps the defaults checked in buildPanel; a non-null array replaces
        // the checked set, even when it is empty.
        if(settings.pstFields != null)
            fieldsList.onUpdate(PstField.resolveFields(Arrays.asList(settings.pstFields), false), false);

        maxMessagesField.setText(String.valueOf(settings.pstMaxMessages));
        
        // Time period
        datePeriodField.setPeriod(settings.pstMessageDatePeriod);
    }

    @Override
    protected boolean isSupported()
    {
        // Has a valid source
        String extension = getSource().getProductId();
        // Returns false if the id is null, not known to the registry, or not among the PST
        // extensions.
        if(extension==null || !ProductRegistry.isKnown(extension) || !ArrayUtils2.contains(PstFormat.extensions, extension, true))
            return false;

        return true;
    }

    @Override
    public void saveSettings(FileDataSource settings) throws SettingsException
    {
        // Error if no fields have been selected
        settings.pstFields = PstField.toKeys(fieldsList.getCheckedItems()).toArray(new String[]{});
        if(settings.pstFields!=null && settings.pstFields.length==0)
            throw new InvalidSettingException(strings[4]);

        // Maximum messages must be a number
        try
        {
            String maxMessagesText = maxMessagesField.getText();
            // parseInt rejects blank text, decimals and values outside int range, e.g.
            // "3000000000"; "-5" is accepted.
            settings.pstMaxMessages = Integer.parseInt(maxMessagesText);
        }
        catch(NumberFormatException e)
        {
            throw new InvalidSettingException(strings[2]);
        }

        // Message time period
        settings.pstMessageDatePeriod = datePeriodField.getPeriod();
    }


    /**
     * Indices 0, 1 and 5 are labels, 2 and 4 error keys, and 3 a layout constraint passed to add.
     */
    private static final String[] strings;
    static
    {
        // Decode the packed message keys
        String[] decoded = new String[6];
        int stringCount = 0;
        String packedStrings = "";
        int packedStringsLength = "".length();
        char currentStringLength = '\f';
        int position = -1;
        int seed = 51;
        boolean lastPart = false;
        // Reads length-prefixed records: each record is one length char followed by that many
        // encoded chars, and a second packed part with its own seed follows the first.
        if (packedStrings.length() > 0) while (true)
        {
            position++;
            char[] array = packedStrings.substring(position, position + currentStringLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask repeats every seven chars, e.g. index 9 gives 9 % 7 = 2 and uses case
                // 2; XOR with seed ^ mask undoes itself.
                switch (index % 7)
                {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 17;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 48;
                    break;
                }
                array[index] = (char) (array[index] ^ (seed ^ mask));
                index++;
            }
            while (index < array.length);
            decoded[stringCount++] = new String(array).intern();
            position += currentStringLength;
            // The char just after a record gives the next record's length.
            if (position < packedStringsLength)
            {
                currentStringLength = packedStrings.charAt(position);
                continue;
            }
            // After the second part, lastPart ends the loop.
            if (lastPart)
                break;
            packedStrings = "";
            packedStringsLength = "".length();
            currentStringLength = '\u001a';
            position = -1;
            seed = 29;
            lastPart = true;
        }
        strings = decoded;
    }
}
