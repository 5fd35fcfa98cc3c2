package com.quarelia.dm._legacy;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The row of a block's connectors on a {@link FlowPanel}: the input connectors
 * above its body, or its output connector below it. The links of the panel
 * start and end at these triangles.
 */
class PortPanel<C extends NodeComponent> extends HitTestPanel<C> {

	private final List<C> items = new ArrayList<C>();

	PortPanel(ConnectorNode host) {
		super(host);
		setLayout(new FlowLayout(FlowLayout.CENTER, GAP, 0));
	}

	@Override
	public List<C> getItems() {
		return items;
	}

	/**
	 * The input connector of this row whose link passes through {@code r}, in
	 * the panel's coordinates: where a dropped block would be inserted; null
	 * where no link passes there.
	 */
	public PortConnection findInputTarget(Rectangle r) {
		for (final C port : items) {
			if (port instanceof PortConnection) {
				final PortConnection input = (PortConnection) port;
				if (host.getFlowPanel().getHighlights().isLinkUnder(host, input.inputIndex, r)) {
					return input;
				}
			}
		}
		return null;
	}

	/**
	 * The connector that a link dropped on the block itself, rather than on one
	 * of its connectors, ends at: the first input that is not linked yet; null
	 * where every input is linked or the row holds no input.
	 */
	public C getHandle() {
		for (final C port : items) {
			if (port instanceof PortConnection && ((PortConnection) port).getLinkedNode() == null) {
				return port;
			}
		}
		return null;
	}

	/**
	 * Shows the given connectors in place of the ones shown before. Their mouse
	 * events reach them through the panel's {@link MouseHoverDispatcher}, which
	 * finds them by their shapes.
	 */
	void setItems(List<C> ports) {
		removeAll();
		items.clear();
		for (final C port : ports) {
			items.add(port);
			add(port);
		}
		revalidate();
		repaint();
	}
}
