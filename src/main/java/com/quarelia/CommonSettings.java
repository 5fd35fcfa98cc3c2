package com.quarelia;

public class CommonSettings
{
	/** The fields' display formats, as set for a table: a change to them shows the fields again (ItemDetailsView). */
	public static final Property<Object> FIELD_FORMATS = new Property<>("fieldFormats", null, 0);

	/** The fields' display labels, as set for a table: a change to them shows the fields again (ItemDetailsView). */
	public static final Property<Object> FIELD_LABELS = new Property<>("fieldLabels", null, 0);
}
