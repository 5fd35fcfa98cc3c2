package com.quarelia.datamodel;

import com.quarelia.JsonSchema;

import java.util.List;

/**
 * One view that {@link SchemaBuilder#buildSchemas} describes for a listed block definition: its name, description and
 * documentation, whether it runs only in a Docker execution environment, the JSON schema of its options, the names of
 * its variants, and the export pass that it was built for.
 */
public class ViewOptions {

	public final String name;
	public final String description;
	public final String documentation;
	public final boolean dockerOnly;
	public final JsonSchema schema;
	public final List<String> variants;
	public final ExportState exportState;

	public ViewOptions(String name, String description, String documentation, boolean dockerOnly, JsonSchema schema,
			List<String> variants, ExportState exportState) {
		this.name = name;
		this.description = description;
		this.documentation = documentation;
		this.dockerOnly = dockerOnly;
		this.schema = schema;
		this.variants = variants;
		this.exportState = exportState;
	}
}
