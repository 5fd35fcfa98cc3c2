/*
 * Expands source placeholders in a query tree into the nodes that the query definition's source
 * info returns. resolve transforms the tree with a QueryNodeMapper whose statement handler calls
 * resolveFully, which applies resolveStep either once or repeatedly, depending on a feature flag.
 * One identity set is shared by every handler call, so a node produced twice stops the run.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ErrorLogger;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Predicate;

public class ExpressionResolver {

	private static final String[] stringCache;

	static {
		// Decodes two packed blocks. Each segment's chars are XORed with the block key mixed with
		// mask[index % 7], then interned and stored in order. The char after a segment gives the
		// next segment's length.
		String[] strings = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = 8;
		int position = -1;
		int key = 67;
		int[] mask = {99, 91, 47, 52, 96, 22, 86};
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			// second packed block, decoded with its own key
			packed = "";
			packedLength = "".length();
			segmentLength = 13;
			position = -1;
			key = 118;
			lastPart = true;
		}
		stringCache = strings;
	}

	public static QueryNode resolve(QueryDefinition def, QueryNode node) {

		Set<QueryNode> visitedSet = Collections.newSetFromMap(new IdentityHashMap<>());
		try {
			node = QueryNodeMapper.newBuilder()
					.withStatementHandler(source -> resolveFully(def, source, visitedSet))
					.build()
					.transform(node);
		} catch (RuntimeException e) {
			// Normalizing first lets a RestApiException that is wrapped inside another exception
			// still be recognised; node here is still the untransformed input.
			Throwable cause = ErrorLogger.normalize(e);
			if (cause instanceof RestApiException)
				throw QueryException.ofBeanField((RestApiException) cause, node.comment);
			throw e;
		}

		//validate
		if (node.allMatch((Predicate<QueryNode>) TableQuery4.class::isInstance))
			throw new IllegalStateException(stringCache[4]);

		return node;
	}

	/**
	 * With the flag off, each call does one expansion step. With it on, expansion repeats until
	 * the node is no SourceNode or a step returns an equal node.
	 */
	private static QueryNode resolveFully(QueryDefinition def, QueryNode expr, Set<QueryNode> visitedSet) {
        boolean flatWidthForReassignments = FeatureFlags2
                .isEnabled();
        while (expr instanceof SourceNode) {
			QueryNode resolved = resolveStep(def, expr);
			if (expr.equals(resolved)) {
				expr = resolved;
				if (flatWidthForReassignments)
					return expr;
			}
			// With the flag on, if A expands to B and B back to A, the loop throws as soon as an
			// instance already in the set is produced again.
			if (!visitedSet.add(resolved))
				throw new IllegalStateException(stringCache[5] + (resolved)
						+ stringCache[3]);
			expr = resolved;
            if (!flatWidthForReassignments)
				return expr;
		}
		return expr;
	}

	private static QueryNode resolveStep(QueryDefinition def, QueryNode expr) {
		if (expr instanceof SourceNode) {
			// A null result means the source cannot be expanded, and the error then names it by
			// name, by index or by the node itself.
			final QueryNode resolved = def.getSourceInfo().expandSource((SourceNode) expr, def.getSchema());
			if (resolved != null) {
				expr = resolved;
			} else {
				if (expr instanceof NamedSource) {
					throw new IllegalStateException(
							stringCache[1] + ((NamedSource) expr).name + stringCache[6]);
				}
				if (expr instanceof IndexedSource) {
					throw new IllegalStateException(
							stringCache[0] + ((IndexedSource) expr).index + stringCache[2]);
				}
				throw new IllegalStateException(
						stringCache[7] + expr + stringCache[2]);
			}
		}
		return expr;
	}
}
