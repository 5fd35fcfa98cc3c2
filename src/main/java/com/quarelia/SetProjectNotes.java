/*
 * Holds the single notes argument of set_project_notes, the full replacement text, and gives it
 * exact string equality, a one-field hash and copying.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Replace the whole text of the project notes. Only do this when the user asks you to, or agrees to your suggestion - never on your own initiative. Read the current notes with get_project_notes first and send back the full new text, keeping whatever you were not asked to change. Fails while the notes are locked against edits; only the user can unlock them.")
public class SetProjectNotes
		extends AbstractEmptyBean {
	public static final String TOOL_NAME = "set_project_notes";

	@ApiNameAnnotation("The complete new notes, as markdown. An empty string removes the notes.")
	@FieldTagThree
	public String notes;

	public SetProjectNotes() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		SetProjectNotes other = (SetProjectNotes)obj;
		// Null equals only null, so a missing notes value and an empty string are different
		// requests; any other pair must match character for character, including whitespace and
		// line endings.
		if(!((this.notes == other.notes) || (this.notes != null && other.notes != null && this.notes.equals(other.notes)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		SetProjectNotes other = (SetProjectNotes)obj;
		if(!((this.notes == other.notes) || (this.notes != null && other.notes != null && this.notes.equals(other.notes)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With notes null the result is 1 * 31 + 0 = 31.
		result = result * 31 + (this.notes == null ? 0 : this.notes.hashCode());
		return result;
	}

	public SetProjectNotes(SetProjectNotes copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The text is shared, not duplicated; strings are immutable, so neither object can alter
		// it for the other.
		this.notes = copyFrom.notes;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SetProjectNotes copyFrom) {
		// Overwrites this instance's notes in place; afterwards it holds the same text as
		// copyFrom.
		super.assignFrom(copyFrom);
		this.notes = copyFrom.notes;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		return new SetProjectNotes(this, null);
	}
}
