package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.MessageDialogs;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

class ConfirmAction
    extends BaseAction2
{
    private static final String[] strings;

    // Decodes the packed message keys
    static
    {
        final String[] decoded = new String[ 2 ];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char segmentLength = '\u0005';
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
                        key = 122;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 122;
                        break;
                    case 4:
                        key = 68;
                        break;
                    case 5:
                        key = 9;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[ index ] = (char) ( chars[ index ] ^ ( 81 ^ key ) );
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

    final TokenEditorPanel owner;

    ConfirmAction( final TokenEditorPanel owner,
        final BaseAction2 a )
    {
        super( a );

        this.owner = owner;
    }

    @Override
    public boolean perform( final ActionEvent ev )
    {
        if ( owner.valid == false )
        {
            MessageDialogs.showMessage( owner,
                Messages.translate( strings[ 0 ] ),
                Messages.translate( strings[ 1 ] ) );
            return false;
        }

        return true;
    }
}
