package com.quarelia;

import com.quarelia.pub.ViewController2;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

/**
 * A window that shows a document's table in a grid and writes the cells that the user edits back to it. The file
 * menu opens one for the document of its view (ShowEditorListener).
 */
public class EditorWindow extends JFrame {

	private final DataTable2 document;
	private final EditableModel model;

	public EditorWindow(final DataTable2 document) {
		this.document = document;
		this.model = new EditableModel(document);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(new JTable(this.model)), BorderLayout.CENTER);
	}

	/** Shows the window over the main panel of the controller's view, titled with the document's title. */
	public void show(final ViewController2 context) {
		if (this.document != null) {
			setTitle(this.document.getTitle());
		}
		pack();
		setLocationRelativeTo(context == null || context.getHost() == null ? null : context.getHost().getMainComponent());
		setVisible(true);
	}

	@Override
	public void dispose() {
		this.model.detach();
		super.dispose();
	}

	/** The document's table model, whose editable cells write to the document. */
	private static final class EditableModel extends DataTableModel {

		EditableModel(final DataTable2 document) {
			super(document);
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			return getSource() != null && getSource().isEditable(column);
		}

		@Override
		public void setValueAt(final Object value, final int row, final int column) {
			getSource().setValueAt(column, row, value, getSource(), null);
		}
	}
}
