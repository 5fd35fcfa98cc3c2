/*
 * A Swing panel that wraps a lazily built PaneBinding (a text pane, its optional selection and an
 * editing context) and sends most operations to the event dispatch thread as small task objects.
 * The constructor stores its collaborators and then goes through runOnEventThread, which builds
 * the peer once on the event thread before running each task. Queries read the peer directly and
 * return null, false or the buffered pendingText while it does not exist yet. The start, stop,
 * reset and status methods forward to whichever of the pane's display or the selection is the
 * context's active component, and painting draws a centred placeholder when the callbacks report
 * no text.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextEditorPanel<T extends JTextPane & EditableTextPane & ResourceHost> extends JPanel implements EditorPanelHost, ChangeableState {
	
	/**
	 * The parameters share the field names, hence the suppressed hiding warning. Every field must
	 * be set before runOnEventThread, because on the event thread it calls initPeer at once, which
	 * reads source, settings and style, and getTaskRunner, which dereferences host.
	 */
	@SuppressWarnings("hiding")
	public TextEditorPanel(Factory2<T> source, ValueProvider3 settings, ValueProvider style, boolean active, ProjectAccess host, boolean compact) {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder());
		this.setOpaque(false);
		
		this.source = source;
		this.settings = settings;
		this.style = style;
		this.active = active;
		this.host = host;
		this.compact = compact;

		// On the event thread this builds the peer and runs the task immediately; elsewhere the
		// task is wrapped in a ReleasingRunnable and queued.
		runOnEventThread(new PathComparator(this));

	}
	/**
	 * Read by isActive; setActive compares against it before replacing it.
	 */
	boolean active;
	boolean shown = true;
	JComponent overlay;

	String placeholder;
	private Color placeholderColor;
	private boolean replaceEnabled;
	private boolean contentAssist;
	
	private ProjectAccess host;
	private JComponent contentComponent;

	
	/**
	 * The CreateMethod of TextEditorPanel
	 * to set start selection and style
	 */
	final void initPeer() {
		// The null check means the peer is built at most once, so every later runOnEventThread
		// call reuses the same pane and context.
		if (editorPeer == null) {
			editorPeer = new PaneBinding(this, source.create(), new EditingContext(this));
			
			// Set the selection if present
			if (settings != null) {
				// The selection comes from settings and the cursor from style, and each is left
				// unset when its provider is null.
				editorPeer.selection = settings.provide();
			}
			
			 // Set the inherited style if set
			if (style != null) {
				editorPeer.cursor = style.getSource();
			}
			
			// Set help pane to be the text component
			editorPeer.helpPane = editorPeer.pane;
			textArea = editorPeer.pane;
			
			// Register change listeners
			((EditableTextPane)editorPeer.pane).getCallbacks().register(editorPeer.context);
			// Only a peer that has a selection gets its editor bound to an EditAction.
			if (editorPeer.selection != null) ComponentUtil.bind(editorPeer.selection.getEditor(), true, new EditAction(this, com.quarelia.util.Messages.getString(resourceKey)));
			
			// An editable pane activates the context with the pane's current wrapping setting; a
			// read-only one deactivates it.
			if (editorPeer.pane.isEditable()) {
				editorPeer.context.activate(((EditableTextPane)editorPeer.pane).getCallbacks().isWrapping());
			} else {
				editorPeer.context.deactivate();
			}

			
		}
	}

	
	
	protected PaneBinding editorPeer;
	/** The text pane of the editor, into which a loaded text is put (TextLoadTask); set when the peer is made. */
	JTextComponent textArea;
	/**
	 * Holds the text given to setText before the peer exists, and getText returns it until then.
	 */
	private String pendingText;
	
	/**
	 *  Runs the input code on the event thread. 
	 * @param r code 
	 */
	private void runOnEventThread(Runnable r) {
		// On the event thread, the host's task runner is prepared when present, and initPeer runs
		// before the task so that the task finds a non-null peer. A null host fails here, since
		// getTaskRunner dereferences it.
		if (SwingUtilities.isEventDispatchThread()) {
			DataTable2 context = getTaskRunner();
			if (context != null) {
				context.prepare();
			}
			initPeer();
			r.run();
		} else {
			com.quarelia.util.EdtUtil.invokeLater(new ReleasingRunnable(this, r));
		}
	}
	
	
	@Override
	public Callbacks getCallbacks() {
		// Null until initPeer has run, like the other peer-based getters.
		return editorPeer == null  ? null : ((EditableTextPane)editorPeer.pane).getCallbacks();
	}

	public void refresh() {
		runOnEventThread(new ReleaseTask(this));
	}
	
	public void setWordWrap(boolean enabled) {
		runOnEventThread(new WordWrapTask(this, enabled));
	}
	
	public void setZoom(int pt) {
		runOnEventThread(new RefreshTask2(this, pt));
	}
	
	public T getEditor() {
		// An unchecked cast of the pane created by source.
		return editorPeer == null ? null : (T)editorPeer.pane;
	}
	
	public void resetEditor() {
		runOnEventThread(new ResetEditorTask(this));
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		// The change is computed before the field is overwritten, so calling setActive(true) on an
		// active panel passes false to the task, but the task is still scheduled.
		boolean needUpdate = this.active != active;
		this.active = active;
		// If something has really changed, need to refresh the internal state
		runOnEventThread(new ActiveStateTask(this, needUpdate ));
		
	}
	
	/** Whether the editor offers to replace the text it finds. */
	public boolean isReplaceEnabled() {
		return replaceEnabled;
	}

	public void setReplaceEnabled(boolean replaceEnabled) {
		this.replaceEnabled = replaceEnabled;
	}

	/** Whether the editor proposes completions while the text is typed. */
	public boolean isContentAssist() {
		return contentAssist;
	}

	public void setContentAssist(boolean contentAssist) {
		this.contentAssist = contentAssist;
	}

	/** The title of the edited text: the panel's name. */
	public String getTitle() {
		return getName();
	}

	public void setTitle(String title) {
		setName(title);
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	
	public Color getPlaceholderColor() {
		return placeholderColor;
	}

	public void setPlaceholderColor(Color placeholderColor) {
		this.placeholderColor = placeholderColor;
	}
	
	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}
	
	
	 // If empty, display the place holder
	@Override
	public void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// Before the peer exists there is no text to test, so nothing beyond the panel itself is
		// painted.
		if (editorPeer == null) return;
		
		// Only a null text counts as empty here, and a null or empty placeholder draws nothing
		// even then.
		if (((EditableTextPane)editorPeer.pane).getCallbacks().getText() == null) {
			
			if (!com.quarelia.util.StringUtil.isEmpty(placeholder)) {
				g.setFont(FontManager.deriveStyledFont(1, 1.6363636f));
				g.setColor(placeholderColor);
				
				// Centre the text
				ScrollPaneBase2.drawCenteredText(new Rectangle(getSize()), g, placeholder, 0.5f);
			}
		}
	}
	
	
	@Override
	public JEditorPane getEditorPane() {
		// Casts the callbacks' text component to JEditorPane, so a text component of another kind
		// raises a ClassCastException.
		return editorPeer == null ? null : (JEditorPane)((EditableTextPane)editorPeer.pane).getCallbacks().getTextComponent();
	}
	
	
	@Override
	public ResourceHost getSpec() {
		if (editorPeer == null) return null;
		JTextComponent c = ((EditableTextPane)editorPeer.pane).getCallbacks().getTextComponent();
		// Returns null both before the peer exists and when the text component is not a
		// ResourceHost.
		return c instanceof ResourceHost ? (ResourceHost)c : null;
	}
	
	
	public com.quarelia.pub.EditorFactory getContext() {
		return host.getPublication();
	}
	
	
	public DataTable2 getTaskRunner() {
		return host.getConfiguration();
	}
	
	
	public boolean isEditable2() {
		// False before the peer exists; otherwise it reflects the editability of the callbacks'
		// text component.
		return editorPeer == null ? false : ((EditableTextPane)editorPeer.pane).getCallbacks().getTextComponent().isEditable();
	}

	public boolean isWrapping() {
		return editorPeer == null  ? false : ((EditableTextPane)editorPeer.pane).getCallbacks().isWrapping();
	}
	
	public void commitEdits() {
		runOnEventThread(new DeferredRunner(this));
	}

	/** Ends the change of the text made from outside the editor (a loaded text): its edits are committed. */
	public void finish() {
		commitEdits();
	}
	
	public String getText() {
		// The buffered text is returned only while the peer is null; after that the callbacks'
		// text is authoritative.
		return editorPeer == null ? pendingText : ((EditableTextPane)editorPeer.pane).getCallbacks().getText();
	}
	
	public void setText(String text) {
		// The text is buffered only while no peer exists, and the task is scheduled in either
		// case.
		if (editorPeer == null) pendingText = text;
		runOnEventThread(new ServiceNotifyTask(this, text));
	}
	
	public void addActionHandler(Preferences2 handler) {
		runOnEventThread(new TargetRunnable(this, handler));
	}
	
	public void removeActionHandler(Preferences2 handler) {
		runOnEventThread(new ServiceRunnable(this, handler));
	}
	
	
	
	@Override
	public void addChangeListener(ChangeListener listener) {
		runOnEventThread(new AddChangeListenerTask(this, listener));
	}
	
	@Override
	public void removeChangeListener(ChangeListener listener) {
		runOnEventThread(new ListenerRemovalTask(this, listener));
	}
	
	
	public void addDocumentListener(DocumentListener listener) {
		runOnEventThread(new AddDocumentListenerTask(this, listener));
	}
	
	
	
	// ====================
	// ChangeableState implementation

	@Override
	public ChangeableState getState() {
		// The panel is its own ChangeableState.
		return this;
	}

	@Override
	public boolean isRunning() {
		if (editorPeer == null) return false;
		// The active component is matched by identity against the pane and then the selection; any
		// other component, or none, reports false.
		if (editorPeer.context.getActiveComponent() == editorPeer.pane) return ((ResourceHost)editorPeer.pane).getDisplay().isRunning(); 
		if (editorPeer.context.getActiveComponent() == editorPeer.selection) return editorPeer.selection.isRunning(); 
		return false;
	}
		
	@Override
	public boolean isPaused() {
		if (editorPeer == null) return false;
		if (editorPeer.context.getActiveComponent() == editorPeer.pane) return ((ResourceHost)editorPeer.pane).getDisplay().isPaused(); 
		if (editorPeer.context.getActiveComponent() == editorPeer.selection) return editorPeer.selection.isPaused(); 
		return false;
	}
		
	@Override
	public void start() {
		if (editorPeer == null) return;
		// Both checks are separate ifs, so each is tested, and at most one can match a given
		// active component.
		if (editorPeer.context.getActiveComponent() == editorPeer.pane) ((ResourceHost)editorPeer.pane).getDisplay().start(); 
		if (editorPeer.context.getActiveComponent() == editorPeer.selection) editorPeer.selection.start(); 
	}

	@Override
	public void stop() {
		if (editorPeer == null) return;
		if (editorPeer.context.getActiveComponent() == editorPeer.pane) ((ResourceHost)editorPeer.pane).getDisplay().stop(); 
		if (editorPeer.context.getActiveComponent() == editorPeer.selection) editorPeer.selection.stop(); 		
	}

	@Override
	public void reset() {
		if (editorPeer == null) return;
		if (editorPeer.context.getActiveComponent() == editorPeer.pane) ((ResourceHost)editorPeer.pane).getDisplay().reset(); 
		if (editorPeer.context.getActiveComponent() == editorPeer.selection) editorPeer.selection.reset(); 		
	}
	
	public final ValueProvider3 settings;
	public final ValueProvider style;
	
	public final Factory2<T> source;
	


	
	public void setContentComponent(JComponent component) {
		this.contentComponent = component;
	}

	@Override
	public JComponent getComponent() {
		// The content component set through setContentComponent stands in for the panel; with none
		// set, the panel itself is returned.
		return contentComponent != null ? contentComponent : this;
	}
	
	public List<JComponent> getComponentsList() {
		// Order is the panel, then the content component when it differs from the panel, then the
		// pane and its component, then the selection's component and editor. For example, with no
		// content component and a peer without a selection, the list has three entries.
		List<JComponent> result = new ArrayList<>();
		
		// Self first
		result.add(this);
		
		// Then content
		if (this != getComponent()) result.add(getComponent());
		
		// Then children
		if (editorPeer != null) {
			result.add(editorPeer.pane);
			result.add(((EditableTextPane)editorPeer.pane).getComponent());
			// Spec
			if (editorPeer.selection != null) {
				result.add(editorPeer.selection.getComponent());
				result.add(editorPeer.selection.getEditor());
			}
		}
		
		return result;
	}


	public void scrollTo(Rectangle rect) {
		runOnEventThread(new RectangleUpdater(this, rect));
	}

	
	/** The window that the panel is shown in, or null while it is shown in none (the file dialogs and error reports of its tasks are owned by it). */
	public java.awt.Window getOwnerWindow() {
		return SwingUtilities.getWindowAncestor(this);
	}

	public void requestFocusEditor() {
		runOnEventThread(new FocusEditorTask(this));
	}

	
	public void formatText() {
		runOnEventThread(new DeferredRunnable(this));
	}

	
	public void resetView() {
		runOnEventThread(new ShutdownTask(this));
	}

	
	public void setLineNumbers(boolean val) {
		runOnEventThread(new VisibilityTask(this, val));
		
	}


	public void applyStyle(ComponentProvider provider) {
		runOnEventThread(new DeferredUpdateTask(this, provider));
	}


	public void normalize() {
		runOnEventThread(new RefreshTask3(this));
	}


	public void setHighlightCurrentLine(boolean val) {
		runOnEventThread(new VisibilitySetter(this, val));
	}


	public void performAction(RichTextToolbar<T> action) {
		runOnEventThread(new PresenterTask(this, action));
	}


	@SuppressWarnings("unused")
	private boolean containsComponent(Component c) {
		// Compares only the direct children, and by identity.
		for (Component child : getComponents()) {
			if (c == child) return true;
		}
		return false;
	}
	
	// Lets helper tasks call the inherited setBounds directly
	static void setBoundsDirect(TextEditorPanel panel, int x, int y, int width, int height) {
		panel.superSetBounds(x, y, width, height);
	}
	
	
	boolean compact = false;
	
	/**
	 * Static, so one table is shared by every panel.
	 */
	private static String[] stringTable;
	public static void setStringTable(String[] table) {
		stringTable = table;
	}
	public static String[] getStringTable() {
		return stringTable;
	}
	private static final String resourceKey = "".intern();
	static {
		// Runs once at class initialization; no table can be set before that, so the table always
		// starts as four null entries.
		if (getStringTable() == null) setStringTable(new String[4]);
	}
	
	private void superSetBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}
	  
}
