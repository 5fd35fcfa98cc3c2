package com.quarelia;

import javax.swing.text.MutableAttributeSet;

import com.quarelia.util.FieldAccess;
import com.quarelia.util.Labelled;

/**
 * An element embedded in an HTML text: its fields marked with a field alias are its attributes
 * (read through {@link FieldAccess}), its kind is named by its {@link Labelled} annotation,
 * and its text is the link text that it shows.
 */
public abstract class Diagnostics extends Completion {

	/** Whether the diagnostics are written out in full (EventStreamWriter prints a rejected event); off unless set. */
	private static volatile boolean verbose;

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setVerbose(boolean value) {
		verbose = value;
	}

	/** The link text of the element. */
	protected final String description;

	protected Diagnostics(String description) {
		this.description = description;
	}

	/** The label of this kind of element, from the Labelled annotation of its class or a superclass. */
	public String getTitle() {
		final Labelled label = FieldAccess.findAnnotation(getClass(), Labelled.class);
		return label == null ? "" : label.value();
	}

	/** Adds the attributes of the element; subclasses add their own after these. */
	public void addAttributes(MutableAttributeSet attrs) {
	}

	/** The element written as HTML. */
	public abstract String toHtml();
}
