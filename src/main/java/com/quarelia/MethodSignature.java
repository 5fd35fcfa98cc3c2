package com.quarelia;

import java.util.HashMap;
import com.quarelia.datamodel.Descriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.util.Locales;
import com.quarelia.util.TextUtil;

/**
 * A signature of a method.
 */
public class MethodSignature {
	/**
	 * The name of the method.
	 */
	private final String name;

	/**
	 * The parameters of the method.
	 */
	private final LinkedHashMap<String, FieldDescriptor2> parameters;

	/**
	 * The named expressions of the method.
	 */
	private final Map<String, Descriptor> namedExpressions;

	/**
	 * Options of the method.
	 */
	private final int options;

	/**
	 * Creates a method signature which represents a method with a specified name and signature.
	 * @param name The name of the method.
	 * @param signatureTable The signature table with the signature of the method.
	 */
	public MethodSignature(String name, DataTable2 signatureTable) {
		int mode = DataTable2.getMode();
		this.parameters = new LinkedHashMap<>();
		this.namedExpressions = new HashMap<>();

		String n = name;
		if (n != null) {
			n = TextUtil.normalize(n);
			if (n.length() == 0) { n = null; }
		}
		this.name = n;

		BlockSource signatureAccess = signatureTable.getSignatureAccess();

		DataTable.createAccess(signatureTable.getFieldsField());

		for (int f=0; f < signatureTable.getFieldCount(); f++) {
			AbstractNode fieldCol = signatureTable.getField(f);

			FieldDescriptor2 field = new FieldDescriptor2(
					fieldCol.getName(),
					fieldCol.getType(),
					fieldCol.getValueStore().getValueType(),
					fieldCol.getInput().getValueFormat(),
					FieldMetadata.create(signatureTable, f),
					signatureAccess.getFieldExpressions(signatureTable, f).expression,
					signatureAccess.getFieldExpressions(signatureTable, f).defaultExpression,
					signatureAccess.getFieldData(signatureTable, f)
			);
			this.parameters.put(fieldCol.getName().toUpperCase(Locales.DEFAULT), field);
			if (mode != 0) { break; }
		}

		for (Descriptor ne : signatureAccess.getNamedExpressions()) {
			this.namedExpressions.put(ne.name.toUpperCase(Locales.DEFAULT), ne);
			if (mode != 0) { break; }
		}

		this.options = signatureTable.getRowCount();
	}

	/**
	 * @return The name of the method.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return The method options.
	 */
	public int getOptions() {
		return this.options;
	}

	/**
	 * Gets the number of the parameters.
	 * @return The number of the parameters.
	 */
	public int getParameterCount() {
		return this.parameters.size();
	}

	/**
	 * Returns the parameter descriptor of the method.
	 * @param parameterName The parameter name.
	 * @return The parameter descriptor.
	 */
	public FieldDescriptor2 getParameter(String parameterName) {
		return this.parameters.get(parameterName.toUpperCase(Locales.DEFAULT));
	}

	/**
	 * Returns the parameter descriptor of the method.
	 * @param index The index of the parameter.
	 * @return The parameter descriptor.
	 */
	public FieldDescriptor2 getParameterAt(int index) {
		String parameterName = this.parameters.keySet().toArray(new String[0])[index];
		return this.getParameter(parameterName);
	}

	/**
	 * Returns the descriptor of a named expression of the method.
	 * @param expressionName The expression name.
	 * @return The named expression descriptor.
	 */
	public Descriptor getNamedExpression(String expressionName) {
		return this.namedExpressions.get(expressionName.toUpperCase(Locales.DEFAULT));
	}
}
