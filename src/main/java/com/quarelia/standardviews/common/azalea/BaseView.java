package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.Errors;
import com.quarelia.util.Task2;
import com.quarelia.util.WrappedException;

/**
 * Provides the base functionality for tree layout according to some {@link AxisModelFactory}.
 */
public abstract class BaseView extends Task2 {

	protected final AxisModelFactory model;
	protected final ChartItemList items;
	protected final SharedView settings;

	
	protected BaseView(String name, AxisModelFactory model, SharedView settings) {
		super(name);
		this.model = model;
		this.items = model.context;
		this.settings = settings;
		verifyItems();
	}
	
	private void verifyItems() {
		int loop2 = initCheck();
		Errors.enforceNoStall();
		for (int i = 0; i < this.items.size(); ++i) {
			try {
				this.items.getNode(i).update();
			} catch (IllegalStateException e) {
				System.err.println(messages[2]);
				for (int j = 0; j < this.items.size(); ++j) {
					System.err.println(messages[1]+j+"");
					if (j==i) {
						System.err.println(messages[7]);
					}
					this.items.getBaseSettings(j).dumpState();
					System.err.println(messages[5]+this.items.hasBinding(j));
					if (loop2 == 0) {
						break;
					}
				}
				throw new IllegalStateException(messages[0], e);
			} 
			if (loop2 == 0) {
				break;
			}
		}
	}


	public void refresh() {
		execute();
	}
	
	
	static final boolean debug = false;
	
	@Override
	protected void doExecute() throws WrappedException {
		DiagnosticContext.pushFormatted(messages[4], this.settings);
		try {
			verifyItems();
			layoutChildren(0, this.items.owner.rootItem, messages[6]);
			afterLayout();
		} finally {
			DiagnosticContext.pop();
		}
	}
	
	protected void layoutChildren(int index, Attribute2 a, String branchName) {		
		int loop2 = initCheck();
		if (index >= this.items.size()) {
			accept(a);
			return;
		}
		ItemSelection selection = this.model.getAxisView(a, index);
		final Attribute2 navigableItem = selection.canonicalItem(a);
		if (!accept(navigableItem)) return;
		layoutItem(navigableItem, index, selection);
		final int nextIndex = index + 1;			
		final String nextBranchName = branchName + messages[3];
		for (int i = 0; i < selection.count; ++i) {
			Errors.enforceNoStall();
			Attribute2 childA = selection.mapItem(navigableItem, i);
			layoutChildren(nextIndex, childA, nextBranchName);
			if (loop2 == 0) {
				break;
			}
		}
	}
	
	protected abstract boolean accept(Attribute2 a);
	
	protected abstract void layoutItem(Attribute2 a, int index, ItemSelection selection);
	
	protected void afterLayout() {
		// sub-class hook to perform actions after layout
	}
	
	public void layout() {
		layoutChildren(0, this.items.owner.rootItem, messages[3]);
	}
	
	private static final String[] messages;

	private static int initState;
	
	static {
		String[] ss = new String[8];
		int count = 0;
		setInitState(0);
		// each packed string holds length-prefixed segments, decoded with the key of its pass
		String packed = "";
		char segmentLength = '/';
		int key = 126;
		boolean lastPass = false;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] cs = packed.substring(offset, offset + segmentLength).toCharArray();
			int pos = 0;
			// a segment of at most one character is decoded once before the length is checked
			do {
				int mask;
				switch (pos % 7) {
				case 0: mask = 79; break;
				case 1: mask = 79; break;
				case 2: mask = 26; break;
				case 3: mask = 111; break;
				case 4: mask = 20; break;
				case 5: mask = 10; break;
				default: mask = 9; break;
				}
				cs[pos] = (char) (cs[pos] ^ (key ^ mask));
				pos++;
			} while (pos < cs.length);
			ss[count++] = new String(cs).intern();
			if ((offset += segmentLength) < packed.length()) {
				segmentLength = packed.charAt(offset);
			} else if (!lastPass) {
				packed = "";
				segmentLength = '\u0002';
				offset = -1;
				key = 108;
				lastPass = true;
			} else {
				break;
			}
		}
		messages = ss;
	}
	
	
	public static void setInitState(int initState) {
		BaseView.initState = initState;
	}
	
	public static int getInitState() {
		return BaseView.initState;
	}
	 
	public static int initCheck() {
		return BaseView.getInitState() == 0 ? 28 : 0;
	}
}
