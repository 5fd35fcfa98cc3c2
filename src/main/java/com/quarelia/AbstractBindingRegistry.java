package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.pub.SessionView;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.WrappedException;

public abstract class AbstractBindingRegistry implements TypeTokens {

	protected final Map<SessionView,CacheNodeBase> registrations = new HashMap<SessionView,CacheNodeBase>();
	
	protected AbstractBindingRegistry() {
	}

	/** The lock that is held while the views bound here are changed together (LockedActionListener). */
	private final ContextLock lock = new ContextLock();

	public ContextLock getLock() {
		return lock;
	}
	
	public abstract boolean isActive();
	
	protected abstract CacheNodeBase findEntry(DataTable2 context);
	protected abstract CacheNodeBase getEntry(DataTable2 context);
	
	protected boolean isAllowed() {
		return true;
	}

	/** The display mode the views bound here are set to (ModeChangeListener); 0 until one is set. */
	protected int mode = 0;

	public void setMode(int mode) {
		this.mode = mode;
	}

	protected final void attachAll(LinkedHashMap<DataTable2,ChangeEvent2> changed) {
		if(debug)
			System.err.println(messages[0]);
		for(DataTable2 context : changed.keySet()) {
			ChangeEvent2 event = changed.get(context);
			CacheNodeBase entry = this.findEntry(context);
			if(entry==null)
				continue;
			ArrayList<ChangeHandler> items = new ArrayList<ChangeHandler>(entry.getHandlers());
			for(ChangeHandler handler : items) {
				if(!entry.canHandle(handler))
					continue;
				if(handler instanceof SkippableHandler && !((SkippableHandler)handler).isSkippable())
					entry.removeHandler(handler);
				else
					this.attachOne(handler, event);
			}
		}
	}

	private void attachOne(ChangeHandler handler,ChangeEvent2 event) {
		try {
			handler.handle(event);
		}
		catch(WrappedException ex) {
		}
		catch(Exception ex) {
			try{
				event.getRegistry().unregister(handler);
			}
			catch(Exception ex2) {}
			ErrorReporter2.report(ex, messages[1]);
		}
	}

	public final void register(DataTable2 context,SessionView view) {
		CacheNodeBase entry = this.getEntry(context);
		this.unregister(view);
		entry.members.add(view);
		entry.addMember(view);
		this.registrations.put(view,entry);
	}

	public final void unregister(SessionView member) {
		CacheNodeBase entry = this.findRegistration(member);
		if(entry==null)
			return;
		entry.removeMember(member);
		this.registrations.remove(member);
		entry.members.remove(member);
	}

	/** Brings the views bound here up to date: each registered view is refreshed. */
	public void update() {
		for(SessionView view : new ArrayList<SessionView>(this.registrations.keySet()))
			view.refresh();
	}

	protected final CacheNodeBase findRegistration(SessionView view) {
		return this.registrations.get(view);
	}
	
	public final List<SessionView> getRegistered(DataTable2 context) {
		CacheNodeBase cv = this.getEntry(context);
		return cv.members;
	}
	
	public final List<ChangeHandler> getItems(DataTable2 context) {
		CacheNodeBase entry = this.getEntry(context);
		return entry.getHandlers();
	}

	private static String[] args;

	/** What the registry's views show selected (dm/_legacy/Project: the side panel's chosen page); one per registry. */
	private final SelectionModel2 selectionModel = new SelectionModel2();

	public SelectionModel2 getSelectionModel() {
		return selectionModel;
	}

	/** The selection holder of a registry ({@link #getSelectionModel()}): the filter of what its views show selected. */
	public static final class SelectionModel2 {

		private Filter2 selection;

		public Filter2 getSelection() {
			return selection;
		}

		public void setSelection(final Filter2 selection) {
			this.selection = selection;
		}
	}

	public static void setArgs( final String[] args ) {
		AbstractBindingRegistry.args = args;
	}

	public static String[] getArgs() {
		return args;
	}
	
	private static final String[] messages;
	public static boolean debug;
	static {
		setArgs(new String[1]);
		// XOR-decode the packed string table, chunk by chunk
		String[] codeStrings = new String[2];
		int count = 0;
		String codeString = "";
		int len = "".length();
		char chunkLength = '\u0014';
		int offset = -1;
		if(len > 0) while(true) {
			offset++;
			char[] cur = codeString.substring(offset, offset + chunkLength).toCharArray();
			int s1 = 0;
			do {
				cur[s1] = (char)(cur[s1] ^ (15 ^ 
					((s1 % 7 == 0) ? 'j' : ((s1 % 7 == 1) ? 'c' : ((s1 % 7 == 2) ? 'Q' : ((s1 % 7 == 3) ? '\u000f' : ((s1 % 7 == 4) ? 'Y' : ((s1 % 7 == 5) ? 'N' : '?'))))))));
				s1++;
			} while(s1 < cur.length);
			codeStrings[count++] = new String(cur).intern();
			if((offset += chunkLength) >= len)
				break;
			chunkLength = codeString.charAt(offset);
		}
		messages = codeStrings;
		debug = false;
	}
	
	private static WrappedException unwrap( WrappedException e ) {
		return e;

	}
}
