package com.quarelia.datamodel;

/**
 * A data source known by its id and name, with the three id arguments it is opened with ({@link PresetDataSource}
 * fixes them). com.quarelia.DataSource2 is the byte source of a file, another thing.
 */
public class DataSource2 {

	public final long id;

	public final String name;

	public final String firstIdArg;

	public final String secondIdArg;

	public final String thirdIdArg;

	public DataSource2(long id, String name, String firstIdArg, String secondIdArg, String thirdIdArg) {
		this.id = id;
		this.name = name;
		this.firstIdArg = firstIdArg;
		this.secondIdArg = secondIdArg;
		this.thirdIdArg = thirdIdArg;
	}

	/** A source that has no id yet. */
	public DataSource2(String name, String firstIdArg, String secondIdArg, String thirdIdArg) {
		this(0, name, firstIdArg, secondIdArg, thirdIdArg);
	}
}
