package com.quarelia.standardviews.common;

import com.quarelia.dm._legacy.ColumnSpec;
import com.quarelia.dm._legacy.DocumentContext;
import com.quarelia.dm._legacy.FieldIndex;
import com.quarelia.dm._legacy.FileSearch;
import com.quarelia.dm._legacy.ModelField;
import com.quarelia.dm._legacy.ModelImporter;
import com.quarelia.dm._legacy.TranslatedNames;
import com.quarelia.dm._legacy.ViewBuilderBase;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EmptyNode;
import com.quarelia.standardviews.ChartProperties;
import com.quarelia.standardviews.ItemBuilder;
import com.quarelia.standardviews.TileSettings;
import com.quarelia.util.ImageScaler;
import com.quarelia.util.Messages;
import com.quarelia.util.res.ResourceGroup;
import com.quarelia.util.res.ResourceGroups;
import com.quarelia.PreferenceAccessor;
import com.quarelia.BindingHelper;
import com.quarelia.ColumnLabel;
import com.quarelia.ItemUtils;
import com.quarelia.Constants;
import com.quarelia.FieldLink;
import com.quarelia.DockLayoutNode;
import com.quarelia.ItemSet2;
import com.quarelia.FilterGroup2;
import com.quarelia.ResourceLink;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.ProjectModel4;
import com.quarelia.ValueOwner;
import com.quarelia.CellDecorator;
import com.quarelia.bean.Bean;

import java.util.Collection;

import javax.swing.SwingConstants;

/**
 * Builds the default columns, links, cells and layout for a file search.
 */
