/*
 * Builds the output column layout for a prompt block without producing any rows. When a prompt
 * field is configured, the first input block is run to get a source table, and null is returned if
 * there is no usable input or the run yields no table. The columns then come from OutputColumns
 * using that table, or null, together with the config.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.quarelia.dm.PromptBlockType;

public class PromptBlockExecutor implements Controller2<DataQnaBlockOptions> {

	final DataQnaBlockOptions config;
	final PromptBlockType builder;

	public PromptBlockExecutor(PromptBlockType builder, DataQnaBlockOptions config) {
		this.builder = builder;
		this.config = config;
	}

	@Override
	public List<TableSpec> collect3(Block<DataQnaBlockOptions> block, PagedQueryHandler blockRunner, Cache2 cache, ItemInfo existing, ExecutionContext2 context) throws Exception {
		DataTable df = null;
		// Without a prompt field, df stays null and is passed as null to buildOutputColumns.
		if (!TextUtil.isBlank(config.promptField)) {
			if (block.inputs.size() > 0 && block.inputs.get(0) != null) {
				// Only the first input is consulted, and it runs from Position2.defaultOrigin().
				df = blockRunner.run(block.inputs.get(0).blockName, block.inputs.get(0).outputName, Position2.defaultOrigin());
			} else {
				return null;
			}
			if (df == null) {
				return null;
			}
		}
		List<FieldMeta> outputColumnsInfo = OutputColumns.buildOutputColumns(df, config);
		// The row list is empty: only the schema is returned, wrapped in a single TableSpec under
		// blockName with the given cache.
		DataTable output = new DataTable(outputColumnsInfo, new ArrayList<>());
		return Collections.singletonList(new TableSpec(blockName, output, cache));
	}

	private static final String blockName;
	// decodes the masked block name
	static {
		char[] a2 = "".toCharArray();
		for (int i2 = 0; i2 < a2.length; i2++) {
			a2[i2] ^= 78 ^ (i2 % 7 != 0  ?  i2 % 7 != 1  ?  i2 % 7 != 2  ?  i2 % 7 != 3  ?  i2 % 7 != 4  ?  i2 % 7 != 5  ?  37  :  25  :  66  :  63  :  88  :  94  :  2);
		}
		blockName = new String(a2).intern();
	}

}
