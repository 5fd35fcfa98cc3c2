package com.quarelia.datamodel;

/**
 * An output of a file pipeline, named by its id: the id is both its raw and its display name,
 * and the processor opens the output's data under it (see {@link CsvDataSource#openData(String)}).
 */
public class NamedOutput extends AbstractNamedPair {

	public NamedOutput(final String name) {
		super(name);
	}

	@Override
	public String format(String name) {
		return name;
	}
}
