package com.quarelia;

import javax.swing.text.JTextComponent;

import com.quarelia.util.EdtUtil;

/**
 * The editing actions of a text pane: changes to its text that are undone as
 * one edit, run once the pane is set up. The editor is a panel of its own where
 * it shows its form (RuleEditorPanel, RowEditPanel, the dialog items of a menu): such a form is made over the
 * owner that its edits go to ({@link #EditorBase(Callback4)}), and is built by {@link #buildLayout()} when it is
 * first shown.
 *
 * @param <T> the text pane
 */
public class EditorBase<T extends JTextComponent & ResourceHost> extends javax.swing.JPanel implements Observable, LevelComparator, java.awt.event.ItemListener, java.awt.event.ActionListener {

	/** The text pane that the actions edit. */
	public final T component;

	/** The same text pane as {@link #component}, under the name that EditorUpdateTask reads. */
	public final T content;

	/** The same text pane as an editor pane (null where it is none or the editor has no pane), whose cursor CloseTask restores. */
	public final javax.swing.JEditorPane file;

	private volatile boolean ready;

	/** The window that the editor's dialog belongs to, where the editor edits an option's text in a dialog. */
	protected final java.awt.Component parent;
	protected final OptionValue option;
	protected final Key2 filter;
	/** The panel whose option the editor edits (the dialog form). */
	protected final PanelSource type;
	protected final DataTable2 context;
	protected final String title;
	protected final String message;
	protected final String text;
	protected final String detail;

	/** The owner that the edits of the form go to (the form's editors), or null. */
	protected final Callback4 callback;
	/** The space between the form's fields, and around its parts. */
	protected int gap = 4;
	protected int padding = 4;
	/** The text size of the form's components (as FormPanel's). */
	protected float textSize = FormPanel.BASE_FONT_SIZE;
	/** What holds the form, and the component its dialogs open over. */
	private Object owner;
	private java.awt.Component parentComponent;
	private boolean built;

	/** A form with no owner to hand its edits to; it is built by {@link #buildLayout()} when it is first shown. */
	public EditorBase() {
		this((Callback4) null);
	}

	/** A form whose edits go to the callback; it is built by {@link #buildLayout()} when it is first shown. */
	public EditorBase(Callback4 callback) {
		this.component = null;
		this.content = null;
		this.file = null;
		this.parent = null;
		this.option = null;
		this.filter = null;
		this.type = null;
		this.context = null;
		this.title = null;
		this.message = null;
		this.text = null;
		this.detail = null;
		this.callback = callback;
	}

	public EditorBase(T component) {
		this.component = component;
		this.content = component;
		this.file = component instanceof javax.swing.JEditorPane ? (javax.swing.JEditorPane) component : null;
		this.parent = null;
		this.option = null;
		this.filter = null;
		this.type = null;
		this.context = null;
		this.title = null;
		this.message = null;
		this.text = null;
		this.detail = null;
		this.callback = null;
	}

	/**
	 * An editor of the text of an option (for the key within the context) in a dialog over the parent, with no
	 * pane of its own.
	 */
	public EditorBase(java.awt.Component parent, OptionValue option, Key2 filter, PanelSource factory,
			DataTable2 context, String title, String message, String text, String detail) {
		this.component = null;
		this.content = null;
		this.file = null;
		this.parent = parent;
		this.option = option;
		this.filter = filter;
		this.type = factory;
		this.context = context;
		this.title = title;
		this.message = message;
		this.text = text;
		this.detail = detail;
		this.callback = null;
	}

