/*
 * Record for a sheet region: sheet number, column and row bounds, format, flag bits and a name
 * label. apply resets it to span the given table from column 0 and row 0 to the table's last
 * column and row, with format -1, no flags and an empty name. The flag tests read separate nibbles
 * of flags.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;

public class SheetRange extends AbstractRecord
{

    public short sheetNumber;
    public short firstCol;
    public short lastCol;
    public int firstRow;
    public int lastRow;
    public short format;
    public short flags;
    public LabelField sheetName;

    public SheetRange()
    {
    }

    public SheetRange(DataTable2 datatable2)
    {
        super(datatable2);
    }

    @Override
    public String toString()
    {
        // Needs sheetName to be set, as apply does. The label is used unless it is the empty
        // literal, else strings[0] plus the sheet number; the column pair and row pair follow,
        // with strings entries between them.
        String s = sheetName.label != "" ? sheetName.label : strings[0] + sheetNumber;
        short word0 = firstCol;
        short short0 = lastCol;
        int i = firstRow;
        int j = lastRow;
        return s + strings[2] + word0 + "" + short0 + strings[1] + i + "" + j + "";
    }

    @Override
    public void apply(DataTable2 datatable2)
    {
        int flagArray[] = RecordFlags.getFlags();
        firstCol = sheetNumber = 0;
        // The table's last column is narrowed to short, so values above 32767 wrap.
        lastCol = (short)datatable2.getLastColumn();
        firstRow = 0;
        lastRow = datatable2.getLastRow();
        format = -1;
        flags = 0;
        int flagArray1[] = flagArray;
        sheetName = new LabelField("");
        // With no registry instance, a fresh four-element flag array is installed in RecordFlags.
        if(Bean.getRegistryInstance() == null)
        {
            RecordFlags.setFlags(new int[4]);
        }
    }

    public boolean isPrimaryKind()
    {
        // A low nibble of 1 or 2 counts as primary; for flags 0x12 the nibble is 2, so this
        // returns true.
        int i = flags & 0xf;
        return i == 1 || i == 2;
    }

    public boolean hasNoHighFlags()
    {
        // Tests bits 4 to 7 only: 0x12 fails because bit 4 is set, while 0x100 passes.
        return (flags & 0xf0) == 0;
    }

    @Override
    public void writeBody(ArchiveWriter archivewriter)
    {
        archivewriter.writeSheetRange();
    }

    private static final String strings[];

    static 
    {
        // Decodes the obfuscated string constants; each chunk's length follows the previous chunk.
        String as[] = new String[3];
        int n = 0;
        String s = "";
        int i = "".length();
        int j = 6;
        int k = -1;
        // Runs only for non-empty source text, taking chunks whose lengths are read from the
        // character after each chunk, starting with a length of 6.
        if (s.length() > 0) while(true)
        {
            k++;
            char ac[] = s.substring(k, k + j).toCharArray();
            int l = ac.length;
            int i1 = 0;
            do
            {
                char c = ac[i1];
                char c1;
                switch(i1 % 7)
                {
                case 0:
                    c1 = 't';
                    break;

                case 1:
                    c1 = '\013';
                    break;

                case 2:
                    c1 = '\\';
                    break;

                case 3:
                    c1 = '\036';
                    break;

                case 4:
                    c1 = ',';
                    break;

                case 5:
                    c1 = ' ';
                    break;

                default:
                    c1 = 'n';
                    break;
                }
                // Each character is XORed with 17 and with a key character picked by its position
                // modulo 7.
                ac[i1] = (char)(c ^ 17 ^ c1);
                i1++;
            } while(i1 < l);

            as[n++] = (new String(ac)).intern();
            if((k += j) < i)
            {
                j = s.charAt(k);
            } else
            {
                break;
            }
        }

        strings = as;
    }
}
