package com.quarelia.queryapi;

import java.util.Map;
import java.util.Set;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Base class for queries with multiple named inputs.
 */
@TypeInfo(
	group="QueryApi",
	value="NamedMultiInputOperation"
	) 
@TypeReference(BinaryQuery.class)
public abstract class NamedMultiInputOperation extends QueryNode implements Activatable {

	/**
	 * Get the inputs for the node
	 * @return a map of id -> QueryNode
	 */
	abstract public Map<String, QueryNode> getInputs ();

	abstract public Set<String> getInputNames ();

	public abstract void setInput(String id, QueryNode query);
	public abstract QueryNode getInput(String id);

	/**
	 * Bind the inputs of this query to the given named field lists.
	 * @param namedQueries - a map of id -> field list
	 * @throws ValidatingRestException
	 */
	abstract public void bindInputs (Map<String, FieldList> namedQueries) throws ValidatingRestException;

	public NamedMultiInputOperation() {
		super();
	}

	// Copy constructor and copy method

	public NamedMultiInputOperation(NamedMultiInputOperation copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(NamedMultiInputOperation copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}
}
