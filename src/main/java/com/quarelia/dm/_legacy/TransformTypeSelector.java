package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.DisplayMode;

/**
 * The selector of how an XML file is turned into a table on the {@link XmlTransformPanel} (the product's XML format,
 * an XSL style sheet, or a field mapping): a new choice shows the settings of that kind, and a mapping is built again
 * from the chosen resource.
 */
class TransformTypeSelector extends BaseSelector<DisplayMode> {

	final XmlTransformPanel owner;

	TransformTypeSelector(XmlTransformPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.updateVisibility();
		if (owner.isMappingType()) {
			owner.refreshSelection();
		}
	}
}
