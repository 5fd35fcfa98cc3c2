package com.quarelia.ent.actions.files;

import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The editor of the location that a save sub-action ({@link AbstractSaveOp}, ReportToIor) writes its file to: the path as
 * text, and a button that picks a file of the action's kind (its extension, shown under the kind's label). An empty path stands
 * for no location.
 * <p>
 * It also holds the marker flags that the file sub-actions read; they are set (non-zero) by default, which keeps
 * their users on the plain path.
 */
public class Flags extends JPanel implements ValueEditor<String> {

	private static final int state = 1;

	private final String extension;

	private final String label;

	private final JTextField pathField = new JTextField(30);

	public Flags(final String extension, final String label) {
		super(new BorderLayout());
		this.extension = extension;
		this.label = label;
		setOpaque(false);
		final JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionRelay(this));
		add(pathField, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
	}

	/** Lets the user pick the file to save to, starting from the current location. */
	void onAction() {
		final JFileChooser chooser = new JFileChooser();
		final String current = getValue();
		if (current != null) {
			chooser.setSelectedFile(new File(current));
		}
		if (extension != null && extension.length() > 0) {
			chooser.setFileFilter(new FileNameExtensionFilter(label == null ? extension : label, extension));
		}
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			pathField.setText(chooser.getSelectedFile().getPath());
		}
	}

	// ValueEditor implementation

	@Override
	public void setValue(final String value) {
		pathField.setText(value == null ? "" : value);
	}

	@Override
	public String getValue() {
		final String text = pathField.getText().trim();
		return text.length() == 0 ? null : text;
	}

	@Override
	public void setListener(final FieldBinding binding) {
	}

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public boolean isModified() {
		return true;
	}

	// Marker flags

	public static int mode() {
		return state;
	}

	public static int getFlag() {
		return state;
	}

	public static int flag() {
		return state;
	}
}
