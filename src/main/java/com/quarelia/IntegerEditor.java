/*
 * Edits integer values through a slider dialog. convert wraps a raw Integer in an IntegerValueItem
 * tagged with this model's name. edit reads the allowed range from the accessor's IntSpan
 * constraint, picks a starting value, shows the slider in a dialog and returns a copy holding the
 * slider value, or null on cancel. The labels array, filled when the class loads, supplies the
 * dialog title and message keys. A class-wide format pattern can be set and read through static
 * methods.
 */
package com.quarelia;

import java.awt.Component;
import java.text.NumberFormat;

public class IntegerEditor extends AbstractValueModel<IntegerValueItem, Integer>
{

    public IntegerEditor( Property<Integer> property, BoundPreference label, boolean flag )
    {
        super( property, label, flag );
    }

    @Override
    public IntegerValueItem convert( Integer value )
    {
        IntegerValueItem item = new IntegerValueItem();
        // The item takes this model's name, so items can be traced back to the model that made
        // them.
        item.internalName = this .name;
        item.value = value;
        return item;
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public IntegerValueItem edit( Component parent, DataTable2 table,
            IntegerValueItem item )
    {
        // The constraint must be an IntSpan, or the cast throws ClassCastException.
        IntSpan span = ( IntSpan) this .accessor .getConstraint();
        String pattern = getFormatPattern();
        NumberFormat format = com.quarelia.util.SizeAndTimeFormatter .getCurrent()
        .getIntegerFormat();
        // The starting value falls back in order: the item's value, then the accessor default,
        // then the middle of the span; e.g. with no item value and a default of 5, the slider
        // starts at 5.
        Integer value = item .value;
        if (value == null)
        {
            value = this .accessor .getDefault();
        }
        if (value == null)
        {
            value = span.getMiddle();
        }
        // Only the two ends get formatted labels; null leaves the middle without one.
        IDecimalSlider slider = new IDecimalSlider( this .label,
                span.start, span.getMiddle(), span.end,
                format .format( span.start ), null,
                format .format( span.end ), value.intValue(), 1.0 );
        DecimalSliderField field = new DecimalSliderField( slider );
        // labels[1] is the title key, and labels[0] is a message format that takes the model's
        // label as its one argument; a false result means the dialog was cancelled.
        if( !DialogHelper .showDialog( parent,
                com.quarelia.util.Messages .getText( IntegerEditor .labels[ 1 ] ),
                com.quarelia.util.Messages .format( IntegerEditor .labels[ 0 ],
                        new Object[] { this .label } ),
                DialogHelper .buttonSet, DialogHelper .messageStyle, field ) )
        {
            return null;
        }
        IntegerValueItem result = ( IntegerValueItem) item .copy();
        // The cast to int drops any fraction the slider value has, and the result goes on a copy
        // so the original item is unchanged.
        result.value = ( int) slider.getDecimalValue();
        if (com.quarelia.bean.Bean .getRegistryInstance() == null)
        {
            setFormatPattern( "" );
        }
        return result;
    }

    /**
     * One static value shared by every IntegerEditor, so setFormatPattern changes it for all
     * instances.
     */
    private static String formatPattern = null;

    public static void setFormatPattern( String pattern )
    {
        IntegerEditor .formatPattern = pattern;
    }

    public static String getFormatPattern()
    {
        return IntegerEditor .formatPattern;
    }

    private static final String labels[];

    // Decodes the obfuscated string constants.
    static
    {
        // Reads the packed text as chunks: the first chunk's length is fixed here, and each later
        // length is the character that follows the previous chunk. Each character is XOR-ed with
        // 42 ^ key, the key repeating over seven positions, and each chunk becomes one interned
        // entry of the two-slot labels array.
        String packed = "";
        String decoded[] = new String[ 2 ];
        int count = 0;
        int packedLength = "".length();
        char chunkLength = '-';
        int offset = -1;
        if (packed.length() != 0) while( true )
        {
            offset++;
            char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            do
            {
                int mask;
                switch( pos % 7 )
                {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 77;
                    break;
                }
                chars[ pos ] = ( char) ( chars[ pos ] ^ ( 42 ^ mask ) );
                pos++;
            }
            while( pos < charCount );
            decoded[ count++ ] = new String( chars ).intern();
            // Moves past the chunk and stops once the offset reaches the packed length.
            if( ( offset += chunkLength ) < packedLength )
            {
                chunkLength = packed.charAt( offset );
                continue;
            }
            break;
        }
        labels = decoded;
    }

}
