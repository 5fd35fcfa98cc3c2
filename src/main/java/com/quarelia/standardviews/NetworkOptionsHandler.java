/*
 * Maps a network view's options to and from persisted view properties, keyed by a data table and a
 * key: structure, node style, edge style, labels and layout. renderItem reads the stored
 * properties into the shared view's network options, and update writes them back. Each calls one
 * load or save method per option group, so the two directions mirror each other. Value-field
 * helpers convert between field aggregates and stored triples of field name, function key and
 * weight field. A static profile name shared by all calls puts the helpers on a reduced path when
 * non-null: loops stop after their first entry, and link direction, record key and layout fall
 * back to fixed defaults.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractAttribute;
import com.quarelia.AccessRules;
import com.quarelia.ColumnNameList;
import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.FieldRef;
import com.quarelia.Expression2;
import com.quarelia.Key2;
import com.quarelia.ExactRestriction;
import com.quarelia.NodeProperty;
import com.quarelia.PersistentItemList;
import com.quarelia.ProjectContext;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownRenderer;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads and saves the network view options (structure, nodes, edges, labels and layout)
 * through the view's persisted properties.
 */
public class NetworkOptionsHandler extends AbstractBreakdownRenderer {

	/**
	 * Assigned last in the static initializer, after the string table exists; the private
	 * constructor makes it the only instance.
	 */
	public static final NetworkOptionsHandler INSTANCE;

	// Set to an empty string when no bean registry is available; while set, loading and saving take a reduced path.
	private static String profileName = null;

	/**
	 * Entries 0 and 1 are used as prefixes when matching and building the record-count and summary
	 * pseudo-column names.
	 */
	private static final String[] decodedStrings;

