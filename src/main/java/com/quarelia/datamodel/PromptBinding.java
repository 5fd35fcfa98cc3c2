/*
 * Builds the output table schema for an AI query block. When user prompt fields are configured,
 * collect3 reads the first input's table through the handler. It passes that table, or null, with
 * the config to QueryOutputHelper.buildOutputFields. It returns a single TableSpec with the static
 * name, an empty table with those fields, and the given cache.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PromptBinding
implements ValueResolver2<AiQueryOptions> {

	private static final String name;

	final BlockDefinition owner;

	final AiQueryOptions config;


	PromptBinding(BlockDefinition owner, AiQueryOptions config) {
		this.owner = owner;
		this.config = config;
	}


	@Override
	public List<TableSpec> collect3(Block<AiQueryOptions> run, PagedQueryHandler handler, Cache2 cache,
	                               ItemInfo itemInfo, ExecutionContext2 context) throws Exception {
		DataTable table = null;

		if (this.config.userPromptFields != null && !this.config.userPromptFields.isEmpty()) {
			// Without a first input, table stays null and buildOutputFields gets null.
			if (run.inputs.size() > 0 && run.inputs.get(0) != null) {
				table = handler.run(run.inputs.get(0).blockName, run.inputs.get(0).outputName, Position2.defaultOrigin());
			}
		}

		List<FieldMeta> outputs = QueryOutputHelper.buildOutputFields(table, this.config);
		// Only the column definitions are kept; any rows read above are dropped.
		table = new DataTable(outputs, new ArrayList<>());
		return Collections.singletonList( new TableSpec(name, table, cache) );
	}


	/**
	 * Sets name by XORing each character of the literal with 92 XOR a key chosen by position mod
	 * 7, then interning the result.
	 */
	static
	{
		char[] data = "".toCharArray();
		int j = 0;

		// the first character is decoded before the length is checked
		if (data.length > 0) do
		{
			char mask;
			switch(j % 7){
				case 0: mask = 65; break;
				case 1: mask = 78; break;
				case 2: mask = 13; break;
				case 3: mask = 44; break;
				case 4: mask = 81; break;
				case 5: mask = 102; break;
				default: mask = 124;
			}

			data[j] ^= (char) (92 ^ mask);
			j++;
		}
		while (j < data.length);

		name = new String(data).intern();
	}

}
