/*
 * A BlockVisitor over the given ChangeEvent2 that also carries a fixed display name and key.
 */
package com.quarelia;

public class NamedEntry extends BlockVisitor {

    public final String displayName;
    public final String key;
    
    public NamedEntry(ChangeEvent2 delegate, String displayName, String key) {
    	super(delegate);
        this.displayName = displayName;
        this.key = key;
    }


}
