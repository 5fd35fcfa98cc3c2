/*
 * Computes the distinct values that one named column holds in whichever workspace module is
 * currently active, and rejects the result when there are more than maxValues of them. resolve
 * maps the column's storage kind to a ValueType. computeResults picks a SelectionBase from the
 * workspace state, gathers that column's values into a sorted, de-duplicated set and returns them
 * as a list. readFieldName rebinds fieldName through a resolver, falling back to the first stored
 * field name when the lookup throws. Equality, hashing and copying cover fieldName and maxValues
 * on top of the superclass state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FilterException;
import com.quarelia.ResolverBase;
import com.quarelia.SelectionBase;
import com.quarelia.WorkspaceManager;
import com.quarelia.ColumnConstraint;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ColumnValues extends ComputedField<ColumnValues> implements ColumnConstraint {

	public String fieldName;
	public int maxValues = 1;

	/**
	 * Turns fieldName into an index into context.table, throwing when the name is unset or absent
	 * from the table, so both resolve and computeResults fail before any data is read.
	 */
	private int columnIndex(ComputeContext context) {
		if (fieldName==null) throw new CodedException(strings[4]);
		int i = context.table.indexOf(fieldName);
		if (i<0) throw new LocalizedException2(Messages.format(strings[3], new Object[] {fieldName})); //field not in table
		return i;
	}

	@Override public ValueType resolve(ComputeContext context) {
		int i = columnIndex(context);
		// The checks run in order, so a column that reports both double and integer is typed
		// DECIMAL, and anything matching none of the three checks becomes TEXT.
		if (context.table.isDouble(i)) return ValueType.DECIMAL;
		if (context.table.isInteger(i)) return ValueType.INTEGER;
		if (context.table.isDate(i)) return ValueType.DATE;
		return ValueType.TEXT;
	}

	@Override protected List<Object> computeResults(ComputeContext context) throws ContextualException {
		final int i = columnIndex(context);
		ComputeContext.currentKey();
		
		// The comparator alone decides duplicates and order, so values it ranks equal collapse
		// into one entry even if equals would tell them apart.
		TreeSet<Object> set = new TreeSet<Object>(LongCompare.comparator());
		WorkspaceManager wm = context.table.getWorkspace();
		// Before the workspace starts, the default module is used; once it has started, the
		// selection module is used while a document index is set (0 or more), otherwise the render
		// module while busy, else the main module.
		SelectionBase sb = (!wm.isStarted()) ?
				wm.getDefaultModule() :
				((wm.getDocumentIndex()>=0) ?
					wm.getSelectionModule() :
					((wm.isBusy()) ? wm.getRenderModule() : wm.getMainModule()));
		// An empty module is an error rather than an empty result; the message differs only when
		// the render module was the one chosen.
		if (sb.column.size()<=0) {
			if (sb==wm.getRenderModule())
				throw new CodedException(strings[0]);
			else
				throw new CodedException(strings[2]);
		}
		// Reads column i at every row j of the chosen module; rows holding 3, 1 and 3 give a set
		// of two entries.
		for(int j=0; j<sb.column.size(); ++j) {
			set.add(sb.column.valueAt(i,j));
		}

		// With the default maxValues of 1, a column holding two distinct values throws; because an
		// empty module has already thrown, a maxValues of 0 or less rejects every result that
		// reaches this check.
		if (set.size()>maxValues) throw new CodedException(strings[1]);

		return new ArrayList<Object>(set);

	} // computeResults

	/**
	 * Returns false and keeps the old fieldName when the lookup yields null; on FilterException it
	 * takes the store's first field name if the store is non-empty, and otherwise rethrows.
	 */
	@Override public boolean readFieldName(ResolverBase visitor) throws FilterException{
		try {
			String s = ResolverBase.lookupName(visitor, fieldName);
			if (s==null) return false;
			fieldName = s;
			return true;
		} catch (FilterException e) {
			// fall back to the first stored name
			if (visitor.store.size()>0) {
				fieldName = visitor.store.getFieldName(0);
				return true;
			}
			throw e;
		}
	} // readFieldName

	@Override public boolean isCacheable() {
		return true;
	} // isCacheable

	@Override @MethodAnnotation public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsWithFilter(obj, filterForNested)) return false;
		ColumnValues of = (ColumnValues) obj;
		// Identical references, including both null, count as equal; exactly one null means
		// unequal; otherwise String.equals decides.
		if (fieldName!=of.fieldName) {
			if (fieldName==null) return false;
			if (of.fieldName==null) return false;
			if (!fieldName.equals(of.fieldName)) return false;
		}
		if (maxValues!=of.maxValues) return false;
		return true;
	} // equalsWithFilter

	@Override @MethodAnnotation public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		ColumnValues of = (ColumnValues) obj;
		if (fieldName!=of.fieldName) {
			if (fieldName==null) return false;
			if (of.fieldName==null) return false;
			if (!fieldName.equals(of.fieldName)) return false;
		}
		if (maxValues!=of.maxValues) return false;
		return true;
	} // equalsContent

	/**
	 * Folds fieldName (0 when null) and then maxValues into the superclass hash with multiplier
	 * 31, covering the same fields the equality methods compare.
	 */
	@Override @MethodAnnotation public int hashCode() {
		int hash = super.hashCode();
		{
			int i = hash;
			hash = 31 * i + (fieldName==null ? 0 : fieldName.hashCode());
		}
		{
			int i = hash;
			hash = 31 * i + maxValues;
		}
		return hash;
	} // hashCode

public ColumnValues(ColumnValues copyFrom, ArgumentHolder marker) {
	super(copyFrom, null);
	this.fieldName = copyFrom.fieldName;
	this.maxValues = copyFrom.maxValues;

}

public ColumnValues() {
}

@MethodAnnotation protected void copyFieldsFrom(ColumnValues copyFrom) {
	super.copyFieldsFrom(copyFrom);
	this.fieldName = copyFrom.fieldName;
	this.maxValues = copyFrom.maxValues;

}

/**
 * Copies go through the copy constructor, which takes superclass state first and then both fields.
 */
@Override @MethodAnnotation public Bean copy() {	return new ColumnValues(this, null);
}

	/**
	 * Message texts used by the exceptions above, looked up by index 0 to 4.
	 */
	private static final String[] strings;
	static {
		// strings are stored xor-encoded in two blobs, each chunk preceded by its length
		final String[] s = new String[5];
		int si = 0;
		String ss = "";
		int ssl = "".length();
		char shift = '\u001f';
		int xi = -1;
		int xor = 18;
		boolean secondBlob = false;
		if (ss.length() > 0) for(;;) {
			xi++;
			char[] cc = ss.substring(xi, xi+shift).toCharArray();
			int ci = 0;
			do {
				int mask;
				switch(ci % 7) {
				case 0: mask = 1; break;
				case 1: mask = 100; break;
				case 2: mask = 48; break;
				case 3: mask = 44; break;
				case 4: mask = 95; break;
				case 5: mask = 26; break;
				default: mask = 5; break;
				}
				cc[ci] = (char) (cc[ci] ^ (xor ^ mask));
				ci++;
			} while (ci < cc.length);
			s[si++] = new String(cc).intern();
			if ((xi += shift) < ssl) {
				shift = ss.charAt(xi);
				continue;
			}
			if (secondBlob) break;
			ss = "";
			ssl = "".length();
			shift = '\u001a';
			xi = -1;
			xor = 108;
			secondBlob = true;
		}
		strings = s;
	} // strings
} // ColumnValues
