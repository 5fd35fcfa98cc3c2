package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The report of a schema check ({@link FieldMapper}): how the block handles missing and unexpected fields, each
 * defined field's mapping (its name, the input field it reads, its type and its effective type), and the defined
 * fields the input lacks and the input fields the schema does not define. The import result carries it.
 * (com.quarelia.ExportSettings2 is the tab screenshot export settings, another thing.)
 */
public class ExportSettings2 extends DisplayValue<TaskMarker> {

	public UnexpectedFieldHandling unexpectedHandling;

	public MissingFieldHandling missingHandling;

	public final LinkedHashMap<String, StringQuad> fieldDescriptors = new LinkedHashMap<String, StringQuad>();

	public final List<String> missingFields = new ArrayList<String>();

	public final List<String> unexpectedFields = new ArrayList<String>();

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		final StringBuilder text = new StringBuilder(String.join(", ", fieldDescriptors.keySet()));
		if (fullDescription && !missingFields.isEmpty()) text.append("; missing: ").append(String.join(", ", missingFields));
		if (fullDescription && !unexpectedFields.isEmpty()) text.append("; unexpected: ").append(String.join(", ", unexpectedFields));
		return text.toString();
	}
}
