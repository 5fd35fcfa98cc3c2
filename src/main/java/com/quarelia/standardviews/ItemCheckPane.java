package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.ChangeNotifier2;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.Key2;
import com.quarelia.Observable;
import com.quarelia.SelectorSet;
import com.quarelia.ThemedCheckBox;
import com.quarelia.WrapperPane;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;

public class ItemCheckPane extends WrapperPane implements Observable, com.quarelia.ParentContext {

	protected DelayedRepaintPanel host;
	DataTable2 settings;
	Key2 binding;
	protected StandardView6 itemModel;
	ColorTarget viewState;
    final Timer refreshTimer;

	private static final String[] STRINGS = decodeStrings();

	protected static final String suffix = " " + Messages.getString(STRINGS[0]);

	private final ArrayList pendingItems = new ArrayList();
	
	private final ItemListener itemListener = new CheckBoxListener(this);

	// Decodes the two masked string tables used by this pane
	private static String[] decodeStrings() {
		String[] strings = new String[6];
		int count = decodeChunks("", '\u001d', 108, strings, 0);
		decodeChunks("", '\u0006', 40, strings, count);
		return strings;
	}

	// Each chunk is XOR-masked; every chunk after the first is preceded by its length character
	private static int decodeChunks(String blob, int firstLength, int key, String[] strings, int index) {
		if (blob.isEmpty()) return index;
		final int[] mask = {88, 2, 88, 59, 39, 39, 51};
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			}
			strings[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return index;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}
	
	@Override
	protected boolean isVisibleItem(JComponent cell) {
		return cell instanceof JCheckBox;
	}
	
	@Override
	protected boolean isRowHidden(JComponent cell) {
		return cell instanceof JCheckBox && ((JCheckBox)cell).isSelected();
	}
	
	@Override
	public boolean isWholeWord() {
		return true;
	}

	@Override
	public void setWrap(boolean wrapState) {
		String[] flags = StandardView6.getInjectedStrings();
		Iterator it = getWrappedComponents().iterator();
		while (it.hasNext()) {
			JComponent c = (JComponent)it.next();
			if (c instanceof JCheckBox) 
				((JCheckBox)c).setSelected(wrapState);
			if (flags != null) break;
		}
		scheduleLayoutDeferred();
	}
	
	public ItemCheckPane() {
		super(false);
        this.refreshTimer = new Timer(600, new StopAndCommitAction(this));
	}

	public ItemCheckPane(DelayedRepaintPanel host, DataTable2 settings, Key2 binding, StandardView6 itemModel) {

		this();
		
		init(host, settings, binding, itemModel);
		
        if (host instanceof SessionView) settings.getChangeHub().register(this);
	}
	
	public ItemCheckPane(final DelayedRepaintPanel host, final StandardView6 itemModel, final ColorTarget viewState) {
		this();
		initWithState(host, null, null, itemModel, viewState);
	}
	
	private final ChangeNotifier2 eventQueue = new ChangeNotifier2();
	
	private boolean hasPendingItems() { return !pendingItems.isEmpty(); }
	
	final void applyPending() {
		String[] flags = StandardView6.getInjectedStrings();
		
		if (pendingItems.isEmpty()) return;
		
        final ArrayList toAdd = new ArrayList(pendingItems);
        pendingItems.clear();
        
        FileDialogs.runTask(this.host, Messages.getString(STRINGS[2]), new PendingItemsTask(this, toAdd));
        
        Iterator it = toAdd.iterator();
        while (it.hasNext()) {
            String element = (String)it.next();
            itemModel.getGroup(element).storeEnabled(this.viewState, true);
            if (flags != null) break;
        }
    }
	
    protected final void setItemChecked(String item, boolean value) {
    	if (item.endsWith(suffix)) {
    		item = item.substring(0, item.length() - suffix.length());
    	}
    	
    	updateItem(item, value);
    }	
    
