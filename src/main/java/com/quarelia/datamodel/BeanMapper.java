package com.quarelia.datamodel;

/**
 * Maps the rows of a table, read as beans of an input class, to rows of another bean ({@link PackageNameFilter}):
 * {@link #filter(Object)} makes the output row of one input row.
 *
 * @param <IN> the bean of an input row
 * @param <OUT> the bean of an output row
 */
public abstract class BeanMapper<IN, OUT> {

	/** The name of the mapping. */
	protected final String name;

	/** The name of the table whose rows it maps. */
	protected final String tableName;

	/** The bean class the input rows are read as. */
	protected final Class<IN> inputClass;

	protected BeanMapper(String name, String tableName, Class<IN> inputClass) {
		this.name = name;
		this.tableName = tableName;
		this.inputClass = inputClass;
	}

	/** The output row of the given input row. */
	public abstract OUT filter(IN input);
}
