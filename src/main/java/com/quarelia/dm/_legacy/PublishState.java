/*
 * Records whether an item is published publicly, published at all, or both, together with a value
 * type, a values array and exception text. The String constructor builds a state that counts as
 * published under either test while carrying that text. isPublished reads the two flags. The
 * equality methods compare all five fields, with equalsWithFilter passing the nested-result policy
 * down into the array comparison. Copying rebuilds the values array through ListCopier.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class PublishState extends Bean<PublishState> {
	public boolean publishedPublicly = false;
	public boolean publishedAtAll = false;
	public ValueType type;
	public Object[] values;
	public String exceptionText;
	
	public PublishState() {}
	
	/**
	 * Sets both flags, so isPublished returns true whether or not publicOnly is set, even though
	 * only exceptionText is given.
	 */
	public PublishState(String exceptionText) {
		publishedPublicly = true;
		publishedAtAll = true;
		this.exceptionText = exceptionText;
	} // PublishState
	
	//publicOnly = true if only public publish points count
	public boolean isPublished(boolean publicOnly) {
		// With publishedAtAll true and publishedPublicly false, isPublished(false) is true and
		// isPublished(true) is false; a false publishedAtAll always gives false.
		if (!this.publishedAtAll) return false;	//not published at all
		if (publicOnly && !this.publishedPublicly) return false;	//not published publicly
		return true;
	}
	
	@Override @MethodAnnotation public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		PublishState of = (PublishState) obj;
		if (this.publishedPublicly!=of.publishedPublicly) return false;
		if (this.publishedAtAll!=of.publishedAtAll) return false;
		if (this.type!=of.type) return false;
		// Arrays match when they are the same reference or both null; otherwise they are compared
		// element by element, with filterForNested passed on to nested comparisons.
		if (this.values!=of.values) {if (this.values==null) return false; if (of.values==null) return false; if (!BeanUtils3.arrayEqualsWithFilter(this.values, of.values, filterForNested)) return false; }
		if (this.exceptionText!=of.exceptionText) {if (this.exceptionText==null) return false; if (of.exceptionText==null) return false; if (!this.exceptionText.equals(of.exceptionText)) return false; }
		return true;
	} // equalsWithFilter

	@Override @MethodAnnotation public boolean equalsContent(Bean obj) {
		PublishState of = (PublishState) obj;
		if (this.publishedPublicly!=of.publishedPublicly) return false;
		if (this.publishedAtAll!=of.publishedAtAll) return false;
		if (this.type!=of.type) return false;
		if (this.values!=of.values) {if (this.values==null) return false; if (of.values==null) return false; if (!BeanUtils3.arrayEquals(this.values, of.values)) return false; }
		if (this.exceptionText!=of.exceptionText) {if (this.exceptionText==null) return false; if (of.exceptionText==null) return false; if (!this.exceptionText.equals(of.exceptionText)) return false; }
		return true;
	} // equalsContent

	@Override @MethodAnnotation public int hashCode() {
		ComputeContext.currentKey();
		int hash = 1;
		// 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
		hash =  hash*31 + (publishedPublicly ? 1231 : 1237);
		hash =  hash*31 + (publishedAtAll ? 1231 : 1237);
		// type contributes its ordinal, or 0 when null.
		hash = 31*hash + (this.type==null ? 0 : this.type.ordinal());
		hash = 31*hash + (this.values==null ? 0 : BeanUtils3.arrayHashCode(this.values));
		hash = 31*hash + (this.exceptionText==null ? 0 : this.exceptionText.hashCode());
		if (getRegistryInstance()==null) ComputeContext.setCurrentKey("");
		return hash;
	} // hashCode

public PublishState(PublishState copyFrom, com.quarelia.bean.ArgumentHolder marker) {
	this.publishedPublicly = copyFrom.publishedPublicly;
	this.publishedAtAll = copyFrom.publishedAtAll;
	this.type = copyFrom.type;
	// Null values stay null; otherwise ListCopier.copyArray builds the new array from the source
	// array and a clone of it.
	this.values = copyFrom.values==null ? null : ListCopier.copyArray(copyFrom.values, copyFrom.values.clone());
	this.exceptionText = copyFrom.exceptionText;

}

@MethodAnnotation protected void copyFieldsFrom(PublishState copyFrom) {
	this.publishedPublicly = copyFrom.publishedPublicly;
	this.publishedAtAll = copyFrom.publishedAtAll;
	this.type = copyFrom.type;
	this.values = copyFrom.values==null ? null : ListCopier.copyArray(copyFrom.values, copyFrom.values.clone());
	this.exceptionText = copyFrom.exceptionText;

}

@Override @MethodAnnotation public Bean copy() {	return new PublishState(this, null);
}
}
