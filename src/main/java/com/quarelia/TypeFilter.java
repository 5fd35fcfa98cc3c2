package com.quarelia;

import com.quarelia.util.TypeTokens;

/**
 * The filter of the field selectors (DataSelector and the item lists): a {@link ValueFilter} of type names, whose
 * nodes match where their type is one of its names; as a column filter it accepts the integer columns.
 */
public class TypeFilter extends ValueFilter implements ItemFilter4 {

	/** Matches the nodes of all types. */
	public static final TypeFilter ALL = new TypeFilter();

	private final boolean all;

	/** Matches the nodes of all types. */
	public TypeFilter() {
		super((String[]) null);
		this.all = true;
	}

	/** Matches the nodes of the given type names. */
	public TypeFilter(String... types) {
		super(types);
		this.all = false;
	}

	/** Matches the nodes of the type names of the given classes. */
	public TypeFilter(Class... classes) {
		super(classes);
		this.all = false;
	}

	@Override
	public boolean matches(AbstractNode row) {
		return all || super.matches(row);
	}

	@Override
	public boolean accept(DataTable2 dataTable2, int n) {
		if (dataTable2.getColumnType(n) != TypeTokens.INTEGER) 
			return false;
		return true;
	}
}
