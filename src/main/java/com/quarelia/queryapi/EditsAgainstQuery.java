/*
 * Validates and applies a set of edits against a base query before any edit-specific logic runs.
 * setStrictMode fills in a default query and checks that it reduces, through single-input
 * operations, to a source node. handle then resolves that source to a criterion, normalises the
 * query, rejects it if its fields are not editable and finally passes the criterion's relation to
 * readFrom. Equality, hashing and copying cover only the query field, and a static flag switches
 * validation for all instances.
 */
package com.quarelia.queryapi;

import java.util.function.Consumer;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.Messages;

/**
 * Edits defined against a query.
 */
@ApiNameAnnotation("Edits defined against a query.")
@TypeInfo(group="QueryApi", value="EditsAgainstQuery")
@ApiMarker
@BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
@TypeReference(RowEditsAdd.class)
public abstract class EditsAgainstQuery extends SingleSchemaBean implements RequestHandler {

	/**
	 * Left null, it is replaced by DefaultQuerySource.INSTANCE in setStrictMode.
	 */
	@ApiNameAnnotation("The base query against which the edits are made.")
	@Inspectable
	public QueryNode query;
	
	public EditsAgainstQuery() {}

	@Override
	public void setStrictMode(boolean t) throws ValidatingRestException {
		super.setStrictMode(t);
		if (query==null) query = DefaultQuerySource.INSTANCE;
		// The resolved source is discarded here; the call is made only so an unsupported query
		// shape fails during strict-mode setup.
		resolveInput(query);
	}
	
	/**
	 * Walks down the input chain one operation at a time: an operation whose input is a SourceNode
	 * returns that source after one step, any other node type throws a
	 * VALIDATION_ERROR_UNSUPPORTED_EDIT_SCENARIO error, and a null input anywhere throws
	 * IllegalStateException.
	 */
	private static SourceNode resolveInput(QueryNode q) throws ValidatingRestException {
		if (q == null) throw new IllegalStateException(lookupStrings[5]);
		if (q instanceof SourceNode) {
			return (SourceNode)q;
		}
		if (q instanceof SingleInputOperation) {
			return resolveInput(((SingleInputOperation) q).input);
		}
		throw new QueryApiError(lookupStrings[3], ErrorCode.VALIDATION_ERROR_UNSUPPORTED_EDIT_SCENARIO, null);
	}

	public static final String EMPTY = "";
	
	@Override
	public void handle(Connection2 connection, TraceNode trace) throws ValidatingRestException, QueryException  {
		
		Criterion criterion;
		
		try {

			// The resolver gets the underlying source, not the full query, so operations above the
			// source do not change the criterion.
			criterion = connection.getNodeResolver().resolve(resolveInput(query));
			
		} catch (QueryException3 e) {
			throw e.toThrowable();
		}
		
		if (query!=null) {
		
			// Normalisation runs before the field lookup so getFields sees the normalised query.
			QueryNodeNormaliser.run(connection, query, lookupStrings[4], trace);
			
			try {
				
				FieldList fields = connection.getFields(query, lookupStrings[1], trace);
				
				if (!fields.isEditable()) {
					throw QueryException.ofPair(Messages.get(lookupStrings[0]), lookupStrings[2]);
				}

			} catch (QueryException3 e) {
				throw e.toThrowable();
			}
			
		}
				
		// Reached only after the editable-fields check passes.
		readFrom(criterion.getRelation());
		
	}
	
	public abstract String getLabel();
	
	/**
	 * Passes the eight concrete edit classes to the consumer in a fixed order.
	 */
	public static void registerEditTypes(Consumer<Class<? extends ReflectiveBean>> t) {
		
	       t.accept(RowEditsAdd.class); 
		   t.accept(RowEditsDelete.class);
		   t.accept(FieldEditsAdd.class);
		   t.accept(FieldEditsDelete.class);
		   t.accept(FieldEditsRename.class);
		   t.accept(FieldEditsReorder.class);
		   t.accept(FieldEditsUpdate.class);
		   t.accept(CellEditsByRow.class);
		
	}
	
	/**
	 * Static, so one value applies to every instance; it starts as true, making isValidating
	 * return false until setSkipChecks(false) is called.
	 */
	private static boolean skipChecks = true;
	
	public static void setSkipChecks(boolean skipChecks2) { skipChecks = skipChecks2; }
	public static boolean getSkipChecks() { return skipChecks; }
	public static boolean isValidating() { return !getSkipChecks(); }

@Override
@MethodAnnotation public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    EditsAgainstQuery other = (EditsAgainstQuery)obj;
    // Two null queries are equal, a single null is not, and queries of different runtime classes
    // are never compared field by field.
    if (false
        || !(query==other.query || (query!=null && other.query!=null && query.getClass() == other.query.getClass() && BeanUtil.equalsWithNested(query, other.query, filterForNested)))
       ) return false;
    return true;
}

@Override
@MethodAnnotation public boolean equalsValue(Bean obj) {
    EditsAgainstQuery other = (EditsAgainstQuery)obj;
    if (false
        || !(query==other.query || (query!=null && other.query!=null && query.getClass() == other.query.getClass() && query.equalsValue(other.query)))
       ) return false;
    return true;
}

@Override
@MethodAnnotation public int hashCode() {
    int hash = 1;
    // A null query adds 0, giving a hash of 31.
    hash = hash * 31 + (query==null ? 0 : query.hashCode() );
    return hash;
}

/** Copy constructor. Used by the more-generic copy method. */
public EditsAgainstQuery(EditsAgainstQuery copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    // Uses the query's own copy() so the copy holds a separate query tree.
    query = (QueryNode)(copyFrom.query==null ? null : copyFrom.query.copy());
}

/** Copy the fields from the supplied object into this object. */
@MethodAnnotation protected void copyFields(EditsAgainstQuery copyFrom) {
    super.copyFields(copyFrom);
    query = (QueryNode)(copyFrom.query==null ? null : copyFrom.query.copy());

}

private static final String[] lookupStrings;

// Decodes the string table from two encoded parts, each with its own key and first chunk length.
static {
	// Builds the string table from two encoded parts, each with its own XOR key and first chunk
	// length; each character is XOR-ed with the key and a mask chosen by its index modulo seven.
	String[] decoded = new String[6];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	char chunkLength = '\u0018';
	int pos = -1;
	int key = 46;
	boolean lastPart = false;
	if (encodedLength > 0) while (true) {
		pos++;
		char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
		int charIndex = 0;
		do {
			int mask;
			switch (charIndex % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 116;
					break;
				default:
					mask = 55;
					break;
			}
			chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
			charIndex++;
		} while (charIndex < chars.length);
		decoded[count++] = new String(chars).intern();
		// The character just after a chunk gives the next chunk's length.
		if ((pos += chunkLength) < encodedLength) {
			chunkLength = encoded.charAt(pos);
			continue;
		}
		if (lastPart) {
			break;
		}
		// When the first part runs out, decoding restarts on the second part with its own key and
		// first chunk length; the lastPart flag ends the loop once that part is exhausted.
		encoded = "";
		encodedLength = "".length();
		chunkLength = '\u001f';
		pos = -1;
		key = 50;
		lastPart = true;
	}
	lookupStrings = decoded;
}

}
