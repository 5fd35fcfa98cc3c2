/*
 * Loads the data set of a dataset option with the given format settings, marks the option as its
 * source and wraps it in a result.
 */
package com.quarelia;

import java.awt.Component;

public class DatasetProviderImpl implements DataLoaderFactory {

    @Override
    public DataSetResult load(FieldValue value, com.quarelia.util.TaskNode task, Component comp, com.quarelia.util.FormatSettings dsSettings) throws Exception {
        // The cast requires value to be a DatasetOption; any other FieldValue throws
        // ClassCastException here.
        ChangeSet dataSet = ((DatasetOption)value).xmlDataset.load(dsSettings);
        String fingerprint = Session7.getFingerprint();
        dataSet.setSource(value);
        DataSetResult result = new DataSetResult(dataSet);
        if (fingerprint == null)
            com.quarelia.bean.Bean.setRegistryNames(new String[1]);
        return result;
    }

	@Override
	public DataLoaderFactory getFactory() {
		return this;
	}
}
