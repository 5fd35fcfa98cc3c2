package com.quarelia;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeListener;

public class BorderedPanel3 extends FontTextField implements SourceProvider {

	public BorderedPanel3(EditorPanel page, int caretBlinkRate, int columns) {
		this((DelayedSource)page, caretBlinkRate, columns);
		if (page != null)
			setStrings(page.getStrings());
	}

	public BorderedPanel3(EditorPanel page, int columns) {
		this(page, 1500, columns);
	}

	public BorderedPanel3(EditorPanel page) {
		this(page, 0);
	}

	public BorderedPanel3(DelayedSource owner) {
		this(owner, 0);
	}

	public BorderedPanel3(DelayedSource owner, int caretBlinkRate, int columns) {
		super(columns);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(EditorPanel.BORDER_COLOR),
				BorderFactory.createEmptyBorder(0, 1, 0, 1)));
		helper = new TextComponentBinding(this, owner, caretBlinkRate);
	}

	public BorderedPanel3(DelayedSource owner, int columns) {
		this(owner, 1500, columns);
	}

	private final TextComponentBinding helper;

	/** The panel that the field belongs to (ExportTargetPanel: its export panel). */
	private Object owner;

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public Object getOwner() {
		return owner;
	}

	/** A locked field shows its value but takes no typing. */
	public void setLocked(boolean locked) {
		setEditable(!locked);
	}

	/** The width of the field, in columns. */
	public void setFieldSize(int columns) {
		setColumns(columns);
	}

	/** Tells the listener each time the text changes, that is each time a commit of the text becomes pending. */
	public void addChangeListener(ChangeListener listener) {
		helper.getPending().addListener(listener, false);
	}

	/** The same as {@link #addChangeListener(ChangeListener)}. */
	public void setChangeListener(ChangeListener listener) {
		addChangeListener(listener);
	}

	/** The same as {@link #setChangeListener(ChangeListener)}. */
	public void setListener(ChangeListener listener) {
		setChangeListener(listener);
	}

	/** The same as {@link #addChangeListener(ChangeListener)}: the form's handler of the field's changes. */
	public void setChangeHandler(ChangeListener handler) {
		addChangeListener(handler);
	}

	@Override
	public TextComponentBinding getSource() {
		return helper;
	}

	/** Tells the listener of each change of the text, before it is committed (see {@link TextComponentBinding#getListeners()}). */
	public void addUpdateListener(ChangeListener listener) {
		getSource().getListeners().register(listener);
	}

	/** The binding of the field's text, whose listeners are told of each change (the same as {@link #getSource()}). */
	public TextComponentBinding getTextModel() {
		return getSource();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		helper.cancel();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		helper.paint(g);
	}

	private static boolean enabled;
	static {
		if (!isGloballyEnabled())
			setGloballyEnabled(true);
	}

	/** Gives the field the size (its preferred size); null: its own. */
	public void applySize(java.awt.Dimension size) {
		setPreferredSize(size);
	}

	public static void setGloballyEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isGloballyEnabled() {
		return enabled;
	}

	public static boolean isGloballyDisabled() {
		return !isGloballyEnabled();
	}
}
