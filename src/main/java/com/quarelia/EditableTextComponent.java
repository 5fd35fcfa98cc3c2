package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

import com.quarelia.util.ColorUtil;

/**
 * Editable html text pane of a project: shows a value formatted for display,
 * in the subclass's scaled font, wrapped or not, and no taller than its
 * maximum height.
 */
@SuppressWarnings("serial")
public abstract class EditableTextComponent extends HtmlTextComponent implements ResourceHost, DocumentEditor {

	protected final ProjectAccess project;
	private HtmlEditorHelper eventHandler;
	private Renderer renderer;
	private TextUndoSupport undoSupport;
	private String value;
	/** Editing settings; html text with completions inserted as views unless a subclass sets others. */
	protected EditorSettings settings = new EditorSettings.Flags(false, false);

	/**
	 * The context-menu items of the pane's content: those of its edit controller ({@link #contentHandler}), under the
	 * name that the panes which fill their own menus build them by (HeaderTextPane).
	 */
	protected final ContentMenu menuBuilder = new ContentMenu();

	/** The context-menu items of the pane's style ({@link #style}), or null where the pane has no style. */
	protected final StyleMenu extraMenu;

	protected EditableTextComponent(ProjectAccess project, TextStyleBinding styles, ParameterSpec rules) {
		super(styles, rules);
		this.project = project;
		this.extraMenu = style != null ? new StyleMenu() : null;
	}

	/** The items of the pane's content in its context menu (see {@link HtmlTextComponent#setPopupMenu(JPopupMenu)}). */
	protected class ContentMenu {

		/** The item that switches the pane's content into editing. */
		public javax.swing.JMenuItem getMenuItem() {
			return contentHandler.createMenuItem();
		}

		/** Adds the content's own items to the menu. */
		public void addItems(JPopupMenu menu) {
			contentHandler.populateMenu(menu);
		}
	}

	/** The items of the pane's style in its context menu (see {@link HtmlTextComponent#setPopupMenu(JPopupMenu)}). */
	protected class StyleMenu {

		/** The style's actions: this menu, whose items a new menu builder of the style makes. */
		public StyleMenu getActions() {
			return this;
		}

		/** Adds the style's items to the menu. */
		public void addItems(JPopupMenu menu) {
			style.createEditor().buildMenu(menu);
		}
	}

	/** @return the data table of the project this pane edits, or null */
	public DataTable2 getContext() {
		return project != null ? project.getConfiguration() : null;
	}

	/** The publication of the project this pane edits, whose details its text is encoded with; null for none. */
	@Override
	public com.quarelia.pub.EditorFactory getDetails() {
		return project != null ? project.getPublication() : null;
	}

	/** @return the editing settings of the pane */
	public EditorSettings getSettings() {
		return settings;
	}

	protected abstract HtmlEditorHelper createEventHandler();

	@Override
	public HtmlEditorHelper getHelp() {
		if (eventHandler == null) {
			eventHandler = createEventHandler();
		}
		return eventHandler;
	}

	public Renderer createUI() {
		return Renderer.DEFAULT;
	}

	@Override
	public Renderer getIndex() {
		if (renderer == null) {
			renderer = createUI();
		}
		return renderer;
	}

	public abstract ComponentRegistry getUndoBuffer();

	public abstract HtmlViewFactory createEditorView();

	@Override
	public Callbacks getCallbacks() {
		return getCommands();
	}

	@Override
	public TextUndoSupport getDisplay() {
		if (undoSupport == null) {
			undoSupport = createMouseHandler();
		}
		return undoSupport;
	}

	/** Creates the undo support of the pane, that {@link #getDisplay()} gives. */
	protected TextUndoSupport createMouseHandler() {
		return new TextUndoSupport<>(this);
	}

	/** The editing layer of the pane, made once by {@link #createLayout()}. */
	private LevelComparator editLayer;

	/** The editing layer of the pane: the actions whose changes to its text are undone as one edit (see {@link EditorBase}). */
	public LevelComparator getEditLayer() {
		if (editLayer == null) {
			editLayer = createLayout();
		}
		return editLayer;
	}

	/** Creates the editing layer that {@link #getEditLayer()} gives: the pane's editing actions, as a text editor pane makes them. */
	protected LevelComparator createLayout() {
		return new EditorBase<>(this);
	}

	/** The zoom that the pane's views are shown at, made once by {@link #createPainter()}. */
	private Context3 zoomControl;

	/** The zoom that the pane's views are shown at (as a view's zoom menu sets it, see {@link Context3}). */
	public Context3 getZoomControl() {
		if (zoomControl == null) {
			zoomControl = createPainter();
		}
		return zoomControl;
	}

	/** Creates the zoom of the pane that {@link #getZoomControl()} gives: by default the views' zoom, {@link #createViewer()}. */
	protected Context3 createPainter() {
		return createViewer();
	}

	/** Creates the zoom of the pane's views: unscaled, unless a pane shows its views at a zoom of its own. */
	protected Context3 createViewer() {
		return new UnscaledContext();
	}

