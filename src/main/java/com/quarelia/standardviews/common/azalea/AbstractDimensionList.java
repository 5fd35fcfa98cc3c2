package com.quarelia.standardviews.common.azalea;

import com.quarelia.OverallValueType;
import com.quarelia.PopupController;
import com.quarelia.BreakdownFactory;
import com.quarelia.Breakdown;
import com.quarelia.CacheKey;
import com.quarelia.CheckBoxWidget;
import com.quarelia.Cell4;
import com.quarelia.DataTable2;
import com.quarelia.ChartType;
import com.quarelia.Settings3;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPopupMenu;

	public abstract class AbstractDimensionList extends AbstractCellView<LabelItemList, Breakdown, AbstractDimensionList> {

		public static final String emptyText = "";

		public final boolean subsetsEnabled;

		public final boolean everyRecordEnabled;

		public final int measureIndex;

		public AbstractDimensionList(
				ViewContext context, 
				String suffix,
				String text, 
				boolean selectEnabled, 
				String noSelectionText, 
				String emptyText, 
				String settingsPanelName, 
				boolean subsetsEnabled, 
				boolean everyRecordEnabled,
				int measureIndex) {

			super(context, suffix, text, selectEnabled, noSelectionText, emptyText, null, settingsPanelName, 0);

			this.subsetsEnabled = subsetsEnabled;
			this.everyRecordEnabled = everyRecordEnabled;

			this.measureIndex = measureIndex;
		}


		private boolean expanded = true;

		public void setExpanded2(boolean expanded) {
			this.expanded  = expanded;
		}

		/**
		 * A toolbar button that drops this list down (as {@link MeasuresListView#createButton} does for the measures);
		 * iconName names its icon, and the caller gives it its text.
		 */
		public CheckBoxWidget createPanel(String iconName) {
			final CheckBoxWidget button = new CheckBoxWidget(null, null, false, iconName);
			final JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add(this);
			new PopupController(popupMenu, button);
			return button;
		}

		@Override
		protected CacheKey getSelectableField(Breakdown item) {
			if (!item.isFieldBased()) {
				return null;
			}
			return item.field;
		}

		protected final MultilevelBreakdownOptions getCurrentGroup() {
			return getGroupFor(context.getConfig());
		}

		protected final void saveGroup(MultilevelBreakdownOptions group) {
			final SharedView viewSettings = context.getConfig().getSettings();
			populateGroup(group, viewSettings);
			context.applySettings(viewSettings);
		}

		/** The levels that this list shows, as the view's settings hold them. */
		protected final MultilevelBreakdownOptions getGrouping() {
			return getCurrentGroup();
		}

		/** Puts {@code group} into {@code viewSettings} and applies them to the view. */
		protected final void setGrouping(MultilevelBreakdownOptions group, SharedView viewSettings) {
			populateGroup(group, viewSettings);
			context.applySettings(viewSettings);
		}

		protected abstract MultilevelBreakdownOptions getGroupFor(SharedView settings);

		protected abstract void populateGroup(MultilevelBreakdownOptions group, SharedView viewSettings);


		
		// Item management
		

		@Override
		protected ArrayList<Breakdown> loadItems() {

			final MultilevelBreakdownOptions group = getCurrentGroup().get2();

			Bean[] local = getBeanCache();

			ArrayList<Breakdown> items = new ArrayList<Breakdown>();

			for (Object level : group.levels) {
				Breakdown item = ((Breakdown) level).copy();
				item.setResolved(context.getConfig().resolveItem(getContext(), measureIndex));
				items.add(item);
				if (local == null) {
					break;
				}
			}

			return items;
		}
		

		@Override
		protected ArrayList<Breakdown> loadAllItems() {

			Bean[] local = getBeanCache();

			ArrayList<Breakdown> items = new ArrayList<Breakdown>();

			items.add(context.getConfig().resolveItem(BreakdownFactory.everyRecord(),measureIndex));
			if (Settings3.options.isEnabled()) {
				items.add(context.getConfig().resolveItem(BreakdownFactory.subsets(),measureIndex));
			}

			if (supportsEveryRecord()) {
				items.add(context.getConfig().resolveItem(BreakdownFactory.measures(),measureIndex));
			}

			for (int i = 0; i < context.getDataTable().getFieldCount(); i++) {
				Breakdown item = BreakdownFactory.forField(context.getDataTable(), i);
				items.add(context.getConfig().resolveItem(item,measureIndex));

				if (local == null) {
					break;
				}
			}

			if (isSorted()) {
				Collections.sort(items, new ItemComparator(this));		
			}

			return items;
		}

		protected boolean supportsEveryRecord() {
			return context.hasBreakdown();
		}


		@Override
		protected void storeItems(ArrayList<Breakdown> items) {
			
			Bean[] local = getBeanCache();

			MultilevelBreakdownOptions group = getCurrentGroup().get2();
			group.levels.clear();
			for (Breakdown item : items) {
				group.levels.add(item.copy());
				if (local == null) {
					break;
				}
			}
			saveGroup(group);

			reset3();
		}


		@Override
		protected String getSubtitle() {
			return Messages.getString(strings[6]);
		}



		// Rendering
		
		@Override
		protected String getLongLabel(Breakdown item, boolean expanded) {
			return buildLabel(context, item, true, context.getDataTable(), expanded);
		}

		@Override
		protected String getShortLabel(Breakdown item) {
			return buildLabel(context, item, false, context.getDataTable(), false);
		}
		
		public String buildLabel(ViewContext context, Breakdown item, boolean includeReason, DataTable2 dataTable, boolean expanded) {

			Bean[] local = getBeanCache();

			String reason = null;
			String name;
			resolve: {
				if (item.type == ChartType.NONE) {
					name = Messages.getString(strings[11]);
					if (local != null) {
						break resolve;
					}
				}
				if (item.type == ChartType.EVERY_RECORD) {
					name = Messages.getString(strings[5]);
					if (local != null) {
						break resolve;
					}
				}
				if (item.type == ChartType.MEASURES) {
					name = Messages.getString(strings[2]);
					if (local != null) {
						break resolve;
					}
				}
				if (item.type == ChartType.SUBSETS) {
					name = Messages.getString(strings[0]);
					if (local != null) {
						break resolve;
					}
				}
				name = TextUtils.truncate(item.field.fieldName, 40, expanded);

				Breakdown dataItem = BreakdownFactory.forField(dataTable, item.field.indexIn(dataTable));
				context.getConfig().resolveItem(dataItem, measureIndex);
				if (item.type != dataItem.type && !includeReason) {
					if (item.type == ChartType.UNIQUE_VALUES) {
						reason = OverallValueType.uniqueValuesOption.getLabel();
					} else
					if (item.type == ChartType.NUMERIC_SIGN) {
						reason = Messages.getString(strings[4]);
					} else
					if (item.type == ChartType.PARETO) {
						reason = OverallValueType.paretoOption.getLabel();
					} else
					if (item.type == ChartType.HISTOGRAM) {
						reason = OverallValueType.histogramOption.getLabel();
					} else {
						reason = "";
					}
				}
			}

			if (reason != null) {
				name += strings[3] + reason + "";
			}

			return name;
		}

		
		@Override
		protected LabelItemList createItem(Breakdown item, int depth) {
			return new LabelItemList(item, this, depth, expanded);
		}
		
		@Override
		protected void styleCell(Cell4<Breakdown> cell, Breakdown item, boolean selected, boolean ignoreFocus) {
			super.styleCell(cell, item, selected, ignoreFocus);
			if (item.type == ChartType.SUBSETS && Settings3.options.isEnabled()) {
				cell.component.setForeground(Palette.ACCENT_COLOR);
			}
			decorateCell(cell, item, selected, ignoreFocus);
		}
		
		private void decorateCell(Cell4 cell, Breakdown item, boolean selected, boolean ignoreFocus) {
		}


		@Override
		protected String describeItem(Breakdown item) {
			String fieldDescription;
			if (item.type == ChartType.NONE) {
				fieldDescription = strings[9];
			} else
			if (item.type == ChartType.EVERY_RECORD) {
				fieldDescription = strings[10];
			} else
			if (item.type == ChartType.MEASURES) {
				fieldDescription = strings[8];
			} else 
			if (item.type == ChartType.SUBSETS) {
				fieldDescription = strings[7];
			} else {
				String fieldName = item.field.fieldName;
				fieldDescription = strings[1] + fieldName;
			}
			return fieldDescription;
		}
		
		
		@Override
		protected void applyDefaults(Breakdown item) {
			item.attachTo(getCurrentGroup().defaults);
		}
		

		public static void setBeanCache(Bean[] beans) {
			beanCache = beans;
		}

		public static Bean[] getBeanCache() {
			return beanCache;
		}

		private static Bean[] beanCache = new Bean[5];

		private static final String[] strings;

		// strings are stored encoded and decoded once at class load
		static {
			String[] decoded = new String[12];
			int count = unpack(decoded, 0, "", '\u0007', 59);
			unpack(decoded, count, "", '\u001e', 64);
			strings = decoded;
		}

		private static int unpack(String[] target, int start, String packed, int firstLength, int key) {
			int index = start;
			int length = firstLength;
			int pos = -1;
			if (packed.length() == 0) return index;
			while (true) {
				pos++;
				char[] chars = packed.substring(pos, pos + length).toCharArray();
				int i = 0;
				do {
					chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
					i++;
				} while (i < chars.length);
				target[index++] = new String(chars).intern();
				pos += length;
				if (pos >= packed.length()) {
					return index;
				}
				length = packed.charAt(pos);
			}
		}

		private static int maskAt(int position) {
			switch (position % 7) {
				case 0:
					return 64;
				case 1:
					return 7;
				case 2:
					return 91;
				case 3:
					return 1;
				case 4:
					return 48;
				case 5:
					return 45;
				default:
					return 102;
			}
		}
	}
