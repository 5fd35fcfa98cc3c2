/*
 * Carries a note text and a locked flag with value equality, hashing and copying. Text is compared
 * by content with null matching only null, the flag by value, and copies share the immutable text
 * reference.
 */
package com.quarelia;

/**
Notes stored in project
*/
@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "ProjectNotes")
@com.quarelia.bean.BeanOptions(serialization = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.INCLUDE, naming = com.quarelia.bean.Visibility.EXCLUDE)
public class ProjectNotes2 extends com.quarelia.bean.restapi.ReflectiveBean {

	@com.quarelia.bean.FieldTagThree
	public String text;

	@com.quarelia.bean.FieldTagThree
	public boolean locked;

	public ProjectNotes2() {
		super();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		final com.quarelia.ProjectNotes2 bTypedValue1 = ((com.quarelia.ProjectNotes2) (other));
		if (this.text != bTypedValue1.text) { if ((this.text == null) || (bTypedValue1.text == null)) { return false; } if (!this.text.equals(bTypedValue1.text)) { return false; } }
		if (this.locked != bTypedValue1.locked) { return false; } 
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.ProjectNotes2 bTypedValue1 = ((com.quarelia.ProjectNotes2) (other));
		if (this.text != bTypedValue1.text) { if ((this.text == null) || (bTypedValue1.text == null)) { return false; } if (!this.text.equals(bTypedValue1.text)) { return false; } }
		if (this.locked != bTypedValue1.locked) { return false; } 
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		result = ((31 * result) + ((text == null)?0:text.hashCode()));
		// With null text and locked false the result is 31 * 1 + 0 = 31, then 31 * 31 + 1237 =
		// 2198.
		result = ((31 * result) + ((locked)?1231:1237));
		return result;
	}

	/**
	 * No explicit super call, so the parent's no-argument constructor runs before the fields are
	 * copied.
	 */
	public ProjectNotes2(final com.quarelia.ProjectNotes2 copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		final com.quarelia.ProjectNotes2 release = this;
		final com.quarelia.ProjectNotes2 base = copyFrom;
		release.text = base.text;
		release.locked = base.locked;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.ProjectNotes2 otherInstance) {
		final com.quarelia.ProjectNotes2 dest = this;
		final com.quarelia.ProjectNotes2 source = otherInstance;
		dest.text = source.text;
		dest.locked = source.locked;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Copies through the constructor, giving a separate ProjectNotes2 whose text and locked
		// fields can be reassigned without affecting this one.
		return new com.quarelia.ProjectNotes2(this, null);
	};

}
