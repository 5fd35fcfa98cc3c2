package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel of a dialog in which the user chooses the target that an expression refers to.
 */
public class PageObjectEditor extends JPanel {

	/** The targets that are offered by name. */
	public static final PageObject[] OBJECTS = new PageObject[0];

	private final ScaledTextArea context;

	private final DataTable2 session;

	private final JTextField pathField = new JTextField(30);

	private Component owner;

	private PageObject target;

	public PageObjectEditor(ScaledTextArea context, DataTable2 session) {
		super(new BorderLayout(4, 4));
		this.context = context;
		this.session = session;
		add(new JLabel(), BorderLayout.NORTH);
		add(this.pathField, BorderLayout.CENTER);
	}

	/** A new target for values of the given class. */
	public static PageObject createDefault(Class valueClass) {
		return new PageObject("", "", "", valueClass);
	}

	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public Component getOwner() {
		return this.owner;
	}

	public void setTarget(PageObject target) {
		this.target = target;
		this.pathField.setText(target == null ? "" : String.valueOf(target.path));
	}

	public PageObject getTarget() {
		return this.target;
	}
}
