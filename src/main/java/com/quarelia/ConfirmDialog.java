package com.quarelia;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;

public abstract class ConfirmDialog extends TreeFormPanel {


	protected ComponentWindow dialog;



	private final StyledButton okButton, cancelButton;

	/** The columns the dialog was opened for (the tree shows one row per column). */
	private final ColumnInfo columns;


	public ConfirmDialog(Window ownerComponent, ColumnInfo ffvci, String message, String caption1, String caption2, String caption3, String caption4, String title, String text, String cancel ) {
		super(message, caption1, caption2, caption3, caption4, ffvci, false );
		this.columns = ffvci;

		boolean logging = TabStripPanel.isLayoutFlag();

		okButton = new StyledLabel(DialogConstants.OK_ACTION);
		okButton.setText( text );

		okButton.addActionListener( new ConfirmActionListener(	this ) );

		cancelButton = new StyledLabel(DialogConstants.CANCEL_ACTION);
		cancelButton.setText( cancel );

		cancelButton.addActionListener( new CancelButtonListener(	this ) );


		
		if( ownerComponent instanceof Frame ) {

			dialog = new ComponentWindow( (Frame) ownerComponent, title, true ); 
			if(logging) {
				buildLayout();
				return;
			}
		}
		else dialog = new ComponentWindow( (Dialog) ownerComponent, title, true );
		buildLayout();

	}

	@Override
	protected List<JComponent> extraComponents() {
		List<JComponent> components = new ArrayList<JComponent>();
		components.add(okButton);
		components.add(cancelButton);
		return components;
	}


	/**
	 * The columns the dialog was opened for. The rows that were checked or unchecked in the tree are read first
	 * (buildModel), so that isValid and populate see them.
	 */
	public ColumnInfo getSelectedColumn() {
		buildModel();
		return columns;
	}

	protected boolean isValid( ColumnInfo ffvci, List<TextOption> authors ) {
		return true;
	}


	public void showDialog() {
		dialog.getContentPane().removeAll();
		dialog.setComponent(this);
		dialog.setResizable( true );
		MessageDialogs.bindEscape( dialog, cancelButton );
		
		dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowClosingListener(this));
		
		dialog.pack();
		WindowPositioner.showNear( dialog.getParent(), dialog);
	}

	protected abstract void populate(ColumnInfo ffvci, List<TextOption> authors );

	final void close() {
		if( dialog == null )
			return;

		dialog.setVisible( false );
		dialog.dispose();
		dialog = null;
	}

	/**
	 * Asks a yes/no question; true where the user answered yes.
	 */
	public static boolean confirm(Component parent, String title, String message, String yes, String no) {
		return ConfirmDialogs.confirm(parent, title, message, yes, no);
	}

	/**
	 * Asks a yes/no question with a component (such as a "don't ask again" check box) shown under the message.
	 */
	public static boolean confirm(Component parent, String title, String message, String yes, String no, JComponent extra) {
		return Dialogs.confirm(parent, title, message, yes, no, extra);
	}

	public static boolean ask(Component parent, String title, String message, String yes, String no) {
		return ConfirmDialogs.confirm(parent, title, message, yes, no);
	}

	/**
	 * Asks a yes/no question whose body is the given component (such as a settings panel); true where the user answered yes.
	 */
	public static boolean askWithContent(Component parent, String title, Component content, String yes, String no) {
		return Dialogs.confirm(parent, title, content, yes, no);
	}

	/**
	 * Asks a yes/no question with the standard answers; true where the user answered yes.
	 */
	public static boolean ask(Component parent, String title, String message) {
		return ConfirmDialogs.confirm(parent, title, message);
	}

	static List getItems(ConfirmDialog owner) {
		return owner.rows;
	}

	static List itemsOf(ConfirmDialog owner) {
		return owner.rows;
	}
}
