package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A one-line text field whose text a {@link FieldHandler} checks each time it changes; the subclass makes the handler,
 * asked for anew at each check, and the field's {@link FieldContext} is told the outcome.
 */
public abstract class HandlerField extends BaseTextField {

	protected final FieldContext context;

	/** Runs the checks; null to run them at once. */
	private final TaskExecutor executor;

	/**
	 * @param description the field's tooltip
	 * @param focusHint whether a click on the field should give it the focus (see {@link #setRequestFocusEnabled(boolean)})
	 * @param selectAll whether the whole text is selected when the field gets the focus
	 * @param selectMouseOver whether the whole text is selected when the mouse enters the field
	 * @param executor runs the checks; null to run them at once
	 */
	protected HandlerField(final FieldContext context, final String description, final boolean focusHint, final boolean selectAll,
			final boolean selectMouseOver, final TaskExecutor executor) {
		this.context = context;
		this.executor = executor;
		setToolTipText(description);
		setRequestFocusEnabled(focusHint);
		getFieldSupport().setEnabled(selectAll);
		if (selectMouseOver) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(final MouseEvent e) {
					selectAll();
				}
			});
		}
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(final DocumentEvent e) {
				scheduleCheck();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				scheduleCheck();
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
			}
		});
	}

	/** The handler that checks the field's text. */
	protected abstract FieldHandler createHandler();

	private void scheduleCheck() {
		if (this.executor != null) {
			this.executor.execute(this::check);
		} else {
			check();
		}
	}

	/** Checks the field's text with a handler of the subclass and tells the context whether it is valid. */
	public void check() {
		final FieldHandler handler = createHandler();
		final boolean valid = handler == null || handler.isValid(getText());
		if (this.context != null) {
			this.context.fieldChecked(this, valid);
		}
	}
}
