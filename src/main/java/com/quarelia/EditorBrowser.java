/*
 * Adapts a TextEditorPanel to the TextPaneBrowser interface by passing text, clipboard, display
 * and listener calls on to the panel or to the text pane it edits. The constructor registers a
 * document listener on the panel, so each change of the text reaches every added
 * StringEventListener with the display name and the panel's shown state. Editing calls fetch the
 * editor again on each call and do nothing, or answer false, when the panel has none. After
 * dispose, the string listeners are gone, the view is reset and isAllowed answers false.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The text pane browser that a {@link ComponentBuilder} builds: the
 * {@link TextEditorPanel} it laid out, and the text pane that the panel edits.
 */
public class EditorBrowser<T extends JTextPane & DocumentEditor & ResourceHost> implements TextPaneBrowser<T> {

	private final TextEditorPanel<T> view;
	/**
	 * A copy-on-write list, so a listener added while fireValueChanged is looping does not disturb
	 * that loop.
	 */
	private final List<StringEventListener> listeners = new CopyOnWriteArrayList<StringEventListener>();
	/**
	 * Inserts, removals and attribute changes are all treated the same: each one fires a single
	 * value change.
	 */
	private final DocumentListener changeForwarder = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent e) {
			fireValueChanged();
		}
		@Override
		public void removeUpdate(DocumentEvent e) {
			fireValueChanged();
		}
		@Override
		public void changedUpdate(DocumentEvent e) {
			fireValueChanged();
		}
	};
	private String displayName;
	private boolean spellCheck;
	private boolean autoScroll;
	/**
	 * Starts expanded, so the first collapse is a real change and lays the view out again.
	 */
	private boolean expanded = true;
	private boolean ready;
	private boolean disposed;

	public EditorBrowser(final TextEditorPanel<T> view) {
		this.view = view;
		view.addDocumentListener(changeForwarder);
	}

	private void fireValueChanged() {
		for (StringEventListener listener : listeners) {
			// The display name is null until setDisplayName is called, and listeners receive it as
			// it is.
			listener.valueChanged(displayName, view.isShown());
		}
	}

	// ____________________ TEXT ____________________

	@Override
	public String getText() {
		return view.getText();
	}

	@Override
	public void setText(final String text) {
		view.setText(text);
		// With auto-scroll on, the caret moves to the end of the document so the last line is
		// shown. For example, 120 characters of text leave the caret at 120.
		if (autoScroll) {
			final T editor = getEditor();
			if (editor != null) {
				editor.setCaretPosition(editor.getDocument().getLength());
			}
		}
	}

	@Override
	public boolean contains(final String str) {
		final String text = getText();
		// A null text or null argument gives false instead of an exception. An empty argument
		// gives true for any non-null text, as String.contains does.
		return text != null && str != null && text.contains(str);
	}

	@Override
	public void clear() {
		// Clearing goes through setText, so the auto-scroll caret move still runs and puts the
		// caret at 0.
		setText("");
	}

	@Override
	public void insertText(final String text) {
		final T editor = getEditor();
		if (editor != null) {
			// replaceSelection overwrites the selected text, or inserts at the caret when nothing
			// is selected.
			editor.replaceSelection(text);
		}
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(final String name) {
		this.displayName = name;
	}

	// ____________________ COMPONENTS ____________________

	@Override
	public JComponent getView() {
		return view;
	}

	@Override
	public JComponent getComponent() {
		return view.getComponent();
	}

	@Override
	public List<JComponent> getViews() {
		return view.getComponentsList();
	}

	@Override
	public void setBounds(final Rectangle rect) {
		getComponent().setBounds(rect);
	}

	@Override
	public T getEditor() {
		return view.getEditor();
	}

	/** @return the address of the page that the browser shows, or null */
	public String getPageUrl() {
		final T editor = getEditor();
		final URL url = editor == null ? null : editor.getUrl();
		return url == null ? null : url.toString();
	}

	@Override
	public void refresh() {
		view.refresh();
	}

	@Override
	public void update() {
		// Updating does the same as refresh: the panel is refreshed.
		view.refresh();
	}

	// ____________________ EDITING ____________________

	@Override
	public boolean hasSelection() {
		final T editor = getEditor();
		// When start and end are equal there is only a caret and no selected text.
		return editor != null && editor.getSelectionStart() != editor.getSelectionEnd();
	}

	@Override
	public boolean canPaste() {
		final T editor = getEditor();
		if (editor == null || !editor.isEditable()) {
			return false;
		}
		try {
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Paste is offered only while the editor is editable and the system clipboard holds
			// text. An unavailable clipboard throws IllegalStateException, which is answered as
			// false.
			return clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor);
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public void copy() {
		final T editor = getEditor();
		if (editor != null) {
			editor.copy();
		}
	}

	@Override
	public void paste() {
		final T editor = getEditor();
		if (editor != null) {
			editor.paste();
		}
	}

	@Override
	public void cut() {
		final T editor = getEditor();
		if (editor != null) {
			editor.cut();
		}
	}

	@Override
	public void selectAll() {
		final T editor = getEditor();
		if (editor != null) {
			editor.selectAll();
		}
	}

	@Override
	public void setEditable(final boolean editable) {
		final T editor = getEditor();
		if (editor != null) {
			editor.setEditable(editable);
		}
	}

	// ____________________ DISPLAY ____________________

	@Override
	public void setStyle(final ComponentProvider style) {
		view.applyStyle(style);
	}

	@Override
	public void setWrap(final boolean wrap) {
		view.setWordWrap(wrap);
	}

	@Override
	public void setSpellCheck(final boolean spellCheck) {
		this.spellCheck = spellCheck;
	}

	@Override
	public void setAutoScroll(final boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	@Override
	public void setStatusText(final String text) {
		view.setPlaceholder(text);
		view.repaint();
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void expand() {
		setExpanded(true);
	}

	@Override
	public void collapse() {
		setExpanded(false);
	}

	private void setExpanded(final boolean expanded) {
		// The view is laid out and repainted only when the state actually flips; repeated expand
		// or collapse calls do nothing.
		if (this.expanded != expanded) {
			this.expanded = expanded;
			view.revalidate();
			view.repaint();
		}
	}

	// ____________________ LISTENERS ____________________

	@Override
	public void addChangeListener(final Preferences2 listener) {
		view.addActionHandler(listener);
	}

	/** The text followers added so far: each is added once (ContentPanel adds its own again each time it rebuilds). */
	private final List<DocumentListener> changeListeners = new CopyOnWriteArrayList<DocumentListener>();

	/** Adds a listener that hears each change of the shown text (ContentPanel's text follower); one already added stays as it is. */
	public void addChangeListener(final DocumentListener listener) {
		// This dedupe matters because a listener registered twice on the panel would hear each
		// change twice, and ContentPanel adds its follower again on each rebuild.
		if (changeListeners.contains(listener)) {
			return;
		}
		changeListeners.add(listener);
		view.addDocumentListener(listener);
	}

	@Override
	public void addListener(final StringEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void addDocumentListener(final DocumentListener documentListener) {
		// Unlike addChangeListener, this method does not dedupe: each call registers the listener
		// once more.
		view.addDocumentListener(documentListener);
	}

	@Override
	public void savePreferences(final Preferences2 prefs) {
		// Only the view's editable and shown states are written to the preferences.
		prefs.setEnabled(view.isEditable2());
		prefs.setVisible3(view.isShown());
	}

	@Override
	public void loadPreferences(final Preferences2 prefs) {
		// the editable and shown state are the view's own; the preferences hold no other setting of the browser
	}

	// ____________________ LIFE CYCLE ____________________

	@Override
	public synchronized void markReady() {
		// notifyAll wakes any thread waiting on this browser's monitor for it to become ready.
		ready = true;
		notifyAll();
	}

	@Override
	public boolean isAllowed() {
		return !disposed;
	}

	@Override
	public void dispose() {
		// The guard makes dispose run once; later calls neither clear listeners nor reset the view
		// again.
		if (disposed) {
			return;
		}
		disposed = true;
		listeners.clear();
		view.resetView();
	}
}
