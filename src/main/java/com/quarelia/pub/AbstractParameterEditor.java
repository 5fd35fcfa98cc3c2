/*
 * Shows and commits parameter edits that are backed by a DocumentLink, and holds the state shared
 * by the concrete editors. The constructor captures the link's label, value, text, color, slider
 * value and enabled flag into protected fields. A subclass dialog edits these fields. commitEdit
 * then reads them back and stores them into the link. showOwnerPanel instead opens an OwnerPanel
 * on the event dispatch thread. The static initializer fills a two-entry string table that
 * showOwnerPanel prints when it has no component.
 */
package com.quarelia.pub;

import com.quarelia.BasePanel2;
import com.quarelia.ComponentUtil;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.EdtUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

public abstract class AbstractParameterEditor extends BasePanel2 {
	/**
	 * With both sides at zero, this floor never enlarges getPreferredSize unless its fields are
	 * changed.
	 */
	protected final Dimension MIN_SIZE = new Dimension(0, 0);
	protected String label;
	protected String value;
	protected String text;
	protected Color color;
	protected boolean selected;
	/**
	 * ParameterEditor uses -1 here to mean the slider default: readValues maps 40 to -1, and
	 * loadValues maps any value of 0 or less, or 40 or more, back to 40.
	 */
	protected int sliderValue;
	protected final Component parent;
	protected final GraphicsConfiguration gc;
	protected final Dimension screenSize;
	private static final String[] strings;
	private static int[] key;

	// Decodes the packed string table chunk by chunk.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '\r';
		int offset = -1;
		// Class initialization clears the shared key before the table is built.
		setKey((int[]) null);
		if (packedLength == 0) strings = decoded; else
	outer:
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			final int charCount = chars.length;
			int pos = 0;
			final int seed = 64;
			int mode = (charCount <= 1) ? 0 : 1;
			while (true) {
				if (mode == 0) {
					int mask;
					switch (pos % 7) {
						case 0: {
							mask = 127;
							break;
						}
						case 1: {
							mask = 25;
							break;
						}
						case 2: {
							mask = 56;
							break;
						}
						case 3: {
							mask = 107;
							break;
						}
						case 4: {
							mask = 34;
							break;
						}
						case 5: {
							mask = 104;
							break;
						}
						default: {
							mask = 80;
							break;
						}
					}
					chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
					pos++;
					mode = 1;
					continue;
				}
				if (charCount <= pos) {
					decoded[count++] = new String(chars).intern();
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					strings = decoded;
					break outer;
				}
				mode = 0;
			}
		}
	}

	/**
	 * Returns without doing anything when the link has no value. With no component to own the
	 * dialog, it only prints the value to standard output.
	 */
	static void showOwnerPanel(final Component component, final EditorFactory editorFactory, final boolean modal, final DocumentLink documentLink) {
		final String label = documentLink.getLabel();
		final String value = documentLink.getValue();
		String note = documentLink.getNote();
		final Color color = documentLink.getColor();
		final int maxCount = documentLink.getMaxCount();
		final boolean enabled = documentLink.isEnabled();
		if (value == null) {
			return;
		}
		if (component == null) {
			if (value != null) {
				final PrintStream out = System.out;
				out.println(AbstractParameterEditor.strings[0]);
				if (value != null) {
					System.out.println(AbstractParameterEditor.strings[1] + value);
				}
			}
			return;
		}
		// A missing note falls back to the context's default before the panel is built.
		if (note == null) {
			note = documentLink.context.getDefaultNote();
		}
		final OwnerPanel ownerPanel = new OwnerPanel(label, value, note, color, editorFactory, maxCount, enabled, component, null, modal);
		// On the event dispatch thread the dialog opens directly; from any other thread the
		// opening is handed to EdtUtil as a RefreshPanelTask.
		if (SwingUtilities.isEventDispatchThread()) {
			ownerPanel.openDialog();
		}
		else {
			EdtUtil.invokeAndGet(new RefreshPanelTask(ownerPanel));
		}
	}

	protected AbstractParameterEditor(final String label, final String value, final String text, final Color color, final int sliderValue, final boolean selected, final Component parent) {
		super(new StringGridBagLayout());
		this.label = label;
		this.value = value;
		this.text = text;
		this.color = color;
		this.sliderValue = sliderValue;
		this.selected = selected;
		this.parent = parent;
		// The graphics configuration and screen size are captured once here, so later monitor
		// changes are not reflected.
		this.gc = ComponentUtil.getGraphicsConfiguration(parent);
		this.screenSize = DelayedRepaintPanel.getScreenBounds(this.gc).getSize();
		this.setBackground(Color.white);
	}

	@Override
	public Dimension getPreferredSize() {
		// Copies the superclass result so that raising the width or height does not modify the
		// object it returned.
		final Dimension dimension = new Dimension(super.getPreferredSize());
		dimension.width = Math.max(dimension.width, this.MIN_SIZE.width);
		dimension.height = Math.max(dimension.height, this.MIN_SIZE.height);
		return dimension;
	}

	/**
	 * Returns false either when isReadOnly reports false for this factory or when the dialog is
	 * cancelled. Otherwise it writes every edited field back to the link, publishes it and
	 * refreshes the frame.
	 */
	static boolean commitEdit(final ActionContext actionContext, final EditorFactory editorFactory, final DocumentLink documentLink) {
		if (!documentLink.isReadOnly(editorFactory)) {
			return false;
		}
		String label = documentLink.getLabel();
		String value = documentLink.getValue();
		String note = documentLink.getNote();
		final Color color = documentLink.getColor();
		final int maxCount = documentLink.getMaxCount();
		if (label == null) {
			label = documentLink.context.getDefaultLabel();
		}
		if (value == null) {
			value = documentLink.getDisplayName();
		}
		if (note == null) {
			note = documentLink.context.getDefaultNote();
		}
		final ParameterEditor parameterEditor = new ParameterEditor(documentLink.context.getName(), documentLink.context.getDescription(), label, value, note, color, maxCount, documentLink.context.showSlider, documentLink.context.showEnabledOption, documentLink.context.decimalPlaces, documentLink.isEnabled(), actionContext, editorFactory, documentLink.hasContent(editorFactory), documentLink.context == ColorUtil.SCOPED);
		// A reset also returns true, with the fields already cleared by showDialog, so nulls and
		// -1 are then stored into the link.
		if (!parameterEditor.showDialog()) {
			return false;
		}
		documentLink.storeText(editorFactory, parameterEditor.value);
		documentLink.setNote(parameterEditor.text);
		documentLink.setColor(parameterEditor.color);
		documentLink.setMaxCount(parameterEditor.sliderValue);
		documentLink.setEnabled(parameterEditor.selected);
		// Publishing comes after all the setters so that the workspace receives the complete
		// edited state.
		documentLink.publish(editorFactory.getWorkspace());
		editorFactory.getWorkspace().getOwner().getOwner().getFrame().refresh();
		return true;
	}

	public static void setKey(final int[] key) {
		AbstractParameterEditor.key = key;
	}

	public static int[] getKey() {
		return AbstractParameterEditor.key;
	}
}
