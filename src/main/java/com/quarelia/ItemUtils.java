/*
 * Builds the list of CellDecorator items for a DataTable2 from three sources: descriptors of
 * matching ResourceNodes, the ItemList3 stored under OPTIONS_KEY in the table's defaults panel,
 * and new decorators for accepted rows that have no item yet. findCacheFor locates or creates that
 * stored list and filters it against the table before returning it. listNames, findItem and
 * collectRanges rebuild the full list through collectItems on every call. getLinks and
 * getItemNames only read the stored list and never create it.
 */
package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemUtils
	{
	/** Collects the {@link ResourceNode resource nodes} and items of the context. */
	public static void prepare(DataTable2 context)
		{
		// The returned list is dropped; the call is made for its side effect of writing node
		// descriptors into the table's item list.
		collectItems(context);
		}
	
	public static List<CellDecorator> collectItems(DataTable2 context)
		{
		return collectItemsFor(context, null);
		}
	
	public static List<CellDecorator> collectItemsFor(DataTable2 context, Owner owner)
		{
		List<CellDecorator> specs;
		ArrayList<ResourceNode> nodes = new ArrayList();
		ResourceNode.collectMatches(context, nodes, owner);
		specs = new ArrayList();
		if (!nodes.isEmpty())
			{
			for (ResourceNode node: nodes)
				{
				final CellDecorator desc = node.toDescriptor();
				// Nodes that yield no descriptor are skipped, so they are neither returned nor
				// stored.
				if (desc == null) { continue; }
				specs.add(desc);
				// Each descriptor is also stored in the table's default item list, which is
				// created on first need, so later calls to findCache see it.
				findCache(context, true).add(desc);
				}
			}
		
		// collect previously created items
		final ItemList3 items = findCacheFor(context, owner, false);
		// The list is null when none is stored, because passing false means nothing is created
		// here.
		if (items != null) {
			items.addAllTo(specs);
			}
		
		// add items for rows that have none yet
		final List<CellDecorator> missingItems = createMissingItems(context, items);
		// createMissingItems returns null rather than an empty list when every accepted row
		// already has an item.
		if (missingItems != null) {
			specs.addAll(missingItems);
			}
		
		return specs;
		}
	
	public static ItemList3 findCache(DataTable2 context, boolean create)
		{
		return findCacheFor(context, null, create);
		}
	
	public static ItemList3 findCacheFor(DataTable2 context, Owner owner, boolean create)
		{
		PanelSource panel = context.getDefaults();
		if (owner != null) {
			// With an owner, the lookup goes to the owner-specific panel instead of the table
			// defaults.
			panel = panel.withOwner(owner);
			}
		Object value = BindingHelper.getValueOr((ValueContainer) panel, Constants.OPTIONS_KEY, null);
		ItemList3 itemList;
		if (value instanceof ItemList3) {
			itemList = (ItemList3) value;
			}
		else {
			// Without create, a missing list gives null and nothing is written to the panel.
			if (!create) { return null; }
			itemList = new ItemList3();
			// The new list is written back to the panel so the next lookup finds this same
			// instance.
			ItemList3.writeTo(panel, itemList);
			}
		// The isFiltered check keeps a stored list from being filtered again on every lookup.
		if (!itemList.isFiltered()) { itemList.filter(context); }
		return itemList;
		}
		
	/** The items kept for the table (those that its item list holds, see {@link #findCache}), which a view groups by; none where it holds none. */
	public static List<CellDecorator> getLinks(DataTable2 context)
		{
		List<CellDecorator> links = new ArrayList<CellDecorator>();
		// Passing false keeps a read of the links from creating an item list.
		ItemList3 items = findCache(context, false);
		if (items != null) {
			items.addAllTo(links);
			}
		return links;
		}
	
	public static List<String> getItemNames(DataTable2 context)
		{
		String marker = CellDecorator.getMarker();
		List names = new ArrayList();
		ItemList3 cellList = findCache(context, false);
		if (cellList != null) {
			for (CellDecorator spec: cellList.toArray()) {
				names.add(spec.getName());
				if (marker != null) { break; }
				}
			}
		return names;
		}
	
	public static List<CellDecorator> createMissingItems(DataTable2 context, ItemList3 itemList)
	{
	// names that already have an item
	Set namesWithItems = new HashSet();
	if (itemList != null) {
		CellDecorator[] descriptors = itemList.toArray();
		for (CellDecorator descriptor: descriptors) {
			final String name = descriptor.getName();
			// Names are lowercased with Locales.ROOT, so matching is case-insensitive: "Total" and
			// "TOTAL" count as the same row.
			namesWithItems.add(name.toLowerCase(Locales.ROOT));
			}
		}
	
	List<CellDecorator> missingItems = null;
	Resource defaultResource = null;
	if (context.getProject() != null) {
		// Without a project, new items get no resource.
		defaultResource = context.getProject().getResource();
		}
	for (int i = 0; i < context.rowCount(); i++) {
		final AbstractNode node;
		node = context.getRow(i);
		// Rows rejected by FilterFlags.ALL get no item.
		if (!FilterFlags.ALL.accepts(node, false)) { continue; }
		final String name = node.getName();
		if (namesWithItems.contains(name.toLowerCase(Locales.ROOT))) { continue; }
		final CellDecorator itemDesc = new CellDecorator();
		// i is the row's position in the table, not its position in missingItems.
		itemDesc.setIndex(i);
		if (defaultResource != null) {
			itemDesc.setResource(defaultResource);
			}
		itemDesc.setLabel(name);
		itemDesc.setText(name);
		itemDesc.setPrefix(null);
		itemDesc.setUsed(true);
		// The list is created lazily, so a null result means no row was missing an item.
		if (missingItems == null) {
			missingItems = new ArrayList();
			}
		missingItems.add(itemDesc);
		}
	return missingItems;
	}

	public static ArrayList<String> listNames(DataTable2 context)
		{
		// Each call rebuilds the item list and may write node descriptors into the stored list.
		java.util.List<CellDecorator> itemSet = collectItems(context);
		String marker = CellDecorator.getMarker();
		final ArrayList<String> nameList = new ArrayList(itemSet.size());
		for(CellDecorator desc: itemSet) {
			final String name = desc.getName();
			nameList.add(name);
			if (marker != null) { break; }
			}
		return nameList;
		}
	
	public static CellDecorator findItem(DataTable2 context, String name)
		{
		return findItemIn(collectItems(context), name);
		}
	
	public static CellDecorator findItemIn(List<CellDecorator> descs, String name)
		{
		String marker = CellDecorator.getMarker();
		// A null name returns null before any item is scanned.
		if (name == null) {
			return null;
			}
		for (CellDecorator descriptor: descs) {
			// This is an exact, case-sensitive match, unlike the lowercase match in
			// createMissingItems.
			if (name.equals(descriptor.getName())) { return descriptor; }
			if (marker != null) { break; }
			}
		//: no match
		return null;
		}

	public static List<Resource> collectRanges(DataTable2 context, int fromRow, int toRow)
		{
		String marker = CellDecorator.getMarker();
		final java.util.List ranges = new ArrayList();
		for (CellDecorator desc: collectItems(context)) {
			// Each item's values for the row range are appended in the order the items were
			// collected.
			List<Resource> resources = desc.getValues(context, fromRow, toRow);
			ranges.addAll(resources);
			if (marker != null) { break; }
			}
		return ranges;
		}
	}
