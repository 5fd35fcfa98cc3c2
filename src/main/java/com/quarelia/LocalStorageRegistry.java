/*
 * Holds a list of LocalStorageTable beans and gives the bean framework value equality, hashing and
 * copying over that one list. Both equality methods return true at once when the two lists are the
 * same reference, return false when only one side is null or the list classes differ, and
 * otherwise leave the element comparison to BeanUtils3.getField. The copy constructor and
 * copyFieldsFrom both replace the list with the result of ListCopier.copy, and copy() goes through
 * the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;

@TypeInfo("localStorageRegistryBean")
public class LocalStorageRegistry extends Bean<LocalStorageRegistry> {
	  
  /**
   * Starts empty, so a default registry hashes to 31 * 1 + 1 = 32, because an empty list's hash
   * code is 1.
   */
  public ArrayList<LocalStorageTable> localStorageTables = new ArrayList<LocalStorageTable>();

  public LocalStorageRegistry() {}
  
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(final Bean _o_, final NullResultPolicy prp) {
	final LocalStorageRegistry _o = (LocalStorageRegistry)_o_;
	// The class check means an ArrayList and a subclass of it never compare equal, whatever they
	// hold.
	if (this.localStorageTables != _o.localStorageTables && ( this.localStorageTables == null || _o.localStorageTables == null || 
		this.localStorageTables.getClass() != _o.localStorageTables.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.localStorageTables, _o.localStorageTables,prp))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean _o_) {
	final LocalStorageRegistry _o = (LocalStorageRegistry)_o_;
	// Same checks as equalsWithFilter, but without a null-result policy.
	if (this.localStorageTables != _o.localStorageTables && ( this.localStorageTables == null || _o.localStorageTables == null || 
		this.localStorageTables.getClass() != _o.localStorageTables.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.localStorageTables, _o.localStorageTables))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + (( this.localStorageTables == null) ? 0 : this.localStorageTables.hashCode());

	return result;
	}
	
	public LocalStorageRegistry(final LocalStorageRegistry _o_, final ArgumentHolder __nm) {
		final LocalStorageRegistry _o = _o_;
		// A null list stays null in the copy rather than becoming empty.
		this.localStorageTables = ((_o.localStorageTables == null)
		? ( null)
		: (com.quarelia.bean.ListCopier.copy(_o.localStorageTables)));
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(LocalStorageRegistry _o) {
	final LocalStorageRegistry __FIELDS__ = _o;
	this.localStorageTables = ((__FIELDS__.localStorageTables == null)
	? ( null)
	: (com.quarelia.bean.ListCopier.copy(__FIELDS__.localStorageTables)));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
	// Passes a null argument holder.
	return new LocalStorageRegistry(this, null);
	}
	
}