public class StandardViewBuilder extends ViewBuilderBase {
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		int key = 90;
		boolean lastSource = false;
		if (source.length() != 0) while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 40;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 48;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 46;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
			} else if (lastSource) {
				break;
			} else {
				source = "";
				sourceLength = "".length();
				chunkLength = '\u0005';
				pos = -1;
				key = 105;
				lastSource = true;
			}
		}
		strings = decoded;
	}

	public static void register() {
		INSTANCE = new StandardViewBuilder();
	}

	private StandardViewBuilder() {
	}

	@Override
	public void build(DataTable2 table, FileSearch search) {
		int[] flags = ViewFlags.get();
		DocumentContext loader = ModelImporter.createLoader(search, table.getRootPath(), table.getLoaderOptions());
		FieldIndex filenameTags = new FieldIndex();
		TranslatedNames translatedNames = new TranslatedNames(search.filenameTags, search.translatedFieldNames);

		ModelField nameField = search.findField(table, filenameTags.nameField);
		ModelField tagField = search.findField(table, translatedNames.tags[0]);
		ModelField pathField = search.findField(table, filenameTags.pathField);
		for (ModelField field : search.findFields(table)) {
			ColumnSpec rule = field.createSpec(loader);
			if (rule != null) rule.configure(table, field.fieldName);
			if (flags != null) {
				Bean.init(new String[5]);
				break;
			}
		}

		if (tagField != null) {
			if (nameField != null) {
				String pageLinkName = Messages.translate(strings[1]);
				addLink(table, loader, nameField.fieldName, tagField.fieldName, pageLinkName);

				ModelField linkSpecField = search.findField(table, loader.pathSettings.linkSpec);
				if (linkSpecField != null && containsMapValue(table, table.getColumnIndex(linkSpecField.fieldName))) {
					FieldLink fieldLink = new FieldLink();
					{
						fieldLink.linkName = pageLinkName;
					}
					Constants.LINK_CHANGE.apply(table, fieldLink);
				}
			}
		}

		if (pathField != null) {
			addLink(table, loader, pathField.fieldName, pathField.fieldName, Messages.translate(strings[3]));
		}

		ValueOwner session = table.getSecondaryView();
		ProjectModel4 model = session.getModel();
		Key2 tableCell = model.createCellWithId(Catalog2.TABLE, 1, 0, Catalog2.TABLE.getLabel());
		placeholder(loader, tableCell);
		Key2 tileCell = model.createCellWithId(Catalog2.TILE, 1, 1, Catalog2.TILE.getLabel());
		addTileFields(table, search, loader, tileCell);
		if (search.type != 1) {
			Key2 pie = model.createCellWithId(Catalog2.PIE, 1, 2, Catalog2.PIE.getLabel());
			addChartFields(table, search, loader, pie);
		}

		DockLayoutNode spaceSplit = new DockLayoutNode();
		spaceSplit.orientation = SwingConstants.HORIZONTAL;

		sideNodes:
		{
			if (search.type != 1) {
				DockLayoutNode audioSplit = new DockLayoutNode();
				audioSplit.orientation = SwingConstants.VERTICAL;
				audioSplit.children.add(new DockLayoutNode(2));
				audioSplit.children.add(new DockLayoutNode(1));
				audioSplit.weights = new double[]{0.4, 0.6};
				spaceSplit.children.add(audioSplit);

				if (flags == null) {
					break sideNodes;
				}
			}
			spaceSplit.children.add(new DockLayoutNode(1));
		}

		spaceSplit.children.add(new DockLayoutNode(0));
		spaceSplit.weights = new double[]{0.7, 0.3};

		//Register an empty node holding the default layout
		EmptyNode empty = new EmptyNode(session);
		ActionContext.register(empty);
		BindingHelper.setObject(empty, ColorUtil.LAYOUT_TREE, spaceSplit);
	}

	private static boolean containsLocation(DataTable2 table, int column) {
		Collection<String> imageSuffixes = ImageScaler.getSupportedSuffixes();
		int[] flags = ViewFlags.get();
		int i = 0;
		while (i < table.size()) {
			String resource = table.getString(column, i);
			if (resource != null) {
				if (imageSuffixes.contains(resource)) return true;
				ResourceGroup group = ResourceGroups.find(resource);
				if (group == ResourceGroups.GROUP_ONE) return true;
				if (group == ResourceGroups.GROUP_TWO) return true;
				if (group == ResourceGroups.GROUP_THREE) return true;
				if (group == ResourceGroups.GROUP_FOUR) return true;
			}
			i++;
			if (flags != null) break;
		}
		return false;
	}

	private static boolean containsMapValue(DataTable2 table, int column) {
		int[] flags = ViewFlags.get();
		int i = 0;
		while (i < table.size()) {
			String resource = table.getString(column, i);
			if (resource != null) {
				ResourceGroup group = ResourceGroups.find(resource);
				if (group == ResourceGroups.GROUP_ONE) return true;
				if (group == ResourceGroups.GROUP_TWO) return true;
			}
			i++;
			if (flags != null) break;
		}
		return false;
	}

	private static void addChartFields(DataTable2 table, FileSearch search, DocumentContext loader, Key2 parent) {
		ModelField labelField = search.findField(table, loader.pathSettings.labelSpec);
		ModelField valueField = search.findField(table, loader.pathSettings.valueSpec);

		if (labelField != null) {
			PreferenceAccessor.setValue(table, ChartProperties.CHART_LABEL, parent, labelField.fieldName);
		}
		if (valueField != null) {
			PreferenceAccessor.setValue(table, ChartProperties.CHART_VALUE, parent, valueField.fieldName);
		}
	}


	private static void addTileFields(DataTable2 table, FileSearch search, DocumentContext loader, Key2 parent) {
		int[] flags = ViewFlags.get();
		ModelField id = search.findField(table, loader.pathSettings.idSpec);
		ModelField labelField = search.findField(table, loader.pathSettings.labelSpec);
		ModelField valueField = search.findField(table, loader.pathSettings.valueSpec);
		ModelField secondary = search.findField(table, loader.pathSettings.secondarySpec);
		ModelField tagField = search.findField(table, loader.tagSettings.values[0]);
		ModelField linkField = search.findField(table, loader.pathSettings.linkSpec);

		if (id != null && (search.type == 1 || (linkField != null && containsLocation(table, table.getColumnIndex(linkField.fieldName))))) {
			CellDecorator resourceName = new CellDecorator();
			{
				resourceName.setPrefix(null);
				resourceName.setField(id.fieldName);
				resourceName.setIndex(-1);
				resourceName.setRoot(search.getRoot());
				resourceName.setLabel(Messages.translate(strings[2]));
			}
			ItemUtils.findCache(table, true).add(resourceName);

			TileSettings.TITLE.setProperty(table, parent, Messages.translate(strings[0]));
		}

		if (tagField != null) {
			TileSettings.LINK.setProperty(table, parent, tagField.fieldName);
		}

		if (search.type == 1) {
			ItemBuilder.forItem(table, parent).build();
			if (flags == null) {
				return;
			}
		}
		ItemBuilder.create(table, parent).build();


		if (secondary != null) BindingHelper.setObject(table, ColumnLabel.SECONDARY, secondary.fieldName);
		if (secondary != null) BindingHelper.setLong(table, ColumnLabel.SEQUENCE, ColumnLabel.nextSeq());
		if (valueField != null) {
			PreferenceAccessor.setValue(table, TileSettings.VALUE, parent, valueField.fieldName);
		}
		if (labelField != null) {
			PreferenceAccessor.setValue(table, TileSettings.LABEL, parent, labelField.fieldName);
		}
	}

	//Intentionally empty: the table cell needs no extra setup
	private static void placeholder(DocumentContext loader, Key2 parent) {
	}

	private static void addLink(DataTable2 table, DocumentContext loader, String filename, String filterColumn, String name) {
		ItemSet2 links = ItemSet2.getOrCreate(table, true);

		FilterGroup2 fil = new ResourceLink(loader.resource, name, filename);
		links.add(fil);

		//Set up the filter column too.
		if (filterColumn != null) fil.publishView(table, table.getColumnIndex(filterColumn));
	}
}
