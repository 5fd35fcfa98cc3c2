/*
 * Holds a final key and value alongside the ChangeEvent2 target that is passed to the BlockVisitor
 * constructor.
 */
package com.quarelia;

public class KeyValueRequest extends BlockVisitor {
    
    public final String key;
    public final String value;
    
    public KeyValueRequest(ChangeEvent2 target, String key, String value) {
        super(target);
        this.key = key;
        this.value = value;
    }
    
}
