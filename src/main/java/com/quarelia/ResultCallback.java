/*
 * Callback interface: onResult turns an OptionSpec into a result and may throw, and onError
 * receives an exception.
 */
package com.quarelia;

abstract public interface ResultCallback {
    Object onResult( OptionSpec paramSpec ) throws Exception ;

    void onError( Exception paramException );
}
