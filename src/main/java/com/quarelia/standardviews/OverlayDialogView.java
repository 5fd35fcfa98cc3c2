/*
 * A drag tool that, once a drag ends, opens an OverlayDialog linking the items under the start and
 * end points. While dragging, it draws a grey, half-transparent dashed line with a filled arrow. A
 * static table of strings supplies the tool's descriptor and the label passed to the superclass.
 */
package com.quarelia.standardviews;

import com.quarelia.ConnectorArrows;
import com.quarelia.WindowPositioner;
import com.quarelia.standardviews.common.AbstractViewDragTool;
import com.quarelia.standardviews.common.NamedValue2;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;

public class OverlayDialogView extends AbstractViewDragTool {

	public static final NamedValue2 DESCRIPTOR;

	static {
		// The table has three entries: 0 is the descriptor key, 1 is the message key for its
		// display name, and 2 goes to the superclass constructor. The first segment has a fixed
		// length, and each later length is read from the character just before its segment.
		final String[] strings = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char partLength = '\u0012';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int position = 0;
			// each character is XOR-ed with 4 and a key chosen by its position
			do {
				int key;
				switch (position % 7) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 7;
					break;
				case 4:
					key = 110;
					break;
				case 5:
					key = 55;
					break;
				default:
					key = 39;
					break;
				}
				chars[position] = (char) (chars[position] ^ (4 ^ key));
				position++;
			} while (position < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		// STRINGS is declared further down but assigned here, and static setup finishes before any
		// constructor runs, so STRINGS[2] is set when the constructor reads it.
		STRINGS = strings;
		final String viewKey = strings[0];
		DESCRIPTOR = new NamedValue2(viewKey, Messages.getMessage(strings[1]));
	}

	private AlertsPanelView context;

	public OverlayDialogView(final AlertsPanelView context) {
		super(context, DESCRIPTOR, STRINGS[2]);
		this.context = context;
	}

	private static final String[] STRINGS;

	@Override
	protected void applyDrag(final PointElement start, final PointElement end) {
		// Falls back to the shared root frame when the view has no window; if the owner is not a
		// Frame, the drag opens nothing.
		Window owner = WindowPositioner.getWindowOf(context);
		if (owner == null) {
			owner = JOptionPane.getRootFrame();
		}
		if (owner instanceof Frame) {
			final OverlayDialog overlayDialog = new OverlayDialog(context,(Frame)owner,start.item, end.item);
			WindowPositioner.showBesideComponent(this.context, overlayDialog);
		}
	}

	@Override
	public double getFeedbackOpacity() {
		return 0.5;
	}

	@Override
	public int getFeedbackDash() {
		return 15;
	}

	@Override
	public int getFeedbackWidth() {
		return 3;
	}

	@Override
	public String getFeedbackLabel() {
		return ConnectorArrows.FILLED_ARROW.getLabel();
	}

	@Override
	public Color getFeedbackColor() {
		// Builds a new Color on each call rather than sharing one instance.
		return new Color(155, 155, 155);
	}

}
