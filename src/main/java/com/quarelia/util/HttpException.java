/*
 * Exception carrying an HttpResponse2 as code. Its message always comes from
 * ApiException2.buildMessage on that code; the status-and-message constructors first turn their
 * arguments into a response.
 */
package com.quarelia.util;

public class HttpException extends LocalizedException {
    static {
        if ( HttpException.getStringTable() == null ) HttpException.setStringTable( new String[3] );
    }

    public final HttpResponse2 code;

    public HttpException(HttpResponse2 code) {

        super( ApiException2.buildMessage( code ) );
        this.code = code;
    }

    public HttpException(HttpResponse2 code, Throwable cause) {

        super( ApiException2.buildMessage( code ), cause );
        this.code = code;
    }

    public HttpException(HttpStatus2 status, String message) {

        this( HttpResponse2.withStatus( status, message ) );
    }

    public HttpException(HttpStatus2 status, String message, boolean noCache) {

        this( HttpResponse2.textWithFlag( status, message, true ) );
    }

    public HttpException wrap()

    {
        // Returns a new exception whose response adds no-cache headers, with this one chained as
        // its cause; this instance is left unchanged.
        HttpException e = new HttpException( this.code.withNoCacheHeaders() );
        e.initCause( this );
        return e;
    }

    public static void setStringTable(String[] stringTable) {
        HttpException.stringTable = stringTable;
    }

    public static String[] getStringTable() {
        return HttpException.stringTable;
    }

    private static String[] stringTable;
}
