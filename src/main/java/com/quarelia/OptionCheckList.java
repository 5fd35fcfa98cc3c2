/*
 * Shows one check-box item for each key in a column's sorted content and converts between the
 * checked items and a selection object. collectItems builds the items. Clicks, syncButtons,
 * setEnabled3 and accept change check states, which leads to requestNotify. notifyListeners then
 * refreshes each item's label from the current valueSource. getSelection turns the checked titles
 * into a BreakdownIdentifier, and accept and resolveItems map one back onto the check boxes.
 * fieldIndex is looked up again by fieldName in updateItems, and every index-based lookup relies
 * on that having run.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.pub.PopupHolder;
import com.quarelia.pub.SelectionNavigator;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.IntSetIterator;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TokenReader;

public class OptionCheckList extends ItemPanel5 implements ValueChangeListener, ItemListener, ValueSelectable {
    /**
     * Column title kept so that updateItems can find the column's position again after the style's
     * columns change.
     */
    final String fieldName;
    /**
     * Position of the column in style, and the index behind every style and data-source lookup
     * here; only updateItems refreshes it.
     */
    int                fieldIndex;
    /** The report whose fields the list shows (the same report as {@link #prefs}). */
    final ReportContext model;
    /**
     * Read once at construction and never updated; it makes accept and isSelectable single-choice
     * and blocks setEnabled3.
     */
    public final boolean    readOnly;
    
    /**
     * Last node passed to onChange; null means applyValueSource clears each label's theme instead
     * of setting a value.
     */
    private AbstractVisualNode         valueSource = null;
    
    /**
     * Last frozen result of getSelection, handed back when a new result is equal so callers keep
     * getting one instance.
     */
    private BreakdownIdentifier              lastResult  = null;

    /**
     * Filled once by the static block; entries serve as exception messages, the error report text
     * and message and icon keys.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the string table from two encoded blocks of length-prefixed chunks
        final String[] strings = new String[12];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first chunk of each block takes its length from a constant; every later length
        // is the char that follows the previous chunk.
        int chunkLength = '\u0018';
        int offset = -1;
        int seed = 54;
        boolean lastBlock = false;
        if (dataLength > 0) while (true) {
            // Moves from -1 to 0 on the first chunk, and past the length char on later chunks, so
            // the substring starts at the chunk's first char.
            offset++;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                // Each char is XORed with the block's seed combined with a mask that cycles
                // through seven values by position in the chunk.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            // More data remains, so the char at offset holds the next chunk's length.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The loop ends only after the second block is used up; otherwise it resets offset,
            // chunk length and seed for that block.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 'R';
            offset = -1;
            seed = 51;
            lastBlock = true;
        }
        STRINGS = strings;
    }
    
    public OptionCheckList(final ViewContext2 _context, final int _fieldIndex) {
        // The column title is passed to super to create the field and is stored again as
        // fieldName.
        super(_context, FieldFactory2.create(ControlType.FIELD, _context.table.getColumnTitle(_fieldIndex)));
        this.fieldName = _context.table.getColumnTitle(_fieldIndex);
        this.fieldIndex = _fieldIndex;
        this.model = prefs;
        this.readOnly = PrefDefaults.readOnly.getBoolean(style, _fieldIndex, PrefScope.ITEM_L.flag);
        // fieldName must already be set here, because updateItems resolves fieldIndex from it
        // before the items are built.
        updateItems();
    }
    
    @Override
	public boolean updateItems() {
        // Must run before super.updateItems, because createComparator and collectItems read
        // fieldIndex during the rebuild.
        fieldIndex = style.indexOf(fieldName);
    	return super.updateItems();
    }
    
    public void setChecked(final boolean checked) {
        // Writes the override and rebuilds only when the value actually changes.
        if (checked != isCheckedValue()) {
            PreferenceAccessor.setValueOverride(style.getItemAt(fieldIndex), PrefDefaults.checked, PrefScope.ITEM_L.flag, checked);
            updateItems();
        }
    }
    
    public boolean isCheckedValue() {
        // Item-level override for the column, falling back to the style's default for the same
        // scope.
        return PreferenceAccessor.getValue(style.getItemAt(fieldIndex), PrefDefaults.checked, PrefScope.ITEM_L.flag, PrefDefaults.checked.getDefault(style, PrefScope.ITEM_L.flag));
    }

    @Override
    protected Comparator<BaseTile> createComparator() {
        return new ItemComparator2(this, style.getArrayValue(fieldIndex).getMetrics().getComparator());
    }
    
    @Override
    protected Collection<BaseTile> collectItems() {
    	// A disabled column yields no items at all.
    	if (!style.isEnabledAt(fieldIndex)) {
    		return new ArrayList<BaseTile>();
    	}
        // Each key of the column's sorted map becomes one item, in map order; a null map raises a
        // RuntimeException naming the index.
        final SortedMap titles = style.getArrayValue(this.fieldIndex).getContent();
        if (titles == null) {
            throw new RuntimeException(STRINGS[1] + fieldIndex);
        } else {
            final List<BaseTile> items = new ArrayList<BaseTile>(titles.size());
            for (final Iterator iter = titles.keySet().iterator(); iter.hasNext();) {
                final String title = (String) iter.next();
                items.add(new ForecastController(title, this));
            }
        	return items;
        }
    }

	@Override
	public void layoutItem(final BaseTile _item, final JComponent base, final Point loc) {
		final ForecastController button = (ForecastController) _item;
		// Nothing is shown unless the feature flag is on.
		if (!FeatureFlags.isEnabled()) {
			return;
		}
		final ArrayValue content = style.getArrayValue(fieldIndex);
        final JPopupMenu menu = new SafePopupMenu();
        ComponentFactory.addLabel(menu, Messages.format(STRINGS[6], new Object[]{button.title}));
        // This action item is added only when the content's host reports isRequired.
        if (content.getHost().isRequired()) {
            final JMenuItem item = new TextButton(Messages.get(STRINGS[11]), IconLoader.load(STRINGS[5]));
            menu.add(item);
            item.addActionListener(new OptionItemActionListener(this, button));
        }
        // The color item and any factory popup are skipped for a title that matches the current
        // resource text.
        if (!ResourceStrings.matchesCurrent(button.title)) {
            final ColorBinding color = new ColorBinding(content.getHost().getDisplayCount(), Flags2.DEFAULT,
                                                        content.measure(button.title),
                                                        content.createDefaultValue(button.title).getDefaultColor());
            menu.add(color.createItem(Messages.get(STRINGS[4])));
            if (PopupHolder.factory != null) {
                menu.add(PopupHolder.factory.createPopup(base, style, fieldIndex, button.title));
            }
        }
        // The menu opens at the click's x position, just below the base component.
        menu.show(base, loc.x, base.getHeight());
	}

    public void showDetails(final ForecastController item) {
        // Does nothing unless the column's item is required; otherwise it passes the title and the
        // data-table column index to SelectionNavigator.
        if (!style.getItemAt(fieldIndex).isRequired()) {
            return;
        }
        final DataTable ds = style.asDataTable();
        final int index = ds.findColumn(style, fieldIndex);
        SelectionNavigator.apply(this, item.title, ds, index);
    }
    
    public void selectExclusive(final ForecastController button) {
        // When the list is editable and the clicked item is already the only one checked,
        // setEnabled3 checks every item. For example, with A, B, C and only B checked, clicking B
        // checks all three; otherwise only the clicked item stays checked.
        if (!readOnly && isOnlySelected(button)) {
            setEnabled3(false);
            return;
        }
        syncButtons(button);
        requestNotify();
    }

    public void syncButtons(final ForecastController button) {
    	// When the column is not checked and the list is editable, expandable items are skipped
    	// and keep their current state.
    	final boolean expanded = isCheckedValue();
        for (final Iterator iter = itemIterator(); iter.hasNext();) {
            final ForecastController item = (ForecastController) iter.next();
            if (!expanded && !readOnly && item.isExpandable()) {
            	continue;
            }
            // Detaching this listener keeps the programmatic change from calling itemStateChanged,
            // so the caller issues one requestNotify instead of one per item.
            item.checkBox.removeItemListener(this);
            item.checkBox.setSelected((item == button));
            item.checkBox.addItemListener(this);
        }
    }

	/**
	 * Returns true only if the button is checked and no other item is; items skipped by the same
	 * rule as syncButtons do not count.
	 */
	public boolean isOnlySelected(final ForecastController button) {
        if (!button.checkBox.isSelected()) {
            return false;
        }
    	final boolean expanded = isCheckedValue();
        for (final Iterator iter = itemIterator(); iter.hasNext();) {
            final ForecastController item = (ForecastController) iter.next();
            if (!expanded && !readOnly && item.isExpandable()) {
            	continue;
            }
            if ((item != button) && item.checkBox.isSelected()) {
                return false;
            }
        }
        return true;
	}

    @Override
	public void onChange(final AbstractVisualNode _source) {
        valueSource = _source;
        applyValueSource();
    }

    /** A value changed (ChangeNotifier): the items show the values of their source again. */
    @Override
    public void onValueChanged(final StampedEntry e) {
        applyValueSource();
    }

    /**
     * Updates every item's label from valueSource, keyed by the item's title.
     */
    private void applyValueSource() {
        for (final Iterator iter = itemIterator(); iter.hasNext();) {
            final ForecastController item = (ForecastController)iter.next();
            if (valueSource != null) {
                item.label.setValue(valueSource.findValue(item.title));
            } else {
                item.label.setTheme(null);
            }
        }
    }

	@Override
	public void addListener(final ItemListener2 listener) {
		// Listeners are stored in the inherited listenerList under the ItemListener2 key.
		listenerList.add(ItemListener2.class, listener);
	}
	
	@Override
	public void removeListener(final ItemListener2 listener) {
		listenerList.remove(ItemListener2.class, listener);
	}
	
	@Override
	protected void notifyListeners() {
		super.notifyListeners();
		// Labels are refreshed after every notification, so they follow both selection changes and
		// value changes.
		applyValueSource();
	}

	@Override
	public SelectionTreeNode getSelection() {
		// When isSelectable is true, including read-only with exactly one item, no selection is
		// reported.
		if (isSelectable()) {
			return NoSelection.INSTANCE;
		}
		List<String> keys = null;
        for (final Iterator iter = itemIterator(); iter.hasNext();) {
            final ForecastController item = (ForecastController)iter.next(); 
            if (item.checkBox.isSelected()) {
            	if (keys == null) {
                    // Created lazily with room for every item, so a list with nothing checked
                    // never allocates it.
                    keys = new ArrayList<String>(itemCount());
            	}
                keys.add(item.title);
            }
        }
        if (keys == null) {
        	// The empty result is neither frozen nor cached in lastResult.
        	return new BreakdownIdentifier(style, fieldIndex, Collections. <String>emptyList());
        }
        final BreakdownIdentifier bReference = new BreakdownIdentifier(style, fieldIndex, keys);
        if ((lastResult != null) && (lastResult.equals(bReference))) {
            return lastResult;
        }
        // Only frozen results are cached and handed back.
        bReference.setFrozen(true);
        lastResult = bReference;
        return bReference;
	}

	@Override
	public boolean accept(final AbstractCachedBitSet ref) {
		// A null set means the reference is not a kind this list understands, so it is rejected.
		final HashSet<ForecastController> items = resolveItems(ref);
		if (items == null) {
			return false;
		}
		if (readOnly) {
			// Read-only accepts exactly one item; if it is not already the only one checked, the
			// list switches to it and notifies once.
			if (items.size() != 1) {
				return false;
			}
			final ForecastController button = items.iterator().next();
			if (!isOnlySelected(button)) {
		        syncButtons(button);
		        requestNotify();
			}
			return true;
		}
		for (final Iterator iter = itemIterator(); iter.hasNext();) {
			final ForecastController item = (ForecastController) iter.next();
			if (item == null)
				throw new NullPointerException(STRINGS[10]);
			if (item.checkBox == null) {
				System.err.println(item.title);
				throw new NullPointerException(STRINGS[2]);
			}
			// Listeners stay attached here, so each changed box fires itemStateChanged. For
			// example, keys x and y with items x, y, z leave x and y checked and z unchecked.
			item.checkBox.setSelected(items.contains(item));
		}
		return true;
	}
	
	private HashSet<ForecastController> resolveItems(final SelectionTreeNode ref) {
		final HashSet<ForecastController> result = new HashSet<ForecastController>();
		// A null or nullary reference gives an empty set: an editable list then clears every box,
		// and a read-only one rejects it.
		if ((ref == null) || ref.isNullary()) {
			return result;
		}
		// A lazy reference stands for every item.
		if (ref.isLazy()) {
			for (final Iterator iter = itemIterator(); iter.hasNext();) {
				final ForecastController item = (ForecastController) iter.next();
				result.add(item);
			}
			return result;
		}
		if (!(ref instanceof BreakdownIdentifier)) {
			return null;
		}
		final BreakdownIdentifier breakdown = (BreakdownIdentifier) ref;
		for (final String key : (List<String>) breakdown.getKeys()) {
			// Keys with no matching item are dropped without error.
			final ForecastController item = (ForecastController) findItem(key);
			if (item == null) {
				continue;
			}
			result.add(item);
		}
		return result;
	}
	
    @Override
    public boolean handleInput(final ChangeEvent2 _event) {
            if ((_event == null) || !_event.isValid()) {
                    return false;
            }
            // A cleared or empty event counts as handled without looking at any cell.
            if (_event.isCleared() || _event.isEmpty()) {
                    return true;
            }

            final ArrayValue content = context.dataSource.getArrayValue(fieldIndex);
    // When the column metrics are required, a cell's text is split into tokens and each token is
    // checked; otherwise the whole text is one key.
    final boolean first = content.getMetrics().isRequired();

            for (final Iterator iter = _event.changes(); iter.hasNext();) {
                    final ChangeRange range = (ChangeRange) iter.next();
                    if (!range.covers(fieldIndex)) {
                            continue;
                    }

                    final IntSetIterator set = range.indices();
                    // The index iterator yields a negative value when it is exhausted.
                    for (int column = set.first(); column >= 0; column = set.next()) {
                            final String data = context.dataSource.getCellText(fieldIndex, column, true);

                            if (data == null) {
                                    // A cell with no text is checked under the current resource
                                    // text instead.
                                    if (isKeyUnselected(ResourceStrings.getCurrentText())) {
                                            return true;
                                    }
                            } else if (first) {
                                    for (final TokenReader tokens = content.getSelection().parseToken(data); tokens.hasNext();) {
                                            final String key = tokens.nextValue();
                                            // Returns true at the first key whose item is
                                            // unchecked. For example, with tokens a and b where
                                            // only a is checked, the result is true when b is
                                            // reached.
                                            if (isKeyUnselected(key)) {
                                                    return true;
                                            }
                                    }
                            } else {
                                    if (isKeyUnselected(data)) {
                                            return true;
                                    }
                            }
                    }

            }
            // Every key seen belongs to a checked item.
            return false;
    }
    
    private boolean isKeyUnselected(final String key) {
    	final ForecastController item = (ForecastController) findItem(key);
    	if (item == null)
    		throw new IllegalStateException(STRINGS[9] + key);
		return !item.checkBox.isSelected();
	}

	@Override
	public void paintComponent(final Graphics g) {
		final Appearance appearance = getItemStyle();
		final Rectangle bounds = new Rectangle(getSize());
		// Zero-width rectangle spanning the component's height, used only to derive the paint that
		// fills the full bounds.
		final Rectangle rect = new Rectangle(0, bounds.y, 0, bounds.y + bounds.height);
		ScrollPaneBase2.fillPaint(g, bounds, appearance.qdAppearance.contentPaint(rect));
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		final AbstractButton button = (AbstractButton)e.getSource();
        for (final Iterator iter = itemIterator(); iter.hasNext();) {
            final ForecastController item = (ForecastController) iter.next();
            // Only check boxes belonging to this list's items trigger a notification.
            if (item.checkBox == button) {
            	requestNotify();
            }
		}
	}

	@Override
	public void setEnabled3(final boolean _enabled) {
		// A read-only list reports the error text and leaves the check states unchanged.
		if (readOnly) {
            ErrorReporter2.report((Object) STRINGS[8]);
			return;
		}
        // Whatever the argument, every item ends checked, with listeners detached so that one
        // requestNotify follows.
        for (final Iterator iter = itemIterator(); iter.hasNext();) {
            final ForecastController item = (ForecastController) iter.next();
	        item.checkBox.removeItemListener(this);
	        item.checkBox.setSelected(true);
	        item.checkBox.addItemListener(this);
	    }
        requestNotify();
	}

	@Override
	public void addMenuItems(final JPopupMenu menu) {
		// Three toggles: sort by frequency, then the checked preference (editable lists only),
		// then the read-only state.
		JCheckBoxMenuItem item = new StyledCheckBoxMenuItem(Messages.get(STRINGS[7]), isSortByFreq());
		item.addItemListener(new CheckBoxItemListener2(this, item));
		menu.add(item);

        if (!readOnly) {
    		item = new StyledCheckBoxMenuItem(Messages.get(STRINGS[3]), isCheckedValue());
    		item.addItemListener(new MenuItemToggleListener(this, item));
    		menu.add(item);
        }

		item = new StyledCheckBoxMenuItem(Messages.get(STRINGS[0]), readOnly);
		item.addItemListener(new SuppressedToggleListener(this, item));
		menu.add(item);
	}

	@Override
	public boolean isSelectable() {
		if (readOnly) {
			// Read-only lists count as selectable only when they hold exactly one item.
			return getItems().size() == 1;
		} else {
			return super.isSelectable();
		}
	}
	
	@Override
	public boolean isActive() {
		if (readOnly) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void setExpanded(final boolean expanded) {
        // Shows or hides each item's value field, for checked and unchecked items alike.
        for (final Iterator iter = getItems().iterator(); iter.hasNext();) {
            final BaseTile item = (BaseTile) iter.next();
            item.valueField.setVisible(expanded);
        }
	}
}
