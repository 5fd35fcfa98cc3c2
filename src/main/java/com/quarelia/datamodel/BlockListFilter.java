package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class BlockListFilter implements ValueResolver2 {

	final BeanRegistry registry; 
	
	BlockListFilter(BeanRegistry registry) {
		this.registry = registry;
	}

	@Override
	public List collect3(Block block, PagedQueryHandler progress, Cache2 monitor, ItemInfo environment, ExecutionContext2 settings) throws Exception {
		// Resolve block output and filter
		ValueResolver2 connector = registry.lookup(block.getOptions());
		if (connector==null) {
			return null;
		}
		Block parent = block.getParent();
		ItemSelection selection = registry.getSelection(parent.getOptions(), settings.getFilteredItems());

		if (selection==null || selection.items.size() == 0) {

			// When filter source is empty, connector source is emitted

			return connector.collect3(block, progress, monitor, environment, settings);
		}

		// Unselect all blocks for fetching source block

		selection.items.clear();
		registry.getSelection(settings.getOptions2(), settings.getFilteredItems()).items.clear();
		
		// Fetch source block

		List<TableSpec> upstream = connector.collect3(parent, progress, monitor, environment, settings);

		// Resolve filtered items

		ItemSelection filtered = registry.getSelection(block.getOptions(), settings.getFilteredItems());

		if (filtered==null || filtered.items.size() == 0) {
			return upstream;
		}
		if (filtered.items.size() == 0) {
			// Filtered-items list is empty - no filtering
			return upstream;
		}

		// Filtered-items list is not empty - apply columns
			
		return upstream.stream()
			.map(x -> new TableSpec(
				x.table.outputName, 
				x.preview != null && filtered.items!=null ? new DataTable(DerivedColumnList.combineColumns(filtered.items, x.preview.getColumns()), new ArrayList()) : null, 
				monitor
			))
			.collect(Collectors.toList());
	}
}
