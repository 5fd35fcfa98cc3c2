package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel of a dialog in which the user chooses the page that an expression refers to.
 */
public class PageEditor extends JPanel {

	/** The pages that are offered by name. */
	public static final DataField[] PAGES = new DataField[0];

	private final ScaledTextArea context;

	private final DataTable2 session;

	private final JTextField pathField = new JTextField(30);

	private Component owner;

	private DataField page;

	public PageEditor(ScaledTextArea context, DataTable2 session) {
		super(new BorderLayout(4, 4));
		this.context = context;
		this.session = session;
		add(new JLabel(), BorderLayout.NORTH);
		add(this.pathField, BorderLayout.CENTER);
	}

	/** A new page for values of the given class. */
	public static DataField createDefault(Class valueClass) {
		return new DataField("", "", "", valueClass);
	}

	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public Component getOwner() {
		return this.owner;
	}

	public void setPage(DataField page) {
		this.page = page;
		this.pathField.setText(page == null ? "" : String.valueOf(page.path));
	}

	public DataField getPage() {
		return this.page;
	}
}
