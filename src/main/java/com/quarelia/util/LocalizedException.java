package com.quarelia.util;

import com.quarelia.MessageDialogs;

import java.awt.Component;
import java.io.PrintStream;

public class LocalizedException extends com.quarelia.ReportException implements CompletionListener {
    private final String     context;

    public LocalizedException(String message) {
        this( null, message );
    }

    public LocalizedException(SortableName message) {
        this( message.display() );
    }

    public LocalizedException(String context, String message) {
        super( message );
        this.context = context;
    }

    public LocalizedException(SortableName context, SortableName message) {
        this( context.display(), message.display() );
    }

    public LocalizedException(String message, Throwable cause) {
        this( null, message, cause );
    }

    public LocalizedException(String context, String message, Throwable cause) {
        super( message, cause );
        this.context = context;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public LocalizedException2 asError() {
        return new LocalizedException2( this.context, getMessage(), this );
    }

    @Override
    public LocalizedException asContextException() {
        return this;
    }

    @Override
    public void showError(Component parent) {
        String title;
        if ( context == null ) {
            title = Messages.getString( messages[0] );
        }
        else {
            title = context;
        }
        MessageDialogs.showMessage( parent, title, getMessage() );
    }

    @Override
    public void printDetailed(PrintStream out) {
        out.println( getDetailedMessage() );
    }

    @Override
    public String getDetailedMessage() {
        if ( context != null ) {
            return context + messages[1] + getMessage();
        }
        else {
            return getMessage();
        }
    }

    /** Answers the message with its context in front, as {@link #getDetailedMessage()} does. */
    public String getFullMessage() {
        return getDetailedMessage();
    }

    public static void setDefaultContext(String defaultContext) {
        LocalizedException.defaultContext = defaultContext;
    }

    public static String getDefaultContext() {
        return LocalizedException.defaultContext;
    }

    private static String defaultContext;
    private static final String[] messages;
    static {
        String[] newStringTable = new String[2];
        int j = 0;
        String stringTable = "";
        int stringTableLength = stringTable.length();
        int i = -1;
        char idx = '\u000b';

        setDefaultContext( "" );

        // Decodes the message texts; each chunk's length follows the previous chunk.
        if ( stringTable.isEmpty() ) {
            messages = newStringTable;
        }
        else while ( true ) {
            i++;
            char[] c = stringTable.substring( i, i + idx ).toCharArray();
            int k = 0;
            do {
                c[k] ^= 42 ^ "Q`T\u001c\u0016\u0002=".charAt( k % 7 );
                k++;
            }
            while ( k < c.length );
            newStringTable[j++] = new String( c ).intern();

            i += idx;
            if ( i < stringTableLength ) {
                idx = stringTable.charAt( i );
            }
            else {
                messages = newStringTable;
                break;
            }
        }
    }
}
