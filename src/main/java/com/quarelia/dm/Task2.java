package com.quarelia.dm;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.CheckItemListener;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.PartitioningOptions;

/**
 * Base of a block type: its name, the input and output connectors that its constructor declares,
 * and the members each block type gives (titles, names, its options class, validation, controller).
 */
public abstract class Task2<OPTIONS extends BlockOptions> {

	private final String name;

	private final List<String[]> inputs = new ArrayList<String[]>();

	private final List<String[]> outputs = new ArrayList<String[]>();

	protected Task2(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Declares an input connector from its four descriptive strings. */
	protected void addInput(final String id, final String label, final String description, final String type) {
		inputs.add(new String[] { id, label, description, type });
	}

	/** Declares an output connector from its four descriptive strings. */
	protected void addOutput(final String id, final String label, final String description, final String type) {
		outputs.add(new String[] { id, label, description, type });
	}

	public abstract String getTitle();

	public abstract String getTypeName();

	public abstract String getReportName();

	public abstract Class<OPTIONS> getDataClass();

	public abstract OPTIONS createData();

	protected abstract void validate(Block<OPTIONS> block) throws com.quarelia.util.ValidationException;

	public abstract Controller2<OPTIONS> createController(OPTIONS options);

	public abstract String getGroupName();

	public abstract String getIconName();

	public abstract PartitioningOptions getPartitioning(OPTIONS options);

	protected abstract boolean allowsMultipleInputs();

	/** The text of a block type for the given platform: none, as a built-in block runs the same on every platform. */
	public static String describeFilter(CheckItemListener platform) {
		return null;
	}

	/** The requirements of a block with the given inputs: the default input types and no update policy (as the AI blocks'). */
	public static com.quarelia.datamodel.ChartLayout create(Block<?> block, List<ConnectorParameter> inputFields) {
		return com.quarelia.datamodel.ChartLayouts.create(Axes.defaultAxis(), SeriesFilters.ofType(SeriesType.NONE));
	}

	/** The plan that reads each connected input of the block, in the order of the given input connectors, and writes the first output. */
	public static Filter2 buildPlan(Block<?> block, List<ConnectorParameter> inputFields) {
		List<InputOperation> inputs = new ArrayList<InputOperation>();
		for (int i = 0; i < inputFields.size(); i++) {
			if (i < block.inputs.size() && block.inputs.get(i) != null) {
				inputs.add(InputOperation.forInput(i, ApplyMode.NONE));
			}
		}
		return OperationPlan.create(ResultOperation.forOutput(0), inputs.toArray(new InputOperation[0]));
	}
}
