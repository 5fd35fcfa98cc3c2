package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.util.res.Resource;

/**
 * The chooser of the XSL style sheet that an XML import is transformed with ({@link XmlTransformPanel}): a file
 * chooser whose chosen file is the sheet.
 */
public abstract class XslChooser extends FileChooser {

	protected XslChooser(String dialogTitle) {
		super(dialogTitle);
	}

	/** The chosen style sheet, or null where none is chosen. */
	public Resource getXslResource() {
		return getResource();
	}

	public void setXslResource(Resource resource) {
		setSelection(resource);
	}
}
