package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FieldCondition;
import com.quarelia.PanelSource;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ViewType;

import java.util.LinkedHashSet;

/**
 * View type for a grouped network layout that has no primary mark layer and no breakdown painter,
 * since createPainter throws. On a top-level adjustSettings call it clears breakdown levels and
 * sets a 300x300 minimum pane. It then fills networkOptions with the grouped structure, fields
 * from chooseFields, a default node fill, a summary label and a Fruchterman-Reingold layout.
 */
public class NetworkGroupedStandardView extends ViewType {

	public static final NetworkGroupedStandardView INSTANCE = new NetworkGroupedStandardView();
	
	private static final int MIN_PANE_WIDTH = 300;
	private static final int MIN_PANE_HEIGHT = 300;

	@Override
	public MarkType getPrimaryLayer() {
		return null;
	}

	@Override
	public AbstractBreakdownView createPainter(ChartPanel owner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void adjustSettings(DataTable2 table, SharedView parent, SharedView child) {
		super.adjustSettings(table, parent, child);
		// Nested views, those with a non-null parent, keep only what the superclass set.
		if (parent != null) return;

		if (child.breakdownSplits != null) {
			child.breakdownSplits.levels.clear();
		}
		
		child.layout._minPaneWidth = MIN_PANE_WIDTH;
		child.layout._minPaneHeight = MIN_PANE_HEIGHT;

		child.networkOptions.structure = StructureType.GROUPED;
		
		// network grouped structure
		FieldSelection fields = new FieldSelection();
		chooseFields(table, fields);
		child.networkOptions.structureOptions = fields;
		
		// specify fill colour for nodes
		child.networkOptions.nodeOptions.fillColour = Constants.defaultColour((PanelSource) table);
		child.networkOptions.nodeOptions.labelOptions = new FieldAggregate[] {
				FieldAggregate.summary()
		};
		
		// network layout
		child.networkOptions.layoutOptions.layout = TaskRunner.FRUCHTERMAN_REINGOLD;

	}
	
	private void chooseFields(DataTable2 table, FieldSelection fields) {
		String profileName = NetworkOptionsHandler.getProfileName();
		
		// LinkedHashSet keeps fields in the order they were picked, which becomes the order of
		// fields.fields.
		LinkedHashSet<FieldCondition> chosenFields = new LinkedHashSet<FieldCondition>();
		
		// first try to find categorical fields
		for (String fieldName : table.getFieldNames()) {
			int maxNumFields = 2;
			
			// A pass stops once the set grows past maxNumFields, and later passes run only below
			// two fields, so at most three are chosen. Example with getProfileName returning null
			// and fields a (categorical), b and c (numeric): the first pass picks a, the second
			// adds b then c and stops at size 3, and the third is skipped.
			if (table.findNode(fieldName).isCategorical()) {
				chosenFields.add(new FieldCondition(fieldName));
				if (chosenFields.size() > maxNumFields) break;
			}
			if (profileName != null) break;
		}
		
		if (chosenFields.size() < 2) {
			// then, try to find numeric fields
			for (String fieldName : table.getFieldNames()) {
				int maxNumFields = 2;

				if (table.findNode(fieldName).isNumeric()) {
					chosenFields.add(new FieldCondition(fieldName));
					if (chosenFields.size() > maxNumFields) break;
				}
				if (profileName != null) break;
			}
		}
		
		if (chosenFields.size() < 2) {
			// then, try to add anything
			for (String fieldName : table.getFieldNames()) {
				int maxNumFields = 2;

				chosenFields.add(new FieldCondition(fieldName));
				if (chosenFields.size() > maxNumFields) break;
				if (profileName != null) break;
			}
		}

		// set the chosen fields on the structure options
		if (chosenFields.size() > 0) {
			fields.fields = chosenFields.toArray(new FieldCondition[0]);
		}
	}

}
