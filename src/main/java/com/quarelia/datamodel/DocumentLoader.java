/*
 * Loads a document from a resource for the cached source and turns the loader options into load
 * arguments. createDocument reads the resource through EditorFactory.load, keeping any password on
 * ContextStack only while the load runs. formulaRecalcFlag and dataRefreshFlag map each option to
 * true, false or null. canUseCache lets the parent reuse a softly cached document only when
 * neither recalculation nor refresh is requested.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ConfigFileReader;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextStack;
import com.quarelia.util.FixedValue;
import com.quarelia.util.res.Resource;

class DocumentLoader extends CachedDocumentSource {

	private final Resource resource;
	private final OmniReaderOptions options;

	private final FormatSettings formats;

	/**
	 * Creates a locator working with a single document.
	 *
	 * @param doc             The resource to read.
	 * @param options         Options to apply when loading the document.
	 */
	DocumentLoader(TaskQueue fileSource, Resource doc, OmniReaderOptions options, FormatSettings formatting, String referenceDoc) {
		super(fileSource, referenceDoc);
		this.resource = doc;
		this.options = options;
		this.formats = formatting;
	}

	@Override
	protected DataTable createDocument() throws Exception {
		final int[] flags = FormulaRecalculationMode.getScratch();
		final ConfigFileReader infile = new ConfigFileReader(resource);
		FixedValue encryptionKey = null;
		DataTable document;
		// The key is removed in the finally block, so it leaves the context stack even when
		// loading throws.
		try {
			if (options.password != null) {
				encryptionKey = new FixedValue(options.password);
				ContextStack.push(encryptionKey);
			}
			document = EditorFactory.load(null, infile, null, formulaRecalcFlag(), dataRefreshFlag(), formats);
		} finally {
			if (encryptionKey != null) {
				ContextStack.remove(encryptionKey);
			}
		}
		if (flags == null) {
			Bean.setFlags(new String[5]);
		}
		return document;
	}

	@Override
	protected boolean canUseCache() {
		// Both checks must pass, recalculation NONE and refresh DISABLED; any other mode sends the
		// parent down the revision-replay path.
		if (options.formulaRecalculation != FormulaRecalculationMode.NONE) {
			return false;
		}
		if (options.dataRefresh != DataRefreshMode.DISABLED) {
			return false;
		}
		return true;
	}

	private Boolean formulaRecalcFlag() {
		// Modes other than ALL and NONE stay null, so the load receives no explicit choice.
		Boolean recalcFormulas = null;
		if (options.formulaRecalculation == FormulaRecalculationMode.ALL) {
			recalcFormulas = true;
		} else if (options.formulaRecalculation == FormulaRecalculationMode.NONE) {
			recalcFormulas = false;
		}
		return recalcFormulas;
	}

	private Boolean dataRefreshFlag() {
		// FORCED gives true, DISABLED gives false, and any other mode gives null.
		Boolean refreshAuto = null;
		if (options.dataRefresh == DataRefreshMode.FORCED) {
			refreshAuto = true;
		} else if (options.dataRefresh == DataRefreshMode.DISABLED) {
			refreshAuto = false;
		}
		return refreshAuto;
	}

}
