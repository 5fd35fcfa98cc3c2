package com.quarelia.dm._legacy;

import java.awt.Color;

/**
 * One input connector of a block on a {@link FlowPanel}: the triangle above
 * the block where the link from the block that feeds input
 * {@link #inputIndex} ends. Links are drawn to it from an output connector
 * ({@link PortHit}); a transform block dropped on its link is inserted there.
 */
public class PortConnection extends NodeComponent {

	/** The index of the block's input that the connector stands for. */
	public final int inputIndex;

	/** The cached drawings of the link into this input, highlighted and plain (see {@link OutlineRenderer}). */
	final OutlineRenderer highlightedOutline = new OutlineRenderer();

	final OutlineRenderer plainOutline = new OutlineRenderer();

	private boolean insertHighlighted = false;

	public PortConnection(ConnectorNode model, int inputIndex) {
		super(model);
		this.inputIndex = inputIndex;
	}

	/** The block linked to this input, or null while it is open. */
	public ModelNode getLinkedNode() {
		final ModelNode[] inputs = getDataNode().getInputs();
		return inputIndex < inputs.length ? inputs[inputIndex] : null;
	}

	/** Whether a block can be inserted into the link into this input: the input is linked. */
	public boolean canInsert() {
		return getLinkedNode() != null;
	}

	/** The output connector that this input is linked to, where its block is shown. */
	public PortHit getLinkedPort() {
		final ModelNode linked = getLinkedNode();
		if (linked == null) {
			return null;
		}
		final ConnectorNode node = getFlowPanel().getBlocks().findNodeFor(linked);
		return node == null ? null : node.getKind();
	}

	/** Whether a link from {@code that} output may end here (see {@link PortHit#isReachableFrom}). */
	@Override
	public boolean isReachableFrom(NodeComponent that) {
		return that instanceof PortHit && that.isReachableFrom(this);
	}

	/** Links the block of the given output connector into this input. */
	public void add(PortHit output) {
		getDataNode().setBlock(inputIndex, output.getDataNode());
		getFlowPanel().repaint();
	}

	/** An input takes links; it starts none (links are drawn from outputs). */
	@Override
	protected TimedHoverTracker createAction() {
		return null;
	}

	@Override
	protected Color getFillColor() {
		return chooseColor(getLinkedPort(), this);
	}

	/** Marks the link into this input as the place where a dragged block would be inserted. */
	public void setInsertHighlighted(boolean insertHighlighted) {
		if (this.insertHighlighted != insertHighlighted) {
			this.insertHighlighted = insertHighlighted;
			setHighlighted(insertHighlighted);
			repaint();
		}
	}
}
