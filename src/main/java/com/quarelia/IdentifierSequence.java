package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A qualified name of a database object, as a sequence of identifiers from
 * the outermost (catalog) to the innermost (table): "catalog", "schema", "table".
 */
public class IdentifierSequence extends ReflectiveBean {

	public ArrayList<String> identifiers = new ArrayList<String>();

	public IdentifierSequence() {
	}

	public IdentifierSequence(String... identifiers) {
		this.identifiers.addAll(Arrays.asList(identifiers));
	}

	public IdentifierSequence(Collection<String> identifiers) {
		this.identifiers.addAll(identifiers);
	}

	public IdentifierSequence(IdentifierSequence copyFrom, ArgumentHolder marker) {
		this.identifiers = copyFrom.identifiers == null ? null : new ArrayList<String>(copyFrom.identifiers);
	}

	/**
	 * The sequence of the given identifiers that are not null or empty.
	 */
	public static IdentifierSequence ofNonEmpty(String... identifiers) {
		final List<String> kept = new ArrayList<String>();
		for (String id : identifiers) {
			if (id != null && !id.isEmpty()) {
				kept.add(id);
			}
		}
		return new IdentifierSequence(kept);
	}

	private String fromEnd(int n) {
		final int i = identifiers.size() - n;
		return i >= 0 ? identifiers.get(i) : null;
	}

	/**
	 * The innermost identifier (the table), or null.
	 */
	public String lastIdentifier() {
		return fromEnd(1);
	}

	/**
	 * The identifier before the last (the schema), or null.
	 */
	public String secondLastIdentifier() {
		return fromEnd(2);
	}

	/**
	 * The identifier two before the last (the catalog), or null.
	 */
	public String thirdLastIdentifier() {
		return fromEnd(3);
	}

	public boolean hasNoEmptyIdentifiers() {
		for (String id : identifiers) {
			if (id == null || id.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the other sequence has the same identifiers, ignoring case.
	 */
	public boolean sameIgnoringCase(IdentifierSequence other) {
		final List<String> a = identifiers, b = other.identifiers;
		if (a == b) {
			return true;
		}
		if (a == null || b == null || a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			final String x = a.get(i), y = b.get(i);
			if (x == null ? y != null : !x.equalsIgnoreCase(y)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The identifiers joined with dots.
	 */
	public String concatenate() {
		return String.join(".", identifiers);
	}

	public String toSimpleString() {
		return concatenate();
	}

	@Override
	public boolean isEqual(Bean other) {
		return equals(other);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IdentifierSequence && identifiers.equals(((IdentifierSequence) obj).identifiers);
	}

	@Override
	public int hashCode() {
		return identifiers.hashCode();
	}

	@Override
	public String toString() {
		return concatenate();
	}
}
