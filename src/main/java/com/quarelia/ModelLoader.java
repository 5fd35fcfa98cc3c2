package com.quarelia;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import com.quarelia.util.ProgressReporter;

public class ModelLoader<T, U, V> {

	/** Receives the progress of the model while it loads; null where nobody follows it. */
	protected final ProgressReporter progress;

	/** The stored model that this loader reads; set by init. */
	protected ModelValue model;

	public ModelLoader() {
		this(null);
	}

	public ModelLoader(ProgressReporter progress) {
		this.progress = progress;
	}

	/** Takes the model to load: BaseDocumentLoader.initialize calls it before load. */
	public void init(ModelValue model) {
		this.model = model;
	}

	/**
	 * Reads the model's table from its resource into a change set, in the stored form of a change set
	 * (ChangeSet.toBytes: the field count, the record count, the field names, then the records); parent is the
	 * component for messages.
	 */
	public ChangeSet load(ModelValue model, Component parent) throws Exception {
		byte[] data = model.getResource(null).readBytes();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int columns = in.readInt();
		in.readInt();
		String[] names = new String[columns];
		Class[] types = new Class[columns];
		for (int c = 0; c < columns; c++) {
			names[c] = in.readUTF();
			types[c] = Object.class;
		}
		ChangeSet changeSet = new ChangeSet(names, types, new Object[columns], 0, null, null);
		changeSet.append(data);
		return changeSet;
	}
}
