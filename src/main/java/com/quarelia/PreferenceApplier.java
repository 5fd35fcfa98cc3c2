package com.quarelia;

import java.util.Arrays;
import java.util.Iterator;

import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EmptyNode;

/**
 * Forces a set of preference options to a given value: the listed options are
 * set to the expected value, all other options to the opposite value.
 */
public class PreferenceApplier implements PreferenceTarget {
	private final DataTable2 session;
	private final PanelDescriptor preferenceSet;
	private final Key2[] keys;
	private final boolean expectedValue;
	private static int field;

	/**
	 * Creates a PreferenceApplier given a set of preference options that should
	 * be forced to a correct value.
	 * 
	 * @param session
	 *            The session whose preferences are forced.
	 * @param keys
	 *            The preference options that should be forced to the correct
	 *            value.
	 * @param expectedValue
	 *            The value to force.
	 */
	public PreferenceApplier(DataTable2 session, final Key2[] keys, boolean expectedValue) {
		int mode = getMode();
		this.session = session==null?null:session.getRoot();
		this.preferenceSet = new EmptyNode( session.getSecondaryView() );
		this.expectedValue = expectedValue;
		this.keys = keys;
		if (mode != 0)RuntimeFlags.setFlags(new String[2]);
	}

	@Override
	public String toString() {
		PreferenceGroup group = ColorUtil.optionGroup;
		boolean expected = this.expectedValue;
		return group+strings[2]+expected;
	}

	private boolean matches(Container2 item) {
		return Arrays.asList( this.keys ).contains( item );
	}

	@Override
	public void open() {
		int mode = getMode();
		this.session.getLock().acquire();

		try {
			for (Container2 item : ColorUtil.optionGroup.getItems()) {
				boolean value = ( matches( item ) ? this.expectedValue : !this.expectedValue );
				PreferenceBinding.writeValue( this.session, ColorUtil.optionGroup, this.preferenceSet, item, value, false );
				if (mode != 0)break;
			}
		} finally {
			this.session.getLock().release();
		}
	}

	/** Stops forcing the options: each of them is set back to no value of its own. */
	@Override
	public void clear() {
		this.session.getLock().acquire();

		try {
			for (Container2 item : ColorUtil.optionGroup.getItems()) {
				PreferenceBinding.writeValue( this.session, ColorUtil.optionGroup, this.preferenceSet, item, null, false );
			}
		} finally {
			this.session.getLock().release();
		}
	}

	@Override
	public void close() {
		ViewHandler handler = ViewHandler.forContext(session);
		int mode = getMode();
		Iterator iterator = handler.getColumnRules().iterator();
		
		while (iterator.hasNext()) {
			RootPreferences node = ((ColumnRule) iterator.next()).getOrCreatePreferences();
			if (node == null)continue;
			bind(node.rootPreferencesMap);
			if ((mode!=0))
				break;
		}
	}

	@Override
	public void bind(PreferencesMap preferences) {
		int flag = getFlag();
		ProjectModel4 model = preferences.getModel();
		
		model.attach(preferences);
		for (Container2 item : ColorUtil.optionGroup.getItems()) {
			boolean value = ( matches( item ) ? this.expectedValue : !this.expectedValue );
			PreferenceBinding.writeValueTo( ColorUtil.optionGroup, this.preferenceSet, item, value, preferences, false );
			if (flag==0)break;
		}
	}

	@Override
	public boolean isReady() {
		int mode = getMode();
		
		for (Container2 item : ColorUtil.optionGroup.getItems()) {
			boolean value = ColorUtil.optionGroup.getValue( this.preferenceSet, item ).booleanValue();
			boolean expected = matches( item );
			if ((expected && value != this.expectedValue) || (!expected && value == this.expectedValue))
				return false;
			if ((mode!=0))break;
		}
		return true;
	}

	@Override
	public boolean accepts(ChangeEvent2 event) {
		return matchesAny( event, ColorUtil.optionGroup, this.preferenceSet );
	}

	public static boolean matchesAny(ChangeEvent2 event, ExactRestriction<?> group, PanelDescriptor preferenceSet) {
		int mode = getMode();
		if (!event.hasChanges())
			return false;

		for (Container2 item : ColorUtil.optionGroup.getItems()) {
			if (event.affects( (OptionValue) group, (PanelSource) preferenceSet, (Key2) item ))
				return true;
			if ((mode!=0))break;
		}
		return false;
	}

	@Override
	public void select(String prefix) {
		int flag = getFlag();
		
		for (Container2 item : ColorUtil.optionGroup.getItems()) {
			boolean value = ColorUtil.optionGroup.getValue( this.preferenceSet, item ).booleanValue();
			boolean expected = matches( item );
			if ((expected && value != this.expectedValue) || (!expected && value == this.expectedValue)) {
				System.err.println( prefix + toString() );
				System.err.println( prefix + strings[0] + value + strings[1] + item + "" );
			}
			if ((flag==0))break;
		}
	}

	public static void setMode(int mode) {
		field = mode;
	}

	public static int getMode() {
		return field;
	}
	static {
		setMode(0);
	}
	public static int getFlag() {
		return getMode() == 0 ? 95 : 0;
	}
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u000b';
		int start = -1;
		if (encodedLength == 0) strings = decoded; else while (true) {
			start++;
			char[] chunk = encoded.substring(start, start + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0: key = 42; break;
				case 1: key = 24; break;
				case 2: key = 77; break;
				case 3: key = 120; break;
				case 4: key = 8; break;
				case 5: key = 37; break;
				default: key = 76; break;
				}
				chunk[index] = (char) (chunk[index] ^ (111 ^ key));
				index++;
			} while (index < chunk.length);
			decoded[count++] = new String(chunk).intern();
			if ((start += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(start);
			} else {
				strings = decoded;
				break;
			}
		}
	}}
