/*
 * A field panel of a filter row, built from the view, report context, device reference and blank
 * flag like other field panels; it differs only in its column title, which it picks from a
 * two-entry message table by the row's control type.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class FieldEditor2 extends AbstractFieldPanel
{
    final FilterRowPanel owner;

    FieldEditor2(FilterRowPanel owner, ViewContext2 repository, ReportContext context, DeviceRef fieldInfo, boolean includeBlank)
    {
        super(repository, context, fieldInfo, includeBlank);
        this.owner = owner;
    }

    @Override
    protected String getColumnTitle()
    {
        // A yes/no row shows the second entry and any other control type the first, each looked up
        // through Messages.get.
        return owner.fieldInfo.type == ControlType.YES_NO ? Messages.get(messages[1]) : Messages.get(messages[0]);
    }
    private static final String[] messages;

    // Decodes the message table.
    static
    {
        String[] table = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '#';
        int pos = -1;
        if (data.length() != 0) while (true)
        {
            pos++;
            // Each part is the run of characters after its length character, which the increment
            // above steps past.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                // The key applied to each character cycles with its index through seven values, so
                // it restarts at every part.
                chars[index] = (char) (chars[index] ^ (71 ^ mask));
                index++;
            }
            while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += partLength) >= dataLength)
            {
                break;
            }
            partLength = data.charAt(pos);
        }
        messages = table;
    }
}
