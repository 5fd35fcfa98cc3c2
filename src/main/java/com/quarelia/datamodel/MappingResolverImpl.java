/*
 * Handles pass-through mapped queries by keeping only their mapped columns. matches accepts only
 * such nodes. apply resolves each mapping name against the context schema, then pairs a column
 * view of the incoming data with the schema built from those columns.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.ControlFlags;
import com.quarelia.ResultView;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.QueryMapper;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.List;
import java.util.stream.Collectors;

class MappingResolverImpl implements QueryMatcher {

	@Override
	public boolean matches(SingleInputOperation node, FieldList contextSchema) {
		return node instanceof MappedQuery      // node is MappedQuery
			&& QueryMapper.isPassThrough(node);
	}

	@Override
	public PairEntry<DataTable2, FieldList> apply(QueryNode node, DataTable2 contextData, FieldList contextSchema) {
		MappedQuery query = (MappedQuery) node;
		// require is called once per mapping, in mapping order, so the schema columns follow that
		// order: mappings b, a give a schema of [b, a].
		List<com.quarelia.queryapi.Column2> offsets = query.mappings.stream().map(fm -> contextSchema.require(fm.name)).collect(Collectors.toList());
		int[] flags = ControlFlags.getFlags();
		FieldList schema = FieldList.create(offsets, true);
		ResultView view = new ResultView(contextData, query.mappings.stream().map(fm -> fm.name).toArray(String[]::new));
		Pair3 result = new Pair3<>(view, schema);
		if (Bean.getStateFlags() == null) {
			ControlFlags.setFlags(new int[1]);
		}
		return result;
	}

}
