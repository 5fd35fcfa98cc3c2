/*
 * An immutable pairing of a name with a FieldType2 payload; both fields are public and final, and
 * the values are stored as given.
 */
package com.quarelia;

import com.quarelia.bean.restapi.FieldType2;

/**
 * A name-payload tuple.
 * 
 */
public final class TaggedValue {    
    public final String name;
    public final FieldType2 payload;
    
    public TaggedValue(final String name, final FieldType2 payload) {
    	this.name = name;
    	this.payload = payload;
    }
}
