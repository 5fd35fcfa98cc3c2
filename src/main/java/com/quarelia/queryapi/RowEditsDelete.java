/*
 * Represents an edit against a query that removes rows identified by their index in the query
 * result. setStrictMode requires a non-empty list of non-negative indexes. If any index repeats,
 * it replaces the list with its sorted distinct values. getLabel and the errors come from a
 * message table built in the static initializer. Equality, hashing and copying add the rows list
 * to what EditsAgainstQuery provides.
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

@ApiNameAnnotation("Deletes one or more rows.")
@TypeInfo(
		group = "QueryApi",
		value = "RowEditsDelete")
@ApiMarker
@BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
public class RowEditsDelete extends EditsAgainstQuery {
	@ApiNameAnnotation("Row indexes in query result to delete. Each item in the list assumes no prior items have yet been deleted.")
	@FieldTagThree()
	@FieldMarkerF()
	public ArrayList<Integer> rows;
	private static final String[] messages;
	
	public RowEditsDelete() {
		super();
		// Starts empty, not null, because setStrictMode reads the list without a null check.
		this.rows = new ArrayList<Integer>();
	}
	
	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		super.setStrictMode(strictMode);
		if(this.rows.isEmpty()) {
			throw new ValidatingRestException(RowEditsDelete.messages[0]);
		}
		// Fails on the first negative index; zero passes this check.
		for(final Integer i : this.rows) {
			if(i < 0) {
				throw new ValidatingRestException(RowEditsDelete.messages[2]);
			}
		}
		// For example, [5, 2, 5] gives {2, 5}; the sizes 3 and 2 differ, so rows becomes [2, 5].
		// [5, 2] has no duplicates, so the list keeps its given order.
		final TreeSet<Integer> rows0 = new TreeSet<Integer>(this.rows);
		if(rows0.size() != this.rows.size()) {
			this.rows.clear();
			this.rows.addAll(rows0);
		}
	}
	
	@Override
	public String getLabel() {
		// Fixed label for this kind of edit, from the decoded message table.
		return RowEditsDelete.messages[1];
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean other, NullResultPolicy filterForNested) {
		if(!super.equalsWithNested(other, filterForNested)) {
			return false;
		}
		final RowEditsDelete that = (RowEditsDelete)other;
		// Same-reference or both-null lists pass, while one null or differing list classes fail.
		// Otherwise BeanUtils3.getField decides, under the nested-result policy.
		if(this.rows != that.rows && (this.rows == null || that.rows == null || this.rows.getClass() != that.rows.getClass() || !BeanUtils3.getField(this.rows, that.rows, filterForNested))) {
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
		final RowEditsDelete that = (RowEditsDelete)other;
		if(this.rows != that.rows && (this.rows == null || that.rows == null || this.rows.getClass() != that.rows.getClass() || !BeanUtils3.getField(this.rows, that.rows))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Adds the rows list to the superclass hash; a null list adds 0. For example, a superclass
		// hash of 2 and a list hash of 7 give 2*31+7 = 69.
		result = result * 31 + (this.rows == null ? 0 : this.rows.hashCode());
		return result;
	}
	
	@MethodAnnotation
	protected void copyFields(RowEditsDelete copyFrom) {
		super.copyFields(copyFrom);
		// A null list stays null; otherwise ListCopier.copy supplies the copy's list.
		this.rows = (copyFrom.rows == null ? null : ListCopier.copy(copyFrom.rows));
	}
	
	/**
	 * Copy constructor behind copy(). The marker is unused, and null is passed to the superclass.
	 */
	public RowEditsDelete(RowEditsDelete copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.rows = (copyFrom.rows == null ? null : ListCopier.copy(copyFrom.rows));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RowEditsDelete(this, null);
	}
	
	// Decodes the message table.
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		// Length of the first chunk. Each later chunk is preceded by one character that holds its
		// length.
		char chunkLength = '\u0016';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			// Starting from -1, this lands on index 0 first and afterwards steps past each length
			// character.
			++offset;
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// Keys cycle every seven characters by position. Each mask is XORed with a fixed
				// constant before it is applied.
				switch (i % 7) {
					case 0: {
						mask = 71;
						break;
					}
					case 1: {
						mask = 55;
						break;
					}
					case 2: {
						mask = 28;
						break;
					}
					case 3: {
						mask = 64;
						break;
					}
					case 4: {
						mask = 54;
						break;
					}
					case 5: {
						mask = 48;
						break;
					}
					default: {
						mask = 95;
						break;
					}
				}
				chars[i] = (char)(chars[i] ^ (95 ^ mask));
				++i;
			} while (i < chars.length);
			// Chunk n becomes messages[n]: index 0 is the empty-list error, 1 the label and 2 the
			// negative-index error.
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
