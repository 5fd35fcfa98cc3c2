package com.quarelia;

import java.util.List;

import com.quarelia.util.Localization;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValueUtils;

public abstract class CategoryCheckBoxGroup extends AbstractItemSelector<Integer> implements Observable, Filter2 {

	protected final DataTable2 dataSource;

	protected final Key2 category;

	/**
	 * Filter restricting which items are allowed, or null to allow all.
	 */
	protected final BeanTypeFilter filter5;

	protected final ChangeNotifier2 listeners = new ChangeNotifier2();

	private static final String[] strings;

	// decode the string table: a run of length-prefixed segments
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String source = "";
		final int sourceLength = source.length();
		int segmentLength = 20;
		int pos = -1;
		if (source.length() > 0) while (true) {
			pos++;
			final char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 25;
					break;
				case 4:
					key = 127;
					break;
				case 5:
					key = 26;
					break;
				default:
					key = 110;
					break;
				}
				chars[index] = (char) (chars[index] ^ (20 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= sourceLength) break;
			segmentLength = source.charAt(pos);
		}
		strings = decoded;
	}

	@Override
	protected String getSubtitle() {
		return Localization.translate(strings[0]);
	}

	@Override
	protected String toText(final Integer i, final boolean b) {
		if ((i.intValue() < 0) || (i.intValue() >= dataSource.getSize())) return "";
		return TextUtil.abbreviate(dataSource.getItemLabel(i.intValue()), 50, b);
	}

	@Override
	protected String getText(final Integer i) {
		return dataSource.getItemLabel(i);
	}

	/**
	 * Determine whether an item is permitted by the filter.
	 * 
	 * @param selectIndex
	 *            Index of item of interest.
	 * @return true iff item of given index is allowed.
	 */
	protected boolean isItemAllowed(final int selectIndex) {
		if ((filter5 != null)) {
			final AbstractNode n = dataSource.getItem(selectIndex);
			if (!filter5.accepts(n)) return false;
		}

		return true;
	}

	/**
	 * Construct a CheckboxGroup to select items from a DataTable.
	 * 
	 * @param context
	 *            Data table of available items
	 * @param session
	 *            Key this group is bound to
	 * @param menu
	 *            Menu to attach, or null
	 * @param filter5
	 *            Filter controlling which items are allowed, or null
	 * @param createItems
	 *            Whether to build the items immediately
	 */
	public CategoryCheckBoxGroup(final DataTable2 context, final Key2 session, final TextLabelDisplay menu, final String title, final String subtitle,
			final boolean full, final String def, final String all, final String none, final BeanTypeFilter filter5, final List v,
			final boolean createItems) {

		super(null, title, subtitle, full, def, all, none, v);

		dataSource = context;
		category = session;
		this.filter5 = filter5;

		new Notifier(this, context, session);

		if (menu != null) {
			setMenu(menu);
		}
		new ClassFilterToggle(this, this);
		if (createItems) {
			refresh6();
		}
	}

	@Override
	public boolean accepts(final ChangeEvent2 c) {
		if ((provider != null) && provider.accepts(c)) return true;
		if (c.isSilent()) return true;
		if ((category != null) && c.matches(category, false)) return false;
		if (!c.isActive(null)) return false;
		return true;
	}

	@Override
	public void refresh6() {
		reset3();
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return listeners;
	}

	protected void addListener(final Property p) {
		listeners.register(p, null, category, this);
	}

	public boolean matches(final DataTable2 c, final Key2 s) {
		return (c != null) && (c == dataSource) && ValueUtils.equalObjects(s, category);
	}

	@Override
	public DataTable2 getContext() {
		return dataSource;
	}

	@Override
	public Key2 getSession() {
		return category;
	}

	@Override
	protected String labelFor(final Integer t) {
		final String name = dataSource.getItemLabel(t);
		return strings[1] + name;
	}

}
