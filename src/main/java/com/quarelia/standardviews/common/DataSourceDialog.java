/*
 * Action that lets the user pick a resource in a file chooser, builds a two-column, 50-row string
 * table for it, binds the table's columns to a catalog source and loads the resource into it
 * behind a progress dialog. Labels and column headers come from a string table filled once in the
 * static initializer from length-prefixed, XOR-masked blobs. A static session-state array, set
 * through setSessionState, decides how many columns check binds. The only instance is created by
 * initInstance, since the constructor is private.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractNode;
import com.quarelia.CatalogSource;
import com.quarelia.Constants;
import com.quarelia.DataTable;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.ItemRegistry4;
import com.quarelia.ViewSettings;
import com.quarelia.dm._legacy.LegacyAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.standardviews.ViewSpecs;
import com.quarelia.ActionOptions;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.awt.Component;

public class DataSourceDialog extends LegacyAction { 
	
	private static int[] sessionState;
	private static final String[] strings;

	static {
		// Session state starts out null, so check binds every column until setSessionState is
		// given an array.
		setSessionState(null);
		String[] decoded = new String[10];
		int count = decodeStrings("", '\n', 107, decoded, 0);
		decodeStrings("", '7', 111, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes a blob of length-prefixed chunks into the string table.
	 * The first chunk has the given length, each following chunk is preceded by its length.
	 * @return the index after the last decoded entry
	 */
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int index) {
		int[] mask = {88, 12, 29, 41, 82, 115, 111};
		int length = blob.length();
		int chunkLength = firstLength;
		int pos = 0;
		if (blob.length() == 0) return index;
		while (true) {
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with the key combined with the mask entry for its position
				// mod 7, so the seven-entry mask repeats: position 9 uses mask[2].
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return index;
			}
			// The char right after a chunk is the next chunk's length, taken as its numeric value,
			// and pos then skips past it.
			chunkLength = blob.charAt(pos);
			pos++;
		}
	}
	
	private DataSourceDialog() {}
	
	@Override
	public boolean check(Component parent, ActionOptions options) {
		final int[] SELECTED = getSessionState();
		// Show a navigation dialog 
	    FilteredFileChooser chooser = FileDialogs2.createChooser(LicenceGuard.instance, Messages.get(strings[1]));
	    FileDialogs2.configure(chooser, null, Messages.get(strings[0]));
	    Resource resource = FileDialogs2.showDialog(chooser, parent);
	    // A cancelled chooser yields null, and check still reports true without building anything.
	    if (null == resource) {
			return true;
		}
		
		// Create a two-column table for the selected resource
	    DataTable data = new DataTable(
			new String[] {
				Messages.get(strings[6]),
				Messages.get(strings[9]) 
			},
			new Class<?>[] { TypeTokens.STRING, TypeTokens.STRING }, 
			new Object[] { new String[50], new String[50] }, 
			null, 50, options);
		final EditorFactory ctx  = EditorFactory.create(data);
		final CatalogSource source = ctx.getModel().getCatalog().getSource(Catalog2.TABLE, 1, 0, Catalog2.TABLE.defaultValue());

		
		ViewSettings.apply(data, 
			Messages.get(strings[8]) + strings[5] + Messages.get(strings[4]) + strings[7] 
			+ Messages.get(strings[3]));
		
		Constants.TABLE_SETTINGS.apply(data, ItemRegistry4.instance.defaultKey, true);
		// Bind the table's columns to its catalog source
		for (int i=0; i<data.getColumnCount(); i++) { 
			AbstractNode node = data.getColumn(i);
			ViewSpecs.simpleSpec.bind(node, source, 250);
			
			// With session state set, the loop stops after binding column 0.
			if (SELECTED != null) {
				break;
			}
		}
		
		// Load data into the table
		try {
			// Loading runs in ResourceLoadTask under a progress dialog; any exception is shown to
			// the user instead of being thrown, and check returns true either way.
			FileDialogs.runWithProgress(parent, Messages.format(strings[2], new Object[]{resource.getDisplayName(30)}), 
		    		new ResourceLoadTask(this, ctx, resource),
					true);
		} catch (Exception e) {
			ErrorInfo.show(parent, e);
		}
		return true;
	}

	public static void setSessionState(int[] sessionState) {
		DataSourceDialog.sessionState = sessionState;
	}

	public static int[] getSessionState() {
		return sessionState;
	}
	static public void initInstance() { instance = new DataSourceDialog(); }
}
