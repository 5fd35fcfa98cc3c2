/*
 * Menu action that edits a MinorWindow's subset options (universe and named query, de-query keys,
 * basket filter) and hands them back to the window. Each apply hook sets one field on the options
 * object that getState returns, then passes it through applyOptions together with the window's
 * current display options, selection and refresh handler. run binds the menu to the window's
 * context as its source. Read-only mode and the extra item follow global flags, and the
 * unsupported case shows the resolved filter in a SQL dialog.
 */
package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.BasketFilter;
import com.quarelia.DataTable2;
import com.quarelia.QueryDialogs;
import com.quarelia.Settings3;
import com.quarelia.SubsetOptions;
import com.quarelia.SelectionTreeNode;
import com.quarelia.util.Messages;

public class BasketQueryAction extends SourceMenu {

	public BasketQueryAction(final MinorWindow window) {
		super(window.getContext());
		this.window = window;
	}
	
	@Override
	protected SubsetOptions getState() {
		return this.window.getSubsetOptions();
	}
	
	@Override
	protected DataTable2 getSource() {
		return this.window.getContext();
	}
	
	@Override
	protected void applySelection(final int universe, final String namedQuery) {
		// The universe and the named query are set together before the window gets the options
		// back. The other arguments are the same in all three apply hooks.
		final SubsetOptions options = this.getState();
		options.universe = universe;
		options.namedQuery = namedQuery;
		this.window.applyOptions(options, this.window.getDisplayOptions(), this.window.getSelection(), false, null, this.window.getRefreshHandler());
	}
	
	@Override
	protected void setDeQueryBy(final String[] keys) {
		final SubsetOptions options = this.getState();
		options.deQueryBy = keys;
		this.window.applyOptions(options, this.window.getDisplayOptions(), this.window.getSelection(), false, null, this.window.getRefreshHandler());
	}
	
	@Override
	protected void applyBasket(final BasketFilter basketOptions) {
		final SubsetOptions options = this.getState();
		options.basketOptions = basketOptions;
		this.window.applyOptions(options, this.window.getDisplayOptions(), this.window.getSelection(), false, null, this.window.getRefreshHandler());
	}
	
	public void run() {
		this.setSource(this.getSource());
	}
	
	@Override
	protected boolean isReadOnly() {
		// The menu is read-only whenever the global feature flags disallow editing.
		return !FeatureFlags.isEditingAllowed();
	}
	
	@Override
	protected boolean hasExtraItem() {
		return Settings3.active.isEnabled();
	}
	
	@Override
	protected void failUnsupported() {
		// Shows the resolved filter of the current options in a dialog.
		final SubsetOptions options = this.getState();
		final DataTable2 context = this.window.getContext();
		// The options are resolved against the context's session into the filter tree the dialog
		// shows, labelled with the universe description.
		final SelectionTreeNode filter = options.resolveFor(context.getSession());
		
		QueryDialogs.showSqlDialog(this.window, context, filter, Messages.get(queryKey), options.describeUniverse());
	}

	private final MinorWindow window;

	// Decodes the message key.
	static {
		// Sets queryKey once at class load, so it exists before failUnsupported looks up its
		// message.
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 61;
					break;
				default:
					mask = 105;
					break;
			}
			chars[i] = (char) (chars[i] ^ (4 ^ mask));
			i++;
		} while (i < chars.length);
		queryKey = new String(chars).intern();
	}

	private static final String queryKey;
}
