package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Reads the index that a choice option stores as its text value (the position of the chosen entry).
 * As a panel it is the base of a host panel: a caption above the hosted component, laid out again
 * when the component it listens to changes size.
 */
public class IndexConverter extends JPanel implements ComponentListener {

	/** The hosted component (HostPanel reads it back as its CyclingPanel). */
	protected final Component displayName;
	/** The caption shown above the hosted component. */
	protected final JLabel caption = new JLabel();

	public IndexConverter(Component displayName) {
		super(new BorderLayout());
		this.displayName = displayName;
		add(caption, BorderLayout.NORTH);
		add(displayName, BorderLayout.CENTER);
	}

	/** Runs the callback when the panel is shown or hidden, or its bounds in its window change (BoundsListener). */
	public HierarchyBoundsListener addBoundsListener(Runnable callback) {
		BoundsListener listener = new BoundsListener(this, callback);
		addHierarchyListener(listener);
		addHierarchyBoundsListener(listener);
		return listener;
	}

	public void removeBoundsListener(HierarchyBoundsListener listener) {
		removeHierarchyBoundsListener(listener);
		if (listener instanceof BoundsListener) {
			removeHierarchyListener((BoundsListener) listener);
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		revalidate();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		// the layout does not depend on where the listened component stands
	}

	@Override
	public void componentShown(ComponentEvent e) {
		revalidate();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// nothing to lay out while the listened component is hidden
	}

	/** The index that the text gives; -1 where it is null or holds no whole number. */
	public static int toInt(String value) {
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The position of the chosen entry that the stored text gives, as {@link #toInt(String)}. */
	public static int toIndex(String value) {
		return toInt(value);
	}

	/** The position of the chosen entry that a stored value gives: its text, as {@link #toInt(String)}. */
	public static int toIndex(Object value) {
		return toInt(value == null ? null : value.toString());
	}

	/** The index that the option's value gives, as {@link #toInt(String)}. */
	public static int convert(String value) {
		return toInt(value);
	}

	/**
	 * The menu with the caption that offers the choices of the property under the key in the table (see
	 * {@link ChoiceGroupPanel}), with the given components below them, headed by the popup caption where one is given.
	 */
	public static DisposableMenu buildMenu(String caption, Property property, Key2 key, DataTable2 table, Object defaultValue, java.util.List items, String popupCaption) {
		final ChoiceGroupPanel choices = ChoiceGroupPanel.createPanel(key, property, table, defaultValue);
		if (items != null) {
			for (Object item : items) {
				choices.addAppendedItem((JComponent) item);
			}
		}
		if (popupCaption != null) {
			choices.setCaption(popupCaption);
		}
		return new DisposableMenu(caption, choices);
	}
}
