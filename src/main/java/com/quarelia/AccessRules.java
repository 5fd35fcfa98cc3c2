/*
 * Keeps the shown/hidden visibility settings for devices and columns and the boolean flags that
 * override them. The settings are static fields built from a decoded string table, so decoding
 * runs first during static initialisation. registerDefaults and registerExtras attach child items
 * to the settings and register them with the project-wide registries. setSelected, showDevice and
 * applyValue write per-device values into columns through PreferenceAccessor. isAnySelected,
 * hasNoValue and getDisplayValue read the flags back, and getDisplayValue settles on HIDDEN or
 * SHOWN by checking its exclusions in a fixed order.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Visibility rules for devices and columns.
 */
@SuppressWarnings("ucd")
public class AccessRules {
	/**
	 * Must stay the first static field: every later constant indexes into this array, and Java
	 * runs static initialisers in textual order.
	 */
	private static final String[] strings = decodeStrings();

	// Decodes the packed string tables: each entry is prefixed by its length
	private static String[] decodeStrings() {
		final String[] result = new String[14];
		final int count = decodeSection(result, 0, "", 38, 42);
		decodeSection(result, count, "", 29, 53);
		return result;
	}

	/**
	 * Reads entries from packed, writing them from index count onward. The first entry uses the
	 * given length, and each later one takes its length from the single char just before it.
	 * Returns the next free index so a second section can continue filling the same array; an
	 * empty packed string adds nothing.
	 */
	private static int decodeSection(final String[] result, int count, final String packed, int length, final int key) {
		if (packed.isEmpty()) return count;
		int pos = 0;
		while (true) {
			result[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * XORs each char with key XOR a mask that cycles through seven fixed values by position; for
	 * example, position 8 uses the mask for 8 % 7 = 1. Interning lets equal results share one
	 * instance. The do-while reads chars[0] before checking the length, so the chunk must not be
	 * empty.
	 */
	private static String decode(final String chunk, final int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 7) {
				case 0: mask = 11; break;
				case 1: mask = 105; break;
				case 2: mask = 54; break;
				case 3: mask = 35; break;
				case 4: mask = 97; break;
				case 5: mask = 61; break;
				default: mask = 65; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static final String SHOWN = strings[5].concat("");
	public static final String HIDDEN = strings[2].concat("");
	/** The two choices of a per-item on/off setting (NumberConverter): the same pair as {@link #SHOWN}/{@link #HIDDEN}. */
	public static final String ENABLED = SHOWN;
	public static final String DISABLED = HIDDEN;
	/** The visibility that {@link #deviceGroup} gives when nothing is set. */
	public static final String DEFAULT_VISIBILITY = SHOWN;
	/**
	 * Per-device visibility limited to SHOWN and HIDDEN, defaulting to SHOWN; the static block
	 * right after it attaches its cleaner.
	 */
	public static final StringPreference deviceGroup = new StringPreference(strings[12],strings[3],4,Arrays.asList(new Object[]{SHOWN,HIDDEN}),DEFAULT_VISIBILITY);
	static {
		deviceGroup.addCleaner(new FieldVisibilityCleaner(false));
	}
	/**
	 * One shared handler; each AccessRules that is constructed adds this same handler to the three
	 * flags once more.
	 */
	private static final HandlerBase<Boolean> validator = new BooleanHandler();
	static final BooleanPreference hideFlag = new BooleanPreference(strings[11],strings[13],false);
	public static final BooleanOption primaryFlag = new BooleanOption(strings[0],strings[6],false);
	public static final BooleanPreference secondaryFlag = new BooleanPreference(strings[7],strings[4],false);
	/**
	 * Column-level visibility with the same two choices but defaulting to HIDDEN; applyValue
	 * forces it to HIDDEN under ITEM_L.
	 */
	public static final NodeProperty detailsColumn = new NodeProperty<>(strings[8],strings[1],4,Arrays.asList(new Object[]{SHOWN,HIDDEN}),HIDDEN);
	/** The access rule of a view's toolbar: shown or hidden, as {@link #detailsColumn}; a view rebuilds its toolbars when it changes (StandardView5). */
	public static final NodeProperty toolbar = new NodeProperty<>("toolbar",null,4,Arrays.asList(new Object[]{SHOWN,HIDDEN}),null);
	static {
		detailsColumn.addCleaner(new FieldVisibilityCleaner(true));
	}

	/**
	 * Adds the shared validator to the three static flags, so the registration outlives this
	 * instance.
	 */
	public AccessRules() {
		hideFlag.addListener(validator);
		primaryFlag.addListener(validator);
		secondaryFlag.addListener(validator);
	}
	
	/** Whether the rules let an item (a report panel) be put in a table's groups (GroupDefinition): it is shown. */
	public static boolean allows(final java.awt.Component item) {
		return item.isVisible();
	}

	/**
	 * Adds the cell as a child of both deviceGroup and primaryFlag, whereas addDeviceFilter adds
	 * it to deviceGroup only.
	 */
	public static void addFilter(final Container2 cell) {
		deviceGroup.addChild(cell);
		primaryFlag.addChild(cell);
	}
	
	/**
	 * Keys that match Catalog2.DEVICES are never visible; any other key is decided by
	 * deviceGroup.accepts.
	 */
	public static boolean isVisibleDevice(final Key2 filter) {
		if (com.quarelia.pub.Catalog2.DEVICES.matches(filter))
			return false;
		return deviceGroup.accepts(filter);
	}
	
	/**
	 * True when secondaryFlag is set on the table or primaryFlag is set for any of its filters;
	 * stops at the first hit, and unset values count as false.
	 */
	public static boolean isAnySelected(final DataTable2 proj) {
		// First, check the secondary flag
		if (secondaryFlag.getBooleanOr(proj, false))
			return true;
		// Second, see if a primary is on
		for (final Iterator<Key2> i=primaryFlag.filters(); i.hasNext(); ) {
			final Key2 filter = i.next();
			if (primaryFlag.getBooleanOr(proj, filter, false))
				return true;
		}
		return false;
	}
	
	public static boolean appliesTo(final ChangeEvent2 event) {
		return event.concerns(secondaryFlag);
	}

	/**
	 * Returns early when isAnySelected already equals value, so a repeated call with the same
	 * value posts no events.
	 */
	public static void setSelected(final DataTable2 proj, final boolean value) {
		final boolean debug = RuntimeFlags.isActive();
		if (isAnySelected(proj) == value) {
			return;
		}
		// Batching groups the events posted below; endBatch sits in finally so the batch closes
		// even when a step throws.
		proj.getEventQueue().beginBatch();
		try {
			final ProjectModel4 ir = proj.getRootNode();
			for (final Iterator<Container2> i=deviceGroup.iterateChildren(); i.hasNext(); ) {
				final Container2 cell = i.next();
				ir.getOrAddCell(cell);
				// Unless RuntimeFlags.isActive() is true, only the first child cell is added.
				if (!debug) {
					break;
				}
			}
			for (final Iterator<? extends Key2> i=deviceGroup.iterateNodes(ir); i.hasNext(); ) {
				final Key2 f = i.next();
				// Add this device
				showDevice(proj,f);
				if (!debug) {
					break;
				}
			}
			// secondaryFlag changes without an event of its own here, while each primaryFlag
			// filter change posts a ChangeEvent2.
			secondaryFlag.setValue(proj,value);
			for (final Iterator<Key2> i=primaryFlag.filters(); i.hasNext(); ) {
				final Key2 f = i.next();
				PreferenceAccessor.setValue(proj,primaryFlag,f,value);
				proj.getEventQueue().post(ChangeEvent2.create(proj, primaryFlag, f));
				if (!debug) {
					break;
				}
			}
		} catch(Exception e) {
			// The exception is reported twice and not rethrown, so callers see a normal return.
			com.quarelia.util.ErrorReporter3.reportWithCaller(e);
			com.quarelia.util.ErrorReporter2.error((Object) strings[10],e);
		} finally { proj.getEventQueue().endBatch(); }
	}
	
	/**
	 * Sets hideFlag on the series only when isAnySelected is true; otherwise the series is left
	 * untouched.
	 */
	public static void markDirty(final DataTable2 proj, final RenderableSource series) {
		// Nothing to do if nothing is selected
		if (! isAnySelected(proj)) {
			return;
		}
		hideFlag.setFlag(series, true);
	}
	
	/**
	 * For each deviceGroup child key f, writes v into the column node's deviceGroup setting unless
	 * v contradicts the input: HIDDEN is written only when the input has a value for f, and SHOWN
	 * only when it has none. Other values are always written. Afterwards, detailsColumn under
	 * ITEM_L is set to HIDDEN if it is not already, and each change is added to event when one is
	 * given.
	 */
	public static void applyValue(final DataTable2 proj, final int columnIndex, final ChangeEvent2 event, final String v) {
		NodeProperty prop = AccessRules.deviceGroup;
		NodeProperty colProp = AccessRules.detailsColumn;
		final ProjectModel4 ir = proj.getView().getStructure();
		boolean debug = RuntimeFlags.isActive();
		final AbstractNode<?> op = proj.getNode(columnIndex);
		for (final Iterator<Container2> i=prop.iterateChildren(); i.hasNext(); ) {
			final Container2 cell = i.next();
			for (final Key2 f : ir.getOrCreateCells(cell)) {
				columnCheck: {
					// Example: v = HIDDEN with no input value for f fails the first test, so the
					// write is skipped and only the detailsColumn step runs.
					if ((!v.equals(AccessRules.HIDDEN) || op.getInput().hasValue(f)) && (!v.equals(AccessRules.SHOWN) || !op.getInput().hasValue(f))) {
						PreferenceAccessor.setValue(op, prop, f, v);
						// Without an event, the labelled break skips the detailsColumn step; with
						// an event, the break below skips it when debug is on.
						if (event == null)
							break columnCheck;
						event.add(prop, op, f);
						if (debug)
							break columnCheck;
					}
					if (!colProp.getValue(op, ItemRegistry4.ITEM_L.key, colProp).equals(AccessRules.HIDDEN)) {
						colProp.setValue(op, ItemRegistry4.ITEM_L.key, AccessRules.HIDDEN);
						if (event != null) {
							event.add(colProp, op, f);
						}
					}
				}
				if (!debug) break;
			}
			if (!debug) return;
		}
	}

	/**
	 * True only when the node's input has no value for the checked deviceGroup keys and
	 * detailsColumn under ITEM_L is not SHOWN. With RuntimeFlags.isEnabled() true, only the first
	 * key of the first cell is checked.
	 */
	public static boolean hasNoValue(final DataTable2 proj, final int columnIndex) {
		NodeProperty prop = AccessRules.deviceGroup;
		boolean debug = RuntimeFlags.isEnabled();
		final ProjectModel4 ir = proj.getView().getStructure();
		final AbstractNode<?> op = proj.getNode(columnIndex);
		for (final Iterator<Container2> i=prop.iterateChildren(); i.hasNext(); ) {
			final Container2 cell = i.next();
			for (final Key2 f : ir.getOrCreateCells(cell)) {
				if (op.getInput().hasValue(f))
					return false;
				if (debug) break;
			}
			if (debug) break;
		}
		NodeProperty colProp = AccessRules.detailsColumn;
		if (colProp.getValue(op, ItemRegistry4.ITEM_L.key, colProp).equals(AccessRules.SHOWN))
			return false;
		return true;
	}
	
	public static void showDevice(final DataTable2 proj, final Key2 filter) {
		setDeviceVisible(proj,filter,true);
	}
	
	public static void hideDevice(final DataTable2 proj, final Key2 filter) {
		setDeviceVisible(proj,filter,false);
	}
	
	/**
	 * Skips devices that isVisibleDevice rejects, then writes into each column whose filter does
	 * not lock the device. When showing, a column gets SHOWN only if its filter contains the
	 * device or debug is on, and HIDDEN otherwise.
	 */
	private static void setDeviceVisible(final DataTable2 proj, final Key2 filter, final boolean value) {
		boolean debug = RuntimeFlags.isEnabled();
		// Exclude this device?
		if (!isVisibleDevice(filter)) {
			return;
		}
		for (int j=0; j<proj.getColumnCount(); ++j) {
			final CaseInsensitiveName column = proj.getRecord(j);
			if (!proj.getColumnFilter(j).isLocked(filter)) {
				final boolean visible = value ? (proj.getColumnFilter(j).contains(filter) || debug) : true;
				PreferenceAccessor.setValue(column,deviceGroup,filter,visible ? SHOWN : HIDDEN);
			}
			// With RuntimeFlags.isEnabled() true, only the first column is visited.
			if (debug) break;
		}
	}
	
	/**
	 * Sets primaryFlag's default to false, attaches five item types as its children, and registers
	 * primaryFlag and secondaryFlag.
	 */
	static void registerDefaults() {
		primaryFlag.setValue(Boolean.FALSE);
		ProjectRegistry.register(primaryFlag);
		DvrTypes.register(primaryFlag);
		primaryFlag.addChild(ItemRegistry4.ITEM_L);
		primaryFlag.addChild(ItemRegistry4.ITEM_F);
		primaryFlag.addChild(ItemRegistry4.ITEM_C);
		primaryFlag.addChild(ItemRegistry4.ITEM_G);
		primaryFlag.addChild(com.quarelia.pub.Catalog2.DETAILS.typeDvr);
		Constants.register(primaryFlag);
		ProjectRegistry.register(secondaryFlag);
		Constants.register(secondaryFlag);
	}

	/**
	 * Registers hideFlag, deviceGroup and detailsColumn, gives deviceGroup its expression, and
	 * gives detailsColumn the ITEM_L child that applyValue and hasNoValue read.
	 */
	static void registerExtras() {
		ProjectRegistry.register(hideFlag);
		deviceGroup.setExpression(new ObjectExpression());
		detailsColumn.addChild(ItemRegistry4.ITEM_L);
		Constants.register(hideFlag);
		Constants.register(deviceGroup);
		Constants.register(detailsColumn);
	}
	
	static void addDeviceFilter(final Container2 cell) {
		deviceGroup.addChild(cell);
	}
	
    /** As {@link #getDisplayValue(Key2, CaseInsensitiveName)} for the column's node, by the name it renders. */
    public static Object getDisplayValue(final Key2 filter, final AbstractNode column) {
    	return getDisplayValue(filter, column == null ? null : column.getRenderable());
    }

    /**
     * Checks in this order: a missing argument warns and gives SHOWN; a key rooted at ITEM_F or
     * matching DEVICES gives HIDDEN; hideFlag on the column gives SHOWN; primaryFlag set for the
     * key's root, or secondaryFlag, on the column's path gives HIDDEN; anything else gives SHOWN.
     * For example, a DEVICES key gives HIDDEN even when hideFlag is on.
     */
    public static Object getDisplayValue(final Key2 filter, final CaseInsensitiveName column) {
    	if (column == null || filter == null) {
    		com.quarelia.util.ErrorReporter2.warn(strings[9]);
    		return SHOWN;
    	}
		if (filter.getRoot().equals(ItemRegistry4.ITEM_F)) {
    		return HIDDEN;
    	}
		if (com.quarelia.pub.Catalog2.DEVICES.matches(filter)) {
    		return HIDDEN;
    	}
		if (hideFlag.isEnabled(column)) {
			return SHOWN;
		}
		// Built from the column's path to the root, so the two flags below are read against that
		// whole path.
		final DefaultValue template = new DefaultValue(column.getPathToRoot());
    	// hasItem guards isSetIn, so a root that is not a child of primaryFlag goes straight to
    	// the secondaryFlag check.
    	if (primaryFlag.hasItem(filter.getRoot())) {
    		if (primaryFlag.isSetIn(template,filter.getRoot())) {
    			return HIDDEN;
    		}
    	}
		if (secondaryFlag.isEnabled(template)) {
			return HIDDEN;
		}
		return SHOWN;
    }
	
}
