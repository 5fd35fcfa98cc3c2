package com.quarelia;

import com.quarelia.bean.TypeInfo;

/**
 * The location of a block preset's files: its path is a preset path.
 */
@TypeInfo(group = "CommonApi", value = "PresetPathLocationOptions")
public class PresetPathLocationOptions extends FileLocationOptions2 {

	static final FileLocationOptionsGroup<PresetPathLocationOptions> GROUP =
			new ColumnLocationOptions.Paths<>(PresetPathLocationOptions::new, o -> o.path, (o, p) -> o.path = p, "No path is set");

	public String path;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}
}
