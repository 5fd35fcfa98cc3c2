/*
 * Holds a one-based spreadsheet cell position with absolute flags for column and row, rejects
 * positions beyond the default sheet limits, and renders the position as column letters followed
 * by the row number. The constructors check the bounds once. The fields are public and can change
 * afterwards, so getColumnLetters checks the column limit again. withFirstColumn and withFirstRow
 * build new references rather than changing this one.
 */
package com.quarelia.dm._legacy;

public class CellRef
{
    private static final String[] strings;

    // Decodes the packed error messages
    static
    {
        // Two entries, used as the prefixes of the column-limit and row-limit error messages in
        // the constructor.
        final String[] decoded = new String[ 2 ];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char segmentLength = '\u0010';
        int position = -1;
        if (packed.length() > 0) while ( true )
        {
            position++;
            final char[] chars = packed.substring( position, position + segmentLength ).toCharArray();
            int index = 0;
            do
            {
                final int key;
                switch ( index % 7 )
                {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 51;
                        break;
                    case 4:
                        key = 62;
                        break;
                    case 5:
                        key = 74;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[ index ] = (char) ( chars[ index ] ^ ( 84 ^ key ) );
                index++;
            }
            while ( index < chars.length );
            decoded[ count++ ] = new String( chars ).intern();
            position += segmentLength;
            if ( position >= packedLength )
            {
                break;
            }
            segmentLength = packed.charAt( position );
        }
        strings = decoded;
    }

    public int column;
    public int row;
    public boolean absoluteColumn;
    public boolean absoluteRow;

    public CellRef( int column,
        int row )
    {
        this( column, row, false, false );
    }

    public CellRef( int column,
        int row,
        boolean absoluteColumn,
        boolean absoluteRow )
    {
        // The limit itself is allowed and only a larger value is rejected; the message ends with
        // the limit.
        if ( column > ExcelLimits.DEFAULT.maxColumns( false ) )
        {
            throw new IllegalArgumentException( strings[ 0 ] + ExcelLimits.DEFAULT.maxColumns( false ) );
        }
        if ( row > ExcelLimits.DEFAULT.maxRows( false ) )
        {
            throw new IllegalArgumentException( strings[ 1 ] + ExcelLimits.DEFAULT.maxRows( false ) );
        }
        this.column = column;
        this.row = row;
        this.absoluteColumn = absoluteColumn;
        this.absoluteRow = absoluteRow;
    }

    @Override
    public String toString()
    {
        return getColumnLetters() + getRowText();
    }

    public String getColumnLetters()
    {
        if ( column > ExcelLimits.DEFAULT.maxColumns( false ) )
        {
            return null;
        }
        // Last letter from the remainder: column 28 gives (28-1)%26 = 1, so 'B'; column 27 gives
        // 0, so 'A'.
        String result
            = new String(
                new char[] {(char) (
                65
                + ( column - 1 )
                % 26 ) } );
        // A leading letter is added from column 27 on: for 28, (27/26)%26 = 1, and 65+1-1 gives
        // 'A', so the result is "AB"; for 26 the quotient is 0, so the result stays "Z".
        if ( ( column - 1 ) / 26 >= 1 )
        {
            result = (char) ( (char) ( 65
                + ( ( column - 1 ) / 26 )
                % 26 ) - 1 ) + result;
        }
        return absoluteColumn ? ( "" + result ) : result;
    }

    public String getRowText()
    {
        String s = String.valueOf( row );
        if ( absoluteRow )
        {
            s = "" + row;
        }
        return s;
    }

    /**
     * Shared reference to the top-left cell, rendered as "A1"; the field is public and not final.
     */
    public static CellRef DEFAULT = new CellRef( 1, 1 );

    public CellRef withFirstColumn()
    {
        // Column 1 marked absolute, with the row kept and not absolute.
        return new CellRef( 1, row, true, false );
    }

    public CellRef withFirstRow()
    {
        // Row 1 marked absolute, with the column kept and not absolute.
        return new CellRef( column, 1, false, true );
    }
}
