/*
 * Carries an ordered batch of query edits plus an optional free-text comment, and applies them
 * through a connection. handle walks sequence in order and passes each edit to that edit's own
 * handle method. collectQueries gathers the source nodes of each edit's query tree. Both stop
 * after the first edit when DefaultBean.getDefaultKey() returns null. setStrictMode rejects an
 * empty batch, and the equality, hashing and copy methods cover both fields; a copy gets its own
 * list.
 */
package com.quarelia.queryapi;

import com.quarelia.DefaultBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@ApiNameAnnotation("Request body for the /edit endpoint. A batch of edits to apply in a specific sequence")
@TypeInfo(group = "QueryApi", value = "EditSequence")
@ApiMarker
@BeanOptions(exposure = Visibility.EXCLUDE)
@InheritedMarker
public class EditRequest extends QueryApiBean implements RequestHandler {

	@ApiNameAnnotation("The sequence of edits. Must be applied in given sequence.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<EditsAgainstQuery> sequence;

	@ApiNameAnnotation("A comment string associated to the query. A comment will have no effect on the query result and it is meant a human readable explanation of what the query purpose is.")
	public String comment;

	/**
	 * Starts with an empty list so handle and collectQueries can iterate at once; a request left
	 * this way still fails setStrictMode.
	 */
	public EditRequest() {
		this.sequence = new ArrayList<EditsAgainstQuery>();

	}

	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		// The parent's strict-mode handling runs first, so it takes effect even when the
		// empty-sequence check below then throws.
		super.setStrictMode(strict);
		if (this.sequence.isEmpty()) {
			throw new ValidatingRestException(strings[0]);
		}
	}

	@Override
	public void handle(Connection2 connection, TraceNode trace) throws ValidatingRestException, QueryException {
		// The key is read once before the loop, so every edit in one call sees the same decision
		// about continuing.
		String token = DefaultBean.getDefaultKey();
		for (EditsAgainstQuery anEdit : sequence) {
			// Edits run in list order; an exception from one stops the rest, and the handle calls
			// of earlier edits have already run.
			anEdit.handle(connection, trace);
			// without a token only the first edit is applied
			if (token == null) {
				break;
			}
		}
	}

	public static Set<SourceNode> collectQueries(EditRequest editRequest) {
		String token = DefaultBean.getDefaultKey();
		// A HashSet collapses sources shared by several edits into one entry; an empty sequence
		// yields an empty set.
		Set<SourceNode> all = new HashSet<>();
		for (EditsAgainstQuery editsAgainstQuery : editRequest.sequence) {
			QueryNode aQueryTree = editsAgainstQuery.query;
			if (aQueryTree == null) {
				// An edit without a query tree aborts the whole collection, and sources gathered
				// from earlier edits are discarded.
				throw new IllegalStateException(strings[1]);
			}
			all.addAll(QueryNode.collectSources(aQueryTree));
			// without a token only the first edit is inspected
			if (token == null) {
				break;
			}
		}
		return all;

	}

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean o, NullResultPolicy filterForNested) {
		EditRequest other = (EditRequest) o;
		// The same list or both null counts as equal; otherwise both lists must exist, share a
		// runtime class and match under BeanUtils3.getField with the nested filter.
		if (this.sequence != other.sequence
				&& (this.sequence == null
						|| other.sequence == null
						|| this.sequence.getClass() != other.sequence.getClass()
						|| !BeanUtils3.getField(this.sequence, other.sequence, filterForNested))) {
			return false;
		}
		if (this.comment != other.comment
				&& (this.comment == null
						|| other.comment == null
						|| !this.comment.equals(other.comment))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean o) {
		EditRequest other = (EditRequest) o;
		// Same list check as equalsWithNested, but without the nested filter.
		if (this.sequence != other.sequence
				&& (this.sequence == null
						|| other.sequence == null
						|| this.sequence.getClass() != other.sequence.getClass()
						|| !BeanUtils3.getField(this.sequence, other.sequence))) {
			return false;
		}
		if (this.comment != other.comment
				&& (this.comment == null
						|| other.comment == null
						|| !this.comment.equals(other.comment))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: with both fields null, result goes 1, then 31, then 961.
		result = prime * result + ((this.sequence == null) ? 0 : this.sequence.hashCode());
		result = prime * result + ((this.comment == null) ? 0 : this.comment.hashCode());
		return (result);
	}

	public EditRequest(EditRequest copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// ListCopier.copy gives the copy its own list, so adding or removing edits there leaves
		// the source's sequence unchanged; the comment String is immutable and is shared.
		this.sequence = ((copyFrom.sequence == null) ? (null) : (ListCopier.copy(copyFrom.sequence)));
		this.comment = copyFrom.comment;
	}

	/**
	 * Copies the field values of another instance into this one.
	 */
	@MethodAnnotation
	protected void copyValuesFrom(EditRequest copyFrom) {
		// Unlike the copy constructor, this overwrites an existing instance, letting the parent
		// copy its own fields first.
		super.copyFrom(copyFrom);
		this.sequence = ((copyFrom.sequence == null) ? (null) : (ListCopier.copy(copyFrom.sequence)));
		this.comment = copyFrom.comment;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return (new EditRequest(this, null));
	}

	/**
	 * Holds two message texts, filled once by the static block below and used by setStrictMode and
	 * collectQueries.
	 */
	private static final String[] strings;

	static {
		// Decodes the obfuscated string table.
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Only the first chunk length is fixed here; each later length is read from the char just
		// after the previous chunk.
		char chunkLength = '\u0018';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The key cycles every seven characters, and each character is XORed with 119
				// combined with that key.
				switch (index % 7) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 76;
					break;
				}
				chars[index] = (char) (chars[index] ^ (119 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		strings = decoded;
	}
}
