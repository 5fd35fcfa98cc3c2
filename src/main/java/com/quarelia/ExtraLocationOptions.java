package com.quarelia;

import com.quarelia.bean.TypeInfo;

/**
 * The extra location of a remote source (RemoteDataSource's ExtraLocationBlock): its path is the one setting.
 */
@TypeInfo(group = "CommonApi", value = "ExtraLocationOptions")
public class ExtraLocationOptions extends FileLocationOptions2 {

	static final FileLocationOptionsGroup<ExtraLocationOptions> GROUP =
			new ColumnLocationOptions.Paths<>(ExtraLocationOptions::new, o -> o.path, (o, p) -> o.path = p, "No path is set");

	public String path;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}
}
