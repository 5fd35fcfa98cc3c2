package com.quarelia.dm._legacy;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The output connector of a block on a {@link FlowPanel}: the triangle below
 * the block that its links to the blocks reading from it start at. Dragging
 * from it links the block to the input that the drag ends on.
 */
public class PortHit extends NodeComponent {

	public PortHit(ConnectorNode model) {
		super(model);
	}

	/**
	 * Whether a link from this output may end at {@code that}: an input of
	 * another block that does not already read, directly or further down,
	 * from this one's block.
	 */
	@Override
	public boolean isReachableFrom(NodeComponent that) {
		if (!(that instanceof PortConnection)) {
			return false;
		}
		final ModelNode source = getDataNode();
		final ModelNode target = that.getDataNode();
		return source != target && !source.isReachableFrom(target, true);
	}

	/** Whether a link dragged from this output may end at {@code target}. */
	public boolean accepts(PortConnection target) {
		return target != null && isReachableFrom(target);
	}

	@Override
	protected TimedHoverTracker createAction() {
		return new SelectionTool(this);
	}

	@Override
	protected Color getFillColor() {
		return chooseColor(this, getConnections());
	}

	/** The inputs of the shown blocks that this block's output is linked to. */
	public PortConnection[] getConnections() {
		final List<PortConnection> linked = new ArrayList<PortConnection>();
		final NodeCanvas canvas = getFlowPanel().getBlocks();
		for (final ModelNode reader : getDataNode().getOutputs()) {
			final ConnectorNode node = canvas.findNodeFor(reader);
			if (node == null) {
				continue;
			}
			final ModelNode[] inputs = reader.getInputs();
			for (int i = 0; i < inputs.length; i++) {
				if (inputs[i] == getDataNode() && node.getInputConnector(i) != null) {
					linked.add(node.getInputConnector(i));
				}
			}
		}
		return linked.toArray(new PortConnection[linked.size()]);
	}
}
