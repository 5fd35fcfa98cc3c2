package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.PropertyPath;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Support for editing through a source query.
 * <p>
 * The edit request is copied, the queries it refers to are rewritten, and it is passed on to the resolver of the source node.
 * Nodes wrapping the source node may only be record filters or mapped queries whose mappings keep each field's name;
 * fields used in filters may not be edited.
 * <p>
 * The update must go to a single source node.
 */
public class SourceNodeExpander extends AbstractSourced {
	
	public static final String EMPTY_VALUE = "";
	
	public SourceNodeExpander(Connection2 source) {
		super(source);
	}

	/**
	 * Redirects an edit request to the single source node that receives the update.
	 */
	public EditResult execute(EditRequest editRequest, Set<SourceNode> sourceNodesThatReceiveUpdate, Optional<RegistryItem> predecessorReference, TraceNode traceNode)
			throws RestApiException, ValidatingRestException, QueryException2 {
		
		try {
			if (!source.canEdit()) throw QueryException3.ofTwoStringsD(STRINGS[0], STRINGS[2]);
	
			// Prepare the request:
			EditRequest effectedEditRequest = BeanUtils3.copy(editRequest);
			for (EditsAgainstQuery e : effectedEditRequest.sequence) {
				e.query = rewriteNode(traceNode, e.query);
			}
	
			effectedEditRequest.handle(source, traceNode);
	
			if (sourceNodesThatReceiveUpdate.isEmpty()) throw QueryException3.ofTwoStringsD(STRINGS[4], STRINGS[3]);
			
			// Only a single source node is supported.
			if (sourceNodesThatReceiveUpdate.size() > 1) throw QueryException3.ofTwoStringsD(STRINGS[8], STRINGS[6]);
	
			SourceNode sourceNode = sourceNodesThatReceiveUpdate.iterator().next();
	
			// Check the edits against the nodes wrapping the source node.
			QueryNode rewritten = rewriteNode(traceNode, sourceNode);
			if (!ValueUtils.equalObjects(rewritten, sourceNode)) checkValidEditsForSourceNodeExpansion(effectedEditRequest, sourceNode, rewritten);
			
			{
				QueryResolver path = source.getNodeResolver().getDataKey(sourceNode);
				if (path == null) throw QueryException3.ofTwoStringsD(STRINGS[13], STRINGS[6]);
				return path.resolve(effectedEditRequest, predecessorReference);
			}
		} catch (QueryException3 e) {
			throw e.toThrowable();
		}
	}
	
	private QueryNode rewriteNode(TraceNode tn, QueryNode query) {
		QueryDefinition qd = new QueryDefinition(source, tn, new TableQueryDiagnostics(), query, null);
		return ExpressionResolver.resolve(qd, query);
	}

	private void checkValidEditsForSourceNodeExpansion(EditRequest editRequest, SourceNode sourcedQuery, QueryNode effectedQueryDefinition) {
		final SortedSet<String> fieldsToAvoidEditing = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		effectedQueryDefinition.walk(queryNode -> {

			// Don't check any details of the source node itself.
			if (ValueUtils.equalObjects(queryNode, sourcedQuery)) {
				return true;
			}

			if (queryNode instanceof RecordFilterQuery) {
				RecordFilterQuery filterQuery = (RecordFilterQuery) queryNode;
				checkFilter(fieldsToAvoidEditing, queryNode, filterQuery);
				return true;
			}

			if (queryNode instanceof MappedQuery) {
				MappedQuery mappedQuery = (MappedQuery) queryNode;
				checkMappings(queryNode, mappedQuery);
				return true;
			}

			failUnsupported(queryNode);
			return true;
		});

		// Only row cell edits are allowed, and none of them may touch a filtered field.
		for (EditsAgainstQuery e : editRequest.sequence) {
			if (!(e instanceof CellEditsByRow)) throw QueryException3.ofTwoStringsD(STRINGS[5], STRINGS[1]).toThrowable();
			checkFieldsNotEditedToArgh(fieldsToAvoidEditing, (CellEditsByRow) e);
		}
	}

	private void checkFilter(SortedSet<String> fieldsToAvoidEditing, QueryNode originatingNode, RecordFilterQuery filterQuery) {
		// the filter is a tree of Filter2 beans: the fields that its comparisons read may not be edited, and
		// text filters (contains, is not) are not supported
		Filter2 filterNode = filterQuery.filter;
		BeanVisitor<PropertyPath> visitor = new BeanVisitor<PropertyPath>() {
			@Override
			public boolean visit(Bean bean, PropertyPath path) {
				if (bean instanceof Filter2) {
					Filter2 e = (Filter2) bean;
					if (e.operator == FilterOperator.CONTAINS || e.operator == FilterOperator.CONTAINS_IGNORE_CASE) {
						failUnsupported(originatingNode);
					}
					if (e.operator == FilterOperator.NOT_EQUALS && e.value instanceof String) {
						failUnsupported(originatingNode);
					}
					if (e.inputField != null) {
						fieldsToAvoidEditing.add(e.inputField);
					}
				} else if (bean instanceof GeoDistanceFilter) {
					GeoDistanceFilter e = (GeoDistanceFilter) bean;
					if (e.latField != null) fieldsToAvoidEditing.add(e.latField);
					if (e.lonField != null) fieldsToAvoidEditing.add(e.lonField);
				}
				return true;
			}
		};
		BeanVisitor.walk(filterNode, visitor);
	}

	private void checkMappings(QueryNode originatingNode, MappedQuery mappedQuery) {
		// only mappings that keep each field under its own name are allowed
		if (!mappedQuery.mappings.stream().allMatch(x -> ValueUtils.equalObjects(x.inputField, x.name))) {
			failUnsupported(originatingNode);
		}
	}

	final void failUnsupported(QueryNode originatingNode) {
		originatingNode.describe();
		
		ErrorReporter2.report((Object) STRINGS[10]);
		throw QueryException3.ofTwoStringsD(STRINGS[9], STRINGS[12]).toThrowable();
	}

	private void checkFieldsNotEditedToArgh(SortedSet<String> fieldsToAvoidEditing, CellEditsByRow cellEditsByRow) {
		if (fieldsToAvoidEditing.isEmpty()) return;
		
		for (EditBlock block : cellEditsByRow.blocks) {
			for (final String fieldByName : block.fields) {
				if (fieldsToAvoidEditing.contains(fieldByName))  {
					throw QueryException3.ofTwoStringsD(STRINGS[11] + fieldByName, STRINGS[7]).toThrowable();
				}
			}
		}
	}

	private static final String[] STRINGS;

	// Unpacks the string table: each packed string holds length-prefixed segments, xor-masked per character.
	static {
		String[] strings = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0015';
		int salt = 105;
		boolean lastPart = false;
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 9;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 108;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 123;
						break;
					case 5:
						mask = 71;
						break;
					default:
						mask = 94;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) break;
			// the second packed string uses another salt
			packed = "";
			packedLength = "".length();
			segmentLength = '0';
			salt = 52;
			lastPart = true;
			pos = -1;
		}
		STRINGS = strings;
	}

}
