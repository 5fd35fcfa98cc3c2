package com.quarelia.dm._legacy;

import com.quarelia.Resource2;

import java.nio.charset.Charset;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The chooser of the mapping that a tree import reads its records with ({@link XmlTransformPanel}): the resource the
 * mapping is read from and its charset, the options of the mapping, and the mapping read from the resource or set.
 */
public abstract class MappingChooser<M, O> extends JPanel {

	private M mapping;
	private Resource2 resource;
	private Charset charset;
	private O options;
	private ChangeListener changeListener;

	public M getMapping() {
		return mapping;
	}

	public void setMapping(M mapping) {
		this.mapping = mapping;
		showMapping(mapping);
		fireChanged();
	}

	/** Reads the mapping from the given resource in its charset and takes it. */
	public void setMapping(CharsetBinding content) {
		setMapping(readMapping(content));
	}

	protected abstract M readMapping(CharsetBinding content);

	/** Shows the taken mapping. */
	protected abstract void showMapping(M mapping);

	/** Told when the resource of the chooser changes. */
	public abstract void onEdited();

	public Resource2 getResource() {
		return resource;
	}

	public void setResource(Resource2 resource) {
		this.resource = resource;
		onEdited();
	}

	public Charset getCharset() {
		return charset;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public O getOptions() {
		return options;
	}

	public void setOptions(O options) {
		this.options = options;
	}

	/** Shows the chooser's text in the given font size. */
	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
		for (java.awt.Component c : getComponents())
			c.setFont(c.getFont().deriveFont(size));
	}

	/** Shows the state of the import's file beside the mapping (its tool tip): null where the file can be read. */
	public void setStatus(String status) {
		setToolTipText(status);
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	protected void fireChanged() {
		if (changeListener != null)
			changeListener.stateChanged(new ChangeEvent(this));
	}
}
