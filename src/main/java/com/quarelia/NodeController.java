package com.quarelia;

import java.awt.EventQueue;

import javax.swing.event.EventListenerList;

import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class NodeController extends AbstractSelectionModel implements Stateful {

	private MenuController selection = null;
	private NodeCatalog labels = null;
	private int selectedIndex = -1;
	private AbstractCachedBitSet currentSort = null;
	boolean dirty = false;
	private final EventListenerList listeners = new EventListenerList();
	private PayloadEvent proxyListener = null;
	private Runnable refreshTask;

	public NodeController(CyclingController host) {
		super(host);
		this.refreshTask = new PendingUpdateTask(this);
	}

	@Override
	public void registerActions(ChangeEvent2 ce) {
		this.host.notifyOption(Constants.OPEN, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.MOVE, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.DELETE, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.COPY, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.RENAME, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.SELECT, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.DELAY, this.host.source.getSettings(), ce);
		this.host.notifyOption(Constants.DEFAULT_CHILD, this.host.source.getSettings(), ce);
		for (int i = 0; i < this.host.source.getChildCount(); ++i) {
			ItemRegistry2.register(this.host.source.getChild(i), ItemRegistry4.INSTANCE.key, ce);
		}
	}

	@Override
	public String getItemText() {		
		return Messages.get(lookupStrings[0]);
	}

	public boolean hasData() {
		if (this.getSelection2() == null) {
			return false;
		}
		if (this.host.session.getModel().getSize() <= 0) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isAvailable() {
		if (!this.hasData()) {
			return false;
		}
		return NodeController.canSelect(this.host.source);
	}
	
	public static boolean canSelect(DataTable2 ps) {
		Key2 key = ItemRegistry4.INSTANCE.key;
		return Constants.SELECT.isSet(ps.getSettings(), key);
	}
	
	public void setSelectable(boolean value) {		
		Constants.SELECT.setBoolean(this.host.source, ItemRegistry4.INSTANCE.key, value);		
	}
	
	/** The control of the node cycling's speed on the panel (its slider): the panel's speed row is enabled with it. */
	public CyclingLevelSlider getSpeed() {
		return this.host.panel.backSlider;
	}

	@Override
	public long getDelay() {
		return (long)(Constants.DELAY.getDouble(this.host.keyBinding, Constants.DELAY.getDefaultValue()) * 1000);
	}
	
	@Override
	public boolean isLoaded() {
		return true;
	}
	
	@Override
	public BooleanCheckBox2 getPrimaryControl() {
		return new BooleanCheckBox2(Constants.SELECT, new SettingContext(this.host.source, ItemRegistry4.INSTANCE.key), Constants.SELECT.getStoredValue(this.host.source, ItemRegistry4.INSTANCE.key), "");		
	}
	
	@Override
	public BooleanCheckBox2 getSecondaryControl() {
		return new BooleanCheckBox2(Constants.COPY, new SettingContext(this.host.source, ItemRegistry4.INSTANCE.key), Constants.COPY.getStoredValue(this.host.source, ItemRegistry4.INSTANCE.key), "");		
	}
	
	@Override
	public BooleanCheckBox2 getNextControl() {
		return new BooleanCheckBox2(Constants.MOVE, new SettingContext(this.host.source, ItemRegistry4.INSTANCE.key), Constants.MOVE.getStoredValue(this.host.source, ItemRegistry4.INSTANCE.key), "");
	}

	@Override
	public BooleanCheckBox2 getPreviousControl() {
		return new BooleanCheckBox2(Constants.OPEN, new SettingContext(this.host.source, ItemRegistry4.INSTANCE.key), Constants.OPEN.getStoredValue(this.host.source, ItemRegistry4.INSTANCE.key), "");
	}
	
	@Override
	public BooleanCheckBox2 getLastControl() {
		return new BooleanCheckBox2(Constants.DELETE, new SettingContext(this.host.source, ItemRegistry4.INSTANCE.key), Constants.DELETE.getStoredValue(this.host.source, ItemRegistry4.INSTANCE.key), "");
	}
	
	@Override
	public BooleanCheckBox2 getCurrentControl() {
		return new BooleanCheckBox2(Constants.RENAME, new SettingContext(this.host.source, ItemRegistry4.INSTANCE.key), Constants.RENAME.getStoredValue(this.host.source, ItemRegistry4.INSTANCE.key), "");
	}
	
	@Override
	public int getItemCount() {
		NodeCatalog list = this.getLabels();
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	protected int getRawIndex() {
		return this.selectedIndex;
	}
	
	@Override
	protected String fetchItemText(int i) {
		return this.labels.getDisplayName(i, true);
	}
	
	@Override
	protected String fetchItemDescription(int i) {
		return null;
	}

	@Override
	protected boolean isSelectionLocked() {
		return true;
	}
	
	@Override
	protected void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.setSort(this.computeSort());
	}
	
	@Override
	public boolean matchesNext(ChangeEvent2 ce) {
		return ce.affects(Constants.DELAY, this.host.source, ItemRegistry4.INSTANCE.key);		
	}
	
	@Override
	public boolean matchesActivate(ChangeEvent2 ce) {
		return NodeController.canTransfer(ce);
	}

	public static boolean canTransfer(ChangeEvent2 ce) {
		if (isPasteAllowed(ce)) {
			return true;
		}
		
		if (!ce.affects(Constants.SELECT, ce.getSource(), ItemRegistry4.INSTANCE.key)) {
			return false;
		}
		
		return true;
	}

	public static boolean isPasteAllowed(ChangeEvent2 ce) {
		if (ce.affects(Constants.PASTE, ce.getSource(), ItemRegistry4.INSTANCE.key)) {
			return true;
		}
		
		if (ce.isDataChange()) {
			return true;
		}

		if (ColumnSettings.isAffected(ce, null)) {
			return true;
		}
		
		if (ce.affects(ColumnSettings.VISIBLE, null)) {
			return true;
		}
		
		if (ce.affects(ColumnSettings.ORDER, null)) {
			return true;
		}
		
		if (ce.affects(ColumnSettings.FORMAT, null)) {
			return true;
		}

		return false;
	}
	
	@Override
	protected boolean matchesCancel(ChangeEvent2 ce) {
		if (this.selection != null && ce.affectsNode(this.selection.key)) {
			return true;
		}
		if (ce.isFullRefresh()) {
			return true;
		}
		
		if (ce.affects(Constants.DEFAULT_CHILD, this.host.source, ItemRegistry4.INSTANCE.key)) {
			return true;
		}
		
		if (this.selection != null && this.selection.isAffectedBy(ce)) {
			return true;
		}
		
		return false;
	}

	public void refreshIfNeeded(ChangeEvent2 ce) {
		if (this.selection != null && ce.affectsNode(this.selection.key)) {
			this.resetState();
			return;
		}
		if (ce.affects(Constants.DEFAULT_CHILD, this.host.source, ItemRegistry4.INSTANCE.key)) {
			this.resetState();
			return;
		}
		if (this.selection != null && this.selection.isAffectedBy(ce)) {
			this.resetState();
			return;
		}
		if (ce.isFullRefresh()) {
			this.resetState();
			return;
		}
	}

	@Override
	public void handleEvent(ChangeEvent2 ce) {
		
		super.handleEvent(ce);
		
		if (this.matchesCancel(ce) && this.isAvailable() && !this.host.isSuppressedNow() && this.getSelectedIndex() >= 0) {
			this.selectFirst();
		}
	}
	
	private void resetState() {
		this.currentSort = null;
		this.selection = null;
		this.labels = null;
		this.host.panel.menuState.stale = true;
		this.host.onSelectionChanged(this, true);
	}

	MenuController getSelection2() {
		if (this.selection == null) {
			if (this.host.source.getChildCount() == 0) {
				return null;
			}
			ComponentFactory4.ensureLoaded(this.host.source);
			StringPreference pref = Constants.DEFAULT_CHILD;
			String defaultChild = pref.getString(this.host.source, ItemRegistry4.INSTANCE.key, (String)null);
			int start = this.host.source.indexOf(defaultChild);
			if (start < 0) {
				start = 0;
			}
			this.selection = new MenuController(this.host.source, start, ItemRegistry4.INSTANCE.key);
			this.labels = this.selection.createSelector();
		}
		return this.selection;
	}
	
	NodeCatalog getLabels() {
		if (this.labels == null) {
			this.getSelection2();
		}
		return this.labels;
	}

    protected void fireChanges() {
    	Object[] listeners = this.listeners.getListenerList();
    	for (int l = listeners.length - 2; l >= 0; l -= 2) {
    		if (listeners[l] == ItemListener2.class) {
    			if (this.proxyListener == null) {
    				this.proxyListener = new PayloadEvent(this);
    			}
    			((ItemListener2)listeners[l + 1]).onAdded(this.proxyListener);
    		}
    	}
    }

    /**
     * Adding a listener that is already registered replaces it
     * rather than registering it twice.
     */
	@Override
	public void addListener(ItemListener2 listener) {
		this.removeListener(listener);
		this.listeners.add(ItemListener2.class, listener);
	}

	@Override
	public void removeListener(ItemListener2 listener) {
		this.listeners.remove(ItemListener2.class, listener);
	}

	@Override
	public boolean isSelectable() {
		if (this.hasData() && this.isAvailable()) {
			return this.selectedIndex < 0;
		}
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void setEnabled3(boolean value) {
		this.flush();
		this.host.panel.update();
	}

	@Override
	public AbstractCachedBitSet getSelection() {
		if (this.currentSort == null) {
			return NoSelection.INSTANCE;
		}
		return this.currentSort;
	}

	@Override
	public void flush() {
	}
	
	private AbstractCachedBitSet computeSort() {
		if (this.isSelectable()) {
			return NoSelection.INSTANCE;
		}
		return this.getLabels().getNode(this.getSelectedIndex());
	}

	private void setSort(AbstractCachedBitSet selection) {
		if (ValueUtils.equal(selection, this.currentSort)) {
			return;
		}
		if (selection != null) {
			selection.setFrozen(true);
		}
		this.currentSort = selection;
		this.host.panel.update();
		this.dirty = true;
		if (this.host.source.getOwner().isBusy()) {
			if (EventQueue.isDispatchThread()) {
				EdtUtil.invokeLater2(this.refreshTask);
				return;
			}
			else { // not EDT
				ErrorReporter2.warn(lookupStrings[1]);
				return;
			}			
		}
		this.refreshTask.run();
	}
	
	@Override
	public boolean accept(AbstractCachedBitSet selection) {
		this.currentSort = null;
		return true;
	}

	@Override
	protected boolean hasSelectedItem() {
		return Constants.COPY.getBoolean(this.host.source, ItemRegistry4.INSTANCE.key);
	}

	@Override
	public boolean isMultiple() {
		if (!this.isAvailable()) {
			return false;
		}
		return Constants.RENAME.getBoolean(this.host.source, ItemRegistry4.INSTANCE.key);
	}

	@Override
	public boolean isReadOnly() {
		return Constants.MOVE.getBoolean(this.host.source, ItemRegistry4.INSTANCE.key);
	}

	@Override
	public boolean canClear() {
		return Constants.OPEN.getBoolean(this.host.source, ItemRegistry4.INSTANCE.key);
	}

    @Override
    public boolean isDisabled() {
    	return Constants.DELETE.getBoolean(this.host.source, ItemRegistry4.INSTANCE.key);
    }

    @Override
	public boolean matchesFirst(ChangeEvent2 ce) {
    	return this.matchesActivate(ce) || ce.affects(Constants.COPY, this.host.source, ItemRegistry4.INSTANCE.key);
    }

    @Override
	public boolean matchesLast(ChangeEvent2 ce) {
    	return this.matchesActivate(ce) || ce.affects(Constants.RENAME, this.host.source, ItemRegistry4.INSTANCE.key);
    }

    @Override
	public boolean matchesClear(ChangeEvent2 ce) {
    	return ce.affects(Constants.MOVE, this.host.source, ItemRegistry4.INSTANCE.key);    	
    }

    @Override
	public boolean matchesSelect(ChangeEvent2 ce) {
    	return ce.affects(Constants.OPEN, this.host.source, ItemRegistry4.INSTANCE.key);
    }

    @Override
    public boolean matchesToggle(ChangeEvent2 ce) {
    	return ce.affects(Constants.DELETE, this.host.source, ItemRegistry4.INSTANCE.key);    	
    }

    @Override
	protected void notifyChanged(boolean expand) {
		super.notifyChanged(expand);
		// turn off secondary selection
		this.host.panel.secondarySelection.clear();
	}

	private static final String[] lookupStrings;
    
	// Decodes the lookup strings.
	static {
		String[] decoded = new String[2];
		int index = 0;
		String data = "";
		int length = "".length();
		char chunk = '\u0006';
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 8;
						break;
					case 1:
						mask = 105;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 33;
						break;
					case 4:
						mask = 59;
						break;
					case 5:
						mask = 105;
						break;
					default:
						mask = 33;
						break;
				}
				chars[j] = (char) (chars[j] ^ (22 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((pos += chunk) < length) {
				chunk = data.charAt(pos);
				continue;
			}
			break;
		}
		lookupStrings = decoded;
	}
}
