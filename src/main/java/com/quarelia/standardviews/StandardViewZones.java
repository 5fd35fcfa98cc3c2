package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * The styles of a standard view's zones (see {@link StandardViewSet}), as {@link StandardViewGuidelines} keeps those
 * of its guidelines: each labelled zone is an entry under the name of the source column, named by its label, in its
 * colour and border size.
 */
public class StandardViewZones extends AbstractStdDevStyles<StandardViewZones, MultipleZones> {

	public StandardViewZones(final DataTable2 typeTable, final int array, final int column, final MultipleZones zones,
			final Boolean key) {
		super(typeTable, array, column, zones, key);
	}

	@Override
	public void applyData(final DataTable2 src, final MultipleZones bean) {
		final String source = src.getColumn(this.sourceIndex).getName();
		for (final Zone zone : bean.zones) {
			final String label = zone.zoneLabel == null ? null : zone.zoneLabel.text;
			this.put(source, label, new LegendEntry(label, zone.colour, zone.borderSize, null));
		}
	}
}
