package com.quarelia;

import com.quarelia.bean.TypeInfo;

/**
 * The location of a remote source's default table (RemoteDataSource's DefaultLocationTable block): its path is the table's name.
 */
@TypeInfo(group = "CommonApi", value = "DefaultTableLocationOptions")
public class DefaultTableLocationOptions extends FileLocationOptions2 {

	static final FileLocationOptionsGroup<DefaultTableLocationOptions> GROUP =
			new ColumnLocationOptions.Paths<>(DefaultTableLocationOptions::new, o -> o.table, (o, p) -> o.table = p, "No table is chosen");

	public String table;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}
}
