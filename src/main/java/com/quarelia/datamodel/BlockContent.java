/*
 * Abstract base for block contents with no fields of its own: any two instances are equal, the
 * hash is the constant 1, and copying transfers nothing, so a subclass that adds fields has to
 * override these methods to include them.
 */
package com.quarelia.datamodel;

import com.quarelia.Output2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeMarker
@TypeInfo(group="DataManagerApi", value="BlockContent")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, naming=Visibility.EXCLUDE)
@TypeReference(Output2.class )
public abstract class BlockContent extends ReflectiveBean implements Response2 {

	public BlockContent() {
		super();
	}
	

	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y, com.quarelia.bean.NullResultPolicy z) {
		// The cast is the only check: a y that is not a BlockContent throws ClassCastException,
		// while a null y passes the cast and still yields true.
		final BlockContent other = (BlockContent) y;
		return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y) {
		final BlockContent other = (BlockContent) y;
    	return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int hc = 1;
		return hc;
	}


	/**
	 * Nothing is read from the source, because this class has no fields to copy.
	 */
	public BlockContent(BlockContent from, com.quarelia.bean.ArgumentHolder marker__) {
		super();
	}

	/** The content as written (its XML form): equal contents give equal bytes. */
	public byte[] getContentBytes() {
		return com.quarelia.bean.BeanXml.beanToBytes(null, this, false);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(BlockContent from) {
    	
    }
    
	
    private static Bean[] contentPool;
    public static void setContentPool(Bean[] value) { contentPool = value; }
    public static Bean[] getContentPool(){ return contentPool; } 
    
	static { if(getContentPool() != null) setContentPool(new Bean[5]); }
	
	
}
