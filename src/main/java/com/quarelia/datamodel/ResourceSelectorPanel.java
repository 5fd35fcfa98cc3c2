package com.quarelia.datamodel;

import com.quarelia.FormPanel;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field that shows a chosen resource (a file or folder) by its path, with a button that lets the user choose another
 * one; the form panel that holds it is the parent of the chooser.
 */
public class ResourceSelectorPanel extends JPanel {

	private static Bean[] beans;

	private final JTextField pathField = new JTextField(30);

	private FormPanel ownerPanel;

	private Resource resource;

	public ResourceSelectorPanel(final FormPanel owner) {
		super(new BorderLayout(4, 0));
		this.ownerPanel = owner;
		pathField.setEditable(false);
		final JButton choose = new JButton("...");
		choose.addActionListener(e -> choose());
		add(pathField, BorderLayout.CENTER);
		add(choose, BorderLayout.EAST);
	}

	/** The form panel that holds this one: the parent of its chooser. */
	public void setOwnerPanel(final FormPanel ownerPanel) {
		this.ownerPanel = ownerPanel;
	}

	/** Shows the resource (none where null) as the chosen one. */
	public void setResource(final Resource resource) {
		this.resource = resource;
		final File file = resource == null ? null : resource.toFile();
		pathField.setText(file != null ? file.getPath() : resource == null ? "" : String.valueOf(resource));
	}

	/** The chosen resource, or null where none is chosen. */
	public Resource getResource() {
		return resource;
	}

	private void choose() {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		final File current = resource == null ? null : resource.toFile();
		if (current != null) {
			chooser.setSelectedFile(current);
		}
		if (chooser.showOpenDialog(ownerPanel) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			setResource(ResourceLoader2.fromFile(chooser.getSelectedFile()));
		}
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(final Bean[] beans) {
		ResourceSelectorPanel.beans = beans;
	}
}
