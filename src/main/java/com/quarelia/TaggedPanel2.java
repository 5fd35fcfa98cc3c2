package com.quarelia;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A {@link JPanel} with {@link MarathonTaggedContainer} support.
 */
public class TaggedPanel2 extends JPanel implements MarathonTaggedContainer {

	/**
	 * Creates a new {@link TaggedPanel2} with a default FlowLayout and without a name.
	 */
	public TaggedPanel2() {
		super();
	}

	/**
	 * Creates a new {@link TaggedPanel2} with the given {@link LayoutManager} and without a name.
	 */
	public TaggedPanel2(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Creates a new {@link TaggedPanel2} with a default FlowLayout and with the given name.
	 */
	public TaggedPanel2(String name) {
		this();
		setName(name);
	}

	/**
	 * Creates a new {@link TaggedPanel2} with the given {@link LayoutManager} and with the given name.
	 */
	public TaggedPanel2(LayoutManager layout, String name) {
		this(layout);
		setName(name);
	}

}
