package com.quarelia.datamodel;

import com.quarelia.FieldValue;
import com.quarelia.dm._legacy.DataModel;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.DataException;

/**
 * Reads the {@link Workflow} of the model that a document was opened on.
 */
public class QueryParser {

	private QueryParser() {
	}

	/**
	 * The workflow of the model that the factory opened: its stored legacy model, converted
	 * (see {@link BlockConverter2#convert}); an empty workflow where the document holds no stored model.
	 *
	 * @throws DataException if the model can't be converted
	 */
	public static Workflow parse(final EditorFactory loader) throws DataException {
		final FieldValue root = loader.getRootValue();
		if (!(root instanceof StoredModelValue) || ((StoredModelValue) root).storedModel == null) {
			return new Workflow();
		}
		final DataModel model = ((StoredModelValue) root).storedModel;
		try {
			return BlockConverter2.convert(model, null, model.getRegional());
		} catch (ContextException e) {
			throw new DataException(e.getMessage(), e);
		}
	}
}
