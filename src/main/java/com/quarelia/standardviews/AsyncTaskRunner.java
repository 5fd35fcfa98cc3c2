/*
 * Runnable that performs one load call, owner.load(request, callback), off the calling thread. Any
 * Exception it throws is caught and passed to ErrorInfo.report with the owner and a message looked
 * up through the decoded logKey, so a failed load never escapes run().
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;

class AsyncTaskRunner implements Runnable
{
    final TableDetailsView owner;
    final DataTable2 request;
    final OverlayConfig callback;
    private static final String logKey;

    static
    {
        char[] chars = "".toCharArray();
        int index = 0;

        // Each character is masked with a position-dependent value.
        if (chars.length > 0) do
        {
            int mask;
            switch ( index % 7 )
            {
            case 0: mask = 117; break;
            case 1: mask = 68; break;
            case 2: mask = 111; break;
            case 3: mask = 33; break;
            case 4: mask = 86; break;
            case 5: mask = 109; break;
            default: mask = 73; break;
            }

            // Each character is unmasked in place by XOR with 16 ^ mask, with the mask chosen by
            // position modulo 7.
            chars[index] ^= (char)( 16 ^ mask );
            index++;
        }
        while ( index < chars.length );

        logKey = new String( chars ).intern();
    }

    AsyncTaskRunner( TableDetailsView owner, DataTable2 request, OverlayConfig callback )
    {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            this.owner.load( this.request, this.callback );
        }
        catch ( Exception ex )
        {
            // Only Exception is caught; an Error still propagates out of run().
            ErrorInfo.report( this.owner, Messages.get(logKey), ex );
        }
    }
}
