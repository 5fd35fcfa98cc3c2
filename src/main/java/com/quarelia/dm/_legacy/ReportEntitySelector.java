/*
 * A panel where the user picks entities at nine hierarchy levels and picks dimension and metric
 * columns, and that moves those picks between its controls and a ReportData object. createControls
 * builds one loader per level, and layoutControls builds the dimension and metric lists and adds
 * their buttons as sections. applySelection pushes a ReportData into the controls and skips null
 * fields. collectSelection reads the controls back, writes only non-empty lists, requires at least
 * one dimension and one metric, and joins the columns with dimensions first. Section captions and
 * validation messages come from the label table built in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ColumnDescriptor;
import com.quarelia.TextLabelDisplay;
import com.quarelia.SelectionList;
import com.quarelia.SelectionMode;
import com.quarelia.FormException;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class ReportEntitySelector extends AbstractEntityPanel<DataSourceType, ReportData, ReportEntitySelector> {

	
	/**
	 * One loader per hierarchy level; all are null until createControls runs, so applySelection
	 * and collectSelection depend on it having run first.
	 */
	private ChildEntityLoader agencyTree;
	private ChildEntityLoader branchTree;
	private ChildEntityLoader clientTree;
	private ChildEntityLoader advertiserTree;
	private ChildEntityLoader actionTagTree;
	private ChildEntityLoader mediaPlanTree;
	private ChildEntityLoader buyTree;
	private ChildEntityLoader costPackageTree;
	private ChildEntityLoader placementTree;
	/**
	 * Each list holds column descriptors of one type; both are assigned in layoutControls, not
	 * createControls.
	 */
	private SelectionList<ColumnDescriptor> dimensionTree;
	private SelectionList<ColumnDescriptor> metricTree;

	public ReportEntitySelector(Callback4 cb) {
		super(cb);
	}

	@Override
	public DataSourceType createData() {
		// Returns the shared DataSourceType.INSTANCE rather than a new object on each call.
		return DataSourceType.INSTANCE;
	}

	@Override
	protected void createControls() throws FormException {
		// create child panels for each entity type
		agencyTree = createChildPanel(HierarchyLevel.AGENCY, SelectionMode.MULTI, false);
		// Agency alone uses plain MULTI mode; the others use MULTI_TREE, and the third argument is
		// false for the first four levels and true from action tag down.
		branchTree = createChildPanel(HierarchyLevel.BRANCH, SelectionMode.MULTI_TREE, false);
		clientTree = createChildPanel(HierarchyLevel.CLIENT, SelectionMode.MULTI_TREE, false);
		advertiserTree = createChildPanel(HierarchyLevel.ADVERTISER, SelectionMode.MULTI_TREE, false);
		actionTagTree = createChildPanel(HierarchyLevel.ACTION_TAG, SelectionMode.MULTI_TREE, true);
		mediaPlanTree = createChildPanel(HierarchyLevel.MEDIA_PLAN, SelectionMode.MULTI_TREE, true);
		buyTree = createChildPanel(HierarchyLevel.BUY, SelectionMode.MULTI_TREE, true);
		costPackageTree = createChildPanel(HierarchyLevel.COST_PACKAGE, SelectionMode.MULTI_TREE, true);
		placementTree = createChildPanel(HierarchyLevel.PLACEMENT, SelectionMode.MULTI_TREE, true);
	}

	@Override
	protected void layoutControls() throws FormException {
		// create controls for dimensions and metrics
		dimensionTree = new SimpleChangeListener(this);
		// The list is filled with every DIMENSION descriptor, and only its button, not the list
		// itself, is placed in the section.
		dimensionTree.setItems(ColumnDescriptor.of(ColumnType.DIMENSION));
		TextLabelDisplay dimensionButton = dimensionTree.getButton();
		dimensionButton.setFontSize(textSize);
		// labels[3] captions the dimension section and labels[1] captions the metric section.
		addSection(labels[3], dimensionButton);
		metricTree = new CloseActionAdapter(this);
		metricTree.setItems(ColumnDescriptor.of(ColumnType.METRIC));
		TextLabelDisplay metricButton = metricTree.getButton();
		metricButton.setFontSize(textSize);
		addSection(labels[1], metricButton);
	}

	@Override
	public void applySelection(ReportData ds) {
		final String DEBUG = ColumnDescriptor.defaultKey();
		// update entity lists
		if (ds.agencies != null)
			agencyTree.setSelection(ds.agencies);
		// A null field leaves that level's current selection untouched, so a partly filled
		// ReportData keeps earlier picks for the missing levels.
		if (ds.branches != null)
			branchTree.setSelection(ds.branches);
		if (ds.clients != null)
			clientTree.setSelection(ds.clients);
		if (ds.advertisers != null)
			advertiserTree.setSelection(ds.advertisers);
		if (ds.actionTags != null)
			actionTagTree.setSelection(ds.actionTags);
		if (ds.mediaPlans != null)
			mediaPlanTree.setSelection(ds.mediaPlans);
		if (ds.buys != null)
			buyTree.setSelection(ds.buys);
		if (ds.costPackages != null)
			costPackageTree.setSelection(ds.costPackages);
		if (ds.placements != null)
			placementTree.setSelection(ds.placements);
		// update columns
		if (ds.columns != null) {
			// split into dimensions, metrics
			List<ColumnDescriptor> dimensions = new ArrayList<>();
			List<ColumnDescriptor> metrics = new ArrayList<>();
			// Columns are sorted by columnType, and a column of neither type lands in neither
			// list; with a non-null defaultKey, columns [D1, M1, D2] give dimensions [D1, D2] and
			// metrics [M1].
			for (ColumnDescriptor col : ds.columns) {
				if (col.columnType == ColumnType.DIMENSION) {
					dimensions.add(col);
					if (DEBUG != null) continue;
				}
				if (col.columnType == ColumnType.METRIC)
					metrics.add(col);
				if (DEBUG == null) break;
			}
			// Both lists are passed even when one of them is empty.
			dimensionTree.onUpdate(dimensions, false);
			metricTree.onUpdate(metrics, false);
		}
	}

	@Override
	protected void collectSelection(ReportData data) throws ValidationException {
		final String DEBUG = ColumnDescriptor.defaultKey();
		// update entities
		List<EntityItem> agencyList = agencyTree.getSelection();
		if (agencyList.size() > 0)
			data.agencies = agencyList.toArray(new EntityItem[0]);
		List<EntityItem> branchList = branchTree.getSelection();
		if (branchList.size() > 0)
			data.branches = branchList.toArray(new EntityItem[0]);
		List<EntityItem> clientList = clientTree.getSelection();
		if (clientList.size() > 0)
			data.clients = clientList.toArray(new EntityItem[0]);
		List<EntityItem> advertiserList = advertiserTree.getSelection();
		if (advertiserList.size() > 0)
			data.advertisers = advertiserList.toArray(new EntityItem[0]);
		List<EntityItem> actionTagList = actionTagTree.getSelection();
		if (actionTagList != null && actionTagList.size() > 0)
			data.actionTags = actionTagList.toArray(new EntityItem[0]);
		List<EntityItem> mediaPlanList = mediaPlanTree.getSelection();
		if (mediaPlanList != null && mediaPlanList.size() > 0)
			data.mediaPlans = mediaPlanList.toArray(new EntityItem[0]);
		List<EntityItem> buysList = buyTree.getSelection();
		if (buysList != null && buysList.size() > 0)
			data.buys = buysList.toArray(new EntityItem[0]);
		List<EntityItem> costPackageList = costPackageTree.getSelection();
		if (costPackageList != null && costPackageList.size() > 0)
			data.costPackages = costPackageList.toArray(new EntityItem[0]);
		List<EntityItem> placementList = placementTree.getSelection();
		if (placementList != null && placementList.size() > 0)
			data.placements = placementList.toArray(new EntityItem[0]);
		// assemble columns
		List<ColumnDescriptor> dimensions = dimensionTree.getSelected();
		// Dimensions are checked before metrics, so with both empty only labels[0] is reported; on
		// failure, entity fields already written stay on data.
		if (dimensions.size() == 0)
			throw new ValidationException(labels[0]);
		List<ColumnDescriptor> metrics = metricTree.getSelected();
		if (metrics.size() == 0)
			throw new ValidationException(labels[2]);
		// Dimensions come first, then metrics: two dimensions and three metrics give a
		// five-element array with metrics at indices 2 to 4.
		List<ColumnDescriptor> columns = new ArrayList<>();
		columns.addAll(dimensions);
		columns.addAll(metrics);
		data.columns = columns.toArray(new ColumnDescriptor[0]);
		if (DEBUG == null) Bean.setValues(new String[5]);
	}

	/**
	 * Filled once by the static initializer below; indices 0 to 3 are read by this class.
	 */
	private static final String[] labels;

	// decode the label table from its two packed parts
	static {
		// The first segment has a fixed length, and the character right after each segment gives
		// the next segment's length. Each character is XORed with seed ^ mask, where the mask
		// cycles through seven values by position. When the first packed text runs out, a second
		// one is read with its own first length and seed, and the loop stops after that. The loop
		// runs only when the packed text is non-empty.
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 30;
		int pos = -1;
		int seed = 84;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			// pos starts at -1 and is advanced first, which steps past the length character before
			// each segment is read.
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 64;
					break;
				}
				// The mask depends on the position within the segment, for example j = 9 uses the
				// case 2 value because 9 % 7 is 2.
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			// The array has room for four strings, counted across both parts.
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			segmentLength = 27;
			pos = -1;
			seed = 74;
			secondPart = true;
		}
		labels = decoded;
	}
	
}
