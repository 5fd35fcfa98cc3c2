package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.SortableName;

/**
 * A panel that lays out a form: one row after another, each row a label on
 * the left and a field on the right, or one component across the whole width.
 */
public class FormPanel extends JPanel implements DelayedSource, ChangeListener, Owner2, ActionListener, Callback4, Worker {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 4;

	/** The space between the rows and between a label and its field. */
	protected int gap = GAP;

	/** The space between the components of a row (a label and its field). */
	protected int horizontalGap = GAP;

	/** The space between the rows. */
	protected int verticalGap = GAP;

	/** Whether a refresh was asked for while the form was hidden. */
	private boolean refreshPending;

	/** Whether a change of the form reaches its listeners (setChangeEventsEnabled). */
	private boolean changeEventsEnabled = true;

	/**
	 * The size of the text of the form, handed to its child components through
	 * FontHolder.setFontSize(float) (a point size against the base size of 11);
	 * set with the gaps through BasePanel.setLayout(float, int, int).
	 */
	protected float textSize = BASE_FONT_SIZE;

	/** The base text size that a form starts with (and tool bars take, see Theme.getToolBarStyle()). */
	static final float BASE_FONT_SIZE = 11.0f;

	/** The first row of the form's own rows: added to the rows named in its components' layout constraints. */
	protected int rowOffset;

	/** The object that the form's fields edit, handed to the fields that bind to it (null where the form keeps its values itself). */
	protected Object bean;

	/** The column and row at which the next component goes. */
	public int x;
	public int y;

	/** The row at which the next component goes ({@link #y}), as the layout constraints of the form's own rows name it. */
	protected int currentRow;

	private Object owner;
	private FormPanel parentForm;
	private Object parentPanel;
	private Component dialogParent;
	private Object controller;
	private Object componentFactory;
	protected Object listener;
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	private final List<FontHolder> themeables = new ArrayList<FontHolder>();
	private Component filler;
	/** The rows added with a text label, by that text (see {@link #getRow(String)}). */
	private final Map<String, JPanel> rowsByLabel = new HashMap<String, JPanel>();

	/**
	 * The delay in milliseconds after which the delayed fields of the form
	 * hand on what was typed.
	 */
	protected int updateDelay = 1500;
	private boolean built;
	/** Whether buildComponents() has run to its end (the enabled states then have their components). */
	private boolean componentsBuilt;

