package com.quarelia.standardviews;

import java.util.Iterator;

import com.quarelia.util.res.ResourceFile;

/**
 * A map file to open (MapViewPlugin.load), offered with the registered maps in the dialog that asks which map to
 * open: the file stands as an entry of {@link ReportType2#INSTANCE} under its name, with the file as its source and a
 * {@link MapLoader} of the file as its task, so that the map chosen is read from it ({@link ReportType2#openReport}).
 */
class ActionItemImpl implements Iterable<FieldOption2> {

	final ResourceFile file;

	/** The type byte the file starts with (a map file type). */
	final byte typeCode;

	ActionItemImpl(final ResourceFile file, final byte typeCode) {
		this.file = file;
		this.typeCode = typeCode;
		final String name = ReportType2.MapReader.nameOf(file.getName());
		ReportType2.INSTANCE.add(new FieldOption2(name, name, null, null, false, true, false, file, typeCode, 0), () -> new MapLoader(file, typeCode));
	}

	/** The maps to choose from: the registered entries, the file's own among them. */
	@Override
	public Iterator<FieldOption2> iterator() {
		return ReportType2.INSTANCE.getEntries().iterator();
	}

	@Override
	public String toString() {
		return file.getName();
	}
}
