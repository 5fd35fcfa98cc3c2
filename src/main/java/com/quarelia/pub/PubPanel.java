/*
 * Contributes keyboard shortcuts, not a menu, to the main panel. The constructor builds eight
 * OwnedActions, each labelled with a message looked up by key and tied to a KeyBindings entry.
 * registerListeners binds six of them through the context's key bindings, and configureActions
 * binds the left and right keys on the workspace against the root pane. Every action routes back
 * through perform to onActionPerformed, which matches the source by identity and then toggles the
 * dock, clicks a button on the active view's toolbar, or steps the document's view forward or
 * back.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.ViewHandler;
import com.quarelia.util.Messages;
import com.quarelia.bean.Bean;
import com.quarelia.Settings3;

import javax.swing.JMenu;

public class PubPanel extends MenuContributor {

	private final BaseAction selectionAction;

	private final BaseAction viewAction;

	private final BaseAction pageAction;

	private final BaseAction zoomAction;

	private final BaseAction activeAction;

	private final BaseAction printAction;

	private final BaseAction exportAction;

	private final BaseAction closeAction;

	private static final String[] strings;

	static {
		// Two decode calls fill one eight-slot array; the count returned by the first tells the
		// second where to start writing.
		String[] decoded = new String[8];
		int count = decode(decoded, 0, "", 27, 99);
		decode(decoded, count, "", 23, 13);
		strings = decoded;
	}

	// Each chunk is XOR-masked; the char after a chunk holds the length of the next one.
	private static int decode(String[] target, int count, String data, int firstLength, int key) {
		final int[] mask = { 98, 85, 61, 67, 52, 91, 21 };
		int length = firstLength;
		int pos = 0;
		// Empty data writes nothing and leaves count unchanged.
		if (data.length() == 0) {
			return count;
		}
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The mask cycles through its seven values by position within the chunk and is
				// combined with the per-call key, so the two calls decode differently.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			target[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * Each label index is fixed per action, so changing the decode data or order changes which
	 * message each action shows.
	 */
	public PubPanel(MainPanel mainPanel) {
		super(mainPanel);

		this.selectionAction = new OwnedAction(this, Messages.get(strings[1]),
				KeyBindings.INSTANCE.ctrlZKeys);
		this.viewAction = new OwnedAction(this, Messages.get(strings[5]),
				KeyBindings.INSTANCE.redoKeys[0]);
		this.pageAction = new OwnedAction(this, Messages.get(strings[6]),
				KeyBindings.INSTANCE.altLeftKey);
		this.zoomAction = new OwnedAction(this, Messages.get(strings[0]),
				KeyBindings.INSTANCE.altRightKey);
		this.activeAction = new OwnedAction(this, Messages.get(strings[3]),
				KeyBindings.INSTANCE.ctrlMKeys);
		this.printAction = new OwnedAction(this, Messages.get(strings[7]), KeyBindings.INSTANCE.ctrlKKeys);
		this.exportAction = new OwnedAction(this, Messages.get(strings[2]), KeyBindings.INSTANCE.rightKey);
		this.closeAction = new OwnedAction(this, Messages.get(strings[4]), KeyBindings.INSTANCE.leftKey);
	}

	@Override
	public JMenu createMenu() {
		return null;
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void registerListeners() {
		// Only six actions are bound here, while exportAction and closeAction are bound in
		// configureActions. redoKeys is bound as a whole, though the constructor took only its
		// first entry.
		getContext().keyBindings.bind(KeyBindings.INSTANCE.altLeftKey, pageAction);
		getContext().keyBindings.bind(KeyBindings.INSTANCE.altRightKey, zoomAction);
		getContext().keyBindings.bind(KeyBindings.INSTANCE.ctrlKKeys, printAction);
		getContext().keyBindings.bind(KeyBindings.INSTANCE.ctrlMKeys, activeAction);
		getContext().keyBindings.bind(KeyBindings.INSTANCE.ctrlZKeys, selectionAction);
		getContext().keyBindings.bind(KeyBindings.INSTANCE.redoKeys, viewAction);
	}

	@Override
	public void configureActions(WorkspacePanel workspace) {
		// Bindings go through the context's workspace rather than the argument and are registered
		// against mainPanel's root pane.
		WorkspacePanel workspace2 = getContext().getWorkspace();

		workspace2.bindKey(KeyBindings.INSTANCE.rightKey, exportAction, mainPanel.getRootPane());
		workspace2.bindKey(KeyBindings.INSTANCE.leftKey, closeAction, mainPanel.getRootPane());
	}

	@Override
	protected boolean canHandle(ToolbarSettings t) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onShow() {
	}

	@Override
	public void perform(OwnedAction action) {
		// Delegates so that both entry points share one dispatch.
		onActionPerformed(action);
	}

	@Override
	protected void onActionPerformed(OwnedAction source) {
		Bean[] run = WorkspacePanel.getBeans();
		WorkspacePanel workspace = getContext().getWorkspace();

		// Sources are matched by reference to the fields, so only these exact action instances are
		// handled; anything else falls through silently.
		if (source == selectionAction) {
			if (workspace == null)
				return;
			workspace.showDock();
			if (run == null)
				return;
		} else if (source == viewAction) {
			if (workspace == null)
				return;
			workspace.hideDock();
			if (run == null)
				return;
		} else if (source == activeAction) {
			// Toolbar actions require the content view to be an AppContext2; doClick fires the
			// button's own listeners, so the shortcut behaves like pressing that button.
			if (workspace == null || !(workspace.getContentView() instanceof AppContext2))
				return;
			((AppContext2) workspace.getContentView()).getViewPanel().getToolbar().activeButton.doClick();
			if (run == null)
				return;
		} else if (source == printAction) {
			if (workspace == null || !(workspace.getContentView() instanceof AppContext2))
				return;
			((AppContext2) workspace.getContentView()).getViewPanel().getToolbar().printButton.doClick();
			if (run == null)
				return;
		} else if (source == pageAction) {
			if (workspace == null || !(workspace.getContentView() instanceof AppContext2))
				return;
			((AppContext2) workspace.getContentView()).getViewPanel().getToolbar().pageButton.doClick();
			if (run == null)
				return;
		} else if (source == zoomAction) {
			if (workspace == null || !(workspace.getContentView() instanceof AppContext2))
				return;
			((AppContext2) workspace.getContentView()).getViewPanel().getToolbar().zoomButton.doClick();
			if (run == null)
				return;
		} else if (source == exportAction) {
			if (!(workspace.getContentView() instanceof AppContext2))
				return;
			// Navigation is ignored while the current settings are locked.
			if (Settings3.current.isLocked())
				return;

			// A ViewHandler is obtained for the document's table and advanced only when it reports
			// a next view, so the last view stays put.
			ViewHandler ssc = ViewHandler.forContext(((AppContext2) workspace
					.getContentView()).getDocument().getTable());
			if (ssc.hasNext())
				ssc.showNext(mainPanel);
			if (run == null)
				return;
		} else if (source == closeAction) {
			if (!(workspace.getContentView() instanceof AppContext2))
				return;
			if (Settings3.current.isLocked())
				return;

			ViewHandler ssc = ViewHandler.forContext(((AppContext2) workspace.getContentView()).getDocument().getTable());
			// Mirrors the forward step, moving back only when a previous view exists.
			if (ssc.hasPrevious())
				ssc.showPrevious(mainPanel);
		}
	}
}
