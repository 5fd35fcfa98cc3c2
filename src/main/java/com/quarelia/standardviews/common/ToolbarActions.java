package com.quarelia.standardviews.common;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ArrayValue;
import com.quarelia.StyledButton;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class ToolbarActions extends DialogLauncher {

	private BaseStandardWindow context;

	private ViewsDialog popup;

	private static final String[] strings;

	static {
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = '\u0018';
		setKey("");
		int position = -1;
		// each further segment is preceded by a character holding its length
		if (data.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(data.substring(position, position + segmentLength), 90);
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
			} else {
				break;
			}
		}
		data = "";
		dataLength = data.length();
		segmentLength = '\u0003';
		position = -1;
		if (data.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(data.substring(position, position + segmentLength), 106);
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
			} else {
				break;
			}
		}
		strings = decoded;
	}

	/**
	 * Reverses the XOR encoding of one stored string segment.
	 */
	private static String decode(String segment, int seed) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 123;
				break;
			case 3:
				mask = 1;
				break;
			case 4:
				mask = 96;
				break;
			case 5:
				mask = 27;
				break;
			default:
				mask = 57;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void onInit() {
		super.onInit();
		if (popup != null) {
			popup.dispose();
		}
	}

	@Override
	public List getPopupItems() {
		String key = getKey();
		ArrayList components = new ArrayList();

		AbstractNode nodeX = context.getSettings().xAxis.getNode();
		int indexX = nodeX != null && isOverlayable(nodeX.getOrCreateBinding()) ? nodeX.getIndex() : -1;

		AbstractNode nodeY = context.getSettings().yAxis.getNode();
		int indexY = nodeY != null && isOverlayable(nodeY.getOrCreateBinding()) ? nodeY.getIndex() : -1;

		AbstractNode nodeZ = context.getSettings().zAxis.getNode();
		int indexZ = nodeZ != null && isOverlayable(nodeZ.getOrCreateBinding()) ? nodeZ.getIndex() : -1;

		AbstractNode nodeColor = context.getSettings().colorAxis.getNode();
		int indexColor = nodeColor != null && isOverlayable(nodeColor.getOrCreateBinding()) ? nodeColor.getIndex() : -1;

		boolean selected = indexX == -1 && indexY == -1 && indexZ == -1 && indexColor == -1;

		if (selected) {
			if (popup != null) {
				popup.dispose();
				popup = null;
			}
		} else {
			StyledButton button = new StyledButton(Messages.get(strings[7]), strings[5], true, 50.0F);
			button.setVisible(true);
			button.setKeyAndLabel(strings[6], Messages.get(strings[10]));
			button.addActionListener(new OverlaysActionListener(this));
			components.add(button);
			if (popup != null && popup.isVisible()) {
				addOverlays();
			}
			if (key == null) {
				if (popup != null) {
					popup.dispose();
					popup = null;
				}
			}
		}

		return components;
	}

	public void addOverlays() {
		if (popup != null) {
			popup.dispose();
			popup = null;
		}

		popup = ViewsDialog.create(context, context.getProject());

		AbstractNode nodeX = context.getSettings().xAxis.getNode();
		int indexX = nodeX != null && isOverlayable(nodeX.getOrCreateBinding()) ? nodeX.getIndex() : -1;

		AbstractNode nodeY = context.getSettings().yAxis.getNode();
		int indexY = nodeY != null && isOverlayable(nodeY.getOrCreateBinding()) ? nodeY.getIndex() : -1;

		AbstractNode nodeZ = context.getSettings().zAxis.getNode();
		int indexZ = nodeZ != null && isOverlayable(nodeZ.getOrCreateBinding()) ? nodeZ.getIndex() : -1;

		AbstractNode nodeColor = context.getSettings().colorAxis.getNode();
		int indexColor = nodeColor != null && isOverlayable(nodeColor.getOrCreateBinding()) ? nodeColor.getIndex() : -1;

		if (indexX != -1 && indexX == indexY && indexX == indexZ) {
			// show overlays in x, y and z context
			LabelledView view = new LabelledView(context, popup, indexX, true, true, true);
			popup.showItem(view);
			indexX = -1;
			indexY = -1;
			indexZ = -1;
		}

		if (indexX != -1 && indexX == indexY) {
			// show overlays in x and y context
			LabelledView view = new LabelledView(context, popup, indexX, true, true, false);
			popup.showItem(view);
			indexX = -1;
			indexY = -1;
		}

		if (indexX != -1 && indexX == indexZ) {
			// show overlays in x and z context
			LabelledView view = new LabelledView(context, popup, indexX, true, false, true);
			popup.showItem(view);
			indexX = -1;
			indexZ = -1;
		}

		if (indexY != -1 && indexY == indexZ) {
			// show overlays in y and z context
			LabelledView view = new LabelledView(context, popup, indexY, false, true, true);
			popup.showItem(view);
			indexY = -1;
			indexZ = -1;
		}

		if (indexX != -1) {
			LabelledView view = new LabelledView(context, popup, indexX, true, false, false);
			popup.showItem(view);
		}

		if (indexY != -1) {
			LabelledView view = new LabelledView(context, popup, indexY, false, true, false);
			popup.showItem(view);
		}

		if (indexZ != -1) {
			LabelledView view = new LabelledView(context, popup, indexZ, false, false, true);
			popup.showItem(view);
		}

		if (indexColor != -1) {
			ValueCellFactory factory = new ValueCellFactory(popup, indexColor, Messages.get(strings[1]));
			popup.showItem(factory);
		}

		popup.positionNear(context);
	}

	private static boolean isOverlayable(AbstractVisualNode b) {
		if (b == null) {
			return false;
		}
		return (b instanceof ArrayValue && ((ArrayValue) b).getValues().length > 0) || b instanceof AbstractStatistics;
	}

	public static Icon getToolIcon(String key) {
		Icon icon = null;
		if (key.equals(LayoutMode.TILE.getKey())) {
			icon = IconLoader.load(strings[9]);
		} else if (key.equals(LayoutMode.ROW.getKey())) {
			icon = IconLoader.load(strings[0]);
		}
		return icon;
	}

	public static Icon getActionIcon(String key) {
		Icon icon = null;
		if (key.equals(LayoutMode.TABLE.getKey())) {
			icon = IconLoader.load(strings[11]);
		} else if (key.equals(LayoutMode.LIST.getKey())) {
			icon = IconLoader.load(strings[8]);
		} else if (key.equals(LayoutMode.STACK.getKey())) {
			icon = IconLoader.load(strings[4]);
		} else if (key.equals(LayoutMode.FLOW.getKey())) {
			icon = IconLoader.load(strings[3]);
		} else if (key.equals(LayoutMode.TREE.getKey())) {
			icon = IconLoader.load(strings[2]);
		}
		return icon;
	}

	public ToolbarActions(BaseStandardWindow context) {
		super(context);
		this.context = context;
	}

	private static String key;

	public static void setKey(String k) {
		key = k;
	}

	public static String getKey() {
		return key;
	}

}
