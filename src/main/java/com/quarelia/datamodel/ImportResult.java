/*
 * Holds one imported DataTable plus an optional ratio and display options. The static factories
 * return null instead of a result when given a null table. A static Bean array is shared through a
 * setter and a getter.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.List;
import java.util.Objects;

public class ImportResult {

    public final DataTable table;
    /**
     * Neither constructor sets rowCount, so it stays null until a caller assigns it.
     */
    public Long rowCount;
    public Double ratio;
	public final DisplayValue options;

    
    public ImportResult(DataTable table) {
		this(table, null, null);
	}

	public ImportResult(DataTable table, Double ratio, DisplayValue options) {
    	// A null table throws NullPointerException here, which is why wrap and wrapWithOptions
    	// test for null before constructing.
    	Objects.requireNonNull(table);
        this.table = table;
        this.ratio = ratio;
        BlockMeta.isNonFinite(ratio);
		this.options = options;
    }
    
    public static ImportResult fromRecords(List<FieldMeta> records) {
		return wrap(DataTable.fromColumns(records));
	}

	public static ImportResult fromRows(List<FieldMeta> rows) {
		return wrap(DataTable.withColumns(rows));
	}

	public static ImportResult wrap(DataTable table) {
		return (table==null ? null : new ImportResult(table));
	}
	
	public static ImportResult wrapWithOptions(DataTable dataTable, DisplayValue options) {
		return (dataTable==null ? null : new ImportResult(dataTable, null, options));
	}

	/**
	 * Static, so one array is shared by every caller; the setter stores the reference it is given.
	 */
	private static Bean[] cachedBeans;

	public static void setCachedBeans(Bean[] beans) {
		cachedBeans = beans;
	}

	public static Bean[] getCachedBeans() {
		return cachedBeans;
	}

	static {
		if (getCachedBeans() != null)
			setCachedBeans(new Bean[4]);
	}
}
