package com.quarelia;

/**
 * The properties that a plug-in sets on a new document (MapViewPlugin.openDocument): the schema's flag of the
 * document's items and the text of its columns' property ({@link PropertyWriter}).
 */
public final class PropertyKeys extends Property<Object> {

	public static final PropertyKeys COLUMN_PROPERTY = new PropertyKeys("columnProperty");

	public static final PropertyKeys SCHEMA_PROPERTY = new PropertyKeys("schemaProperty");

	private PropertyKeys(final String name) {
		super(name, null, 0);
	}
}
