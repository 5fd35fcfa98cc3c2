/*
 * Defines a string-valued filter that selects table cells and rows by absence. A cell matches when
 * the table reports it unset, and the row set is the complement of a breakdown identifier's bits
 * over the table's rows. Instances duplicate through the copy constructor, rank equal to each
 * other and hash with one fixed constant. Text output fills a format, built once in the static
 * initializer, with the current resource text.
 */
package com.quarelia;

import java.util.BitSet;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;

public class RowFilter extends AbstractStringValue
{

    public RowFilter()
    {
        super();
    }

    /** Copy constructor. */
    public RowFilter(RowFilter orig)
    {
        super(orig);
    }

    public RowFilter(DataTable2 table, int varId)
    {
        super(table, varId);
    }

    /** Constructor with text item. */
    public RowFilter(String item)
    {
        super(item);
    }

    @Override
    public RowFilter get2()
    {
        // The result is a new object made by the copy constructor, not this one.
        return new RowFilter(this);
    }

    @Override
    protected int subclassHash()
    {
        // Fixed constant used as the subclass part of the hash, the same for every instance.
        return 0x63e723;
    }

    @Override
    public boolean matchesIndex(DataTable2 table, int row, int col)
    {
        // A cell matches only when the table reports it unset.
        return !table.isSet(row, col);
    }

    @Override
    public String formatWith(TextDecorator decoration)
    {
        // The decoration argument is not used; the current resource text is the one argument given
        // to the format.
        return Messages.format(messageFormat, new Object[]{ResourceStrings.getCurrentText()});
    }

    @Override
    public NamedElement resolve(SerializerOptions options)
    {
        return super.resolve(options);
    }

    @Override
    public void load(SerializerOptions options, Element elem) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        super.load(options, elem);
    }

    @Override
    protected int compareSameType(AbstractStringValue o)
    {
        // Any two RowFilters rank equal here, since the class declares no instance state to order
        // by.
        return 0;
    }

    @Override
    public boolean isPure()
    {
        return true;
    }

    /** Whether the filter names a field to test: one that names none leaves every row in. */
    public boolean hasMode()
    {
        return getValue4() != null;
    }

    // Rows not covered by the breakdown identifier's bits.
    @Override
    protected BitSet computeBitSet(DataTable2 table)
    {
        BreakdownIdentifier rbi = new BreakdownIdentifier(table, indexIn(table), null);
        BitSet out = rbi.getAllBits(table);
        // Example: with 4 rows and bits {1,3}, flipping 0 to 3 gives {0,2}; bits at or beyond the
        // row count keep what getAllBits set.
        out.flip(0, table.getRowCount());
        return out;
    }

    private static final String messageFormat;

    // Decodes the message format; at least the first character is always decoded.
    static
    {
        // Each character is XORed with 32 combined with a key chosen by its index modulo 7, so the
        // keys repeat every seven characters.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do
        {
            int key;
            switch (index % 7)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 97;
                    break;
                case 4:
                    key = 33;
                    break;
                case 5:
                    key = 3;
                    break;
                default:
                    key = 102;
                    break;
            }
            // Example: at index 8, 8 mod 7 is 1, the key is 15 and the mask is 32 ^ 15 = 47.
            chars[index] = (char) (chars[index] ^ (32 ^ key));
            index++;
        }
        while (index < chars.length);
        // Interning returns the shared instance for any equal string already in the pool.
        messageFormat = new String(chars).intern();
    }

}
