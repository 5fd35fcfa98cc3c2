package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.DataException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The results of an HTTP request block (HttpRequestHandler): made once each field that its options read
 * (HttpRequestHandler.collectFieldNames) is among the fields of its input.
 */
public class HttpResults extends NodeResults<BatchHttpBlockOptions> {

	private HttpResults(NodeContext<BatchHttpBlockOptions> context) {
		super(context);
	}

	public static HttpResults create(NodeContext<BatchHttpBlockOptions> context) throws DataException {
		final List<List<FieldMeta>> inputs = context.getNode().inputs;
		final List<FieldMeta> fields = inputs == null || inputs.isEmpty() ? null : inputs.get(0);
		if (fields != null) {
			final Set<String> names = new HashSet<>();
			for (FieldMeta field : fields) {
				names.add(field.name);
			}
			for (String name : HttpRequestHandler.collectFieldNames(context.getOptions())) {
				if (!names.contains(name)) {
					throw new DataException("The input has no field " + name + ".");
				}
			}
		}
		return new HttpResults(context);
	}
}
