/*
 * Serializes PreviewData with Java object streams: write copies each column into a fresh ArrayList
 * and writes the outer list as one object, and read puts that object back as the columns of a new
 * PreviewData.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the preview records of a block's output as a stream, a list of values a field, and
 * reads them back.
 */
public class PreviewDataBinding implements Serializer {

	@Override
	public void write(Object obj, Object metaRef, OutputStream os) throws IOException {
		final ArrayList<List<Object>> columns = new ArrayList<>();
		for (final List<Object> column : ((PreviewData) obj).records) {
			columns.add(new ArrayList<>(column));
		}
		final ObjectOutputStream out = new ObjectOutputStream(os);
		out.writeObject(columns);
		// Flushed but not closed, so os stays open for the caller.
		out.flush();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object read(InputStream is) throws IOException {
		final List<List<Object>> columns;
		try {
			columns = (List<List<Object>>) new ObjectInputStream(is).readObject();
		} catch (ClassNotFoundException e) {
			// A class in the stream that cannot be found is rethrown as the declared IOException.
			throw new IOException(e);
		}
		final PreviewData data = new PreviewData();
		data.records.addAll(columns);
		return data;
	}
}
