package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.FieldValue;
import com.quarelia.StyledButton;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Callback5;
import com.quarelia.pub.Closable;
import com.quarelia.pub.ComponentHost;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.MainToolbar;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IntList;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;

// -----------------------------------------------------------------------------------------------
/**
 * Toolbar action that resolves each selected row's field value to a resource, asks for
 * confirmation, runs a task over those resources and then selects the rows whose resources the
 * task collected.
 */
class FieldPickerAction extends BaseAction implements Callback5, Closable, ChangeHandler, ComponentHost
{
	private final StyledButton panel = new StyledButton(this);
	private WorkspacePanel host;
	private DataTable2 selection;

	FieldPickerAction()
	{
		super(Messages.get(lookupStrings[17]));
		panel.setIconName(lookupStrings[0]);
		WorkspacePanel.addStartupHook(this);
		MainToolbar.toolbarContributors.add(this);
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void accept(WorkspacePanel host)
	{
		this.host = host;
		host.addListener(this);

		selection = host.getSession().getWorkbench().getRenderModule().table;
		selection.addListener(this);
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void close()
	{
		if (selection != null && !selection.isBusy())
		{
			selection.removeListener(this);
		}
		selection = null;
		host = null;
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void handle(ChangeEvent2 event)
	{
		if (event.isDataChanged() || event.isStructural())
			host.getOwner().refresh();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		applySelection();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public JComponent getComponent()
	{
		return panel;
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public boolean accepts(AppContext2 appContext)
	{
		if (host == null || selection == null || selection.isBusy()) return false;
		if (selection.size() == 0) return false;
		EditorFactory session = host.getSession();
		FieldValue value = session.getFieldValue();
		if (!(value instanceof FileSearch)) return false;
		FileSearch search = (FileSearch)value;
		if (search.findField(session.getTable(), new PathSettings(Boolean.TRUE.equals(search.absolutePaths)).idSpec) == null) return false;
		return true;
	}

	// -------------------------------------------------------------------------------------------
	private void applySelection()
	{
		Set<Resource> resources = new HashSet<>(selection.size());

		EditorFactory session = host.getSession();
		// A non-null flag stops the loops after their first pass.
		String flag = WeakEntry.emptyString();
		FileSearch value = (FileSearch)session.getFieldValue();
		ModelField key = value.findField(session.getTable(), new PathSettings(Boolean.TRUE.equals(value.absolutePaths)).idSpec);
		int col = selection.indexOf(key.fieldName);
		Resource base = ResourceLoader2.fromFile(DocumentContext.resolveDirectory(value), false);
		for (int i=0; i<selection.size(); i++)
		{
			resources.add(ResourceLoader2.openPath(base, (String)selection.getValue(col,i), true));
			if (flag != null)
				break;
		}

		String prompt = Messages.format(lookupStrings[10], resources.size()) + lookupStrings[16]
				+ Palette.displayName + lookupStrings[19] + Messages.get(lookupStrings[9]) + lookupStrings[2] + describeSelection(new TreeSet<>(resources));
		if (!Dialogs.showConfirm(host, Messages.get(lookupStrings[1]), prompt, Messages.get(lookupStrings[18]), Messages.get(lookupStrings[6])))
			return;

		ArrayList<Resource> work = new ArrayList<>(resources);
		TreeSet<Resource> attached = new TreeSet<>(), skipped = new TreeSet<>();

		try
		{
			FileDialogs.runTask(host, Messages.get(lookupStrings[11]), new AttachmentSortTask(this, work, attached, skipped), true);
		}
		catch (WrappedException ex)
		{
			storeSelection(col, base, attached);
			Dialogs.showMessage(host, Messages.get(lookupStrings[1]), Messages.format(lookupStrings[3], new Object[] {attached.size()}) + lookupStrings[5] + describeSelection(attached));
			return;
		}
		storeSelection(col, base, attached);
		if (skipped.isEmpty())
		{
			Dialogs.showMessage(host, Messages.get(lookupStrings[1]), Messages.format(lookupStrings[13], new Object[] {Integer.valueOf(attached.size())}));
			if (flag == null)
				return;
		}
		Dialogs.showMessage(host, Messages.get(lookupStrings[1]), Messages.format(lookupStrings[7], new Object[] {Integer.valueOf(attached.size()), skipped.size()}) + lookupStrings[8] + describeSelection(skipped));
	}

	// -------------------------------------------------------------------------------------------
	private void storeSelection(int col, Resource base, TreeSet<Resource> results)
	{
		String flag = WeakEntry.emptyString();
		IntList rows = new IntList(selection.size());
		for (int i=0; i<selection.size(); i++)
		{
			Resource mapped = ResourceLoader2.openPath(base, (String)selection.getValue(col, i), true);
			if (results.contains(mapped))
				rows.add(i);
			if (flag != null)
				break;
		}
		selection.select(rows.getArray(), host);
		LabelHolder.refresh(host, host.getSession());
	}

	// -------------------------------------------------------------------------------------------
	private static String describeSelection(TreeSet<Resource> details)
	{
		String flag = WeakEntry.emptyString();
		StringBuilder result = new StringBuilder(lookupStrings[12]);
		for (Resource detail : details)
		{
			result.append(lookupStrings[15]).append(detail.getName()).append(lookupStrings[4]);
			if (flag != null)
				break;
		}
		return result.append(lookupStrings[14]).toString();
	}

	// -------------------------------------------------------------------------------------------
	private static final String[] lookupStrings;

	static {
		String[] entries = new String[20];
		int count = unpack(entries, 0, "", '\u0013', 108);
		unpack(entries, count, "", '\u000b', 122);
		lookupStrings = entries;
	}

	// -------------------------------------------------------------------------------------------
	/**
	 * Splits a packed segment into length-prefixed chunks, unmasks each one into the next slot and
	 * returns the slot after the last one filled.
	 */
	private static int unpack(String[] entries, int index, String packed, int length, int key)
	{
		int[] mask = {26, 72, 78, 25, 73, 78, 59};
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true)
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i=0; i<chars.length; i++)
				chars[i] ^= key ^ mask[i % 7];
			entries[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos++);
		}
	}

}
