/*
 * Represents an edit against a query that removes one or more existing fields by name.
 * setStrictMode requires at least one name and collapses names that differ only in letter case.
 * When any collapse happens, the list is left sorted and case-insensitively unique. getLabel and
 * the validation error both read from a message table built by the static initializer. Equality,
 * hashing and copying extend those of EditsAgainstQuery with the names list.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.TreeSet;

@ApiNameAnnotation("Deletes field(s).")
@TypeInfo(
		group = "QueryApi",
		value = "FieldEditsDelete")
@ApiMarker
@BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
public class FieldEditsDelete extends EditsAgainstQuery {
	@ApiNameAnnotation("The existing field name(s) to delete.")
	@FieldTagThree()
	@FieldMarkerF()
	@FieldAnnotation()
	public ArrayList<String> names;
	private static final String[] messages;
	
	public FieldEditsDelete() {
		// names starts empty, not null, because setStrictMode reads it directly.
		this.names = new ArrayList<>();
	}
	
	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		super.setStrictMode(strictMode);
		if(this.names.isEmpty()) {
			throw new ValidatingRestException(messages[1]);
		}
		// The case-insensitive TreeSet keeps the first spelling it meets for each name, in sorted
		// order. For example, [b, A, a] gives {A, b}; the sizes 3 and 2 differ, so names becomes
		// [A, b]. With no duplicates, as in [b, a], the sizes match and the list keeps its
		// original order.
		TreeSet<String> strings = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		strings.addAll(this.names);
		if(strings.size() != this.names.size()) {
			this.names.clear();
			this.names.addAll(strings);
		}
	}
	
	@Override
	public String getLabel() {
		// Fixed label for this kind of edit, taken from the decoded message table.
		return messages[0];
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean other, NullResultPolicy filterForNested) {
		if(!super.equalsWithNested(other, filterForNested)) {
			return false;
		}
		final FieldEditsDelete that = (FieldEditsDelete)other;
		// Same-reference or both-null lists pass, while one null or differing list classes fail.
		// Otherwise BeanUtils3.getField decides, under the nested-result policy.
		if(this.names != that.names && (this.names == null || that.names == null || this.names.getClass() != that.names.getClass() || !BeanUtils3.getField(this.names, that.names, filterForNested))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean other) {
		if(!super.equalsValue(other)) {
			return false;
		}
		final FieldEditsDelete that = (FieldEditsDelete)other;
		if(this.names != that.names && (this.names == null || that.names == null || this.names.getClass() != that.names.getClass() || !BeanUtils3.getField(this.names, that.names))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Folds the names list into the superclass hash; a null list adds 0. For example, a
		// superclass hash of 4 and a list hash of 9 give 4*31+9 = 133.
		result = result * 31 + (this.names == null ? 0 : this.names.hashCode());
		return result;
	}
	
	@MethodAnnotation
	protected void copyFields(FieldEditsDelete copyFrom) {
		super.copyFields(copyFrom);
		// A null list stays null; otherwise ListCopier.copy supplies the copy's list.
		this.names = (copyFrom.names == null ? null : ListCopier.copy(copyFrom.names));
	}
	
	/**
	 * Copy constructor behind copy(). The marker is unused, and null is passed to the superclass.
	 */
	public FieldEditsDelete(FieldEditsDelete copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.names = (copyFrom.names == null ? null : ListCopier.copy(copyFrom.names));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldEditsDelete(this, null);
	}
	
	// Decodes the message table.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		// Length of the first chunk. Each later chunk is preceded by a character that gives its
		// length.
		char chunkLength = '\r';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			// Starting from -1, this reaches index 0 for the first chunk and later skips each
			// length character.
			++offset;
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// Keys cycle every seven characters by position. Each mask is XORed with a fixed
				// constant before it is applied to the character.
				switch (i % 7) {
					case 0: {
						mask = 66;
						break;
					}
					case 1: {
						mask = 93;
						break;
					}
					case 2: {
						mask = 27;
						break;
					}
					case 3: {
						mask = 62;
						break;
					}
					case 4: {
						mask = 67;
						break;
					}
					case 5: {
						mask = 93;
						break;
					}
					default: {
						mask = 7;
						break;
					}
				}
				chars[i] = (char)(chars[i] ^ (29 ^ mask));
				++i;
			} while (i < chars.length);
			// The n-th chunk becomes messages[n]: index 0 is the label and index 1 the empty-names
			// error.
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
