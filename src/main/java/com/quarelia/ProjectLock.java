/*
 * Holds a lock flag with an optional message and author id, and gives it field-by-field equality,
 * hashing and copying. Both isEqualTo overloads compare the three fields in declaration order and
 * stop at the first difference; strings match when both are null or equal by content, so null and
 * an empty string differ.
 */
package com.quarelia;

/**
User Lock stored in project
*/
@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "ProjectLock" , tags = { "WorkflowLock" } )
@com.quarelia.bean.BeanOptions(serialization = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.INCLUDE, naming = com.quarelia.bean.Visibility.EXCLUDE)
public class ProjectLock extends com.quarelia.bean.restapi.ReflectiveBean {

	// Primitive, so it defaults to false and needs no null handling in equality or hashing.
	@com.quarelia.bean.FieldTagThree
	public boolean isLocked;

	public String userMessage;

	public String authorId;

	public ProjectLock() {
		super();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		final com.quarelia.ProjectLock bTypedValue1 = ((com.quarelia.ProjectLock) (other));
		// Checked before the strings, so a differing lock state returns false without reading the
		// message or author.
		if (this.isLocked != bTypedValue1.isLocked) { return false; } 
		if (this.userMessage != bTypedValue1.userMessage) { if ((this.userMessage == null) || (bTypedValue1.userMessage == null)) { return false; } if (!this.userMessage.equals(bTypedValue1.userMessage)) { return false; } }
		if (this.authorId != bTypedValue1.authorId) { if ((this.authorId == null) || (bTypedValue1.authorId == null)) { return false; } if (!this.authorId.equals(bTypedValue1.authorId)) { return false; } }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.ProjectLock bTypedValue1 = ((com.quarelia.ProjectLock) (other));
		if (this.isLocked != bTypedValue1.isLocked) { return false; } 
		if (this.userMessage != bTypedValue1.userMessage) { if ((this.userMessage == null) || (bTypedValue1.userMessage == null)) { return false; } if (!this.userMessage.equals(bTypedValue1.userMessage)) { return false; } }
		if (this.authorId != bTypedValue1.authorId) { if ((this.authorId == null) || (bTypedValue1.authorId == null)) { return false; } if (!this.authorId.equals(bTypedValue1.authorId)) { return false; } }
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		// Uses the same 1231 and 1237 constants as Boolean.hashCode; with isLocked true and both
		// strings null the result runs 1262, then 39122, then 1212782.
		result = ((31 * result) + ((isLocked)?1231:1237));
		// Long strings can push the product past int range; the multiplication wraps silently and
		// the result is still a usable hash.
		result = ((31 * result) + ((userMessage == null)?0:userMessage.hashCode()));
		result = ((31 * result) + ((authorId == null)?0:authorId.hashCode()));
		return result;
	}

	public ProjectLock(final com.quarelia.ProjectLock copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		final com.quarelia.ProjectLock release = this;
		final com.quarelia.ProjectLock base = copyFrom;
		// Strings are immutable, so sharing the source's references is enough, and reassigning a
		// field on either object later leaves the other unchanged.
		release.isLocked = base.isLocked;
		release.userMessage = base.userMessage;
		release.authorId = base.authorId;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.ProjectLock otherInstance) {
		final com.quarelia.ProjectLock dest = this;
		final com.quarelia.ProjectLock source = otherInstance;
		dest.isLocked = source.isLocked;
		dest.userMessage = source.userMessage;
		dest.authorId = source.authorId;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Returns a new ProjectLock typed as Bean, built through the copy constructor with a null
		// holder.
		return new com.quarelia.ProjectLock(this, null);
	};

}
