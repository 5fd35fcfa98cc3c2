/*
 * Hosts a text session in a BorderLayout panel and keeps it in step with the document's current
 * view context, page setup and background colour. The constructor binds a ModelBinder, fixes the
 * page settings and background, creates the session through ConfigLoader, and schedules tasks to
 * run once components are showing. Change events arrive in handle, which may request a refresh,
 * updates the editor's DPI and colour, and re-reads the page setup when it changed. closeAll tears
 * the session down and detaches minor windows hosted in an HtmlAnchorPanel.
 */
package com.quarelia.pub;

import com.quarelia.util.StringUtil;
import com.quarelia.Campaign2;
import com.quarelia.ResultListener;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChangeType;
import com.quarelia.ConfigLoader;
import com.quarelia.ActionTarget;
import com.quarelia.Preference;
import com.quarelia.DefaultProjectAccess;
import com.quarelia.ModelBinder;
import com.quarelia.ComponentKind;
import com.quarelia.TextPaneBrowser;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.LayoutInfo;
import com.quarelia.ViewKey;
import com.quarelia.CursorHelper;
import com.quarelia.Appearance;
import com.quarelia.PageSetup;
import com.quarelia.SecondaryPart;
import com.quarelia.OptionValue;
import com.quarelia.ItemRegistry4;
import com.quarelia.CaretPosition;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.TreeNode2;
import com.quarelia.ModelFactory;
import com.quarelia.ItemFilter;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class DocumentPanel extends BaseEditorPanel implements SessionView, WindowHost2, Campaign2 {

	/**
	 * This is set by createViewHolder and cleared by closeAll. getEditor and requestRefresh return
	 * early while it is null.
	 */
	protected TextPaneBrowser<ComponentKind> session;
	/** The holder of the view that {@link #createViewHolder()} makes: its availability and enabled state (RefreshTask3). */
	final DocumentViewHolder viewHolder = new DocumentViewHolder(this);
	/**
	 * Bound to the current view context at construction and unbound in closeAll.
	 */
	protected ModelBinder painter;
	
	/**
	 * Never null after construction, because a null argument is replaced by a default PageSetup.
	 * updatePageLayout swaps in the latest setup from ViewSettings.
	 */
	private PageSetup pageSettings;
	
	/**
	 * Holds the view background colour, which handle re-copies from the current Appearance on each
	 * unconsumed event.
	 */
	private SecondaryPart background;
	
	public DocumentPanel(AppContext2 suspender, PageSetup pageSettings) {
		super(suspender);		
		com.quarelia.bean.Bean[] registry = BaseEditorPanel.getRegistryInstance();
		this.refreshPending=false;
		this.painter = new ModelBinder(this, suspender.getDocument().getViewState().getCurrent().context, true);
		
		if (pageSettings == null)
			pageSettings = new PageSetup();
		this.pageSettings = pageSettings;
		
		this.background = new SecondaryPart();
		this.background.setColour(this.getViewOptions().viewBgColour);
		
		createViewHolder();
		this.panel.setLayout(new BorderLayout());
		this.panel.setBackground(this.background.getColour());
		
		com.quarelia.util.EdtUtil.runWhenShowing2(this, new AbstractItemList(this));
		if (registry == null)
		{
			com.quarelia.bean.Bean.setRegistryInstance(new String[5]);
		}
	}
	
	@Override
	public void closeAll() {
		com.quarelia.bean.Bean[] registry = BaseEditorPanel.getRegistryInstance();
		
		this.painter.unbind();
		if (this.getSession() != null) {
			// The text is cleared and the component hidden before it is detached from whatever
			// parent holds it.
			getSession().setText("");
			getSession().getComponent().setVisible(false);
			Container parent = getSession().getComponent().getParent();
			if (parent != null) {
				parent.remove(getSession().getComponent());
			}
			// From here on, getEditor returns null and requestRefresh does nothing.
			this.session = null;
			// The raw iterator's elements are each cast to MinorWindow, so the list must hold only
			// those.
			Iterator iter = this.project.getMinorWindows().iterator();
			
			while (iter.hasNext()) {
				MinorWindow w = (MinorWindow) iter.next();
				// Only windows placed in an HtmlAnchorPanel are detached; the others stay where
				// they are.
				if (w.getParent() instanceof com.quarelia.HtmlAnchorPanel) {
					w.getParent().remove(w);
				}
				
				if (registry == null)
					break;

			}
		}
	}	

	@Override
	public void dispose() {
		
	}	
	
	@Override
	public TextPaneBrowser<ComponentKind> getSession() {
		return this.session;
	}
	
	@Override
	public ComponentKind getEditor() {
		return (this.session == null) ? null: this.session.getEditor();
	}
	
	/**
	 * Set when a refresh is queued from a non-event thread; further off-thread requests return
	 * early while it stays true.
	 */
	boolean refreshPending;
	
	/**
	 * On the event dispatch thread the session refreshes at once; elsewhere one PendingUpdateTask
	 * is scheduled for when the session component shows. For example, three change events in a row
	 * from a worker thread queue a single task, because the second and third find refreshPending
	 * already set.
	 */
	public void requestRefresh(ChangeEvent2 event) {
		if (this.session == null)
			return;

		if (!com.quarelia.util.EdtUtil.isDispatchThread()) {
			if (this.refreshPending)
				return;
			this.refreshPending = true;
			com.quarelia.util.EdtUtil.runWhenShowing2(getSession().getComponent(), new PendingUpdateTask(this));
		} else {
			this.session.refresh();
		}
	}
	
	@Override
	public void handle(ChangeEvent2 event) {
		if (event.isConsumed()) {
			return;
		}
		
		// force the refresh if item has changed:
		if ((!this.session.hasSelection()) ||
				com.quarelia.ViewSettings.isViewChange(event) ||
				event.affects(ChangeType.ITEM_CHANGED, (PanelSource) event.getContext(), (Key2) ItemRegistry4.ITEM_L.filter)) {
			requestRefresh(event);
		}
		
		ComponentKind editor = getEditor();
		if (editor != null)
			editor.updateDpi();

		// The colour is refreshed on every unconsumed event, whether or not a refresh was
		// requested.
		this.background.setColour(getViewOptions().viewBgColour);
		
		if (event.hasChange(com.quarelia.ViewSettings.pageSetup)) {
			updatePageLayout();
		}
	}
	
	/**
	 * Re-reads the page setup of the document context, and a null result keeps the current
	 * settings. Any new setup is stored and the editor revalidated, but only a change of onePage
	 * goes further: with no session selection the layout view is rebuilt directly, and an
	 * UpdateTask is queued on the event thread.
	 */
	private void updatePageLayout() {
		com.quarelia.bean.Bean[] registry = BaseEditorPanel.getRegistryInstance();
		
		ComponentKind editor = getEditor();
		if (editor == null)
			return;

		PageSetup latest = com.quarelia.ViewSettings.getPageSetup(this.project.getDocument().getContext());
		if (latest != null) {
			// The flags are compared before the field is replaced, since only the one-page flag
			// drives a rebuild.
			boolean changed = this.pageSettings.onePage != latest.onePage;
			this.pageSettings = latest;
			editor.revalidate();

			if (changed) {  
				if (!this.session.hasSelection()) {
					editor.getLayoutView().rebuild();
					if (registry != null)
						return;
				}
				SwingUtilities.invokeLater(new UpdateTask(this));
			}
		}
	}

	@Override 
	protected void refreshNow(boolean selectParent) {
		ComponentKind editor = getEditor();
		if (editor == null)
			return;
		
		if (editor != null && editor.getSelectionModel().isSelecting())
			return;
		
		updatePageLayout();
		super.refreshNow(selectParent);
		
		if (selectParent) {
			// The caret is captured before scrolling and restored in finally, so it returns to its
			// place even if scrolling throws.
			CaretPosition caret = CaretPosition.capture(editor);
			try {
				CursorHelper.scrollToCaret((JTextComponent) editor);
			} finally {
				caret.restore();
			}
		}
	}
	
	@Override
	public PageSetup getPageSetup() {
		return this.pageSettings;
	}
	
	@Override
	public SecondaryPart getLayoutSettings() {
		return this.background;
	}

	/**
	 * Looked up on each call from the current model, so the background colour follows the view
	 * state.
	 */
	public Appearance getViewOptions() {
		return Appearance.getAppearanceFor(this.getModel(), true);
	}
	
	/**
	 * Builds the session over the document's current view context, forwards its events through
	 * ForwardingListener, and queues RefreshTask3 for when the session component is shown.
	 */
	protected void createViewHolder() {
		this.session = ConfigLoader.createSession(this, 
				new DefaultProjectAccess(this.project.getDocument(),
						 this.project.getDocument().getViewState().getCurrent().context),
						 this.project,
						 this.dragPane);

		this.session.addListener(new ForwardingListener(this));

		com.quarelia.util.EdtUtil.runWhenShowing2(getSession().getComponent(), new RefreshTask3(this));
		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
		{
			BaseEditorPanel.setRegistryInstance(new com.quarelia.bean.Bean[2]);
		}
	}
	
	@Override
	public DataTable2 getModel() {
		// Resolved through the view state on each call, so it follows whichever view is current
		// rather than the one at construction.
		return this.project.getDocument().getViewState().getCurrent().context;
	}

	@Override
	public AbstractBindingRegistry getController() {
		return this.project.getDocument().getViewState().getCurrent().context.getImporter();
	}
	
	/**
	 * This and the members below return fixed defaults: not ready, not visible, no renderer or
	 * layout info, and listeners and attach calls are ignored.
	 */
	@Override
	public boolean isReady2() {
		return false;
	}
	@Override
	public void attach(ViewKey layoutInfo, DataTable2 context2, AbstractBindingRegistry settings, Component decorator, boolean useDefaultBorder) {		
	}
	@Override
	public void refresh() {	
	}
	@Override
	public AbstractCachedBitSet getRenderer() {
		return null;
	}
	@Override
	public void addListener(ResultListener listener) {
	}
	@Override
	public void removeListener(ResultListener listener) {	
	}
	@Override
	public void setEnabled2(boolean enabled) {		
	}	
	@Override
	public boolean isVisible() {
		return false;
	}
	@Override
	public LayoutInfo getLayoutInfo() {
		return null;
	}	
	@Override
	public final Catalog2 getOptions() {
		// With getLayoutInfo returning null here, the options come from Catalog2.forLayout(null)
		// unless a subclass overrides getLayoutInfo.
		return Catalog2.forLayout(getLayoutInfo());
	}
	
	/**
	 * Filled by the static block below with three strings. getText uses the first as a fallback,
	 * and applyAction places an action id between the second and third.
	 */
	private static final String[] lookupStrings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'N';
		int offset = -1;
		// each chunk is length-prefixed and xored with a rotating key
		int[] key = { 72, 97, 36, 53, 24, 8, 5 };
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (7 ^ key[pos % 7]));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		lookupStrings = decoded;
	}

	@Override
	public String getText() {		
		// The first lookup string replaces the stored text whenever StringUtil.isEmpty reports
		// that text empty.
		String text = com.quarelia.ViewSettings.getText(this.project);
		if (StringUtil.isEmpty(text)) {
			text = lookupStrings[0];
		}
		return text;
		
	}
	
	@Override
	public void setText(String text) {
		com.quarelia.ViewSettings.setText(text, this.project.getDocument(), this.project);
	}
	
	/**
	 * A value of the editor's document changed while hidden, or was committed (ForwardingListener): keeps the
	 * editor's text as the view's text.
	 */
	void applyValue(String id) {
		ComponentKind editor = getEditor();
		if (editor != null)
			setText(editor.getText());
	}
	
	@Override
	public boolean isFocused() {
		// Having a session selection is treated as being focused.
		return this.session.hasSelection();
	}

	@Override
	public boolean applyAction(Preference action) {
		// Nothing is inserted, and false is returned, unless the session has a selection and can
		// paste.
		if (!this.session.hasSelection() || !this.session.canPaste())
			return false;
		
		this.session.insertText(lookupStrings[1] + action.id + lookupStrings[2]);
		return true;
	}
	
}