    protected void updateItem(String item, boolean value) {
    	String[] flags = StandardView6.getInjectedStrings();
    	
        if (!value || itemModel.getGroup(item).allItemsSatisfied()) {
        	pendingItems.remove(item);
        	itemModel.getGroup(item).storeEnabled(this.viewState, value);
        }
        else {
        	pendingItems.add(item);
        	if (flags != null) {
        		pendingItems.remove(item);
        		itemModel.getGroup(item).storeEnabled(this.viewState, value);
        	}
        }
        
        host.setDelay(4000);

        if (hasPendingItems()) {
            refreshTimer.setInitialDelay(1000);
            refreshTimer.restart();
            if (flags != null) {
                refreshTimer.setInitialDelay(500);
                refreshTimer.restart();
            }
        }
        else {
            refreshTimer.setInitialDelay(500);
            refreshTimer.restart();
        }
        
        scheduleLayoutDeferred();
    }
	
	public void init(DelayedRepaintPanel host_, DataTable2 settings_, Key2 binding_, StandardView6 itemModel_) {
		initWithState(host_, settings_, binding_, itemModel_, null);
	}
	
	/** As {@link #init(DelayedRepaintPanel, DataTable2, Key2, StandardView6)} for a view's options button: its repaints go through the shared panel. */
	public void init(ViewContext2 view_, DataTable2 settings_, Key2 binding_, StandardView6 itemModel_) {
		init(DelayedRepaintPanel.sharedInstance(), settings_, binding_, itemModel_);
	}

	public void initWithState(DelayedRepaintPanel host_, DataTable2 settings_, Key2 binding_, StandardView6 itemModel_, final ColorTarget viewState_) {
		this.host = host_;
		this.settings = settings_;
		this.binding = binding_;
		this.itemModel = itemModel_;
        if (viewState_ != null) this.viewState = viewState_;
		refresh6();
	}
	
	@Override
	public void refresh6() {
		String[] flags = StandardView6.getInjectedStrings();
		
		clearWrappers();
        
        if (this.host instanceof SessionView && this.settings != null && this.binding != null)
            this.viewState = StandardViews3.getViewState((SessionView)this.host);
	    
	    ArrayList list = itemModel.getGroupNames();
	    
	    Collections.reverse(list);
	    
	    Iterator it = list.iterator();
	    
	    while (it.hasNext()) {
	        String s = (String)it.next();
	        
	        addCheckBox(s);   
	        if (flags != null) break;
	    }

        scheduleLayoutDeferred();
	    revalidate();
	}
	
    protected void addCheckBox(String s) {
        
        ItemSet g = itemModel.getGroup(s);
        
        boolean state = isItemChecked(g);
        
        String text = s;
        if (g.allItemsValid()) {
            text += suffix;
        }
        
        JCheckBox cb = new ThemedCheckBox(text, state);
        cb.setOpaque(false);
        cb.addItemListener(itemListener);
        
        wrapComponent(cb);
    }
    
    protected boolean isItemChecked(ItemSet g) {
        return g.isEnabledIn(this.viewState);
    }
	
	@Override
	public ChangeNotifier2 getListeners() {
		return eventQueue;
	}

	public void enqueueRefresh() {
		String[] flags = StandardView6.getInjectedStrings();
		Key2 layoutInfo;
		if (host instanceof SessionView) {
			layoutInfo = ((SessionView)host).getLayoutInfo();
			if (flags != null) layoutInfo = Catalog2.MAP.typeDvr;
		}
		else layoutInfo = Catalog2.MAP.typeDvr;
		
		SelectorSet sel = new SelectorSet(StandardViews3.ITEMS_KEY, settings, layoutInfo, this);
		eventQueue.post(sel);
		host.setDelay(2000);
	}
	
	@Override
	protected boolean hasPopupContent() {
		return true;
	}
	
	public static StyledButton openPanel(DelayedRepaintPanel host_, DataTable2 settings_, Key2 binding_, StandardView6 itemModel_) {
		ItemCheckPane panel = new ItemCheckPane(host_, settings_, binding_, itemModel_);
		return panel.buildPanel();
	}
	
    public static StyledButton openPanelWithState(DelayedRepaintPanel host_, StandardView6 itemModel_, final ColorTarget viewState_) {
        ItemCheckPane panel = new ItemCheckPane(host_, itemModel_, viewState_);
        return panel.buildPanel();
    }
	    
    public StyledButton buildPanel() {
        StyledButton bt = createTextButton(STRINGS[1], Messages.getString(STRINGS[5]));
        bt.setKeyAndLabel(STRINGS[4], Messages.getString(STRINGS[3]));
        return bt;
    }

}
