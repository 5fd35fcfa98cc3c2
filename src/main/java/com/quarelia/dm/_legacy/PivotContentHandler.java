package com.quarelia.dm._legacy;

import com.quarelia.ColumnItem;
import com.quarelia.PivotConfig;
import com.quarelia.TextTableParser;
import com.quarelia.TreePath2;
import com.quarelia.XmlName;
import com.quarelia.XmlNodeMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of an XML document by a field mapping (XmlDocumentLoader's MAPPING mode) into the loader's parser:
 * the {@link XmlDataReader} of the mapping's paths, whose nodes (the mapping editor's {@link XmlNodeMapping}) it reads
 * as the element and attribute names ({@link XmlName}) they stand for.
 */
class PivotContentHandler extends XmlDataReader {

	PivotContentHandler(PivotConfig mapping, TextTableParser rows) {
		super(toNames(mapping), rows);
	}

	/** The mapping with its nodes as XML names; a mapping of names already is taken as it is. */
	@SuppressWarnings("unchecked")
	private static PivotConfig<XmlName> toNames(PivotConfig mapping) {
		if (mapping.rowItem == null || mapping.rowItem.getNodeData() instanceof XmlName) {
			return (PivotConfig<XmlName>) mapping;
		}
		final PivotConfig<XmlName> names = new PivotConfig<XmlName>() {
		};
		names.rowItem = toNames((TreePath2<XmlNodeMapping>) mapping.rowItem);
		for (Object item : mapping.columnItems) {
			final ColumnItem<XmlNodeMapping> column = (ColumnItem<XmlNodeMapping>) item;
			names.columnItems.add(new ColumnItem<XmlName>(toNames(column.getMappingItem()), column.getFieldName()));
		}
		return names;
	}

	private static TreePath2<XmlName> toNames(TreePath2<XmlNodeMapping> path) {
		if (path == null) {
			return null;
		}
		final List<XmlName> parents = new ArrayList<XmlName>();
		for (XmlNodeMapping parent : path.getParents()) {
			parents.add(toName(parent));
		}
		return new TreePath2<XmlName>(parents, toName(path.getNodeData()));
	}

	private static XmlName toName(XmlNodeMapping node) {
		return node == null ? null : new XmlName(node.name, node.isAttribute);
	}
}
