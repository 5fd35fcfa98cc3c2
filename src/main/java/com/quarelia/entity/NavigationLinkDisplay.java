/*
 * Adds a displayName string to NavigationDisplayName, registered under the type name
 * StaticNavigationDisplay. Equality and hashing look only at displayName. Copying runs the
 * superclass copy first and then sets the name.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="WelcomeApp",value="StaticNavigationDisplay")
public class NavigationLinkDisplay extends NavigationDisplayName{
	@FieldTagThree
	public String displayName;

	public NavigationLinkDisplay() {
		super();
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o,NullResultPolicy filterForNested) {
		NavigationLinkDisplay other=(NavigationLinkDisplay)o;
		// The match is decided by displayName alone: two nulls are equal, null against any string
		// is not.
		if(this.displayName!=other.displayName&&(this.displayName==null||other.displayName==null||!this.displayName.equals(other.displayName)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		NavigationLinkDisplay other=(NavigationLinkDisplay)o;
		if(this.displayName!=other.displayName&&(this.displayName==null||other.displayName==null||!this.displayName.equals(other.displayName)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result=1;
		// A null name gives 31, and a set name gives 31 plus its String hash.
		result=31*result+(this.displayName==null?0:this.displayName.hashCode());
		return result;
	}
	public NavigationLinkDisplay(NavigationLinkDisplay o,ArgumentHolder holder) {
		// Superclass state is copied before this class's own field.
		super(o,null);
		this.displayName=o.displayName;
	}
	@MethodAnnotation
	protected void copyFieldsFrom(NavigationLinkDisplay o) {
		super.copyFieldsFrom(o);
		this.displayName=o.displayName;
	}
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new NavigationLinkDisplay(this,null);
	}
}
