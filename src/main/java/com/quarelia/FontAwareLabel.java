/*
 * A row in a tree-like list: shows a radio button labelled with a class name, indented by the
 * node's depth, inside the popup-menu button base. The constructor styles the radio button and
 * then calls the static applyState, which reads the class index and the controller's report to set
 * selection, bold style, text and tooltip. Selecting the radio button sends the class and its
 * category to the controller's selectItem. The applyFont and setForeground overrides take the
 * radio button's font and colour from the theme's content font. The icons, tooltips and layout
 * constraints come from a string table that the static initializer fills through decodeStrings.
 */
package com.quarelia;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

class FontAwareLabel extends PopupMenuButtonBase implements ItemListener {

	final FontAwareRadioButton checkBox;

	final String name;

	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);

	/**
	 * These initializers run during construction, after the static initializer has filled strings,
	 * so the indices point into a filled table.
	 */
	final Icon checkedIcon = IconLoader.getIcon(strings[5]);
	final Icon uncheckedIcon = IconLoader.getIcon(strings[1]);
	final Icon disabledIcon = IconLoader.getIcon(strings[11]);
	final Icon hoverIcon = IconLoader.getIcon(strings[6]);
	final Icon pressedIcon = IconLoader.getIcon(strings[8]);
	final Icon focusIcon = IconLoader.getIcon(strings[0]);

	FontAwareLabel(final ProjectRegistry controller, final ClassNode node, final ThemedPanel themedPanel, final String name) {
		super(controller, node, themedPanel);
		this.name = name;
		this.checkBox = new FontAwareRadioButton(this.name);
		setOpaque(false);
		setBorder(EMPTY_BORDER);
		// Replaces the border set just above. The left gap grows by 8 pixels per level below the
		// top: depth 1 gives 1 pixel and depth 3 gives 17.
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(
				0,
				(node.getDepth() - 1) * 8 + 1,
				0,
				0), EMPTY_BORDER));

		this.checkBox.setBorder(null);
		this.checkBox.setOpaque(false);
		this.checkBox.setMargin(EMPTY_INSETS);

		this.checkBox.setCursor(handCursor);

		// Bold when the controller's active name matches, ignoring case. applyState below sets the
		// style again from the report's selection state.
		final boolean selected = this.controller.getActive().name.equalsIgnoreCase(this.name);
		final Font f = themedPanel.themeProvider.getAppearance().qdAppearance.resolveContentFont(false).getFont();
		this.checkBox.setFont(selected ? f.deriveFont(Font.BOLD) : f);
		applyState(this.checkBox, controller, this.name, themedPanel);
		// Registered only after applyState, so the setSelected call made there reaches no listener
		// of this object.
		this.checkBox.addItemListener(this);

		this.button.setMargin(new Insets(1,1,1,1));
		this.button.setToolTipText(Messages.format(strings[12], new Object[] { this.name }));
		UiEventHelper.registerTooltip(this.button, this.button.getToolTipText());

		// The radio button shares the base class's mouse listener, so mouse events over the text
		// are handled as they are for the row.
		MouseDispatcher.addMouseListener(this.checkBox, this.mouseListener);

		final JPanel left = new JPanel(new FlowLayout2());
		left.setOpaque(false);
		this.add(left, strings[4]);
        left.add(this.checkBox, strings[9]);
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		// A new menu is built on each call from the current controller and menu context.
		return new MenuBuilder(this.controller, this.name, this.view.themeProvider.appContext, false, this.view.themeProvider.appContext.getMenuContext(), false).createPopupMenu();
	}

	/**
	 * If the radio button reports the change to its item listeners, checking it also runs
	 * itemStateChanged and so selectItem.
	 */
	public void setChecked(final boolean checked) {
		this.checkBox.setSelected(checked);
		this.checkBox.setFontStyle(checked ? Font.BOLD : Font.PLAIN);
	}

	@Override
    public void itemStateChanged(final ItemEvent e) {
		// Only a change to selected acts; deselection is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			final String category = ClassNode.categoryOf(this.controller.project.getClassIndex().findClass(this.name));
			this.controller.selectItem(this, category, true, true, true);
		}
	}

	@Override
	public void applyFont(final Font f) {
		super.applyFont(f);

		// The base constructor may call this override before checkBox is assigned, when the final
		// field is still null.
		if (this.checkBox == null) {
			return;
		}

		final ReportView node = this.controller.findReport(this.name);
		// When no report exists for the name, the label is treated as not selected.
		final boolean selected = node == null ? false : this.controller.isSelected(node);

		// The font argument goes only to the base class. The radio button keeps the theme's
		// content font, bolded when selected.
		final Font f2 = this.view.themeProvider.getAppearance().qdAppearance.resolveContentFont(false).getFont();
		this.checkBox.setFont(selected ? f2.deriveFont(Font.BOLD) : f2);
	}

	@Override
	public void setForeground(final Color foreground) {
		super.setForeground(foreground);
		if (this.checkBox == null) {
			return;
		}
		// The radio button ignores the given colour and uses the theme's content colour.
		this.checkBox.setForeground(this.view.themeProvider.getAppearance().qdAppearance.resolveContentFont(false).getColour());
	}

	/**
	 * Handles three cases. A class missing from the index gives an unselected, empty tooltip; an
	 * unavailable class gives fixed message texts. Any other class takes its summary, label and
	 * selection and disabled state from its report.
	 */
	public static void applyState(final FontAwareRadioButton checkbox, final ProjectRegistry controller, final String name, final ThemedPanel themedPanel) {
		final ClassNode n = controller.project.getClassIndex().findClass(name);

		boolean selected = false;
		boolean disabled = false;
		String description = "";
		String configKey = "";
		if (n == null || n.isUnavailable()) {
			if (n != null && n.isUnavailable()) {
				description = Messages.getString(strings[7]);
				configKey = Messages.getString(strings[2]);
			}
		} else {
			final ReportView r = controller.findReport(name);

			configKey = r.getSummary();
			description = r.toLabel(controller.options, disabled);

			selected = controller.isSelected(r);
			disabled = controller.isDisabled(r);
		}

		checkbox.setSelected(selected);
		checkbox.setFontStyle(selected ? Font.BOLD : Font.PLAIN);
		checkbox.setForeground(themedPanel.themeProvider.getAppearance().qdAppearance.resolveContentFont(false).getColour());

		// When the report is disabled, a space and a message are appended to the name.
		checkbox.setText(name + (disabled ? " " + Messages.getString("") : ""));
		checkbox.setToolTipText(description + strings[10] + configKey + strings[3]);
	}

	/**
	 * Thirteen slots, filled by two decodeStrings calls; the second starts at the slot the first
	 * returned.
	 */
	private static final String[] strings;

	static {
		final String[] ss = new String[13];
		final int k = decodeStrings(ss, 0, "", 29, 84);
		decodeStrings(ss, k, "", 31, 57);
		strings = ss;
	}

	// Decodes length-prefixed, position-masked segments into out starting at slot k; returns the next free slot
	private static int decodeStrings(final String[] out, int k, final String data, int segmentLength, final int key) {
		// The first segment's length is a parameter, and each later segment is preceded by one
		// char whose code is its length. j starts at -1 so the increment skips that length char.
		// Example with length 3: the segment is chars 0–2, then j becomes 3, the char at 3 gives
		// the next length, and the next segment starts at 4.
		int j = -1;
		if (data.length() != 0) while (true) {
			j++;
			final char[] a = data.substring(j, j + segmentLength).toCharArray();
			int ai = 0;
			do {
				final int mask;
				// The mask depends on the position within the segment modulo 7, so position 7
				// reuses position 0's mask.
				switch (ai % 7) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 94;
						break;
				}
				// Each char is XORed with key XOR mask. For key 84 and mask 14 that is 90.
				a[ai] = (char) (a[ai] ^ (key ^ mask));
				ai++;
			} while (ai < a.length);
			// Interned, so equal strings share one instance.
			out[k++] = new String(a).intern();
			j += segmentLength;
			// Stops once the cursor reaches the end and returns the next free slot, which the
			// caller uses as the second call's start.
			if (j >= data.length()) {
				return k;
			}
			segmentLength = data.charAt(j);
		}
		// Reached only when data has no characters, leaving k unchanged.
		return k;
	}
}
