package com.quarelia;

import com.quarelia.bean.TypeInfo;

/**
 * The location of files handed on by the block's input: its path is the input's key.
 */
@TypeInfo(group = "CommonApi", value = "BlockLocationOptions")
public class BlockLocationOptions extends FileLocationOptions2 {

	static final FileLocationOptionsGroup<BlockLocationOptions> GROUP = new ColumnLocationOptions.Paths<>(
			BlockLocationOptions::new, o -> o.input, (o, p) -> o.input = p, "No input is chosen");

	public String input;

	@Override
	public FileLocationOptionsGroup getTarget() {
		return GROUP;
	}
}
