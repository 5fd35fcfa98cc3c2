package com.quarelia.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.quarelia.DataTable2;

/**
 * The editor of an open document (MapViewPlugin.openDocument): the document's table, its cells shown in a table
 * that follows the document.
 */
public class DocumentEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DataTable2 document;

	private DocumentEditor(final DataTable2 document) {
		super(new BorderLayout());
		this.document = document;
		add(new JScrollPane(new JTable(new DocumentModel(document))), BorderLayout.CENTER);
	}

	/** The editor of the document. */
	public static DocumentEditor create(final DataTable2 document) {
		return new DocumentEditor(document);
	}

	/** The document that the editor shows. */
	public DataTable2 getDocument() {
		return document;
	}

	/** What the editor was opened with besides its document (the map read for a map document); null where nothing. */
	private Object content;

	/** Sets what the editor was opened with besides its document. */
	public void setContent(final Object content) {
		this.content = content;
	}

	/** What the editor was opened with besides its document; null where nothing. */
	public Object getContent() {
		return content;
	}

	/** The title of the editor: the name of its document. */
	public String getTitle() {
		return document.getName();
	}

	/** The cells of the document as a table model: its columns by name, its rows in order. */
	private static final class DocumentModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final DataTable2 document;

		DocumentModel(final DataTable2 document) {
			this.document = document;
		}

		@Override
		public int getRowCount() {
			return document.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return document.getColumnCount();
		}

		@Override
		public String getColumnName(final int column) {
			return document.getColumnName(column);
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			return document.getValueAt(column, row);
		}
	}
}
