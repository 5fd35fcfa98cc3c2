/*
 * Item variant that always reports itself as an array, and whose JSON type is a message text
 * looked up by a key that is built once when the class loads. The copy constructor and copy() pass
 * all state to Item, because the class adds no instance fields of its own.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo("mappingArrayJsonNode")
public final class ArrayNode2 extends Item {
	
	public ArrayNode2() {}
	
	public ArrayNode2(final String label, final boolean isRequiredToBeFilled) {
		
		super(label, isRequiredToBeFilled);
		
	}

	@Override
	public boolean isArray() {
		
		return true;
		
	}

	@Override
	public String getJsonType() {
		
		// The key is typeName, which the static initializer below fixes, so every instance reports
		// the same text.
		return Messages.get(typeName);
		
	}
	
	private static final String typeName;
    // Decodes the obfuscated type name
    static { char[] charbuf="".toCharArray(); int i=0,count=charbuf.length;
    	if (count > 0) do { charbuf[i]^=83^((i%7==0)?72:((i%7==1)?113:((i%7==2)?23:((i%7==3)?109:((i%7==4)?60:((i%7==5)?102:67)))))); } while(++i<count);
    	typeName = new String(charbuf).intern(); }

    public ArrayNode2(ArrayNode2 copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(ArrayNode2 copyFrom) {
        super.copyFields(copyFrom);
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public Bean copy() {
        return new ArrayNode2(this, null);
    }

}
