/*
 * A single shared TextCodec instance, built with an empty name and an empty key array; the private
 * constructor prevents any others.
 */
package com.quarelia.bean;

public final class EmptyCipher extends TextCodec {

    private EmptyCipher() {
        super("", new byte[] {});
    }
    
    public static final EmptyCipher EMPTY = new EmptyCipher(); 
}
