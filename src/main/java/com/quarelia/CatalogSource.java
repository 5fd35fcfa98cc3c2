package com.quarelia;

import com.quarelia.pub.Catalog2;

/**
 * A source of a table's values in its catalog ({@link DataTable2#getSource(Catalog2, int, int, String)}): the catalog
 * entry that it reads, its place in the catalog (level and index) and the name that it stands under.
 */
public class CatalogSource
{
	public final DataTable2 table;
	public final Catalog2 type;
	public final int level;
	public final int index;
	public final String name;

	public CatalogSource(DataTable2 table, Catalog2 type, int level, int index, String name)
	{
		this.table = table;
		this.type = type;
		this.level = level;
		this.index = index;
		this.name = name;
	}
}
