/*
 * A query edit that renames one field of its input query. onRead runs the inherited read step and
 * trims newName. It then rejects an empty newName, an oldName that is not among the input's field
 * names, and a newName that matches any other input field ignoring case, throwing
 * ValidatingRestException with a message from STRINGS for each case. The clone constructor,
 * copyFrom and copy carry both names over, while equalsWithNested, equalsValue and hashCode extend
 * the inherited comparison with them.
 */
package com.quarelia.queryapi;

import com.quarelia.DefaultBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.List;

@TypeInfo(group = "QueryApi", value = "FieldEditsRename")
@BeanOptions(exposure = Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiMarker
@com.quarelia.bean.restapi.ApiNameAnnotation("Renames a field.")
public class FieldEditsRename extends EditsAgainstQuery {

	/**
	 * Must equal an input field name exactly, because onRead checks it with List.contains, which
	 * is case-sensitive.
	 */
	@FieldTagThree
	@com.quarelia.bean.restapi.ApiNameAnnotation("The old name (existing field name).")
	@FieldAnnotation
	public String oldName;

	/**
	 * Trimmed in place by onRead, then compared case-insensitively against the other input fields.
	 */
	@FieldTagThree
	@com.quarelia.bean.restapi.ApiNameAnnotation("The new name (must not exist).")
	public String newName;

	/**
	 * Four messages used by this class: index 0 is the label, 1 the empty-name error, 2 the
	 * duplicate-name error and 3 the missing-old-name error.
	 */
	private static final String[] STRINGS;

	static {
		// Each chunk is read at the current position, and the char just after it gives the next
		// chunk's length. Every char is XORed with key ^ masks[index % 7], so the mask pattern
		// repeats every seven chars. With four slots, at most four chunks across both blobs fit
		// before count overruns the array.
		final String[] decoded = new String[4];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\r';
		int key = 20;
		boolean lastBlob = false;
		int pos = -1;
		final int[] masks = { 97, 65, 20, 25, 111, 76, 27 };
		// the strings are stored as length-prefixed chunks in two blobs, each decoded with its own key
		if (blobLength > 0) while (true) {
			pos++;
			final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				// pos now points at the length char, so the pos++ at the top of the loop steps
				// past it to the chunk's first char.
				chunkLength = blob.charAt(pos);
			} else if (lastBlob) {
				break;
			} else {
				// When the first blob is used up, the loop restarts on the second blob with its
				// own first-chunk length and key, and stops after that blob.
				blob = "";
				blobLength = blob.length();
				chunkLength = '\u0017';
				key = 60;
				pos = -1;
				lastBlob = true;
			}
		}
		STRINGS = decoded;
	}

	public FieldEditsRename() {
		super();
	}

	@Override
	protected void onRead(final FieldList inputQuery, final ArrayList<FormulaVariable> queryVariables) throws ValidatingRestException {

		super.onRead(inputQuery, queryVariables);
		final String marker = DefaultBean.getDefaultKey();

		//trim
		this.newName = this.newName.trim();

		// A name of only spaces, for example "   ", trims to "" and is rejected here. A null
		// newName would already have thrown NullPointerException at the trim.
		if (this.newName.isEmpty()) {
			throw new ValidatingRestException(STRINGS[1]);
		}

		// make sure oldName is part of the input
		final List<String> inputFields = inputQuery.getNames();
		if (!inputFields.contains(this.oldName)) {
			throw new ValidatingRestException(STRINGS[3]);
		}
		
		// make sure newName is not part of the input
		for (final String inputField : inputFields) {
			// Example with inputs "Price" and "Qty" and oldName "Price": newName "qty" matches
			// "Qty" and throws. newName "PRICE" matches only "Price", which is oldName itself, so
			// a rename that changes only the case passes.
			final boolean checkForDupes = inputField.equalsIgnoreCase(this.newName) && (!inputField.equals(this.oldName));
			if (checkForDupes) {
				throw new ValidatingRestException(STRINGS[2]);
			}
			if (marker == null) {
				break;
			}
		}
		
	}
		
	@Override
	public String getLabel() {
		return STRINGS[0];
	}

	/**
	 * Constructs the clone.
	 */
	public FieldEditsRename(final FieldEditsRename source, final ArgumentHolder holder) {
		// Both names are Strings, which are immutable, so sharing the references with the source
		// is enough.
		super(source, null);
		oldName = source.oldName;
		newName = source.newName;
	}

	/** Copies the values of the given instance into this one. */
	@MethodAnnotation
	protected void copyFrom(final FieldEditsRename source) {
		super.copyFrom(source);
		oldName = source.oldName;
		newName = source.newName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldEditsRename(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(final Bean o, NullResultPolicy filterForNested) {
		// The inherited fields must match first, and only then are the two names compared.
		if (!super.equalsWithNested(o, filterForNested)) return false;
		// assumes same class
		final FieldEditsRename other = (FieldEditsRename) o;
		// Null-safe equality: two nulls are equal, while one null and one non-null differ.
		if (this.oldName != other.oldName && (this.oldName == null || other.oldName == null || !this.oldName.equals(other.oldName))) return false;
		if (this.newName != other.newName && (this.newName == null || other.newName == null || !this.newName.equals(other.newName))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean o) {
		if (!super.equalsValue(o)) return false;
		// assumes same class
		final FieldEditsRename other = (FieldEditsRename) o;
		if (this.oldName != other.oldName && (this.oldName == null || other.oldName == null || !this.oldName.equals(other.oldName))) return false;
		if (this.newName != other.newName && (this.newName == null || other.newName == null || !this.newName.equals(other.newName))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Standard 31-multiplier combination, where a null name adds 0, chained onto the parent's
		// hash.
		result = 31 * result + (this.oldName == null ? 0 : this.oldName.hashCode());
		result = 31 * result + (this.newName == null ? 0 : this.newName.hashCode());
		return result;
	}

}