	// Decodes the string table.
	static {
		// Two slots; each pass of the loop below fills the next one through count.
		String[] strings = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001c';
		// Starts the profile name as null, so the full load and save path is the default until
		// renderItem changes it.
		setProfileName((String) null);
		int offset = -1;
		// Runs only for a non-empty table. Each pass first steps past a one-char length prefix;
		// offset starts at -1 so that the first chunk begins at 0 with the preset length.
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key repeats every seven positions within a chunk, and each char is XORed
				// with 69 combined with that key, so applying the step twice returns the input.
				switch (index % 7) {
					case 0:
						key = 51;
						break;
					case 1:
						key = 127;
						break;
					case 2:
						key = 85;
						break;
					case 3:
						key = 115;
						break;
					case 4:
						key = 20;
						break;
					case 5:
						key = 85;
						break;
					default:
						key = 103;
						break;
				}
				chars[index] = (char) (chars[index] ^ (69 ^ key));
				index++;
			} while (index < chars.length);
			// Interned so that equal entries share one String instance.
			strings[count++] = new String(chars).intern();
			// Stops when the position after the chunk reaches the table length; otherwise the char
			// there gives the next chunk's length, and the next pass steps past it.
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		decodedStrings = strings;
		INSTANCE = new NetworkOptionsHandler();
	}

	/**
	 * Private, so callers go through INSTANCE.
	 */
	private NetworkOptionsHandler() {
	}

	/**
	 * Reads the stored structure code, defaulting to 1, and builds matching structure options: 1
	 * is grouped and 2 is relational. Any other code leaves the structure and its options as they
	 * were. The four other groups load into objects the network options already hold, so those
	 * objects must exist.
	 */
	@Override
	protected void renderItem(DataTable2 dataTable, DefaultValue defaultValue, Key2 key2, SharedView sharedView) {
		NWOptions networkOptions = sharedView.networkOptions;
		int structure = StandardViewPanel3.structureProperty.resolveNumber(dataTable, key2, 1);
		if (structure == 1) {
			networkOptions.structure = StructureType.GROUPED;
			networkOptions.structureOptions = new FieldSelection();
			loadGroupedOptions(dataTable, defaultValue, key2, (FieldSelection) networkOptions.structureOptions);
		}
		if (structure == 2) {
			networkOptions.structure = StructureType.RELATIONAL;
			networkOptions.structureOptions = new RelationalLink();
			loadRelationalOptions(dataTable, defaultValue, key2, (RelationalLink) networkOptions.structureOptions);
		}
		loadNodeOptions(dataTable, defaultValue, key2, networkOptions.nodeOptions);
		loadEdgeOptions(dataTable, defaultValue, key2, networkOptions.edgeOptions);
		loadLabelOptions(dataTable, defaultValue, key2, networkOptions.labelOptions);
		loadLayoutOptions(dataTable, defaultValue, key2, networkOptions.layoutOptions);
		// Runs after every load in this call, so the reduced path it enables affects only later
		// calls.
		if (Bean.getRegistryInstance() == null) {
			profileName = "";
		}
	}

	/**
	 * Save all network options to the view properties.
	 */
	@Override
	protected void update(SharedView sharedView, DataTable2 dataTable2, Key2 key2) {
		// Structure code and options are written only when structure options exist; codes 1 and 2
		// match the ones renderItem reads. The four other groups are always written.
		NWOptions networkOptions = sharedView.networkOptions;
		if (networkOptions.structureOptions != null) {
			if (networkOptions.structure == StructureType.GROUPED) {
				StandardViewPanel3.structureProperty.storeNumber(dataTable2, key2, 1);
				saveGroupedOptions((FieldSelection) networkOptions.structureOptions, dataTable2, key2);
			}
			if (networkOptions.structure == StructureType.RELATIONAL) {
				StandardViewPanel3.structureProperty.storeNumber(dataTable2, key2, 2);
				saveRelationalOptions((RelationalLink) networkOptions.structureOptions, dataTable2, key2);
			}
		}
		saveNodeOptions(sharedView.networkOptions.nodeOptions, dataTable2, key2);
		saveEdgeOptions(sharedView.networkOptions.edgeOptions, dataTable2, key2);
		saveLabelOptions(sharedView.networkOptions.labelOptions, dataTable2, key2);
		saveLayoutOptions(sharedView.networkOptions.layoutOptions, dataTable2, key2);
	}

	private void loadGroupedOptions(DataTable2 dataTable2, DefaultValue defaultValue, Key2 key2, FieldSelection fieldSelection) {
		// When no field is shown, selectFieldNames gives null, and that null is passed on as is.
		fieldSelection.setFieldNames(selectFieldNames(dataTable2, key2));
	}

	/**
	 * Walks the persisted field list in order and keeps the names of fields whose include setting
	 * resolves to the shown value. When none qualify it returns null rather than an empty array.
	 * For example, with the list [a, b, c] and only b shown, the result is ["b"]. On the reduced
	 * path only a is examined, so the result is null.
	 */
	private String[] selectFieldNames(DataTable2 dataTable, Key2 key2) {
		PersistentItemList fieldList = new PersistentItemList(dataTable, key2, StandardViewPanel3.fieldListSource);
		String profile = getProfileName();
		List parseSelection = fieldList.getItemList();
		ArrayList arrayList = new ArrayList();
		for (int i = 0; i < parseSelection.size(); i++) {
			String name = (String) parseSelection.get(i);
			AbstractNode field = dataTable.findNode(name);
			// The field's own include setting applies; the property's default is used when none is
			// stored for that field.
			String include = (String) StandardViewPanel3.includeProperty.resolveForField(dataTable, field.getIndex(), key2, StandardViewPanel3.includeProperty.getDefaultValue());
			if (ValueUtils.equalObjects(include, AccessRules.SHOWN)) {
				arrayList.add(field.getName());
			}
			// On the reduced path the loop ends after the first listed field.
			if (profile != null) {
				break;
			}
		}
		if (arrayList.size() == 0) {
			return null;
		}
		return (String[]) arrayList.toArray(new String[0]);
	}

	private void saveGroupedOptions(FieldSelection fieldSelection, DataTable2 dataTable2, Key2 key2) {
		PersistentItemList fieldList = new PersistentItemList(dataTable2, key2, StandardViewPanel3.fieldListSource);
		// A null field selection leaves the stored list untouched rather than clearing it.
		if (fieldSelection.fields != null) {
			fieldList.setItems(fieldSelection.getFieldNames());
		}
	}

	/**
	 * An absent field name leaves field1 or field2 unchanged. Direction and record key values that
	 * are absent or unrecognised fall back to undirected and none.
	 */
	private void loadRelationalOptions(DataTable2 dataTable, DefaultValue defaultValue, Key2 key2, RelationalLink relationalLink) {
		String profile = getProfileName();
		String load = StandardViewPanel3.field1Property.load(dataTable, key2);
		if (load != null) {
			relationalLink.field1 = new FieldRef(load);
		}
		String load2 = StandardViewPanel3.field2Property.load(dataTable, key2);
		if (load2 != null) {
			relationalLink.field2 = new FieldRef(load2);
		}
		String load3 = StandardViewPanel3.linkDirectionProperty.load(dataTable, key2);
		if (ValueUtils.equalObjects(load3, StandardViewPanel3.fieldOneToTwoValue.value())) {
			relationalLink.linkDirection = LinkDirection.FIELD1_TO_FIELD2;
		} else if (ValueUtils.equalObjects(load3, StandardViewPanel3.fieldTwoToOneValue.value())) {
			relationalLink.linkDirection = LinkDirection.FIELD2_TO_FIELD1;
		} else {
			relationalLink.linkDirection = LinkDirection.UNDIRECTED;
		}
		// The reduced path overrides whatever value was read.
		if (profile != null) {
			relationalLink.linkDirection = LinkDirection.UNDIRECTED;
		}
		String load4 = StandardViewPanel3.recordKeyProperty.load(dataTable, key2);
		if (ValueUtils.equalObjects(load4, StandardViewPanel3.field1RecordKeyValue.value())) {
			relationalLink.recordKey = RecordKey.FIELD1;
		} else if (ValueUtils.equalObjects(load4, StandardViewPanel3.field2RecordKeyValue.value())) {
			relationalLink.recordKey = RecordKey.FIELD2;
		} else {
			relationalLink.recordKey = RecordKey.NONE;
		}
		if (profile != null) {
			relationalLink.recordKey = RecordKey.NONE;
		}
		// Read on every path; the reduced path does not change it.
		relationalLink.includeEmptyNodes = StandardViewPanel3.includeEmptyNodesProperty.resolveFlag(dataTable, key2);
	}

	/**
	 * Mirrors loadRelationalOptions. A null field stores a null name. Any direction or record key
	 * other than the two recognised values is written as undirected or none, so a save and reload
	 * normalises it.
	 */
	private void saveRelationalOptions(RelationalLink relationalLink, DataTable2 dataTable2, Key2 key2) {
		String profile = getProfileName();
		StandardViewPanel3.field1Property.store(dataTable2, key2, (relationalLink.field1 != null ? relationalLink.field1.fieldName : null));
		StandardViewPanel3.field2Property.store(dataTable2, key2, (relationalLink.field2 != null ? relationalLink.field2.fieldName : null));
		String value;
		if (relationalLink.linkDirection == LinkDirection.FIELD1_TO_FIELD2) {
			value = StandardViewPanel3.fieldOneToTwoValue.value();
		} else if (relationalLink.linkDirection == LinkDirection.FIELD2_TO_FIELD1) {
			value = StandardViewPanel3.fieldTwoToOneValue.value();
		} else {
			value = StandardViewPanel3.undirectedValue.value();
		}
		// On the reduced path undirected and none are always written, matching what the reduced
		// load forces.
		if (profile != null) {
			value = StandardViewPanel3.undirectedValue.value();
		}
		StandardViewPanel3.linkDirectionProperty.store(dataTable2, key2, value);
		String value2;
		if (relationalLink.recordKey == RecordKey.FIELD1) {
			value2 = StandardViewPanel3.field1RecordKeyValue.value();
		} else if (relationalLink.recordKey == RecordKey.FIELD2) {
			value2 = StandardViewPanel3.field2RecordKeyValue.value();
		} else {
			value2 = StandardViewPanel3.noneRecordKeyValue.value();
		}
		if (profile != null) {
			value2 = StandardViewPanel3.noneRecordKeyValue.value();
		}
		StandardViewPanel3.recordKeyProperty.store(dataTable2, key2, value2);
		StandardViewPanel3.includeEmptyNodesProperty.storeBoolean(dataTable2, key2, relationalLink.includeEmptyNodes);
	}

	private void loadNodeOptions(DataTable2 dataTable2, DefaultValue defaultValue, Key2 key2, NetworkNodeOptions networkNodeOptions) {
		// Defaults: the table's default colour for fill, black at half alpha for outline, and size
		// 12. The shape comes from its legacy name, which is null when unset.
		networkNodeOptions.fillColour = StandardViewPanel3.fillColourProperty.resolve(dataTable2, key2, Constants.defaultColour(dataTable2));
		networkNodeOptions.outlineColour = StandardViewPanel3.outlineColourProperty.resolve(dataTable2, key2, ColorUtil.scaleAlpha(Color.BLACK, 0.5d));
		networkNodeOptions.fillColourOptions = loadValueField(StandardViewPanel3.fillColourSource, dataTable2, defaultValue, key2);
		networkNodeOptions.outlineColourOptions = loadValueField(StandardViewPanel3.outlineColourSource, dataTable2, defaultValue, key2);
		networkNodeOptions.size = StandardViewPanel3.sizeProperty.resolveNumber(dataTable2, key2, 12);
		networkNodeOptions.sizeOptions = loadValueField(StandardViewPanel3.sizeSource, dataTable2, defaultValue, key2);
		networkNodeOptions.shape = NodeShape.fromLegacyName(StandardViewPanel3.shapeProperty.resolveString(dataTable2, key2, (String) null));
		ColumnNameList columnNameList = new ColumnNameList();
		// The default label columns are the record-count and summary pseudo-columns, built with
		// the same prefix saveValueFields writes, so defaults and saved lists share one format.
		columnNameList.add(decodedStrings[1] + LayoutMode.numberOfRecordsName.getText());
		columnNameList.add(decodedStrings[1] + LayoutMode.summaryName.getText());
		// The stored value-function property supplies the function for single-valued fields in the
		// label list.
		networkNodeOptions.labelOptions = loadValueFields(StandardViewPanel3.valueFieldsProperty, columnNameList, StandardViewPanel3.valueFunctionProperty, dataTable2, defaultValue, key2);
	}

	private void saveNodeOptions(NetworkNodeOptions networkNodeOptions, DataTable2 dataTable2, Key2 key2) {
		StandardViewPanel3.fillColourProperty.store(dataTable2, key2, networkNodeOptions.fillColour);
		StandardViewPanel3.outlineColourProperty.store(dataTable2, key2, networkNodeOptions.outlineColour);
		saveValueField(networkNodeOptions.fillColourOptions, dataTable2, key2, StandardViewPanel3.fillColourSource);
		saveValueField(networkNodeOptions.outlineColourOptions, dataTable2, key2, StandardViewPanel3.outlineColourSource);
		StandardViewPanel3.sizeProperty.storeNumber(dataTable2, key2, networkNodeOptions.size);
		saveValueField(networkNodeOptions.sizeOptions, dataTable2, key2, StandardViewPanel3.sizeSource);
		// shape is read directly for its legacy name, so it must be set before saving.
		StandardViewPanel3.shapeProperty.store(dataTable2, key2, networkNodeOptions.shape.legacyName);
		saveValueFields(networkNodeOptions.labelOptions, dataTable2, key2, StandardViewPanel3.valueFieldsProperty, StandardViewPanel3.valueFunctionProperty);
	}

	private void loadEdgeOptions(DataTable2 dataTable2, DefaultValue defaultValue, Key2 key2, EdgeStyle edgeStyle) {
		edgeStyle.colour = StandardViewPanel3.colourProperty.resolve(dataTable2, key2, EdgeStyle.DEFAULT_COLOUR);
		edgeStyle.colourOptions = loadValueField(StandardViewPanel3.colourSource, dataTable2, defaultValue, key2);
		edgeStyle.thickness = StandardViewPanel3.thicknessProperty.resolveNumber(dataTable2, key2, EdgeStyle.DEFAULT_THICKNESS);
		edgeStyle.thicknessOptions = loadValueField(StandardViewPanel3.thicknessSource, dataTable2, defaultValue, key2);
		// Edge labels have no default column list, so when nothing is stored the edge label
		// options come back null.
		edgeStyle.labelOptions = loadValueFields(StandardViewPanel3.edgeLabelsProperty, null, StandardViewPanel3.edgeLabelFunctionProperty, dataTable2, defaultValue, key2);
	}

	private void saveEdgeOptions(EdgeStyle edgeStyle, DataTable2 dataTable2, Key2 key2) {
		StandardViewPanel3.colourProperty.store(dataTable2, key2, edgeStyle.colour);
		saveValueField(edgeStyle.colourOptions, dataTable2, key2, StandardViewPanel3.colourSource);
		StandardViewPanel3.thicknessProperty.storeNumber(dataTable2, key2, edgeStyle.thickness);
		saveValueField(edgeStyle.thicknessOptions, dataTable2, key2, StandardViewPanel3.thicknessSource);
		saveValueFields(edgeStyle.labelOptions, dataTable2, key2, StandardViewPanel3.edgeLabelsProperty, StandardViewPanel3.edgeLabelFunctionProperty);
	}

	private void loadLabelOptions(DataTable2 dataTable2, DefaultValue defaultValue, Key2 key2, LabelStyle labelStyle) {
		labelStyle.fontName = StandardViewPanel3.fontGroup.nameProperty.resolve(dataTable2, key2, null);
		// The size is held as a double, and the cast truncates it; a stored 11.7, for example,
		// loads as 11.
		labelStyle.fontSize = (int) StandardViewPanel3.fontGroup.sizeProperty.resolve(dataTable2, key2, 11.0d);
		labelStyle.labelColour = StandardViewPanel3.labelColourProperty.resolve(dataTable2, key2, LabelStyle.DEFAULT_LABEL_COLOUR);
		// Text transparency defaults to 1.0 and background transparency to 0.0; the background
		// colour and font name default to null.
		labelStyle.transparency = StandardViewPanel3.transparencyProperty.resolve(dataTable2, key2, 1.0d);
		labelStyle.backgroundColour = StandardViewPanel3.backgroundColourProperty.resolve(dataTable2, key2, null);
		labelStyle.backgroundTransparency = StandardViewPanel3.backgroundTransparencyProperty.resolve(dataTable2, key2, 0.0d);
		labelStyle.showFieldName = StandardViewPanel3.showFieldNameProperty.resolveBoolean(dataTable2, key2, true);
	}

	private void saveLabelOptions(LabelStyle labelStyle, DataTable2 dataTable2, Key2 key2) {
		StandardViewPanel3.fontGroup.nameProperty.store(dataTable2, key2, labelStyle.fontName);
		// The int size widens to a double, so the cast in loadLabelOptions returns it unchanged.
		StandardViewPanel3.fontGroup.sizeProperty.storeDouble(dataTable2, key2, labelStyle.fontSize);
		StandardViewPanel3.labelColourProperty.store(dataTable2, key2, labelStyle.labelColour);
		StandardViewPanel3.transparencyProperty.storeDouble(dataTable2, key2, labelStyle.transparency);
		StandardViewPanel3.backgroundColourProperty.store(dataTable2, key2, labelStyle.backgroundColour);
		StandardViewPanel3.backgroundTransparencyProperty.storeDouble(dataTable2, key2, labelStyle.backgroundTransparency);
		StandardViewPanel3.showFieldNameProperty.storeBoolean(dataTable2, key2, labelStyle.showFieldName);
	}

	/**
	 * Only the circle and Fruchterman-Reingold values are recognised. Any other stored value,
	 * including none, gives the default layout, and so does the reduced path.
	 */
	private void loadLayoutOptions(DataTable2 dataTable2, DefaultValue defaultValue, Key2 key2, NetworkLayoutOptions networkLayoutOptions) {
		String profile = getProfileName();
		String load = StandardViewPanel3.layoutProperty.load(dataTable2, key2);
		if (ValueUtils.equalObjects(load, StandardViewPanel3.circleLayoutValue.value())) {
			networkLayoutOptions.layout = TaskRunner.CIRCLE;
		} else if (ValueUtils.equalObjects(load, StandardViewPanel3.fruchtermanLayoutValue.value())) {
			networkLayoutOptions.layout = TaskRunner.FRUCHTERMAN_REINGOLD;
		} else {
			networkLayoutOptions.layout = NetworkLayoutOptions.DEFAULT_LAYOUT;
		}
		if (profile != null) {
			networkLayoutOptions.layout = NetworkLayoutOptions.DEFAULT_LAYOUT;
		}
	}

	private void saveLayoutOptions(NetworkLayoutOptions networkLayoutOptions, DataTable2 dataTable2, Key2 key2) {
		// A layout with no legacy type is stored as the circle value, so it reloads as CIRCLE, not
		// as the default layout.
		String str = networkLayoutOptions.layout.legacyLayoutType;
		if (str == null) {
			str = StandardViewPanel3.circleLayoutValue.value();
		}
		StandardViewPanel3.layoutProperty.store(dataTable2, key2, str);
	}

	/**
	 * Resolves the stored column list, or the supplied default, and converts each name into an
	 * aggregate. Pseudo-column names map to record-count or summary aggregates. A real field maps
	 * to a field aggregate, using the colour option for multi-valued fields and otherwise the
	 * function named by the second property. Names that match nothing, or whose function is
	 * unknown, are dropped, and an empty or missing result is returned as null.
	 */
	private FieldAggregate[] loadValueFields(NodeProperty nodeProperty, ColumnNameList columnNameList, NodeProperty nodeProperty2, DataTable2 dataTable, DefaultValue defaultValue, Key2 key2) {
		String profile = getProfileName();
		ColumnNameList resolve = (ColumnNameList) nodeProperty.resolve(dataTable, key2, columnNameList);
		ArrayList arrayList = new ArrayList();
		if (resolve != null && resolve.size() != 0) {
			// A single stored function name applies to every single-valued field in the list.
			String load = nodeProperty2.load(dataTable, key2);
			for (String str : resolve) {
				// A pseudo-column match leaves this block early so the name is not also looked up
				// as a field. On the reduced path the lookup still runs, and the loop ends after
				// the first name.
				checks:
				{
					if (ValueUtils.equalObjects(str, decodedStrings[0] + LayoutMode.numberOfRecordsName.getText())) {
						arrayList.add(FieldAggregate.numberOfRecords());
						if (profile == null) {
							break checks;
						}
					}
					if (ValueUtils.equalObjects(str, decodedStrings[1] + LayoutMode.summaryName.getText())) {
						arrayList.add(FieldAggregate.summary());
						if (profile == null) {
							break checks;
						}
					}
					AbstractNode field = dataTable.findNode(str);
					if (field != null) {
						AbstractAttribute settingDefn;
						// Multi-valued fields ignore the stored function and always use the colour
						// option.
						if (field.isMultiValued()) {
							settingDefn = SettingRegistry.COLOR_OPTION;
						} else {
							settingDefn = SettingRegistry.findByName(load);
						}
						if (settingDefn != null) {
							arrayList.add(FieldAggregate.forField(field, settingDefn, null));
						}
					}
				}
				if (profile != null) {
					break;
				}
			}
			if (arrayList.size() == 0) {
				return null;
			}
			return (FieldAggregate[]) arrayList.toArray(new FieldAggregate[0]);
		}
		return null;
	}

	/**
	 * Rebuilds the column list from the aggregates in order and drops field aggregates whose field
	 * no longer exists. Only one function key is kept for the whole list. It comes from the last
	 * aggregatable field whose function is known, so earlier keys are overwritten. A null array
	 * stores an empty list and a null function.
	 */
	private void saveValueFields(FieldAggregate[] fieldAggregateArr, DataTable2 dataTable2, Key2 key2, NodeProperty nodeProperty, NodeProperty nodeProperty2) {
		String profile = getProfileName();
		ColumnNameList columnNameList = new ColumnNameList();
		String str = null;
		if (fieldAggregateArr != null) {
			for (FieldAggregate fieldAggregate : fieldAggregateArr) {
				if (fieldAggregate.type == AggregateType.NUMBER_OF_RECORDS) {
					columnNameList.add(decodedStrings[1] + LayoutMode.numberOfRecordsName);
				}
				if (fieldAggregate.type == AggregateType.SUMMARY) {
					columnNameList.add(decodedStrings[1] + LayoutMode.summaryName.getText());
				}
				if (fieldAggregate.type == AggregateType.FIELD) {
					AbstractNode field = dataTable2.findNode(fieldAggregate.field.fieldName);
					if (field != null) {
						columnNameList.add(field.getName());
						if (field.isAggregatable()) {
							AbstractAttribute findByName = SettingRegistry.findByName(fieldAggregate.functionName);
							if (findByName != null) {
								str = findByName.getDescriptorKey();
							}
						}
					}
				}
				// On the reduced path only the first aggregate is written.
				if (profile != null) {
					break;
				}
			}
		}
		nodeProperty.store(dataTable2, key2, columnNameList);
		nodeProperty2.store(dataTable2, key2, str);
	}

	/**
	 * Reads one field, function and weight triple through an expression built from the context's
	 * renderer and settings. The missing-value marker, compared ignoring case, gives no aggregate.
	 * The record-count name gives a record-count aggregate. Any other name gives a field aggregate
	 * only when both the field and the function resolve; otherwise the result is null.
	 */
	private FieldAggregate loadValueField(ProjectContext projectContext, DataTable2 dataTable, DefaultValue defaultValue, Key2 key2) {
		Expression2 itemSelection = new Expression2(projectContext.createRenderer(dataTable, key2), projectContext.settings, null, dataTable);
		String fieldName = itemSelection.getFieldName();
		AbstractAttribute function = itemSelection.getFunction();
		AbstractNode weightField = itemSelection.getWeightField(dataTable);
		FieldAggregate fieldAggregate = null;
		if (!ValueUtils.equalIgnoreCase(fieldName, Constants.MissingValue.getText())) {
			if (ValueUtils.equalIgnoreCase(fieldName, LayoutMode.numberOfRecordsName.getText())) {
				fieldAggregate = FieldAggregate.numberOfRecords();
			} else {
				AbstractNode field = dataTable.findNode(fieldName);
				if (field != null && function != null) {
					fieldAggregate = FieldAggregate.forField(field, function, weightField);
				}
			}
		}
		return fieldAggregate;
	}

	/**
	 * Writes the triple that loadValueField reads. Null becomes the missing-value marker with null
	 * function and weight, and a record-count aggregate stores only its name. A field aggregate
	 * whose field is gone stores null for all three, and so does any other aggregate type.
	 */
	private void saveValueField(FieldAggregate fieldAggregate, DataTable2 dataTable2, Key2 key2, ProjectContext projectContext) {
		String str = null;
		String functionKey = null;
		String weightFieldName = null;
		if (fieldAggregate == null) {
			str = Constants.MissingValue.getText();
		} else if (fieldAggregate != null) {
			if (fieldAggregate.type == AggregateType.NUMBER_OF_RECORDS) {
				str = LayoutMode.numberOfRecordsName.getText();
			} else if (fieldAggregate.type == AggregateType.FIELD) {
				AbstractNode field = dataTable2.findNode(fieldAggregate.field.fieldName);
				if (field != null) {
					str = field.getName();
					AbstractAttribute findByName = SettingRegistry.findByName(fieldAggregate.functionName);
					if (findByName != null) {
						functionKey = findByName.getDescriptorKey();
					}
					// The weight field is optional. A weight whose field has been removed is
					// stored as null while the main field is still saved.
					if (fieldAggregate.weightField != null) {
						AbstractNode weightField = dataTable2.findNode(fieldAggregate.weightField.fieldName);
						if (weightField != null) {
							weightFieldName = weightField.getName();
						}
					}
				}
			}
		}
		// All three slots are written on every save, so a stale function or weight from an earlier
		// choice is cleared.
		projectContext.primaryStore.store(dataTable2, key2, str);
		projectContext.indexStore.store(dataTable2, key2, functionKey);
		projectContext.dataStore.store(dataTable2, key2, weightFieldName);
	}

	@Override
	protected List<ExactRestriction> getChildren(Container2 widget) {
		String profile = getProfileName();
		ArrayList arrayList = new ArrayList();
		arrayList.add(StandardViewPanel3.orientationProperty);
		arrayList.add(StandardViewPanel3.labelsVisibleProperty);
		arrayList.add(StandardViewPanel3.structureProperty);
		arrayList.add(StandardViewPanel3.layoutProperty);
		arrayList.add(StandardViewPanel3.drillDownProperty);
		arrayList.add(StandardViewPanel3.pagedProperty);
		arrayList.add(StandardViewPanel3.tileSortingProperty);
		arrayList.add(StandardViewPanel3.availablePlotTypesProperty);
		arrayList.add(StandardViewPanel3.standardOrientationProperty);
		arrayList.add(StandardViewPanel3.viewTypeProperty);
		arrayList.add(StandardViewPanel3.normalisableProperty);
		arrayList.add(StandardViewPanel3.panedBreakdownProperty);
		arrayList.add(StandardViewPanel3.rowProperty);
		arrayList.add(StandardViewPanel3.stacksProperty);
		arrayList.add(StandardViewPanel3.axisRotatedProperty);
		arrayList.add(StandardViewPanel3.field1Property);
		arrayList.add(StandardViewPanel3.field2Property);
		arrayList.add(StandardViewPanel3.recordKeyProperty);
		arrayList.add(StandardViewPanel3.linkDirectionProperty);
		arrayList.add(StandardViewPanel3.pieProperty);
		arrayList.add(StandardViewPanel3.leftProperty);
		arrayList.add(StandardViewPanel3.hundredPercentProperty);
		arrayList.add(StandardViewPanel3.includeEmptyNodesProperty);
		arrayList.add(StandardViewPanel3.sortRequiredProperty);
		arrayList.add(StandardViewPanel3.fillColourFieldProperty);
		arrayList.add(StandardViewPanel3.fillColourFunctionProperty);
		arrayList.add(StandardViewPanel3.fillColourWeightProperty);
		arrayList.add(StandardViewPanel3.outlineColourFieldProperty);
		arrayList.add(StandardViewPanel3.outlineColourFunctionProperty);
		arrayList.add(StandardViewPanel3.outlineColourWeightProperty);
		arrayList.add(StandardViewPanel3.outlineColourProperty);
		arrayList.add(StandardViewPanel3.colourByProperty);
		arrayList.add(StandardViewPanel3.colourPaletteProperty);
		arrayList.add(StandardViewPanel3.valueFieldsProperty);
		arrayList.add(StandardViewPanel3.valueFunctionProperty);
		arrayList.add(StandardViewPanel3.sizeFieldProperty);
		arrayList.add(StandardViewPanel3.sizeFunctionProperty);
		arrayList.add(StandardViewPanel3.sizeWeightProperty);
		arrayList.add(StandardViewPanel3.measuresProperty);
		arrayList.add(StandardViewPanel3.edgeColourFieldProperty);
		arrayList.add(StandardViewPanel3.edgeColourFunctionProperty);
		arrayList.add(StandardViewPanel3.edgeColourWeightProperty);
		arrayList.add(StandardViewPanel3.thicknessFieldProperty);
		arrayList.add(StandardViewPanel3.thicknessFunctionProperty);
		arrayList.add(StandardViewPanel3.sizeProperty);
		arrayList.add(StandardViewPanel3.shapeProperty);
		arrayList.add(StandardViewPanel3.thicknessWeightProperty);
		arrayList.add(StandardViewPanel3.cartesianProperty);
		arrayList.add(StandardViewPanel3.nameProperty);
		arrayList.add(StandardViewPanel3.fontStyleProperty);
		arrayList.add(StandardViewPanel3.labelColourProperty);
		arrayList.add(StandardViewPanel3.transparencyProperty);
		arrayList.add(StandardViewPanel3.labelOutlineProperty);
		arrayList.add(StandardViewPanel3.backgroundColourProperty);
		arrayList.add(StandardViewPanel3.backgroundTransparencyProperty);
		arrayList.add(StandardViewPanel3.showFieldNameProperty);
		arrayList.add(StandardViewPanel3.labelPositionProperty);
		arrayList.add(StandardViewPanel3.labelSizeProperty);
		arrayList.add(StandardViewPanel3.colourProperty);
		arrayList.add(StandardViewPanel3.thicknessProperty);
		arrayList.add(StandardViewPanel3.edgeLabelsProperty);
		arrayList.add(StandardViewPanel3.edgeLabelFunctionProperty);
		arrayList.add(StandardViewPanel3.edgeArrowProperty);
		arrayList.add(StandardViewPanel3.axisLockedProperty);
		arrayList.add(StandardViewPanel3.curvedEdgesProperty);
		arrayList.add(StandardViewPanel3.legendProperty);
		if (profile != null) {
			Bean.setStrings(new String[1]);
		}
		return arrayList;
	}

	/**
	 * Any non-null value, including an empty string, puts the helpers on the reduced path; null
	 * restores the full path.
	 */
	public static void setProfileName(String string) {
		profileName = string;
	}

	/**
	 * Each helper reads this once at its start, so a change made during a call takes effect from
	 * the next call.
	 */
	public static String getProfileName() {
		return profileName;
	}
}
