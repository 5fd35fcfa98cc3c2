package com.quarelia.pub;

import com.quarelia.WindowPositioner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Shows the text of a document link (its label as the title, its value and its note, on its colour) in a window
 * beside the component that it belongs to. A resize of a resizable window lays the text out again after a short
 * pause; a window of fixed size is packed to its content (ResizeWatcher).
 */
class OwnerPanel extends AbstractParameterEditor {

	/** The document that the link belongs to. */
	final EditorFactory owner;

	/** Told of a double click on the text; may be null. */
	final ActionListener handler;

	final boolean modal;

	/** The window's title: the link's label. */
	final String title;

	/** The colour that the text is shown on: the link's colour, or null for the standard one. */
	final Color background;

	/** The smallest size that the scrolled content is given. */
	final Dimension dialogSize = new Dimension();

	/** The component that shows the value; its window is the one that is followed. */
	JComponent component;

	JTextArea textArea;

	/** Lays the content out again once a resize has paused (TimerStopListener). */
	final Timer timer = new Timer(150, new TimerStopListener(this));

	private JDialog dialog;

	OwnerPanel(final String label, final String value, final String text, final Color color, final EditorFactory owner, final int sliderValue, final boolean selected, final Component parent, final ActionListener handler, final boolean modal) {
		super(label, value, text, color, sliderValue, selected, parent);
		this.owner = owner;
		this.handler = handler;
		this.modal = modal;
		this.title = label;
		this.background = color;
		this.timer.setRepeats(false);
	}

	/** Builds the content: the value in a wrapped, read-only text area and the note under it. */
	void build() {
		removeAll();
		setLayout(new BorderLayout(0, 6));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		setBackground(background != null ? background : Color.white);
		textArea = new JTextArea(value == null ? "" : value);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(false);
		textArea.setEnabled(selected);
		if (sliderValue > 0) {
			// the link's count: the most lines that are shown at once
			textArea.setRows(Math.min(sliderValue, Math.max(1, textArea.getLineCount())));
		}
		if (handler != null) {
			textArea.addMouseListener(new DoubleClickListener(this, handler));
		}
		component = textArea;
		component.addComponentListener(new ResizeListener(this));
		component.addComponentListener(new ResizeWatcher(this));
		add(textArea, BorderLayout.CENTER);
		if (text != null) {
			add(new JLabel(text), BorderLayout.SOUTH);
		}
	}

	/** Shows the built content in a window of its own beside the parent component. */
	void showWindow() {
		if (component == null) {
			build();
		}
		final Window window = WindowPositioner.getWindowOf(parent);
		final JDialog d;
		if (window instanceof Dialog) {
			d = new JDialog((Dialog) window, title, modal);
		} else {
			d = new JDialog(window instanceof Frame ? (Frame) window : null, title, modal);
		}
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		d.getContentPane().add(this);
		attachDialog(d);
		WindowPositioner.showNear(parent, d);
	}

	/** Builds the content and shows it. */
	void openDialog() {
		build();
		showWindow();
	}

	/** The window that shows this content. */
	void attachDialog(final JDialog dialog) {
		this.dialog = dialog;
	}

	/** Starts (again) the pause after which the content is laid out. */
	void updateLayout() {
		timer.restart();
	}

	/** Lays the content out again for the size of its window. */
	void update() {
		revalidate();
		repaint();
		if (dialog != null && !dialog.isResizable()) {
			dialog.pack();
		}
	}
}
