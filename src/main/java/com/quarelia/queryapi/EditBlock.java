/*
 * Describes one rectangular patch of cell edits: an optional list of row indexes, the fields
 * touched, and one column of new values per field. The no-arg constructor leaves rows null and
 * starts fields and values empty. setStrictMode then checks the shape, rejecting an empty row
 * list, an empty field list and any missing value column. Equality, hashing and copying work on
 * these three lists only, and copies pass each non-null list through ListCopier.copy.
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
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Date;

@ApiNameAnnotation("A single rectangular block of edits in a table, possibly just a single cell")
@TypeInfo(
		group = "QueryApi",
		value = "EditBlock")
@ApiMarker
@BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
public class EditBlock extends SingleSchemaBean {
	@ApiNameAnnotation("0-based index into the results of querying raw data given [filter]. If null, all rows (subject to [filter]) are being edited.")
	@FieldMarkerF()
	public ArrayList<Integer> rows;
	@ApiNameAnnotation("The field names being edited.")
	@FieldTagThree()
	@FieldMarkerF()
	@FieldAnnotation()
	public ArrayList<String> fields;
	@ApiNameAnnotation("The updated cell values by field. This is a 'columnar' structure, indexed as values[fieldOffset][rowOffset]")
	@RestFieldOptions({String.class, Number.class, Date.class})
	@FieldTagThree()
	public ArrayList<ArrayList<Object>> values;
	/**
	 * Validation messages that setStrictMode looks up by index. The static initializer at the end
	 * of the class fills this table once.
	 */
	private static final String[] messages;
	
	public EditBlock() {
		super();
		// rows is left null here, which the field's description treats as every row that passes
		// the filter.
		this.fields = new ArrayList<String>();
		this.values = new ArrayList<ArrayList<Object>>();
	}
	
	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		super.setStrictMode(strictMode);
		// A null rows list is allowed, but a list that is present must name at least one row, so
		// "all rows" and "no rows" cannot be confused.
		if(this.rows != null && this.rows.isEmpty()) {
			throw new ValidatingRestException(EditBlock.messages[2]);
		}
		// fields is read here without a null check; a block must edit at least one field.
		if(this.fields.isEmpty()) {
			throw new ValidatingRestException(EditBlock.messages[0]);
		}
		// Only whole columns are checked for null; individual cells inside a column may still be
		// null.
		if(this.values.contains(null)) {
			throw new ValidatingRestException(EditBlock.messages[1]);
		}
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean other, NullResultPolicy filterForNested) {
		// Equality is decided by the three lists alone. For each list, the same reference
		// (including both null) passes, and a single null fails. Differing list classes also fail.
		// Otherwise BeanUtils3.getField decides, under the nested-result policy.
		final EditBlock that = (EditBlock)other;
		if(this.rows != that.rows && (this.rows == null || that.rows == null || this.rows.getClass() != that.rows.getClass() || !BeanUtils3.getField(this.rows, that.rows, filterForNested))) {
			return false;
		}
		if(this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass() || !BeanUtils3.getField(this.fields, that.fields, filterForNested))) {
			return false;
		}
		if(this.values != that.values && (this.values == null || that.values == null || this.values.getClass() != that.values.getClass() || !BeanUtils3.getField(this.values, that.values, filterForNested))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean other) {
		final EditBlock that = (EditBlock)other;
		// Same three-step test as equalsWithNested, but using the BeanUtils3.getField overload
		// that takes no policy.
		if(this.rows != that.rows && (this.rows == null || that.rows == null || this.rows.getClass() != that.rows.getClass() || !BeanUtils3.getField(this.rows, that.rows))) {
			return false;
		}
		if(this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass() || !BeanUtils3.getField(this.fields, that.fields))) {
			return false;
		}
		if(this.values != that.values && (this.values == null || that.values == null || this.values.getClass() != that.values.getClass() || !BeanUtils3.getField(this.values, that.values))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starts from 1 rather than a superclass hash, which matches equality that looks only at
		// these lists; each null list adds 0. For example, rows null, fields hash 5 and values
		// hash 1 give ((1*31+0)*31+5)*31+1 = 29947.
		int result = 1;
		result = result * 31 + (this.rows == null ? 0 : this.rows.hashCode());
		result = result * 31 + (this.fields == null ? 0 : this.fields.hashCode());
		result = result * 31 + (this.values == null ? 0 : this.values.hashCode());
		return result;
	}
	
	@MethodAnnotation
	protected void copyFields(EditBlock copyFrom) {
		super.copyFields(copyFrom);
		// Null lists stay null, so a copied block keeps the "all rows" meaning of a null rows
		// list.
		this.rows = (copyFrom.rows == null ? null : ListCopier.copy(copyFrom.rows));
		this.fields = (copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields));
		this.values = (copyFrom.values == null ? null : ListCopier.copy(copyFrom.values));
	}
	
	/**
	 * Copy constructor behind copy(). The marker is unused, and null is passed to the superclass.
	 */
	public EditBlock(EditBlock copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.rows = (copyFrom.rows == null ? null : ListCopier.copy(copyFrom.rows));
		this.fields = (copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields));
		this.values = (copyFrom.values == null ? null : ListCopier.copy(copyFrom.values));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EditBlock(this, null);
	}
	
	// Decodes the message table.
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		// This initial value is the length of the first chunk. Every later chunk is preceded by
		// one character that holds its own length.
		char chunkLength = '-';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			// Because offset starts at -1, this increment reaches index 0 for the first chunk and
			// steps past the length character for each later chunk.
			++offset;
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// The key for each character cycles through seven masks by its position in the
				// chunk. Each mask is combined with a fixed constant by XOR before it is applied.
				switch (i % 7) {
					case 0: {
						mask = 77;
						break;
					}
					case 1: {
						mask = 76;
						break;
					}
					case 2: {
						mask = 113;
						break;
					}
					case 3: {
						mask = 76;
						break;
					}
					case 4: {
						mask = 39;
						break;
					}
					case 5: {
						mask = 57;
						break;
					}
					default: {
						mask = 15;
						break;
					}
				}
				chars[i] = (char)(chars[i] ^ (117 ^ mask));
				++i;
			} while (i < chars.length);
			// Chunks are stored in order, so the n-th chunk becomes messages[n]. Index 2 is the
			// empty-rows error, 0 the empty-fields error and 1 the null-column error.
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
