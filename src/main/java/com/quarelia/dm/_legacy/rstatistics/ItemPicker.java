package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.FileChooser;
import com.quarelia.BaseAction2;
import com.quarelia.BasePanel;
import com.quarelia.Dialogs;
import com.quarelia.DelegatingWorker2;
import com.quarelia.FileChooserMode2;
import com.quarelia.DialogConstants;
import com.quarelia.InitializationException;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ItemPicker<S extends Item> extends BasePanel {

	private FileChooser																		dataSource;
	DelegatingWorker2<Resource, List<ItemEntry>, ItemEntry>		lookup;
	final Definition																				context;

	private static int[]																		flags;
	private static final String[]															STRINGS;

	// Decode the string table
	static {
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		int[] initialFlags = new int[3];
		char chunk = '\u0014';
		setFlags (initialFlags);
		int pos = -1;
		if (encoded.length() == 0) {
			STRINGS = decoded;
		} else outer: while (true) {
			int key = 5;
			pos++;
			String part = encoded.substring (pos, pos + chunk);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = part.toCharArray ();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyValue = keyCopy;
						limit = limitCopy;
						if (limitCopy <= index) {
							String text = new String (buffer).intern ();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunk) < encodedLength) {
										chunk = encoded.charAt (pos);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunk) < encodedLength) {
										chunk = encoded.charAt (pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length ();
									chunk = '\u0006';
									pos = -1;
									break;
							}
							key = 90;
							pos++;
							part = encoded.substring (pos, pos + chunk);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mask = keyCopy;
					char[] target = buffer;
					int at = index;
					while (true) {
						char[] targetCopy = target;
						int atCopy = at;
						int maskCopy = mask;
						char original = target[at];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 42;
								break;
							case 1:
								salt = 123;
								break;
							case 2:
								salt = 108;
								break;
							case 3:
								salt = 24;
								break;
							case 4:
								salt = 24;
								break;
							case 5:
								salt = 110;
								break;
							default:
								salt = 120;
								break;
						}
						targetCopy[atCopy] = (char) (original ^ (maskCopy ^ salt));
						index++;
						if (keyCopy != 0) {
							decoding = 1;
							break;
						}
						mask = keyCopy;
						target = buffer;
						at = keyCopy;
					}
				}
			}
		}
	}

	private ItemPicker (Definition context) {
		super();
		this.context = context;
	}

	public static <S extends Item> List<S> pickItems (Component parent, Definition context) {

		// Show panel to pick items
		final ItemPicker<S> panel = new ItemPicker<S> (context);
		panel.setOwner (parent);
		final ApplyAction apply = new ApplyAction (Messages.getString (STRINGS[10]), Dialogs.OK_ICON, true, false, panel, parent);
		final BaseAction2[] actions = new BaseAction2[] { apply, DialogConstants.CANCEL_ACTION };
		final BaseAction2 result = Dialogs.showChoice (parent, Messages.getString (STRINGS[6]), panel, actions);

		// Return selected items
		if (result != apply) {
			return null;
		} else {
			try {
				return panel.collectItems();
			} catch (final ContextException ex) {
				ErrorReporter2.report (ex);
			}
		}
		return null;
	}

	@Override
	protected void buildUi () throws InitializationException {
		dataSource = new ChartFrame (this, Messages.getString (STRINGS[1]), FileChooserMode2.OPEN_FILE, STRINGS[2], new String[] { STRINGS[3], STRINGS[8] }, Messages.getString (STRINGS[9]), false, false,
				false);

		addRow (Messages.getString (STRINGS[4]) + "", dataSource);
		lookup = new ResultLoader (this);
		addRow (Messages.getString (STRINGS[7]) + "", lookup);

		if (Bean.getRegistryInstance () == null) {
			setFlags (new int[5]);
		}
	}

	final void validateSelection () throws ContextException {
		if (dataSource.getSelectedValue() == null) {
			throw new ValidationException (STRINGS[11]);
		}
		if (collectItems().size() == 0) {
			throw new ValidationException (STRINGS[0]);
		}
	}

	@SuppressWarnings ("unchecked")
	private List<S> collectItems () throws ContextException {
		final int[] current = getFlags ();
		final List<S> items = new ArrayList<S> (); 
		for (ItemEntry entry : lookup.applyFilter (Messages.getString (STRINGS[5]), null)) {
			S item = (S) entry.item;
			items.add (item);
			if (current == null) {
				break;
			}
		}
		return items;
	}

	public static void setFlags (int[] flags) {
		ItemPicker.flags = flags;
	}

	public static int[] getFlags () {
		return flags;
	}
}
