package com.quarelia;

/**
 * The editor panels' name for {@link BasePanel}: a form whose owner is told of its changes, built by
 * buildUi and refreshed by refreshState.
 */
public class EditorPanel extends BasePanel {

	public EditorPanel() {
		super();
	}

	public EditorPanel(Object owner) {
		super(owner);
	}

	/** The editor has come into view (after {@link #onShown()}'s own work): {@link #onShow()}. */
	@Override
	protected void onShown() {
		super.onShown();
		onShow();
	}

	/** The editor has come into view; the editors that bring their state up to date then do it here. */
	public void onShow() {
	}

	/** The rich-text editor whose links the panel's link actions work on (LinkActionListener); none where the panel edits no rich text. */
	public RichTextEditor editor;

	/** The space put before the buttons of the editor's button row. */
	protected int layoutGap = gap;

	/** A button styled as a toggle, with the text. */
	protected StyledButton createToggleButton(String text) {
		final StyledButton button = new StyledButton(text);
		button.applyToggleStyle();
		return button;
	}

	/** Whether the editor's values may be applied now: while the editor is enabled. */
	protected boolean canApply() {
		return isEnabled();
	}

	/** Applies the editor's values; an editor with nothing of its own to apply does nothing. */
	public void apply() {
	}

	/** The text of one of the panel's documents changed (insert, remove or attribute change); nothing here. */
	public void documentUpdated(javax.swing.event.DocumentEvent e) {
	}

	@Override
	public void insertUpdate(javax.swing.event.DocumentEvent e) {
		documentUpdated(e);
	}

	@Override
	public void removeUpdate(javax.swing.event.DocumentEvent e) {
		documentUpdated(e);
	}

	@Override
	public void changedUpdate(javax.swing.event.DocumentEvent e) {
		documentUpdated(e);
	}

	/**
	 * The border of the editor's text fields that commit their text after a delay, as DelayedUpdateValidatedTextField
	 * draws its own; a slider's value field takes it too (RangedNumberEditor).
	 */
	protected static final javax.swing.border.Border fieldStyle = javax.swing.BorderFactory.createCompoundBorder(
			javax.swing.BorderFactory.createLineBorder(DelayedSource.BORDER_COLOR), javax.swing.BorderFactory.createEmptyBorder(0, 1, 0, 1));

	/** The check the editor's name fields run on a typed name before taking it (see BaseNameFilter#setValidator); none unless set. */
	public BaseNameFilter.Validator validator;

	/** The project that the editor works on (a field editor's mapping editor); null until set. */
	private FieldMappingEditor project;

	public FieldMappingEditor getProject() {
		return project;
	}

	public void setProject(FieldMappingEditor project) {
		this.project = project;
	}

	/** The panel that holds the editor, the factory of the document it edits, and the source its values are looked up in; null until configured. */
	private ButtonBarPanelOwner owner;
	private com.quarelia.pub.EditorFactory host;
	private SortedValueSource handler;

	/** Sets what the editor works in: the panel holding it, its document's editor factory and its value source (FieldEditorPanel). */
	public void configure(ButtonBarPanelOwner owner, com.quarelia.pub.EditorFactory host, SortedValueSource handler) {
		this.owner = owner;
		this.host = host;
		this.handler = handler;
	}

	/** Builds the editor's components through {@link #buildContent()}. */
	@Override
	protected void buildUi() throws Exception {
		buildContent();
		layoutComponents();
	}

	/** Creates the editor's rows; the editors that have rows of their own override it. */
	protected void buildContent() throws EditorException {
	}

	/** Lays the editor's components out: the editors that build theirs under this name override it (run after {@link #buildContent()}). */
	protected void layoutComponents() throws UiException {
	}

