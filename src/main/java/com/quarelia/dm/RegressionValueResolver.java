package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Cache2;
import com.quarelia.datamodel.ConfidenceBandBuilder;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.PagedQueryHandler;
import com.quarelia.datamodel.RegressionOptions;
import com.quarelia.datamodel.TableSpec;
import com.quarelia.datamodel.ValueResolver2;

import java.util.ArrayList;
import java.util.List;

/**
 * The output tables of a regression block before it runs: the rows of the first input with the predicted value of
 * the field to predict, and the coefficients of the fields used ({@link RegressionProcessor}).
 */
class RegressionValueResolver implements ValueResolver2<RegressionOptions> {

	final RegressionBlockType type;

	RegressionValueResolver(RegressionBlockType type) {
		this.type = type;
	}

	@Override
	public List<TableSpec> collect3(Block<RegressionOptions> block, PagedQueryHandler paging, Cache2 cache, ItemInfo info, ExecutionContext2 context)
			throws Exception {
		if (block.inputs.isEmpty() || block.inputs.get(0) == null) {
			return null;
		}
		DataTable input = paging.fetch(block.inputs.get(0).blockName, block.inputs.get(0).outputName);
		if (input == null) {
			return null;
		}
		RegressionOptions options = block.getOptions();
		List<TableSpec> out = new ArrayList<TableSpec>();
		out.add(new TableSpec(RegressionBlockType.regressionOutput.name,
				new DataTable(RegressionProcessor.regressionColumns(input.getColumns(), options), new ArrayList<>()), cache));
		out.add(new TableSpec(RegressionBlockType.auxiliaryOutput.name,
				new DataTable(RegressionProcessor.coefficientColumns(input.getColumns(), options), new ArrayList<>()), cache));
		return out;
	}
}
