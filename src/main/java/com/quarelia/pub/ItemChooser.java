package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.ProjectRegistry;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.util.List;

/**
 * Chooser for the project's items
 */
public final class ItemChooser extends ReferenceResolver
{
	public static final String EMPTY = "";

	private static final String[] strings86;

	static {
	    String[] tmp = new String[13];
	    int i = 0;
	    String s = "";
	    int len = s.length();
	    char c = '\u0005';
	    int j = -1;
	    int n = 69;
	    boolean last = false;
	    // each block holds length-prefixed parts, xor-masked with a per-block key
	    if (s.length() > 0) while (true)
	    {
	        j++;
	        String part = s.substring(j, j + c);
	        char ca[] = part.toCharArray();
	        int l = 0;
	        do
	        {
	            ca[l] = (char) ((ca[l]) ^ (n ^ (int) ((l % 7 != 0) ? ((l % 7 != 1) ? ((l % 7 != 2) ? ((l % 7 != 3) ? ((l % 7 != 4) ? ((l % 7 != 5) ? '8' : '\r') : '\023') : '\022') : '^') : 'f') : '%')));
	            l++;
	        }
	        while (l < ca.length);

	        tmp[i++] = new String(ca).intern();
	        j += c;
	        if (j < len)
	        {
	            c = s.charAt(j);
	            continue;
	        }
	        if (last)
	            break;
	        s = "";
	        len = s.length();
	        c = '>';
	        j = -1;
	        n = 96;
	        last = true;
	    }

		strings86 = tmp;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            suspend guard for the context
	 */
	public ItemChooser (AppContext2 context)
	{
		super (context, strings86[9]);
	}

	@Override
	protected void storeValue (String prefix, String suffix)
	{
		ProjectRegistry registry = ProjectRegistry.forProject (context.getSession ());
		if (suffix == null)
			suffix = prefix;
		
		int itemNumber = -1;
		try
		{
			itemNumber = Integer.parseInt (suffix);
		}
		catch (NumberFormatException ex)
		{
			Dialogs.showMessage (context, Messages.get (strings86[10]), Messages.format (strings86[4], suffix));
			return;
		}

		// item numbers start at one
		List<String> items = registry.getItemNames ();
    
        if (--itemNumber >= 0 && itemNumber < items.size ())
		{
			String itemName = items.get (itemNumber);
			
			// reject the registry's current item
			if (registry.getCurrentItem () != null && ValueUtils.isSame (itemName, registry.getCurrentItem ().name))
			{
				Dialogs.showMessage (context, Messages.get (strings86[0]), Messages.format (strings86[1], itemName));
				return;
			}
			
			registry.openItem (context, itemName, true, true, true);
		}
		else
			Dialogs.showMessage (context, Messages.get (strings86[0]), Messages.format (strings86[11], suffix));
	}

	/**
	 * Show a dialog containing the list of options from provided input table
	 * 
	 * @param parent
	 *            parent component for modal purpose
	 * @param tReferences
	 *            data table to get options from input
	 * @param wantName
	 *            <code>true</code> if return entry with name,
	 *            <code>false</code> if return entry with number
	 * @return the entry for the selected item, or <code>null</code> if cancelled
	 */
	public static String chooseItem (Component parent, DataTable2 tReferences, boolean wantName)
	{
        ProjectRegistry registry = ProjectRegistry.forTable (tReferences);
        List<String> items = registry.getItemNames ();
		
		// Empty list handling
		if (items.isEmpty ())
		{
			Dialogs.showMessage (parent, Messages.get (strings86[6]), Messages.get (strings86[5]));
			return null;
		}

		// Choose an item from the list
		String item = Dialogs.chooseOption (parent,
                                Messages.get (strings86[2]),
                                Messages.get (strings86[7]),
		                        items.toArray (new String[items.size ()]),
                                Dialogs.DEFAULT_TYPE,
						        Dialogs.DEFAULT_OPTIONS);
		if (item == null)
			return null;

		// Get the number associated to the selected item
		int number = items.indexOf (item) + 1;

		if (!wantName)
			return mk (strings86[12], String.valueOf (number));
		else
		{
			String value = formatIndex (number);
			value = Dialogs.askText (parent,
							Messages.get (strings86[2]),
							Messages.get (strings86[8]), value);
			
			if (value == null)
				return null;
			
			return mkNamed (strings86[12], String.valueOf (number), value);
		}
	}

	public static String formatIndex (int number)
	{
		return Messages.format (strings86[3], number);
	}

	public static String decorate (String item)
	{
		return wrapKey (strings86[12], item);
	}

}