	/** The helper that handles the pane's events and its selection: the one {@link #getHelp()} gives. */
	public HtmlEditorHelper getSelectionModel() {
		return getHelp();
	}

	/**
	 * Puts the component that shows a completion into the text at the caret,
	 * where it takes the place of one character.
	 */
	public void insertView(Completion completion, Component view) {
		insertComponent(view);
	}

	@Override
	public Action getAction() {
		return new InsertNewlineAction();
	}

	/** @return base address of the html document, or null */
	@Override
	public URL getUrl() {
		return getDocument() instanceof HTMLDocument ? ((HTMLDocument) getDocument()).getBase() : null;
	}

	public Font getScaledFont() {
		return FontManager.createFont();
	}

	@Override
	protected Font createDefaultFont() {
		return getScaledFont();
	}

	protected boolean isWrapping() {
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return isWrapping() && super.getScrollableTracksViewportWidth();
	}

	protected int getMaxHeight() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = Math.min(size.height, getMaxHeight());
		return size;
	}

	/**
	 * Text as shown for a value; subclasses expand it first.
	 * @param value text to show
	 * @param editable whether it is shown for editing
	 * @return text to show
	 */
	public String formatText(String value, boolean editable) {
		return value;
	}

	/**
	 * Sets the value and shows it formatted.
	 * @param value new value
	 * @param adjusting true while the user is changing it
	 */
	public void setValue(String value, boolean adjusting) {
		this.value = value;
		process(this);
	}

	/** The value that the pane shows, as a model (see {@link StateModel}). */
	private final StateModel stateModel = new StateModel();

	public StateModel getStateModel() {
		return stateModel;
	}

	/** The pane's content: the value that it shows (see {@link StateModel#getValue()}). */
	@Override
	public ActionItem2.ContentModel getContentModel() {
		return stateModel::getValue;
	}

	/** How the pane shows its content: in edit mode while it is editable. */
	@Override
	public ActionItem2.PaneSettings getViewSettings() {
		return this::isEditable;
	}

	/** The value that a pane shows: setting it shows the new value, as {@link #setValue(String, boolean)} does. */
	public class StateModel {

		public String getValue() {
			return value;
		}

		public void setValue(Object newValue) {
			EditableTextComponent.this.setValue(newValue == null ? null : String.valueOf(newValue), false);
		}
	}

	/** Shows the value again, formatted as it is now (after the settings that it is formatted by changed). */
	public void refreshContent() {
		process(this);
	}

	/**
	 * Sets the text that the pane shows.
	 * @param text new text
	 * @param adjustSizing true to lay the pane out again for the new text
	 */
	public void setContent(String text, boolean adjustSizing) {
		setContent(text);
		if (adjustSizing) {
			revalidate();
		}
	}

	/** The colour that the pane's titles are written in: its text colour, unless a pane takes its view's. */
	public Color getTitleColour() {
		return getForeground();
	}

	/** The colour of the title text: {@link #getTitleColour()}. */
	public Color getTitleTextColour() {
		return getTitleColour();
	}

	/** Fills the pane's context menu through {@link #populatePopupMenu(JPopupMenu)}. */
	@Override
	public void setPopupMenu(JPopupMenu popup) {
		populatePopupMenu(popup);
	}

	/** Fills the pane's context menu: with the items of its content and of its style, where it is not editable. */
	public void populatePopupMenu(JPopupMenu menu) {
		super.setPopupMenu(menu);
	}

	/** Creates the pane's edit controller through {@link #createView(ParameterSpec)}. */
	@Override
	protected TextEditController createHelper(ParameterSpec spec) {
		return createView(spec);
	}

	/** Creates the controller that switches the pane into editing, with the given rules. */
	protected TextEditController createView(ParameterSpec spec) {
		return super.createHelper(spec);
	}

	/** Whether the user can switch the pane into editing: its edit controller ({@link #getCallbacks()}) is told. */
	public void setInteractive(boolean interactive) {
		getCallbacks().setInteractive(interactive);
	}

	/** The editor kit of the pane's plain (not styled) text: its default kit. */
	protected EditorKit createBaseEditorKit() {
		return createDefaultEditorKit();
	}

	/** The component that shows the pane in its view: the pane itself, unless a pane wraps itself (in a scroll pane). */
	public JComponent getContentView() {
		return this;
	}

	/** Shows the owner's value, formatted, unless it is null. */
	static void process(EditableTextComponent owner) {
		if (owner.value != null) {
			owner.setText(owner.formatText(owner.value, owner.isEditable()));
		}
	}

	/**
	 * Wraps text in the font style of a binding; the colour is used where the
	 * binding sets none.
	 * @param text html text
	 * @param style font style
	 * @param colour default text colour
	 * @return styled text
	 */
	public static String applyStyle(String text, TextStyleBinding style, Color colour) {
		if (text == null || style == null) {
			return text;
		}
		String css = style.toStyleString();
		if (colour != null && !style.settings.hasColor()) {
			css += "; color: " + ColorUtil.toHex(colour);
		}
		return "<span style=\"" + css + "\">" + text + "</span>";
	}
}
