package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * A button that shows a looked-up text: a fixed label, the text of a {@link TextModel} (read again every delay), or
 * the item a registered selector has chosen. Its summary listeners hear each change of the text.
 */
public class LookupTextField extends JButton {

	private final JComponent context;
	private final TextModel model;
	private final EventListenerList summaryListeners = new EventListenerList();
	private Timer timer;

	public LookupTextField(final JComponent context, final String text, final String tooltip) {
		super(text);
		this.context = context;
		this.model = null;
		setToolTipText(tooltip);
		addMouseListener(new LookupMouseAdapter(this));
	}

	public LookupTextField(final JComponent context, final TextModel model) {
		this.context = context;
		this.model = model;
		addMouseListener(new LookupMouseAdapter(this));
		updateText(model.getText());
	}

	/** @return the component the field looks up for, or null */
	public JComponent getContext() {
		return this.context;
	}

	/** Reads the model's text again every {@code delay} milliseconds. */
	public void setDelay(final int delay) {
		if (this.timer != null) {
			this.timer.stop();
		}
		if (this.model == null) {
			return;
		}
		this.timer = new Timer(delay, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				updateText(LookupTextField.this.model.getText());
			}
		});
		this.timer.start();
	}

	/** The text that the field shows now (its model's text, as last read). */
	public String getTextValue() {
		return getText();
	}

	/** Whether the field shows any text. */
	public boolean hasText() {
		final String text = getText();
		return text != null && !text.isEmpty();
	}

	/** The number that the field shows (its model's text is a count); 0 while it shows none. */
	public int getMatchCount() {
		final String text = getText();
		if (text == null) {
			return 0;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The rows that the field's text stands for: the selection of the view that the field looks up for (none where its
	 * context is no view), under the text that it shows.
	 */
	public ResultHandle getResultSet() {
		final AbstractCachedBitSet rows = this.context instanceof com.quarelia.pub.SessionView
				? ((com.quarelia.pub.SessionView) this.context).getRenderer() : null;
		return new ResultHandle(getText(), rows);
	}

	public void setEnabled3(final boolean enabled) {
		setEnabled(enabled);
	}

	public void addSummaryListener(final ResultListener listener) {
		this.summaryListeners.add(ResultListener.class, listener);
	}

	public void removeSummaryListener(final ResultListener listener) {
		this.summaryListeners.remove(ResultListener.class, listener);
	}

	/** Shows the item the selector has chosen. */
	public void onSelectionChanged(final BaseSelector<?> selector) {
		final Object item = selector.getCurrentItem();
		updateText(item == null ? null : item.toString());
	}

	private void updateText(final String text) {
		final String old = getText();
		if (text == null ? old == null || old.isEmpty() : text.equals(old)) {
			return;
		}
		setText(text);
		final NodeChangeEvent event = new NodeChangeEvent((Object) this, false, isEnabled());
		event.changed = true;
		for (final ResultListener listener : this.summaryListeners.getListeners(ResultListener.class)) {
			listener.onResult(event);
		}
	}
}
