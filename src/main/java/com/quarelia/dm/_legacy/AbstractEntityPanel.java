/*
 * Builds a selection form whose content depends on the concrete subclass. Subclasses create child
 * loaders through createChildPanel inside createControls, and buildComponents then nests each
 * loader under its parent level's loader. It next adds a display-mode selector and a date range
 * panel, and finally calls layoutControls. The panel's state then flows in two directions:
 * setSelection reloads the top-level loaders, and getResult commits every loader into a fresh
 * result carrying either the chosen mode or the date period.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.FormException;
import com.quarelia.ViewException;
import com.quarelia.BasePanel;
import com.quarelia.SelectionMode;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.LinkedHashMap;

/**
 * D, R and C refer to one another, so createData().createState() yields the same R type that
 * collectSelection fills and getResult returns.
 */
public abstract class AbstractEntityPanel<D extends ItemDescriptor<D,R,C>, R extends AbstractReportQuery2<D,R,C>, C extends AbstractEntityPanel<D,R,C>> extends BasePanel implements Callback4 {
	
	private static int[] flags;
	private static final String[] strings;
	
	// Decodes the string table used for labels and layout constraints.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0011';
		setFlags(new int[1]);
		int key = 101;
		boolean lastPart = false;
		int pos = -1;
		// Each pass XORs one segment with key^mask, where the mask cycles through seven values by
		// index, and reads the next segment's length from the character after it; once the first
		// string is used up, the loop switches once to a second string and key, then stops.
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 38;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 78;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '\n';
			pos = -1;
			key = 68;
			lastPart = true;
		}
		strings = decoded;
	}
	
	/**
	 * Insertion order is kept, so the loops below visit loaders in the order they were created;
	 * creating a second loader for the same level replaces the earlier entry.
	 */
	private LinkedHashMap<HierarchyLevel, ChildEntityLoader> childPanels = new LinkedHashMap<HierarchyLevel, ChildEntityLoader>();
	
	private BaseSelector modeSource;
	private DateRangePanel2 datePeriodSelector;
	
	public AbstractEntityPanel(Callback4 callback) {
		super(callback);
	}

	public abstract D createData();

	@Override
	protected final void buildComponents() throws FormException, ViewException {
		// Must run first: childPanels is filled here, and the linking below only sees loaders that
		// already exist.
		createControls();
		int[] state = getFlags();
		// A level is linked only when both its own loader and its parent level's loader were
		// created; otherwise it is skipped.
		for (HierarchyLevel level : HierarchyLevel.values()) {
			if (level.parentEntityType != null) {
				ChildEntityLoader parent = childPanels.get(level.parentEntityType);
				ChildEntityLoader child = childPanels.get(level);
				if (parent != null && child != null) {
					parent.addChild(child);
				}
			}
			if (state == null) {
				com.quarelia.bean.Bean.launch(new String[3]);
				break;
			}
		}
		
		DisplayEnum [] options = DisplayEnum.options;
		modeSource = createSelector(options);
		addRow(Messages.getText(strings[2])+"", wrap(modeSource));
		
		datePeriodSelector = new DateRangePanel2(this, Messages.getText(strings[0])+"", false, DefaultSource.getTimeZone(), EditMode.FIXED_HIDDEN);
		datePeriodSelector.addChangeListener(this);
		datePeriodSelector.addEditListener(this);
		add(datePeriodSelector, strings[3]);
		
		// Runs last so subclasses can lay out components that include the mode selector and date
		// panel.
		layoutControls();
	}

	protected abstract void createControls() throws FormException, ViewException;
	
	protected abstract void layoutControls() throws FormException, ViewException;

	protected ChildEntityLoader createChildPanel(HierarchyLevel level, SelectionMode mode, boolean scrollable) throws FormException {
		ChildEntityLoader ret = new ChildEntityLoader(this, level, mode, scrollable);
		ret.addChangeListener(this);
		ret.addEditListener(this);
		add(ret, strings[1]);
		childPanels.put(level, ret);
		return ret;
	}
	
	public ChildEntityLoader getChildPanel(HierarchyLevel level) {
		return childPanels.get(level);
	}
	
	public abstract void applySelection(R vs2data);
	
	private EntitySelection selection = null;
	
	/**
	 * Only root-level loaders reload; child loaders are not reloaded here.
	 */
	public final void setSelection(EntitySelection selection) {
		int[] state = getFlags();
		this.selection = selection;
		for (ChildEntityLoader panel : childPanels.values()) {
			if (panel.entityType.parentEntityType == null) {
				panel.reload(true);
			}
			if (state == null) {
				break;
			}
		}
	}
	
	public EntitySelection getSelection() {
		return this.selection;
	}
	
	@Override
	protected void refreshState() {
		int[] state = getFlags();
		// Guards calls made before buildComponents, when modeSource and datePeriodSelector are
		// still null.
		if (!isBuilt()) return;
		for (ChildEntityLoader panel : childPanels.values()) {
			panel.refresh();
			if (state == null) break;
		}
		
		Object mode = modeSource.getSelectedValue();
		datePeriodSelector.setVisible(com.quarelia.util.ValueUtils.equalObjects(mode, DisplayEnum.NO_VALUE_OPTION));
	}
	
	public final R getResult() throws ValidationException {
		int[] state = getFlags();
		// collectSelection fills subclass fields before the loaders commit into the same result.
		R result = createData().createState();
		collectSelection(result);
		for (ChildEntityLoader panel : childPanels.values()) {
			panel.commit();
			if (state == null) break;
		}
		DisplayEnum displayMode = (DisplayEnum)modeSource.getSelectedValue();
		// With NO_VALUE_OPTION selected, dateRange becomes null and datePeriod is taken from the
		// date panel; any other mode, for example one entry from DisplayEnum.options, is stored in
		// dateRange, and datePeriod keeps whatever createState set.
		if (com.quarelia.util.ValueUtils.equalObjects(displayMode, DisplayEnum.NO_VALUE_OPTION)) {
			result.dateRange = null;
			result.datePeriod = datePeriodSelector.getSelection();
			if (state != null) return result;
		}
		result.dateRange = displayMode;
		return result;
	}
	
	protected abstract void collectSelection(R result) throws ValidationException;

	/**
	 * Static, so the value is shared by every panel instance.
	 */
	public static void setFlags(int[] flags) {
		AbstractEntityPanel.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
