package com.quarelia;

/**
 * The property of a column that a rule of a {@link FilterGroup} tests: its name, its number or its value type.
 * A rule names it by its key, in {@link FilterCondition#fieldName}.
 */
public enum FilterField
{
	FIELD_NAME("fieldName"),
	FIELD_NUMBER("fieldNumber"),
	FIELD_TYPE("fieldType");

	private final String key;

	FilterField(String key)
	{
		this.key = key;
	}

	/** The key that a rule names this property by. */
	public String getKey()
	{
		return key;
	}

	/** The code of the property in a rule: its key (see {@link FilterGroup#operatorFromCode(String)}). */
	public String getCode()
	{
		return key;
	}

	/**
	 * Whether the column passes the rule: the rule's operator applied to this property of the column and the
	 * user's value. The number of a column counts from 1; a type is given by the text of one of
	 * {@link FilterGroup}'s types.
	 */
	public boolean matches(AbstractNode column, BaseFilter operator, Object userValue)
	{
		switch (this)
		{
			case FIELD_NAME:
				return operator.test(column.getName(), userValue);
			case FIELD_NUMBER:
				return operator.test(Long.valueOf(column.getIndex() + 1L),
						userValue instanceof Number ? Long.valueOf(((Number) userValue).longValue()) : userValue);
			default:
				return operator.test(column.getType(),
						userValue == null ? null : FilterGroup.classForType(userValue.toString()));
		}
	}
}
