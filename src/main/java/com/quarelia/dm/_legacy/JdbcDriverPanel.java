/*
 * Holds the settings panel for a JDBC driver, made of a file chooser, a driver-class drop-down and
 * a JDBC URL drop-down. buildUi creates these three controls and adds them as fields. loadSettings
 * copies a JdbcDriverSettings into the controls, and fillSettings checks the control contents and
 * writes them back into the settings. The other methods use the fields that buildUi assigns, so
 * buildUi must run first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.RememberingDropDown;
import com.quarelia.UiBuildException;
import com.quarelia.bean.Bean;
import com.quarelia.bean.SharedState;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class JdbcDriverPanel extends SettingsPanelBase<NotesView, JdbcDriverSettings, JdbcDriverPanel> {

	private FileChooser fileChooser;
	private RememberingDropDown driverDropDown;
	private RememberingDropDown jdbcUrlDropDown;

	/**
	 * Filled once by the static block and read only by index; its entries serve as message keys,
	 * format arguments and field labels.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[12];
		int count = decode("", 15, 105, strings, 0);
		// Starts writing at the count returned by the first call, so the entries from the two
		// calls sit one after another in the same array.
		decode("", 24, 35, strings, count);
		STRINGS = strings;
	}

	// Decodes the packed string table: each chunk is followed by the length of the next one
	private static int decode(String packed, int firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int position = 0;
		if (packed.length() == 0) return index;
		while (true) {
			// Each char is XORed with the key combined with mask of its offset inside the chunk,
			// so the mask cycle restarts at zero for every chunk.
			char[] chars = packed.substring(position, position + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
			}
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= packed.length()) {
				return index;
			}
			// The length is the raw char value, so one chunk can be up to 65535 chars; a length
			// that runs past the end of packed makes substring throw.
			length = packed.charAt(position);
			position++;
		}
	}

	/**
	 * Cycles through seven fixed values by position modulo 7; callers only pass offsets counted up
	 * from zero, so the argument is never negative.
	 */
	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 83;
			case 1:
				return 19;
			case 2:
				return 70;
			case 3:
				return 77;
			case 4:
				return 28;
			case 5:
				return 49;
			default:
				return 120;
		}
	}
	
	public JdbcDriverPanel(ParentContext context) {
		super(context);
	}
	
	@Override
	public NotesView getDefinition() {
		return NotesView.JDBC;
	}

	@Override
	public void buildUi() throws UiBuildException {

		// File chooser
		fileChooser = createFileChooser(Messages.get(STRINGS[3]),
										FileChooserMode2.OPEN_DIRECTORY_OR_FILE, 
										STRINGS[7],
										new String[]{STRINGS[10]},
										Messages.format(STRINGS[6], new Object[] { STRINGS[8] }),
										false,
										false);
		// Read before the fields are added and checked once they are all in place; a null result
		// makes Bean receive a new four-element array.
		String[] cachedValues = SharedState.getValues();
		fileChooser.setListener(changeListener);
		addField(Messages.get(STRINGS[0]) + "", fileChooser);
		
		// Driver
		driverDropDown = createDropDown(STRINGS[1]);
		addField(Messages.get(STRINGS[5]) + "", driverDropDown);
		
		// JDBC URL
		jdbcUrlDropDown = createDropDown(STRINGS[9]);
		addField(STRINGS[2], jdbcUrlDropDown);

		if (cachedValues == null) {
			Bean.setValues(new String[4]);
		}
		
	}
	
	@Override
	public void loadSettings(JdbcDriverSettings settings) {

		String[] cachedValues = SharedState.getValues();
		try {
		
			if (settings.driverClass != null) {
				driverDropDown.setEditorText(settings.getUrl());
			}

			if (settings.jdbcUrl != null) {
				jdbcUrlDropDown.setEditorText(settings.getPassword());
			}
		
			if (settings.jarFile != null) {
				
				Resource resource = ResourceLoader2.load(settings.jarFile);

				fileChooser.setSelectedValue(resource);
				if (cachedValues != null) {
					return;
				}
				
			}

			// Reached when jarFile is null or SharedState returns null; in either case the chooser
			// ends with no selection.
			fileChooser.setSelectedValue(null);
			
		} catch (CodedException e) {
			
			// Rethrows the same exception object, so callers see the original code and message.
			throw e;
			
		}
		
	}

	@Override
	protected void reset() {
		
		// Only the two drop-downs store their current text; the file chooser keeps its selection.
		driverDropDown.rememberCurrent();
		jdbcUrlDropDown.rememberCurrent();
		
	}
	
	@Override
	protected void fillSettings(JdbcDriverSettings settings) throws ContextException {

		// Store values in settings from controls
		Resource resource = fileChooser.getSelectedValue();
		
		// Trimmed before the check, so whitespace-only input counts as empty, e.g. "  " becomes ""
		// and throws. Both checks run before any assignment, so a failure leaves settings
		// unchanged.
		String driverClass = driverDropDown.getEditorText().trim();
		if (driverClass.length() == 0) throw new CodedException(STRINGS[4]);
		String jdbcUrl = jdbcUrlDropDown.getEditorText().trim();
		if (jdbcUrl.length() == 0) throw new CodedException(STRINGS[11]);

		settings.driverClass = driverClass;
		settings.jdbcUrl = jdbcUrl;

		// No selection stores null rather than an empty path.
		String jarFile = resource == null ? null : resource.getPath();
		settings.jarFile = jarFile;

		if (Bean.getRegistryInstance() == null) {
			SharedState.setValues(new String[4]);
		}

	}
	
	
}
