/*
 * Runs a fill-down block the way a workflow execution does. The block's definition is resolved
 * from its key, and its collect3 gathers the output tables from an upstream handler that serves
 * one table. Checks that one table comes back and that its preview holds the filled values.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.FieldMeta;
import com.quarelia.ItemFactory;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A fill-down block run as a workflow execution collects each block's tables (ValidatedRecordsTask): the block's
 * definition hands its collector, which has the definition's reader fill the blanks of the input that the execution
 * hands it.
 */
class FillDownRunTest {

	@Test
	void blockFillsBlanksWithTheValueAbove() throws Exception {
		final DataTable input = new DataTable(Collections.singletonList(new FieldMeta("city", DataType2.STRING, null)),
				Arrays.asList(Arrays.asList("Oslo"), Arrays.asList((Object) null), Arrays.asList("Rome"), Arrays.asList((Object) null)));
		// Serves the four-record input for block "source", whatever table name is asked for, and
		// null for any other block; getBlock returns null for every name.
		final PagedQueryHandler upstream = new PagedQueryHandler() {
			@Override
			public DataTable fetch(String blockName, String tableName) {
				return "source".equals(blockName) ? input : null;
			}

			@Override
			public Block getBlock(String name) {
				return null;
			}
		};
		final Block<FillDownOptions> block = FieldExtractType.INSTANCE.createBlock("fill");
		// The block reads table "data" of block "source", which the upstream handler above
		// answers.
		block.inputs = new ArrayList<>(Collections.singletonList(new BlockInput("source", "data")));
		final Cache2 cache = Cache2.forSize(2);
		final ItemInfo item = new NoProjectItem();
		// The same item serves as both item arguments, and the text source shares the cache passed
		// to collect3.
		final ExecutionContext2<FillDownOptions> context = new ExecutionContext2<>(block, upstream, new HashSet<String>(),
				item, item, new EmptyTextSource(cache), null);

		final List<TableSpec> tables = FieldExtractType.INSTANCE.resolve(block.getDefinitionKey())
				.collect3(block, upstream, cache, item, context);

		assertEquals(1, tables.size());
		final List<Object> cities = new ArrayList<>();
		for (List<?> record : tables.get(0).preview.getColumnData()) {
			cities.add(record.get(0));
		}
		// Each null takes the value just above it: the second record gets Oslo and the fourth gets
		// Rome.
		assertEquals(Arrays.asList("Oslo", "Oslo", "Rome", "Rome"), cities);
	}

	/** An item that runs outside any project. */
	private static final class NoProjectItem implements ItemInfo {

		/**
		 * Every accessor returns null, so the run has no factory, project, images or icon to draw
		 * on.
		 */
		@Override
		public ItemFactory getFactory() {
			return null;
		}

		@Override
		public Project getProject() {
			return null;
		}

		@Override
		public Resource getImage() {
			return null;
		}

		@Override
		public Resource getLargeImage() {
			return null;
		}

		@Override
		public FormatSettings getIcon() {
			return null;
		}
	}
}
