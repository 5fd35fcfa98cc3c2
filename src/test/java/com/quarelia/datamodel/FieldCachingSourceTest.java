/*
 * Reads a fill-down block in pages of two records and checks that the last value of a chosen field
 * carries across page breaks.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.quarelia.datamodel.BlockRuns.pages;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The fill-down block (FieldExtractType -> FieldCachingSource) read page by page: a blank takes the value above it, from an earlier page too. */
class FieldCachingSourceTest {

	@Test
	void carriesTheLastValueOfEachChosenFieldOverToTheNextPage() throws Exception {
		final DataTable input = table(Arrays.asList(new FieldMeta("city", DataType2.STRING, null),
				new FieldMeta("note", DataType2.STRING, null)),
				row("Oslo", "a"), row(null, null), row(null, null), row("Rome", null), row(null, "b"));
		final Block<FillDownOptions> block = FieldExtractType.INSTANCE.createBlock("fill");
		// Only city is filled; note keeps its nulls, as the second record of the first page shows.
		block.getOptions().allFields = false;
		block.getOptions().fields.add("city");
		final List<DataTable> pages = pages(FieldExtractType.INSTANCE, block, Grid.of(2), input);
		assertEquals(3, pages.size());
		assertEquals(Arrays.asList(row("Oslo", "a"), row("Oslo", null)), records(pages.get(0)));
		// The first record of page two has no city and takes "Oslo" from page one; "Rome" then
		// carries on to page three.
		assertEquals(Arrays.asList(row("Oslo", null), row("Rome", null)), records(pages.get(1)));
		assertEquals(Arrays.asList(row("Rome", "b")), records(pages.get(2)));
	}
}