	/**
	 * Hand this to the fields of the form: a change of any of them updates
	 * what the form shows and tells the form's own listeners.
	 */
	protected final ChangeListener changeListener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
			updateVisibility();
			fireChanged();
		}
	};

	/**
	 * Hand this to the fields of the form through their addFieldListener: as
	 * {@link #changeListener}.
	 */
	protected final ChangeListener fieldListener = changeListener;

	/**
	 * Hand this to the text fields of the form through their addUpdateListener: as {@link #changeListener}, told of
	 * each change of their text.
	 */
	protected final ChangeListener updateListener = changeListener;

	/** Hand this to the controls of the form through their addListener: as {@link #changeListener}. */
	protected final ChangeListener changeHandler = changeListener;

	/**
	 * A field that the form listens to has changed (the subclasses that listen
	 * to their own fields hand the change on here): as for {@link #changeListener}.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		updateVisibility();
		fireChanged();
	}

	/**
	 * An edit in one of the form's value editors reached the form (it is their owner): as for a changed field.
	 */
	@Override
	public void accept(EditValue inputValue) {
		stateChanged(new ChangeEvent(this));
	}

	/**
	 * A sub-form that has this form as its editor listener changed: as for a changed field.
	 */
	public void accept(FormPanel editor) {
		stateChanged(new ChangeEvent(editor));
	}

	public FormPanel() {
		this(null);
	}

	public FormPanel(Object owner) {
		super(new GridBagLayout());
		this.owner = owner;
		setOpaque(false);
		addHierarchyListener(new java.awt.event.HierarchyListener() {
			@Override
			public void hierarchyChanged(java.awt.event.HierarchyEvent e) {
				if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
					onShown();
				}
				if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && !isShowing()) {
					onHide();
				}
			}
		});
	}

	// --- owners

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/** As {@link #setOwner(Object)}: the context (an ActionContext) that the form works in. */
	public void setContext(Object context) {
		setOwner(context);
	}

	public FormPanel getParentForm() {
		return parentForm;
	}

	public void setParentForm(FormPanel parentForm) {
		this.parentForm = parentForm;
	}

	/**
	 * Takes over the layout settings of {@code form} (its gaps, its update delay and the component its dialogs belong
	 * to), so that a form shown inside {@code form} is laid out as that form is.
	 */
	/** Whether the form's values are to be checked as soon as they are edited, not only when they are read (the command file editor of an e-mail output sets it). */
	public boolean eagerValidation;

	/** The form whose layout settings this form, shown inside it, follows (as {@link #copySettingsFrom}). */
	public void setLayoutOwner(FormPanel form) {
		copySettingsFrom(form);
	}

	public void copySettingsFrom(FormPanel form) {
		this.gap = form.gap;
		this.horizontalGap = form.horizontalGap;
		this.verticalGap = form.verticalGap;
		this.updateDelay = form.updateDelay;
		this.textSize = form.textSize;
		this.dialogParent = form.dialogParent;
		for (FontHolder holder : themeables) {
			holder.setFontSize(textSize);
		}
	}

	/**
	 * Lets the text of the component follow the form's text size ({@link #textSize}): it takes the
	 * size now and again when the form takes over another form's settings.
	 */
	public void addThemeable(FontHolder holder) {
		themeables.add(holder);
		holder.setFontSize(textSize);
	}

	/** The outermost form: the root of the parent forms, or this form where it has none. */
	public FormPanel getRootEditor() {
		FormPanel root = this;
		while (root.getParentForm() != null) {
			root = root.getParentForm();
		}
		return root;
	}

	/** The width of the form's label column, as a form shown inside another takes it from that one (ExcelSettingsPanel's options). */
	public int labelWidth;

	public Object getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(Object parentPanel) {
		this.parentPanel = parentPanel;
	}

	/** The component that the dialogs of this form belong to; null where they belong to the form itself. */
	public void setParentComponent(Component parent) {
		this.dialogParent = parent;
	}

	/** The form that owns this one: a change of this form counts as a change of that one (as {@link #setParentForm}). */
	public void setOwnerForm(FormPanel form) {
		setParentForm(form);
	}

	/** The component over which the form's menus and dialogs show (as {@link #setParentComponent}). */
	public void setAnchor(Component anchor) {
		setParentComponent(anchor);
	}

	/**
	 * Whether a change of the form reaches its listeners; while false (a form setting several of its own fields at
	 * once), {@link #fireChanged()} tells nobody.
	 */
	public void setChangeEventsEnabled(boolean enabled) {
		this.changeEventsEnabled = enabled;
	}

	/** Whether the form tells its listeners of its changes now (see {@link #setChangeEventsEnabled}). */
	public boolean isListening() {
		return changeEventsEnabled;
	}

	/**
	 * The form tells its listeners of its changes again, or stops while it sets its own fields (as
	 * {@link #setChangeEventsEnabled}).
	 */
	public void setListening(boolean listening) {
		setChangeEventsEnabled(listening);
	}

	/**
	 * The fields of the form were brought up to date from the text of its address (the subclasses split it into
	 * their fields first): the listeners are told once.
	 */
	public void syncFieldsFromUrl() {
		fireChanged();
	}

	/** The component that the dialogs of this form belong to. */
	public Component getDialogParent() {
		return dialogParent != null ? dialogParent : this;
	}

	/** The component over which the form's dialogs show (as {@link #getDialogParent()}). */
	public Component getParentComponent() {
		return getDialogParent();
	}

	/** The component over which the form's dialogs show (as {@link #getDialogParent()}). */
	public Component getOwnerComponent() {
		return getDialogParent();
	}

	/** Sets the component over which the form's dialogs show (as {@link #setParentComponent(Component)}). */
	public void setOwnerComponent(Component owner) {
		setParentComponent(owner);
	}

	/** Shows the title in a titled border around the form. */
	public void setPanelTitle(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public void setOwnerPanel(Object ownerPanel) {
		this.parentPanel = ownerPanel;
	}

	public void setOwnerEditor(Object ownerEditor) {
		this.owner = ownerEditor;
	}

	public Object getController() {
		return controller;
	}

	public void setController(Object controller) {
		this.controller = controller;
	}

	public Object getComponentFactory() {
		return componentFactory;
	}

	public void setComponentFactory(Object componentFactory) {
		this.componentFactory = componentFactory;
	}

	public Object getListener() {
		return listener;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	public void setEditorListener(Object listener) {
		this.listener = listener;
	}

	/** As {@link #setEditorListener(Object)}: the form's changes go to {@code listener} (a form hears them in accept). */
	public void addEditorListener(Object listener) {
		setEditorListener(listener);
	}

	/** As {@link #setEditorListener(Object)}: the form that is called back with this form's changes. */
	public void setCallback(Object callback) {
		setEditorListener(callback);
	}

	/**
	 * Make this form a part of {@code owner}: a form is then the parent form.
	 */
	public void attachTo(Object owner) {
		setOwner(owner);
		if (owner instanceof FormPanel) {
			setParentForm((FormPanel) owner);
		}
	}

	/** As {@link #attachTo(Object)}: this form becomes a part of {@code owner}. */
	public void attach(FormPanel owner) {
		attachTo(owner);
	}

	/** As {@link #attachTo(Object)}: this form becomes a part of the form {@code panel}. */
	public void attachToPanel(FormPanel panel) {
		attachTo(panel);
	}

	/** As {@link #attachTo(Object)}: this form becomes a part of the form {@code parent} that holds it. */
	public void attachParent(FormPanel parent) {
		attachTo(parent);
	}

	/** The form that the form's list controls bind to (DocumentFormatPanel's document list and its button): the form itself. */
	protected final FormPanel listBase = this;

	/** As {@link #bindTo(Object)}: the changes of this form reach {@code form}. */
	public void bind(FormPanel form) {
		bindTo(form);
	}

	/** As {@link #copySettingsFrom(FormPanel)}: this form, shown inside {@code form}, is laid out as that form is. */
	public void initLayout(FormPanel form) {
		copySettingsFrom(form);
	}

	/** Lays the form out, as {@link #updateLayout(boolean)}: at once where this is its first layout. */
	public void initLayout(boolean initial) {
		updateLayout(initial);
	}

	/** As {@link #copySettingsFrom(FormPanel)}: this form, shown in the section {@code form}, is laid out as that form is. */
	public void setSection(FormPanel form) {
		copySettingsFrom(form);
	}

	/** As {@link #copySettingsFrom(FormPanel)}: this form, shown inside {@code form}, is laid out as that form is. */
	public void setContainerPanel(FormPanel form) {
		copySettingsFrom(form);
	}

	/** As {@link #copySettingsFrom(FormPanel)}: this form keeps to the layout of {@code form}, which it is shown in. */
	public void setRestricted(FormPanel form) {
		copySettingsFrom(form);
	}

	/**
	 * Let the changes of this form reach {@code form}: its fields then count
	 * as fields of that form.
	 */
	public void bindTo(Object form) {
		if (form instanceof FormPanel) {
			addChangeListener(((FormPanel) form).changeListener);
		}
	}

	/** As {@link #bindTo(Object)}: the changes of this form reach {@code form}, which holds it. */
	public void registerListener(FormPanel form) {
		bindTo(form);
	}

	/** Binds this form to the editor that holds it: its changes reach that editor (as {@link #bindTo(Object)}). */
	public void bindEditor(Object editor) {
		bindTo(editor);
	}

	/** Registers this form with the form that holds it: the changes of its values reach that form (as {@link #bindTo(Object)}). */
	public void registerWith(FormPanel form) throws SetupException {
		bindTo(form);
	}

	/** Add the component below the rows of the form, across its whole width (as {@link #addRow(Component)}). */
	public JPanel addFooter(Component component) {
		return addRow(component);
	}

	public void setGap(int gap) {
		this.gap = gap;
		this.horizontalGap = gap;
		this.verticalGap = gap;
	}

	// --- building

	/**
	 * Create the components of the form. Runs once, when the form is first
	 * added to a shown window, after the subclass has been constructed.
	 */
	protected void buildComponents() throws Exception {
		buildFields();
		initContent();
		initComponents();
	}

	/**
	 * Create the content of the form, for the forms that build it under this
	 * name; runs from {@link #buildComponents()}.
	 */
	protected void initContent() throws Exception {
	}

	/**
	 * Create the fields of the form, for the forms that build them under this
	 * name; runs from {@link #buildComponents()}.
	 */
	protected void buildFields() throws EditorException {
	}

	/**
	 * Create the components of the form, for the forms that build them under
	 * this name; runs from {@link #buildComponents()}.
	 */
	protected void initComponents() throws Exception {
		buildUi();
	}

	/**
	 * Create the components of the form, for the forms that build them under
	 * this name; runs from {@link #initComponents()}.
	 */
	protected void buildUi() throws Exception {
	}

	/**
	 * Show and hide the rows that depend on the values of the form. Runs after
	 * building and after each change of a field.
	 */
	protected void updateVisibility() {
		updateState();
		if (componentsBuilt) {
			updateEnabledState();
		}
	}

	/**
	 * Enable and disable the components that depend on the values of the form; runs from
	 * {@link #updateVisibility()} once the form is built.
	 */
	protected void updateEnabledState() {
		updateEnabled();
	}

	/**
	 * Enable and disable the components that depend on the values of the form; runs from
	 * {@link #updateEnabledState()}.
	 */
	protected void updateEnabled() {
	}

	/** Before the form's values are read back after a control changed: which rows show and are enabled follows them. */
	protected void prepareUpdate() {
		updateVisibility();
	}

	/** Brings what the form shows, and which of its components are enabled, up to date with its values. */
	protected void refreshState() {
		refresh();
	}

	/**
	 * A button or check box of the form was used; the forms that add themselves to their controls handle it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/** Shows the values of the form again (after a setting that changes how they read, such as the time zone), once it is built. */
	public void refreshDisplay() {
		if (isBuilt()) {
			refresh();
		}
	}

	/** Shows the values of the form again after they were set, as {@link #refreshDisplay()}. */
	public void refreshForm() {
		refreshDisplay();
	}

	/**
	 * Bring the states of the components that depend on the values of the form up to date (which rows show, which
	 * are enabled); runs from {@link #updateVisibility()}.
	 */
	protected void updateState() {
	}

	/**
	 * The form becomes the current one (it is selected or shown, or its data arrived): it is built if it was not,
	 * and what it shows follows its values again.
	 */
	public void activate() {
		buildOnce();
		updateVisibility();
		revalidate();
		repaint();
	}

	/** Brings the rows up to date with the values and lays the form out again. */
	public void refresh() {
		refreshPending = false;
		updateVisibility();
		revalidate();
		repaint();
	}

	/**
	 * Makes the view follow the values again (as {@link #refresh()}). Protected: subclasses
	 * (AbstractSourcePanel, FindPanel) override it as protected; BaseTogglePanel makes it public.
	 */
	protected void updateView() {
		refresh();
	}

	/** As {@link #refresh()}, where the form is shown or this is its first layout; else the refresh waits until it is shown. */
	public void updateLayout(boolean initial) {
		if (initial || isShowing()) {
			refresh();
		} else {
			refreshPending = true;
		}
	}

	/** Lays the form out again after its rows changed: now where it is shown, else once it is shown ({@link #updateLayout(boolean)}). */
	void updateLayout() {
		updateLayout(false);
	}

	/** Whether a refresh was put off while the form was hidden (see {@link #updateLayout(boolean)}). */
	public boolean isRefreshPending() {
		return refreshPending;
	}

	/** Drops a refresh that was put off while the form was hidden (see {@link #isRefreshPending()}). */
	public void clearPending() {
		refreshPending = false;
	}

	/** The busy flag of the forms (SliderSettingsPage sets it before its dialog opens); false until set. */
	private static boolean busy;

	public static void setBusy(boolean isBusy) {
		busy = isBusy;
	}

	public static boolean isBusy() {
		return busy;
	}

	/** The form has come into view: a refresh that was put off while it was hidden is done now. */
	protected void onShown() {
		if (refreshPending) {
			refresh();
		}
	}

	/** The form has gone out of view; the forms that bring their state up to date then do it here. */
	public void onHide() {
	}

	/** The form takes its preferred size, and a popup menu that shows it is packed to fit it. */
	public void refreshSize() {
		setSize(getPreferredSize());
		revalidate();
		final javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JPopupMenu.class, this);
		if (popup != null && popup.isShowing()) {
			popup.pack();
		}
	}

	/** The size of the form's text and the gaps between its columns and its rows. */
	public void setMetrics(float fontSize, int horizontalGap, int verticalGap) {
		this.textSize = fontSize;
		this.gap = horizontalGap;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
		revalidate();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		buildOnce();
	}

	/**
	 * Readies the form for a dialog: its dialogs belong to {@code parent}, and its components are built now rather
	 * than when it is first shown.
	 */
	public void initialize(Component parent) {
		setParentComponent(parent);
		buildOnce();
	}

	/**
	 * Readies the form for its dialog window, as {@link #initialize(Component)}; a form that can't be built hands its
	 * FormException on to the caller, who reports it.
	 */
	public void initialize(java.awt.Window dialog) throws FormException {
		setParentComponent(dialog);
		build();
	}

	/** Builds the components of the form, once, as a part of the given form. */
	public void buildUi(FormPanel parent) {
		setParentForm(parent);
		buildOnce();
	}

	/** Whether the components of the form have been built. */
	public boolean isBuilt() {
		return built;
	}

	/** Whether the form is ready for use: its components have been built without error. */
	public boolean isReady() {
		return componentsBuilt;
	}

	/** Builds the components of the form once. */
	private void buildOnce() {
		try {
			build();
		} catch (FormException e) {
			com.quarelia.util.ErrorReporter3.printAndReport(e);
		}
	}

	/** Builds the components of the form once; a FormException of building is handed on once the form is laid out. */
	private void build() throws FormException {
		if (!built) {
			built = true;
			FormException failure = null;
			try {
				buildComponents();
				componentsBuilt = true;
			} catch (FormException e) {
				failure = e;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				com.quarelia.util.ErrorReporter3.printAndReport(e);
			}
			updateVisibility();
			if (failure != null) {
				throw failure;
			}
		}
	}

	// --- delayed fields

	/**
	 * A field of the form commits its text: the form takes it as a change.
	 */
	@Override
	public void commitChanges() {
		changeListener.stateChanged(new ChangeEvent(this));
	}

	/**
	 * The fields commit only while the form is enabled.
	 */
	@Override
	public boolean isCommitAllowed() {
		return isEnabled();
	}

	// --- action handlers

	/**
	 * Let the buttons of the form, those in it now and those added later at
	 * any depth, report their actions to {@code handler}.
	 */
	public void addActionHandler(ActionListener handler) {
		watchButtons(this, handler);
	}

	private static void watchButtons(Component component, final ActionListener handler) {
		if (component instanceof AbstractButton) {
			((AbstractButton) component).addActionListener(handler);
		}
		if (component instanceof Container) {
			final Container container = (Container) component;
			container.addContainerListener(new ContainerAdapter() {
				@Override
				public void componentAdded(ContainerEvent e) {
					watchButtons(e.getChild(), handler);
				}
			});
			for (Component child : container.getComponents()) {
				watchButtons(child, handler);
			}
		}
	}

	// --- change listeners

	public void addChangeListener(ChangeListener l) {
		changeListeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		changeListeners.remove(l);
	}

	/** Let {@code l} hear of the changes of this form, as {@link #addChangeListener(ChangeListener)}. */
	public void addListener(ChangeListener l) {
		addChangeListener(l);
	}

	/**
	 * A value of the form changed: the states of its components follow, and the change listeners are told.
	 */
	protected void fireStateChanged() {
		stateChanged(new ChangeEvent(this));
	}

	/**
	 * Tell the change listeners that a value of the form changed.
	 */
	protected void fireChanged() {
		if (!changeEventsEnabled) {
			return;
		}
		final ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(changeListeners)) {
			l.stateChanged(e);
		}
		if (listener instanceof FormPanel) {
			((FormPanel) listener).accept(this);
		}
	}

	// --- rows

	private GridBagConstraints cell(int column, int width, double weightx) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = y;
		c.gridwidth = width;
		c.weightx = weightx;
		c.anchor = GridBagConstraints.WEST;
		c.fill = weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		c.insets = new Insets(verticalGap / 2, column == 0 ? 0 : horizontalGap, verticalGap / 2, 0);
		return c;
	}

	private void removeFiller() {
		if (filler != null) {
			remove(filler);
			filler = null;
		}
	}

	/**
	 * Add a row with a label (a text or a component) and a field. Returns the
	 * panel of the row; hiding it hides the row.
	 */
	public JPanel addRow(Object label, Component field) {
		removeFiller();
		final JPanel row = new JPanel(new BorderLayout(gap * 2, 0));
		row.setOpaque(false);
		final Component labelComponent = label instanceof Component ? (Component) label
				: label == null ? null : createLabel(label.toString());
		if (labelComponent != null) {
			row.add(labelComponent, BorderLayout.WEST);
		}
		if (field != null) {
			row.add(field, BorderLayout.CENTER);
		}
		add(row, cell(0, GridBagConstraints.REMAINDER, 1.0));
		y++;
		currentRow = y;
		x = 0;
		if (label instanceof String) {
			rowsByLabel.put((String) label, row);
		}
		return row;
	}

	/** Adds a row of the slider's menu items (its value field and slider) under the label (see {@link #addRow(Object, Component)}). */
	public JPanel addSliderItem(String label, DecimalSliderMenuItems items) {
		return addRow(label, items);
	}

	/** The row of the form that holds its buttons, in {@link #setColumnCount(int) columns} (see {@link #getArea}). */
	protected final JPanel buttonArea = new JPanel();

	/** The number of columns of the form's areas (see {@link #getArea}); one unless set. */
	private int columnCount = 1;

	/** Sets the number of columns that the form's areas are split into (see {@link #getArea}). */
	public void setColumnCount(int count) {
		this.columnCount = Math.max(1, count);
	}

	/**
	 * The panel of one column of an area of the form (such as {@link #buttonArea}), to add to. The area is split
	 * into the form's columns and added below the rows of the form when it is first used.
	 */
	public JPanel getArea(JPanel area, int column) {
		if (area.getComponentCount() == 0) {
			area.setLayout(new java.awt.GridLayout(1, columnCount, horizontalGap, 0));
			area.setOpaque(false);
			for (int i = 0; i < columnCount; i++) {
				final JPanel cell = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				cell.setOpaque(false);
				area.add(cell);
			}
			addRow(area);
		}
		return (JPanel) area.getComponent(column);
	}

	/** The style of the form's texts: its labels and text panes take its size. */
	protected final UiStyle textStyle = UiStyle.getDefault();

	/** A read-only, transparent label that shows the text in the style, laid out to the given width; not added. */
	public FontAwareComponent createLabel(String text, int width, UiStyle style) {
		final FontAwareComponent label = LabelFactory.create(style);
		label.setText(text);
		label.setSize(width, Short.MAX_VALUE);
		return label;
	}

	/** A read-only text pane of the given width that shows the text in the style; not added (see {@link #wrapTextPane}). */
	public javax.swing.JTextPane createTextPane(String text, int width, UiStyle style) {
		return createLabel(text, width, style);
	}

	/** A read-only text pane that shows the text in the style, added across the form (as {@link #addRow(Component)}). */
	public javax.swing.JTextPane createTextPane(String text, UiStyle style) {
		final FontAwareComponent pane = LabelFactory.create(style);
		pane.setText(text);
		addRow(pane);
		return pane;
	}

	/** A read-only text pane of the given height that shows the text, added across the form (as {@link #addRow(Component)}). */
	public javax.swing.JTextPane createTextPane(String text, int height) {
		final javax.swing.JTextPane pane = new javax.swing.JTextPane();
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setText(text);
		pane.setPreferredSize(new java.awt.Dimension(pane.getPreferredSize().width, height));
		addRow(pane);
		return pane;
	}

	/** The row that was added with the label text, or null where there is none. */
	public JPanel getRow(String label) {
		return rowsByLabel.get(label);
	}

	/**
	 * Add a row with a label and its check box. Returns the panel of the row.
	 */
	public JPanel addCheckBoxRow(String label, javax.swing.JCheckBox checkBox) {
		return addRow(label, checkBox);
	}

	/**
	 * Add a component across the whole width.
	 */
	public JPanel addRow(Component component) {
		return addRow(null, component);
	}

	/**
	 * Add a row with a label and a field. Returns the panel of the row.
	 */
	public JPanel createRow(String label, Component field) {
		return addRow(label, field);
	}

	/**
	 * Add a row with a label and an empty panel beside it, to which the
	 * caller adds the components of the row from left to right.
	 */
	public JPanel createRow(String label) {
		final JPanel components = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		components.setOpaque(false);
		addRow(label, components);
		return components;
	}

	/**
	 * Adds a row across the form to which the caller adds its components from left to right, spaced by the given
	 * horizontal and vertical gaps. Returns the panel of the row.
	 */
	public JPanel getRow(int horizontalGap, int verticalGap) {
		final JPanel components = new JPanel(new FlowLayout(FlowLayout.LEFT, horizontalGap, verticalGap));
		components.setOpaque(false);
		addRow(components);
		return components;
	}

	/** The same as {@link #createRow(String)}. */
	public JPanel createPanel(String label) {
		return createRow(label);
	}

	/**
	 * Add a row with a label (the label component, else the text) and a panel beside it that holds the field, if
	 * one is given; the caller adds the other components of the row to the panel from left to right.
	 */
	public JPanel createRow(String text, Component label, Component field) {
		final JPanel components = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		components.setOpaque(false);
		if (field != null) {
			components.add(field);
		}
		addRow(label != null ? label : text, components);
		return components;
	}

	/** Lays the rows of the form out again, after rows were added or shown. */
	public void layoutRows() {
		revalidate();
		repaint();
	}

	/**
	 * Add a row whose label is set in the smaller text of a hint.
	 */
	public JPanel createInfoRow(String label, Component field) {
		final JLabel labelComponent = createLabel(label);
		labelComponent.setFont(labelComponent.getFont().deriveFont(labelComponent.getFont().getSize2D() * 0.9f));
		return addRow(labelComponent, field);
	}

	/**
	 * Add a row that holds a header text.
	 */
	public JPanel createHeader(String text) {
		return addHeader(text);
	}

	/**
	 * Add an empty row of spacing; hiding it takes the space away.
	 */
	public Component createPlaceholder() {
		return addRow(Box.createVerticalStrut(gap * 2));
	}

	/**
	 * Add a line that parts two sections of the form.
	 */
	public Component createSpacer() {
		return addRow(new JSeparator());
	}

	/**
	 * Add a note across the whole width, in the smaller text of a hint and
	 * in the given colour.
	 */
	public JPanel createNote(String text, Color color) {
		final JLabel label = createLabel("<html>" + text + "</html>");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() * 0.9f));
		label.setForeground(color);
		return addRow(label);
	}

	/**
	 * A box that holds the two components one after the other: side by side, or one above the other where
	 * {@code vertical} is set (a glue first pushes the second to the far end).
	 */
	public Box createBox(Component first, Component second, boolean vertical) {
		final Box box = vertical ? Box.createVerticalBox() : Box.createHorizontalBox();
		box.add(first);
		box.add(second);
		return box;
	}

	/** The two components in one box (as {@link #createBox}; ClickBehaviourOptions puts its link button after a glue so). */
	public Box join(Component first, Component second, boolean vertical) {
		return createBox(first, second, vertical);
	}

	/** A row box of the two components side by side (as {@link #createBox}), for a check box after its lead. */
	public Box createCheckBoxBox(Component first, AbstractButton checkBox) {
		return createBox(first, checkBox, false);
	}

	/**
	 * A list of choices of the form; choosing another counts as a change of
	 * the form.
	 */
	public ListComboBox createListCombo(Object[] items) {
		final ListComboBox combo = new ListComboBox(items);
		combo.addItemListener(e -> changeListener.stateChanged(new ChangeEvent(combo)));
		return combo;
	}

	/**
	 * A drop-down list of the given choices (none where null); choosing another counts as a change of the form, as
	 * for {@link #createListCombo(Object[])}.
	 */
	public ChoiceComboBox createComboBox(Object[] items) {
		final ChoiceComboBox combo = new ChoiceComboBox(items);
		combo.addItemListener(e -> changeListener.stateChanged(new ChangeEvent(combo)));
		return combo;
	}

	/** A drop-down list of the given choices, as {@link #createComboBox(Object[])}. */
	public ChoiceBox createChoiceBox(Object[] items) {
		final ChoiceBox combo = new ChoiceBox(items);
		combo.addItemListener(e -> changeListener.stateChanged(new ChangeEvent(combo)));
		return combo;
	}

	/** The view of a drop-down list as a row of the form shows it: the list itself, in the form's text size. */
	public TextLabelDisplay wrapComboBox(ListComboBox combo) {
		combo.setFontSize(textSize);
		return combo;
	}

	/**
	 * A selector of one of the given items, shown as their list of choices
	 * ({@link #createListCombo(Object[])}): choosing another counts as a change
	 * of the form.
	 */
	public ChoiceSelector createSelector(Object[] items) {
		final Object[] choices = items == null ? new Object[0] : items;
		final ChoiceSelector selector = new ChoiceSelector(null, new ArrayList<Object>(Arrays.asList(choices)), false);
		selector.comboBox = createListCombo(choices);
		selector.setLayout(new BorderLayout());
		selector.setOpaque(false);
		selector.add(selector.comboBox, BorderLayout.CENTER);
		return selector;
	}

	/** A selector of one of the given items (none where null), as {@link #createSelector(Object[])}. */
	/** A drop-down of the form over the given values, nothing selected yet; {@link #wrapWidget(BaseItem)} shows it. */
	protected BaseValueItem createValueItem(Object[] values) {
		final BaseValueItem item = new ChoiceValueItem(this);
		item.setItems(values);
		return item;
	}

	public BaseSelector createItemView(Object[] items) {
		return createSelector(items);
	}

	/**
	 * The view of a selector: the list of its items with its selected one
	 * chosen ({@link #createListCombo(Object[])}); choosing another selects it
	 * in the selector and counts as a change of the form.
	 */
	public TextLabelDisplay createSelectorView(BaseSelector selector) {
		if (selector.comboBox == null) {
			final List<?> items = selector.getItems();
			final ListComboBox combo = createListCombo(items == null ? new Object[0] : items.toArray());
			if (selector.getSelected() != null) {
				combo.setSelectedItem(selector.getSelected());
			}
			combo.addItemListener(e -> selector.setSelected(combo.getSelectedValue()));
			selector.comboBox = combo;
		}
		return selector.comboBox;
	}

	/** The view of a selector as a row of the form shows it, as {@link #createSelectorView(BaseSelector)} gives it. */
	public TextLabelDisplay createTextLabel(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/** A drop-down button that opens {@code list} when pressed; it shows the list's selection, which it follows each time the list is closed. */
	protected CheckBoxWidget wrap(final CheckBoxList list) {
		final CheckBoxWidget button = new CheckBoxWidget(null, null, false, null);
		final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
		popup.add(list);
		popup.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
				if (list.checkBoxes != null)
					button.setSelectionText(list.buildSummaryText());
			}

			@Override
			public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
			}
		});
		button.attachMenu(popup);
		if (list.checkBoxes != null)
			button.setSelectionText(list.buildSummaryText());
		return button;
	}

	/**
	 * A drop-down button over the items of {@code item}: it shows the selected value, and choosing an entry of its
	 * menu selects that value in {@code item}.
	 */
	protected CheckBoxWidget wrap(final BaseValueItem item) {
		return attachItems(new CheckBoxWidget(), item);
	}

	/**
	 * The view of an item as a row of the form shows it: a selector's view, as {@link #createSelectorView(BaseSelector)}
	 * gives it, else a drop-down label over the item's values, as {@link #wrap(BaseValueItem)} builds it.
	 */
	protected TextLabelDisplay wrapWidget(final BaseItem item) {
		if (item instanceof BaseSelector) {
			return createSelectorView((BaseSelector) item);
		}
		return attachItems(new TextLabelDisplay(null, null, false, null), (BaseValueItem) item);
	}

	/** Gives {@code button} a menu over the items of {@code item}, and shows the item's selected value on it. */
	private <W extends CheckBoxWidget> W attachItems(final W button, final BaseValueItem item) {
		final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
		if (item.getItems() != null) {
			for (final Object value : item.getItems()) {
				final javax.swing.JMenuItem entry = new javax.swing.JMenuItem(String.valueOf(value));
				entry.addActionListener(e -> {
					item.select(value);
					button.setCaption(String.valueOf(value));
				});
				popup.add(entry);
			}
		}
		button.attachMenu(popup);
		if (item.getSelected() != null) {
			button.setCaption(String.valueOf(item.getSelected()));
		}
		return button;
	}

	/** The view of an item held as a BaseItem, as {@link #wrapWidget(BaseItem)} gives it. */
	protected CheckBoxWidget createItemView(final BaseItem item) {
		return wrapWidget(item);
	}

	/** The drop-down button of a chooser, as {@link #wrap(BaseValueItem)}. */
	protected CheckBoxWidget createValueItemView(final BaseValueItem item) {
		return wrap(item);
	}

	/** The drop-down button of a check box list, as {@link #wrap(CheckBoxList)}. */
	protected CheckBoxWidget createWidget(final CheckBoxList list) {
		return wrap(list);
	}

	/** The drop-down button of a chooser, as {@link #wrap(BaseValueItem)}. */
	protected CheckBoxWidget createWidget(final BaseValueItem item) {
		return wrap(item);
	}

	/** The control of a selector: its view, as {@link #createSelectorView(BaseSelector)}. */
	public TextLabelDisplay createControl(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/** The display of a selector: its view, as {@link #createSelectorView(BaseSelector)}. */
	public TextLabelDisplay createDisplay(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/** The label view of a selector: its view, as {@link #createSelectorView(BaseSelector)}. */
	public TextLabelDisplay createLabelView(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/**
	 * The control of a check box list: a label that shows which of its items are checked, and shows the list in a
	 * popup below it when clicked. Once the popup closes, the label shows the checked items again and the form takes
	 * it as a change.
	 */
	public TextLabelDisplay createControl(final CheckBoxList list) {
		final TextLabelDisplay control = new TextLabelDisplay(list.isPopulated() ? list.buildSummaryText() : "", null, false, null);
		control.addActionListener(e -> {
			final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
			list.attachPopup(popup, control);
			popup.add(list);
			popup.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
				@Override
				public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent pe) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent pe) {
					control.setBaseText(list.isPopulated() ? list.buildSummaryText() : "");
					changeListener.stateChanged(new ChangeEvent(list));
				}

				@Override
				public void popupMenuCanceled(javax.swing.event.PopupMenuEvent pe) {
				}
			});
			popup.show(control, 0, control.getHeight());
		});
		return control;
	}

	public JPanel addLabeled(Object label, Component field) {
		return addRow(label, field);
	}

	public JPanel addLabeledRow(Object label, Component field) {
		return addRow(label, field);
	}

	/** Add a row with a label (the label component, else the text) and the field, as {@link #createRow(String, Component, Component)}. */
	public JPanel addLabeledRow(String text, Component label, Component field) {
		return createRow(text, label, field);
	}

	/**
	 * Add a row with a label and a field, as {@link #addRow(Object, Component)}; where {@code grow} is set, the row
	 * also takes the height that the form has to spare (a text area that shows more lines as the form grows).
	 */
	public JPanel addLabeledRow(Object label, Component field, boolean grow) {
		final JPanel row = addRow(label, field);
		if (grow && getLayout() instanceof GridBagLayout) {
			final GridBagLayout layout = (GridBagLayout) getLayout();
			final GridBagConstraints c = layout.getConstraints(row);
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			layout.setConstraints(row, c);
		}
		return row;
	}

	public JPanel addField(Object label, Component field) {
		return addRow(label, field);
	}

	/** Add a row with a label and a field; where {@code fill} is not set, the field keeps its preferred width (as {@link #wrapItem(Component)}). */
	public JPanel addField(Object label, Component field, boolean fill) {
		return addRow(label, fill ? field : wrapItem(field));
	}

	public JPanel addComponentRow(Component left, Component right) {
		return addRow(left, right);
	}

	/** The same as {@link #addComponentRow(Component, Component)}: a row of the label and the field. */
	public JPanel addComponent(Component label, Component field) {
		return addComponentRow(label, field);
	}

	/**
	 * Wrap a field so that it keeps its preferred width in a row.
	 */
	public JComponent wrapItem(Component field) {
		final JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);
		p.add(field, BorderLayout.WEST);
		return p;
	}

	public FormLabel createLabel(String text) {
		return new FormLabel(text);
	}

	/** The same as {@link #createFieldLabel(String, Component, boolean)} (SourcePanel). */
	public CaptionLabel createLabelled(String text, Component field, boolean alignTop) {
		return createFieldLabel(text, field, alignTop);
	}

	/** The same as {@link #createValueItem(Object[])} (SourcePanel). */
	protected BaseValueItem createChoice(Object[] values) {
		return createValueItem(values);
	}

	/** The same as {@link #wrap(BaseValueItem)} (SourcePanel). */
	protected CheckBoxWidget wrapChoice(BaseValueItem item) {
		return wrap(item);
	}

	/** The same as {@link #setColumnCount(int)} (SourcePanel). */
	public void setColumns(int count) {
		setColumnCount(count);
	}

	/** The window that the form is shown in, or null while it is shown in none. */
	public java.awt.Window getParentWindow() {
		return javax.swing.SwingUtilities.getWindowAncestor(this);
	}

	/** The context that the form works in: its owner (see {@link #setContext}). */
	public Object getEditorContext() {
		return getOwner();
	}

	/** The same as {@link #createFieldLabel(String, Component, boolean)} (CustomEntitiesPanel). */
	public CaptionLabel createLabel(String text, Component field, boolean alignTop) {
		return createFieldLabel(text, field, alignTop);
	}

	public ThemedCheckBox createCheckBox(String text) {
		final ThemedCheckBox b = new ThemedCheckBox(text);
		b.setOpaque(false);
		b.addActionListener(e -> changeListener.stateChanged(new ChangeEvent(b)));
		return b;
	}

	/** A row of two components, not yet added, the first filling the width with the second at its right (see below). */
	public JPanel createRow(Component first, Component second) {
		return createRow(first, second, true);
	}

	/**
	 * A row of two components, not yet added to the form: the first fills the width of the row with the second at its
	 * right, or, where it does not fill, keeps its preferred width on the left with the second beside it.
	 */
	public JPanel createRow(Component first, Component second, boolean fill) {
		final JPanel row = new JPanel(new BorderLayout(gap, 0));
		row.setOpaque(false);
		row.add(first, fill ? BorderLayout.CENTER : BorderLayout.WEST);
		if (second != null) {
			row.add(second, fill ? BorderLayout.EAST : BorderLayout.CENTER);
		}
		return row;
	}

	/**
	 * A field with a button at its right, as one component for a row.
	 */
	public JPanel combineWithButton(Component field, JButton button, boolean fill) {
		return createRow(field, button, fill);
	}

	/**
	 * A check box without a text of its own, for a row that has a label.
	 */
	public ThemedCheckBox createCheckBox() {
		return createCheckBox(null);
	}

	/** The check box of a row that tells whether the data has a header (column names): a check box for a labelled row. */
	public ThemedCheckBox createHeaderCheckbox() {
		return createCheckBox();
	}

	/** Add a row of a check box with the text; ticking it counts as a change of the form. */
	public ThemedCheckBox addCheckBox(String text) {
		final ThemedCheckBox b = createCheckBox(text);
		addRow(b);
		return b;
	}

	/** A label that explains the value of a field, shown beside it. */
	public JLabel createValueLabel(String text) {
		return createLabel(text);
	}

	/** The view of a selector as a row of the form shows it, as {@link #createSelectorView(BaseSelector)} gives it. */
	@SuppressWarnings("unchecked")
	public <T> CheckBoxWidget<T> createModel(BaseSelector<T> selector) {
		return createSelectorView(selector);
	}

	/** The form's values were loaded: what it shows follows them again. */
	protected void finishLoad() {
		refresh();
	}

	/** The form's values changed from outside: what it shows follows them again. */
	public void onUpdate() {
		refresh();
	}

	/** Gives the form the size and lays it out again; the scale is the one its content is shown at. */
	public void resize(float scale, int width, int height) {
		setSize(width, height);
		revalidate();
	}

	/** A check box whose text is the bold title of a section (as {@link #addSectionTitle(String)} writes it); ticking it counts as a change of the form. */
	public ThemedCheckBox createTitleCheckBox(String text) {
		final ThemedCheckBox b = createCheckBox(text);
		b.setFont(b.getFont().deriveFont(Font.BOLD));
		return b;
	}

	/** Heads the form with the check box, given the text as a bold title (as {@link #createTitleCheckBox(String)}): ticking it turns the form's section on. */
	public void setCheckBoxHeader(String text, ThemedCheckBox checkBox) {
		checkBox.setText(text);
		checkBox.setFont(checkBox.getFont().deriveFont(Font.BOLD));
		addRow(checkBox);
	}

	/** A selector of one of the given items, as {@link #createSelector(Object[])} makes it. */
	public BaseSelector createBox(Object[] items) {
		return createSelector(items);
	}

	/** A selector of one of the given items, as {@link #createSelector(Object[])} makes it. */
	public BaseSelector createCombo(Object[] items) {
		return createSelector(items);
	}

	/** A button that shows the item's selected value and opens the item's values when pressed (see {@link BaseValueItem#setButton}). */
	public StyledButton createComboButton(BaseValueItem item) {
		final Object selected = item.getSelected();
		final StyledButton button = new StyledButton(selected == null ? "" : String.valueOf(selected));
		item.setButton(button);
		return button;
	}

	public FontAwareRadioButton createRadioButton(String text) {
		final FontAwareRadioButton b = new FontAwareRadioButton(text);
		b.setOpaque(false);
		return b;
	}

	/**
	 * A radio button of the form; choosing it counts as a change of the form.
	 */
	public RadioOption createRadio(String text) {
		final RadioOption b = new RadioOption(text);
		b.addActionListener(e -> changeListener.stateChanged(new ChangeEvent(b)));
		return b;
	}

	/** A caption: a label of the form that stands before a field in a row. */
	public BaseLabel createCaption(String text) {
		final BaseLabel label = new BaseLabel(text);
		label.setOpaque(false);
		return label;
	}

	/** Adds a caption across the form (a plain label row), such as the one at the top of a box of the form, and returns it. */
	public CaptionLabel addCaption(String text) {
		final CaptionLabel caption = new CaptionLabel(text);
		addRow(caption);
		return caption;
	}

	/** A field that shows a fixed text, which the user cannot edit. */
	public ReadOnlyField createFixedField() {
		return new ReadOnlyField();
	}

	/** The widest preferred width among the components (with visibleOnly, of those that are visible). */
	public int maxPreferredWidth(Component[] components, boolean visibleOnly) {
		return LayoutUtil.maxPreferredWidth(components, visibleOnly);
	}

	/** A selector of one of the given units, the first selected; choosing another counts as a change of the form. */
	public BaseSelector<SortableName> createUnitSelector(SortableName[] units) {
		final BaseSelector<SortableName> selector = new BaseSelector<SortableName>(units.length > 0 ? units[0] : null, new ArrayList<Object>(Arrays.asList(units)), false);
		selector.comboBox = new ListComboBox((Object[]) units);
		selector.comboBox.addSelectionListener(e -> selectionChanged());
		return selector;
	}

	/** The component that shows a selector in a row of the form. */
	public WrappedSelector createUnitWidget(BaseSelector<?> selector) {
		return SelectorUtil.wrap(selector);
	}

	/**
	 * A selector of the form chose another item: the form takes it as a change.
	 */
	public void selectionChanged() {
		changeListener.stateChanged(new ChangeEvent(this));
	}

	public JLabel addLabel(String text) {
		final JLabel label = createLabel(text);
		addRow(label);
		return label;
	}

	/** A note below the rows added so far, as {@link #addHint(String)} (the text under a form's last rows). */
	public JLabel setFooterText(String text) {
		return addHint(text);
	}

	/**
	 * Add a hint: a smaller text across the whole width.
	 */
	public JLabel addHint(String text) {
		final JLabel label = createHint(text);
		addRow(label);
		return label;
	}

	/** The label of a hint (smaller text), for the forms that place it themselves. */
	public JLabel createHint(String text) {
		final JLabel label = createLabel("<html>" + text + "</html>");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() * 0.9f));
		return label;
	}

	public JLabel addDescription(String text) {
		return addHint(text);
	}

	/** A description (see {@link #addDescription(String)}) whose text wraps at the given width in pixels. */
	public JLabel addDescription(String text, int width) {
		return addHint("<div style=\"width:" + width + "px\">" + text + "</div>");
	}

	/** The label of the form's description (see {@link #setDescription(String)}); null until one is set. */
	private JLabel descriptionLabel;

	/**
	 * Sets the description of the form: the hint that {@link #addDescription(String)} adds, given a new text where
	 * the form shows one already.
	 */
	public void setDescription(String text) {
		if (descriptionLabel != null && javax.swing.SwingUtilities.isDescendingFrom(descriptionLabel, this)) {
			descriptionLabel.setText("<html>" + text + "</html>");
		} else {
			descriptionLabel = addDescription(text);
		}
	}

	/**
	 * A note under the fields of the form, in the smaller text of a hint.
	 * Returns the row; hiding it hides the note.
	 */
	public JPanel addNote(String text) {
		return addRow(createHint(text));
	}

	/** A note under the fields of the form, as {@link #addNote(String)}; where {@code fill} is not set, it keeps its preferred width. */
	public JPanel addNote(String text, boolean fill) {
		final JLabel hint = createHint(text);
		return addRow(fill ? hint : wrapItem(hint));
	}

	/** A line of text across the form in the form's own font (it wraps). Returns the row; hiding it hides the text. */
	public JPanel addText(String text) {
		return addRow(createLabel("<html>" + text + "</html>"));
	}

	/** A note under the fields of the form, as {@link #addNote(String)} adds it. */
	public JPanel createNotePanel(String text) {
		return addNote(text);
	}

	/** The width of a column of the form's grid as it is laid out now; 0 where the form has no such column. Forms cap it for their wide fields. */
	public int getColumnWidth(int column) {
		if (getLayout() instanceof GridBagLayout) {
			final int[] widths = ((GridBagLayout) getLayout()).getLayoutDimensions()[0];
			return column < widths.length ? widths[column] : 0;
		}
		return 0;
	}

	/** The row that shows a chooser across the width of the form, to be added with {@link #addRow(Object, Component)}. */
	public ChooserRow createChooserRow(BaseValueItem chooser) {
		return new ChooserRow(chooser);
	}

	/** A check box with its text beside it (as {@link #createCheckBox(String)}), for a row without a label. */
	public ThemedCheckBox createLabelledCheckBox(String text) {
		return createCheckBox(text);
	}

	/** Brings the rows of the form up to date with its values (as {@link #refresh()}). */
	public void refreshComponents() {
		refresh();
	}

	/** A note in the given colour under the fields of the form (see {@link #createNote}), shown or hidden at first. */
	public JPanel createNotePanel(String text, Color color, boolean visible) {
		final JPanel row = createNote(text, color);
		row.setVisible(visible);
		return row;
	}

	/** The font style of the title of a form (see {@link #addTitle(String, int)}). */
	protected final int titleStyle = Font.BOLD;

	/** Add the title of the form across the whole width, in the given font style (such as {@link #titleStyle}). */
	public JLabel addTitle(String text, int style) {
		final JLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(style));
		addRow(label);
		return label;
	}

	/** The rows of the form's content have all been added: lays them out (see {@link #layoutRows()}). */
	protected void finishContent() {
		layoutRows();
	}

	/** Add a component across the whole width, as {@link #addRow(Component)}. */
	public JPanel addFullRow(Component component) {
		return addRow(component);
	}

	/**
	 * Add the bold title of a section of the form.
	 */
	public JLabel addSectionTitle(String text) {
		final JLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(gap * 2, 0, 0, 0));
		addRow(label);
		return label;
	}

	/**
	 * Add a row that holds a header text. Returns the row; hiding it hides
	 * the header.
	 */
	public JPanel addHeader(String text) {
		final JLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return addRow(label);
	}

	/**
	 * Add a row that holds a header text with a component beside it (such as the check box that turns the section
	 * on). Returns the row.
	 */
	public JPanel addHeader(String text, Component component) {
		final JLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return addRow(label, component);
	}

	/**
	 * Add a section: a titled panel across the whole width, to which the
	 * caller adds the components of the section, one under the other.
	 */
	public JPanel createSection(String title) {
		final JPanel section = new JPanel();
		section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
		section.setOpaque(false);
		section.setBorder(BorderFactory.createTitledBorder(title));
		addRow(section);
		return section;
	}

	/** A transparent panel with a titled border, laid out by string constraints, for a group of controls. */
	public JPanel createGroupPanel(String title) {
		final JPanel panel = createRadioPanel();
		panel.setBorder(BorderFactory.createTitledBorder(title));
		return panel;
	}

	/** A transparent panel with a titled border, laid out by string constraints. */
	public JPanel createTitledPanel(String title) {
		return createGroupPanel(title);
	}

	/**
	 * A titled section holding {@code content}, as {@link BasePanel#addSection(String, String, JPanel, boolean)} makes
	 * it; the caller adds it where it belongs. A section that does not fill keeps its content's preferred width.
	 */
	public JPanel createSection(String title, JPanel content, boolean fill) {
		final JPanel section = new JPanel(new BorderLayout());
		section.setOpaque(false);
		section.setBorder(BorderFactory.createTitledBorder(title));
		section.add(content, fill ? BorderLayout.CENTER : BorderLayout.WEST);
		return section;
	}

	/** A transparent panel, laid out by string constraints, for a group of radio buttons. */
	public JPanel createRadioPanel() {
		final JPanel panel = new JPanel(new StringGridBagLayout());
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * Add a section with its title above {@code content}.
	 */
	public JPanel addSection(String title, Component content) {
		addSectionTitle(title);
		return addRow(content);
	}

	public JLabel addHeading(String text) {
		return addSectionTitle(text);
	}

	/** A heading (as {@link #addHeading(String)}) that is at least {@code width} wide. */
	public JLabel addHeading(String text, int width) {
		final JLabel label = addSectionTitle(text);
		final java.awt.Dimension size = label.getPreferredSize();
		label.setPreferredSize(new java.awt.Dimension(Math.max(size.width, width), size.height));
		return label;
	}

	/**
	 * A field that chooses a file (or an address) in the mode, offering the kinds of file that the filters name.
	 */
	public FileChooser createChooser(String dialogTitle, FileChooserMode2 mode, NameFilter3[] filters,
			boolean acceptAllFiles, boolean isMandatory) {
		return new FileChooser(dialogTitle, mode, filters, acceptAllFiles, false, isMandatory);
	}

	/**
	 * Add a section row across the whole width: its bold title, followed by the components the caller adds to the
	 * returned panel; hiding the panel hides the section.
	 */
	public JPanel addSection(String text) {
		final JPanel section = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, 0));
		section.setOpaque(false);
		final JLabel title = createLabel(text);
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		section.add(title);
		addRow(section);
		return section;
	}

	/** Adds a section of the form laid out by the given layout, across the whole width, and gives it: the caller adds the section's components to it. */
	public JPanel addSection(java.awt.LayoutManager layout) {
		final JPanel section = new JPanel(layout);
		section.setOpaque(false);
		addRow(section);
		return section;
	}

	public void setHeading(String text) {
		setTitle(text);
	}

	public void setTitle(String title) {
		setBorder(title == null ? null : BorderFactory.createTitledBorder(title));
	}

	public void addSpacing() {
		addRow(Box.createVerticalStrut(gap * 2));
	}

	/** Adds an empty row of the form's gap, which sets the rows below apart from those above. */
	protected void addGap() {
		addEmptyRow(gap);
	}

	/**
	 * Adds a row with a sub-heading: the text in a pane across the whole width that wraps it, under a heading
	 * (see {@link #addHeading(String)}). Gives the pane, whose text the caller may change.
	 */
	public javax.swing.JTextPane addSubheading(String text) {
		final javax.swing.JTextPane pane = new javax.swing.JTextPane();
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setBorder(BorderFactory.createEmptyBorder(gap, 0, 0, 0));
		pane.setFont(getFont().deriveFont(Font.BOLD));
		pane.setText(text);
		addRow(pane);
		return pane;
	}

	/**
	 * The label of a field that the caller places in a row itself (see {@link #addComponentRow(Component, Component)}):
	 * the text, bound to the field; with {@code alignTop} it stands at the top of a field taller than one line.
	 */
	public CaptionLabel createFieldLabel(String text, Component field, boolean alignTop) {
		final CaptionLabel label = createLabel(text);
		label.setLabelFor(field);
		if (alignTop) {
			label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		}
		return label;
	}

	/** Whether the form may be expanded and collapsed by its user; set by the forms that say so. */
	private boolean expandable = true;

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	/** Tells the given form of each change of this form's values (it is told as of a changed field). */
	public void addFormListener(FormPanel form) {
		addChangeListener(form);
	}

	/** Tells the form that owns this one of each change of this form's values (as {@link #addFormListener(FormPanel)}). */
	public void addOwnerListener(FormPanel owner) {
		addFormListener(owner);
	}

	/** The selector shown in a row of the form: as {@link #createSelectorView(BaseSelector)}. */
	public TextLabelDisplay wrapSelector(BaseSelector selector) {
		return createSelectorView(selector);
	}

	/**
	 * A drop-down in which the user types a text or picks one typed before, remembered under the key; a change of it
	 * is a change of the form.
	 */
	public RememberingDropDown createRememberingDropDown(String keyPrefix) {
		final RememberingDropDown dropDown = new RememberingDropDown(keyPrefix);
		dropDown.addActionListener(e -> changeListener.stateChanged(new ChangeEvent(dropDown)));
		return dropDown;
	}

	/**
	 * Brings the states of the fields that depend on other fields up to date (which are enabled, and the values that
	 * follow from a choice); the forms with such fields override it. Here: as {@link #updateEnabled()}.
	 */
	protected void updateFieldStates() {
		updateEnabled();
	}

	/** Brings the states of the form's fields up to date after a value was set or chosen (see {@link #updateFieldStates()}). */
	public void refreshFieldStates() {
		updateFieldStates();
	}

	/** Adds an empty row as space between the rows above and below; hiding it takes the space away. */
	public Component addSpacer() {
		return addRow(Box.createVerticalStrut(gap * 2));
	}

	/** Adds an empty row of the height in pixels (as {@link #addSpacer()}); hiding it takes the space away. */
	public Component addSpacer(int height) {
		return addRow(Box.createVerticalStrut(height));
	}

	/** Adds a row across the form that holds the text pane; hiding the row hides the pane. */
	public JPanel wrapTextPane(javax.swing.JTextPane pane) {
		return addRow(pane);
	}

	/** A row panel, not yet added, whose components flow with the alignment (a SwingConstants value) and gap. */
	public JPanel createRowPanel(int alignment, int gap) {
		final int align = alignment == javax.swing.SwingConstants.CENTER ? FlowLayout.CENTER
				: alignment == javax.swing.SwingConstants.RIGHT || alignment == javax.swing.SwingConstants.TRAILING ? FlowLayout.TRAILING
				: FlowLayout.LEADING;
		final JPanel row = new JPanel(new FlowLayout(align, gap, 0));
		row.setOpaque(false);
		return row;
	}

	/** The form's title from a message key (see {@link #setTitle(String)}). */
	public void setTitleKey(String key) {
		setTitle(com.quarelia.util.Messages.get(key));
	}

	/** The text as an HTML document for a text pane, its line breaks as breaks (markup in the text is kept). */
	public String toHtml(String text) {
		if (text == null)
			return null;
		return "<html>" + text.replace("\n", "<br>") + "</html>";
	}

	public void addEmptyRow(int height) {
		addRow(Box.createVerticalStrut(height));
	}

	/**
	 * Add space below the rows that takes up the rest of the height.
	 */
	public void addFiller() {
		removeFiller();
		filler = Box.createGlue();
		final GridBagConstraints c = cell(0, GridBagConstraints.REMAINDER, 1.0);
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(filler, c);
	}

	/** Lets the space below the rows take up the rest of the height (see {@link #addFiller()}). */
	public void addVerticalGlue() {
		addFiller();
	}

	/** Start a new form: the rows added before are removed and the next row goes at the top. */
	public void startForm() {
		removeAll();
		filler = null;
		x = 0;
		y = 0;
		currentRow = 0;
	}

	public void finish() {
		addFiller();
	}

	public void finishRows() {
		addFiller();
	}

	/** Ends the form's fields: the space below the last row takes up the rest of the height (as finish). */
	public void finishFields() {
		finish();
	}

	/** Ends the form: the space below the last row takes up the rest of the height (as finish). */
	public void finishLayout() {
		finish();
	}

	/** Ends the form as {@link #finishLayout()} does. */
	public void completeLayout() {
		finishLayout();
	}

	public void rebuildLayout() {
		revalidate();
		repaint();
	}

	/** Paints the form again (after {@link #rebuildLayout()}, as ClickBehaviourOptions does once its rows changed). */
	public void repaintForm() {
		repaint();
	}

	/** Marks the form's layout as out of date (rows were shown or hidden): the container lays it out anew. */
	public void setLayoutDirty(boolean dirty) {
		if (dirty)
			invalidate();
	}

	/** Lays the form out again (see {@link #refreshLayout()}). */
	public void relayout() {
		refreshLayout();
	}

	/**
	 * Lays the form out again after rows were shown or hidden (as
	 * {@link #rebuildLayout()}); forms that arrange more on a change add it here.
	 */
	protected void refreshLayout() {
		rebuildLayout();
	}

	/** A button for the form, with the given text. */
	protected StyledButton createButton(String label) {
		return new StyledButton(label);
	}

	/** A button for the form's dialog, with the given text (as {@link #createButton(String)}). */
	protected FontAwareButton2 createDialogButton(String label) {
		return createButton(label);
	}

	/** A button for the form without text (as {@link #createCheckBox()}): the caller gives it its text and action. */
	protected StyledButton createButton() {
		return createButton((String) null);
	}

	/** A button for the form, with the given text and tooltip. */
	protected StyledButton createButtonWithTooltip(String label, String tooltip) {
		final StyledButton b = createButton(label);
		b.setToolTipText(tooltip);
		return b;
	}

	/** A button of the form shown as a link, that opens the URL in the browser. */
	protected StyledButton createLinkButton(String label, final String url) {
		final StyledButton b = createButton(label);
		b.setUnderlined(true);
		b.setOpaque(false);
		b.addActionListener(e -> {
			try {
				com.quarelia.util.res.launching.UrlLauncher.openUrl(url);
			} catch (java.io.IOException ex) {
				com.quarelia.util.ErrorReporter2.report(ex.getMessage());
			}
		});
		return b;
	}

	/**
	 * Lays out again the form that holds the component, after the component
	 * changed its size; a component outside a form is laid out by itself.
	 */
	public static void relayout(Component component) {
		final FormPanel form = (FormPanel) javax.swing.SwingUtilities.getAncestorOfClass(FormPanel.class, component);
		if (form != null) {
			form.rebuildLayout();
		} else if (component instanceof JComponent) {
			((JComponent) component).revalidate();
			component.repaint();
		}
	}

	/** Adds an item of the form (a caption over a tall field, see {@link PanelItem}) on a row of its own. */
	public JPanel addItem(PanelItem item) {
		return addRow((Component) item);
	}

	/** Puts the field that a caption (added with {@link #addItem(PanelItem)}) names on the row under it. */
	public JPanel attachLabel(JLabel label, Component field) {
		label.setLabelFor(field);
		return addRow(field);
	}

	/** Adds a row of a label and its field (as {@link #addRow(Object, Component)}). */
	public JPanel attach(Object label, Component field) {
		return addRow(label, field);
	}

	/** The form that the form's own fields bind to (ExportOptionsPanel's tab list, size fields and option boxes): the form itself. */
	protected final FormPanel formContext = this;

	/** A radio button of the form without a text of its own (the label of its row names the choice); choosing it counts as a change. */
	public RadioOption createDefaultRadio() {
		return createRadio("");
	}

	/** A row of a radio button with the control that goes with its choice, not yet added (as {@link #createRow(Component, Component, boolean)}). */
	public JPanel createRadioRow(RadioOption radio, Component field, boolean fill) {
		return createRow(radio, field, fill);
	}

	/** A row that shows the selector at its preferred width on the left, not yet added. */
	public JPanel createSizeRow(BaseSelector selector) {
		final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.setOpaque(false);
		row.add(selector);
		return row;
	}

	/** As {@link #addLabeledRow(Object, Component, boolean)}. */
	public JPanel addLabelledRow(String label, Component field, boolean grow) {
		return addLabeledRow(label, field, grow);
	}

	/** Adds a row with the label and an empty panel for the rows' content; returns the row, which hides with its label. */
	public JPanel addPanelRow(String label, boolean fill) {
		final JPanel content = new JPanel(new BorderLayout());
		content.setOpaque(false);
		return addLabeledRow(label, content, fill);
	}
}