	/**
	 * Moves the field of a row (see {@link #addRow(Object, java.awt.Component)}) into a panel of its own that lays its
	 * parts out left to right, and gives that panel: the controls that go beside the field, such as a button beside a
	 * text area, are added to it, and it shows or hides the field with them.
	 */
	protected javax.swing.JPanel createRowPanel(javax.swing.JPanel row, java.awt.Component field) {
		final javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.X_AXIS));
		panel.setOpaque(false);
		row.remove(field);
		panel.add(field);
		row.add(panel, java.awt.BorderLayout.CENTER);
		return panel;
	}

	/**
	 * A row of a value label and the button that changes the value. Where {@code fill} is set the label takes the
	 * width the button leaves; else both keep their own width, side by side.
	 */
	protected javax.swing.JPanel createControlRow(ValueLabel label, StyledButton button, boolean fill) {
		final javax.swing.JPanel row = new javax.swing.JPanel(fill ? new java.awt.BorderLayout(horizontalGap, 0)
				: new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, horizontalGap, 0));
		row.setOpaque(false);
		if (fill) {
			row.add(label, java.awt.BorderLayout.CENTER);
			row.add(button, java.awt.BorderLayout.EAST);
		} else {
			row.add(label);
			row.add(button);
		}
		return row;
	}

	/** A label that shows the value that the editor edits, such as the name of the edited item. */
	public ValueLabel createValueLabel() {
		return new ValueLabel(this, "");
	}

	/** The title of a row: its caption, in bold. */
	public CaptionLabel createTitleLabel(String text) {
		final CaptionLabel label = createLabel(text);
		label.setFontStyle(java.awt.Font.BOLD);
		return label;
	}

	/** A caption that shows information about the edited value, in the plain style. */
	public CaptionLabel createInfoLabel(String text) {
		return createLabel(text);
	}

	/** A caption under a field, such as the range of the values it takes: an information caption ({@link #createInfoLabel(String)}). */
	public CaptionLabel createCaptionLabel(String text) {
		return createInfoLabel(text);
	}

	/**
	 * A check box without a text of its own whose changes the form does not hear of by itself: the editor
	 * listens to it itself.
	 */
	public ThemedCheckBox createPlainCheckBox() {
		final ThemedCheckBox box = new ThemedCheckBox();
		box.setOpaque(false);
		return box;
	}

	/** The user is done with the editor: the form's listeners hear of the finished edit. */
	public void closeEditor() {
		fireChanged();
	}

	/** Takes the editor's border away, as where another editor shows it inside its own panel. */
	public void stripBorder() {
		setBorder(null);
	}

	/**
	 * Takes the gaps around the editor's rows away, as where another editor shows it inside its own panel: those
	 * of the rows it holds and of the rows it adds later.
	 */
	public void stripInsets() {
		setGap(0);
		final java.awt.LayoutManager layout = getLayout();
		if (layout instanceof java.awt.GridBagLayout) {
			final java.awt.GridBagLayout grid = (java.awt.GridBagLayout) layout;
			for (final java.awt.Component component : getComponents()) {
				final java.awt.GridBagConstraints c = grid.getConstraints(component);
				c.insets = new java.awt.Insets(0, 0, 0, 0);
				grid.setConstraints(component, c);
			}
		}
		revalidate();
	}

	/** Shows the editor's current state again (see {@link #refreshState()}). */
	public void refreshView() {
		refreshState();
		revalidate();
		repaint();
	}

	/** The format settings that the editor edits (FormatChooserPanel hands them in and reads them back); none until set. */
	private FormatEditor formatEditor;

	/** The resource that holds the editor's settings; none until set. */
	private com.quarelia.util.res.Resource resource;

	/** The editor's changes go to {@code listener}, as {@link #setEditorListener(Object)}. */
	public void attachListener(Object listener) {
		setEditorListener(listener);
	}

	/** The form that holds the editor: a change of the editor counts as a change of that form, as {@link #setParentForm}. */
	public void attachContainer(FormPanel container) {
		setParentForm(container);
	}

	/** Edits the given format settings and shows them. */
	public void setSelection(FormatEditor editor) {
		this.formatEditor = editor;
		refreshView();
	}

	/** The format settings the editor edits (see {@link #setSelection(FormatEditor)}). */
	public FormatEditor getEditor() {
		return formatEditor;
	}

	/**
	 * Whether the editor's fields hold input that can be taken (FormatChooserPanel.isEditorValid): the editor has
	 * built its fields without error.
	 */
	public boolean hasValidInput() {
		return isReady();
	}

	/** The drop-down button that shows the chooser's choice, as {@link #wrap(BaseValueItem)}. */
	protected CheckBoxWidget createIndicator(BaseItem item) {
		return wrap((BaseValueItem) item);
	}

	public com.quarelia.util.res.Resource getResource() {
		return resource;
	}

	public void setResource(com.quarelia.util.res.Resource resource) {
		this.resource = resource;
	}

	private static String[] strings;

	/** Marker table handed to the text fields of a page; null unless set. */
	public static String[] getStrings() {
		return strings;
	}
}
