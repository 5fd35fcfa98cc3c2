package com.quarelia;

import java.awt.GridBagConstraints;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * The console that the core plug-in's debug action opens ({@link CorePlugin#startSession}): a text document in its
 * own window over the main window (its host, a {@link ConsoleReportingNode}), read from and saved to text files.
 */
class ConsoleDocumentPanel extends DocumentPanel {

	/** The name under which the window's place, the last file and the recent files of the console are kept. */
	private static final String DOCUMENT_TYPE = "console";

	/** The extension of the console's files. */
	private static final String EXTENSION = "txt";

	private final JTextArea text = new JTextArea(25, 80);

	/** Whether the text was changed since it was opened, saved or cleared. */
	private boolean modified;

	/** Whether the text is being replaced by an open or a clear, which is no change of the user's. */
	private boolean loading;

	ConsoleDocumentPanel(ConsoleReportingNode node) {
		super(node);
		text.getDocument().addDocumentListener(new EditListener());
		buildLayout();
	}

	/** The text area takes the room between the buttons and the status line. */
	@Override
	protected void layoutExtraStatus() {
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(text), constraints);
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	protected boolean doOpen(Resource resource, TaskNode taskNode) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = resource.openStream(taskNode)) {
			final byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) >= 0) {
				bytes.write(buffer, 0, count);
			}
		} catch (IOException ex) {
			return false;
		}
		replaceText(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		return true;
	}

	/** The file changes with the text that was just opened, saved or cleared: it has no unsaved change then. */
	@Override
	protected void beforeFileChange() {
		modified = false;
	}

	@Override
	protected void releaseDocument() {
		replaceText("");
	}

	@Override
	protected boolean doSave(Resource resource, TaskNode taskNode) {
		try (OutputStream out = resource.openOutputStream(taskNode, false, true)) {
			out.write(text.getText().getBytes(StandardCharsets.UTF_8));
		} catch (IOException ex) {
			return false;
		}
		modified = false;
		return true;
	}

	@Override
	protected String getOwnerWindow() {
		return DOCUMENT_TYPE;
	}

	@Override
	protected String getDocumentType() {
		return DOCUMENT_TYPE;
	}

	@Override
	protected String getRecentListKey() {
		return DOCUMENT_TYPE;
	}

	@Override
	protected FilteredFileChooser createFileChooser(String title) {
		final FilteredFileChooser chooser = FilteredFileChooser.createDefault();
		chooser.setDialogTitle(title);
		addFileFilters(chooser, new ExtensionSet());
		return chooser;
	}

	@Override
	protected void addFileFilters(FilteredFileChooser chooser, ExtensionSet extensionMap) {
		extensionMap.add(EXTENSION);
		chooser.addChoosableFileFilter(new ExtensionFileFilter(EXTENSION, "*." + EXTENSION));
	}

	private void replaceText(String value) {
		loading = true;
		try {
			text.setText(value);
			text.setCaretPosition(0);
		} finally {
			loading = false;
		}
		modified = false;
		updateControls();
	}

	/** Marks the console changed when its text is edited. */
	private final class EditListener implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			changed();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			changed();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}

		private void changed() {
			if (loading || modified) {
				return;
			}
			modified = true;
			updateControls();
		}
	}
}