	/** Lays out the form's components; runs once, when the form is first added to a shown window. */
	protected void buildLayout() throws BuildException {
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!built) {
			built = true;
			buildLayout();
		}
	}

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/** The object that hears of the form's changes (AnalyticsSettingsPanel's filter panel), as FormPanel's. */
	private Object listener;

	public Object getListener() {
		return listener;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	/** As {@link #setOwner(Object)}: the form becomes a part of {@code owner}. */
	public void attachTo(Object owner) {
		setOwner(owner);
	}

	/** The component that the form's dialogs open over. */
	public void setParentComponent(java.awt.Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	/** As {@link #setParentComponent(java.awt.Component)}: the form is shown in {@code panel}. */
	public void registerPanel(java.awt.Component panel) {
		setParentComponent(panel);
	}

	/** The component that has the focus in the form's window: where the form's dialogs open (the form's parent component where none has it). */
	public java.awt.Component getFocusOwner() {
		final java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		final java.awt.Component focused = window == null ? null : window.getFocusOwner();
		if (focused != null) {
			return focused;
		}
		return parentComponent != null ? parentComponent : this;
	}

	/** A drop-down list of the given choices for the form; the form hears when another is chosen. */
	protected ListComboBox createComboBox(Object[] items) {
		final ListComboBox combo = new ListComboBox(items);
		combo.addItemListener(this);
		return combo;
	}

	protected javax.swing.JLabel createLabel(String text) {
		return new FormLabel(text);
	}

	protected StyledButton createButton(String text) {
		return new StyledButton(text);
	}

	/** A button of the form under the given component name. */
	protected StyledButton createNamedButton(String text, String name) {
		final StyledButton button = createButton(text);
		button.setName(name);
		return button;
	}

	/** Another choice of one of the form's lists: the edit goes to the form's owner. */
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent e) {
		if (callback != null && e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			callback.accept(new EditValue());
		}
	}

	/** A button of the form was pressed: the base form has none of its own; subclasses act on theirs. */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
	}

	/**
	 * Shows the dialog that edits the text.
	 *
	 * @return the edited text, or null where the dialog was cancelled
	 */
	protected String showEditor(String title, String message, String text) {
		return Dialogs.showInput(parent, title, message, text);
	}

	/** The listeners that hear of the change that the dialog makes to the option (the dialog form). */
	private final ChangeNotifier2 listeners = new ChangeNotifier2();

	/** The change that the next {@link #configure()} makes; it collects the selectors of the options set with it. */
	private ChangeEvent2 selectors;

	@Override
	public ChangeNotifier2 getListeners() {
		return listeners;
	}

	/** The dialog reads the option's text each time it opens ({@link #configure()}): no shown value to renew. */
	@Override
	public void refresh6() {
	}

	/** The change that the next {@link #configure()} fires: the options set before it add their selectors to it. */
	public ChangeEvent2 getSelectors() {
		if (selectors == null) {
			selectors = ChangeEvent2.create(context);
		}
		return selectors;
	}

	/**
	 * Opens the dialog on the option's text for the key within the panel (the given text where the option holds
	 * none) and sets the option to the edited text. The change, with the selectors collected for it, goes to the
	 * table and to the listeners. Where the dialog is cancelled the option is not set; what was collected before it
	 * still goes to the table.
	 */
	public void configure() {
		final Object current = option.computeValue(type, filter);
		final String edited = showEditor(title, message, current == null ? text : String.valueOf(current));
		final ChangeEvent2 change = getSelectors();
		selectors = null;
		if (edited == null) {
			if (change.hasChanges()) {
				context.fireChange(change);
			}
			return;
		}
		final ChangeEvent2 event = option.setScopedWith(context, type, filter, edited, change);
		if (event != null) {
			context.fireChange(event);
		}
		listeners.fireChange(option, type, filter, this);
	}

	/** Called once the pane is set up: from then on the actions are ready. */
	public void initialize() {
		ready = true;
	}

	/** @return whether the pane is set up for the actions */
	public boolean isReady() {
		return ready;
	}

	/**
	 * @return the text to put into the pane for the given text (inserted or
	 *         pasted); the text as it is here, for subclasses to adapt
	 */
	public String prepare(String content) {
		return content;
	}

	/** Runs the task on the event thread as one undoable change of the pane's text. */
	public void submit(Runnable task) {
		EdtUtil.invokeLater2(() -> runUndoable(task));
	}

	/** @return the address that the pane's document was read from, or null */
	public java.net.URL getDocumentUrl() {
		final Object location = component.getDocument().getProperty(javax.swing.text.Document.StreamDescriptionProperty);
		return location instanceof java.net.URL ? (java.net.URL) location : null;
	}

	/**
	 * Runs a change to the pane's text; the edits it makes are recorded as one
	 * undoable edit.
	 */
	public void runUndoable(Runnable change) {
		final TextUndoSupport undo = component.getDisplay();
		undo.beginCompound();
		try {
			change.run();
		} finally {
			undo.endCompound();
		}
	}
}
