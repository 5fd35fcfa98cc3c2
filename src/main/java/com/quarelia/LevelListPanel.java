/*
 * Check-box panel for choosing which classification levels show tabs, which keeps its boxes in
 * step with the tab-bar setting in the model. The constructor registers with the model, builds a
 * clickable header and calls refresh8, which lists one item per classification level and checks
 * the stored ones. When the checks change, onChanged writes the checked levels back to the
 * setting. handle reloads the boxes on classification or tab-bar changes, and the loading flag
 * keeps that reload from writing back. levelsOf and toLevelBeans convert between the stored bean
 * list and plain level numbers.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.bean.XmlElementList;
import com.quarelia.util.Messages;

public class LevelListPanel extends CheckableOptionGroup<LabeledItem<Integer>> implements ChangeEventListener
{
	
	//////////////////////////////////////////////////////////////////////
	//
	// FIELDS
	//
	//////////////////////////////////////////////////////////////////////

	private final ProjectRegistry owner;
	
	/**
	 * True only while refresh8 reloads the boxes, so any onChanged raised by that reload returns
	 * without overwriting the stored setting.
	 */
	private boolean loading = false;
	
	private static final String[] STRINGS;
	
	//////////////////////////////////////////////////////////////////////
	//
	// P U B L I C  ~~~  W I D G E T
	//
	//////////////////////////////////////////////////////////////////////

	public LevelListPanel(ProjectRegistry owner)
	{
		super(false);
		
		this.owner = owner;
		
		// Registered before the first refresh8, so that later model changes reach handle.
		owner.model.addListener(this);
					
		PlainLabel levelsLabel = new PlainLabel( Messages.getString(STRINGS[2]) );
		levelsLabel.setOpaque(false);
		MouseDispatcher.addMouseListener(levelsLabel, new RowClickListener(this, owner));
							
		
		JPanel levelsPanel = new TaggedPanel2( new StringGridBagLayout() );
		levelsPanel.add(levelsLabel, STRINGS[0]);
		
		this.setHeaderPanel(levelsPanel);
		
		refresh8();
	}
	
	/**
	 * A menu of the levels under the caption: a check item for each level's check box, as the box stands when the
	 * menu opens; picking an item clicks its box.
	 */
	public javax.swing.JMenu createMenu(String caption)
	{
		final LevelListPanel panel = this;
		final javax.swing.JMenu menu = new javax.swing.JMenu(caption);
		menu.addMenuListener(new javax.swing.event.MenuListener() {
			@Override
			public void menuSelected(javax.swing.event.MenuEvent e)
			{
				// The menu is rebuilt on each opening, so it follows boxes replaced by refresh8
				// and shows their checked state at that moment.
				menu.removeAll();
				for (int i = 0; i < panel.getItemCount(); i++) {
					if (!(panel.getItemAt(i) instanceof javax.swing.JCheckBox))
						continue;
					final javax.swing.JCheckBox box = (javax.swing.JCheckBox) panel.getItemAt(i);
					final javax.swing.JCheckBoxMenuItem item = new javax.swing.JCheckBoxMenuItem(box.getText(), box.isSelected());
					// Clicking the box, rather than setting its selection, runs the same listeners
					// as a user click on the panel.
					item.addActionListener(a -> box.doClick());
					menu.add(item);
				}
			}

			@Override
			public void menuDeselected(javax.swing.event.MenuEvent e)
			{
			}

			@Override
			public void menuCanceled(javax.swing.event.MenuEvent e)
			{
			}
		});
		return menu;
	}

	@Override
	public void handle(ChangeEvent2 ce)
	{
		// A change to the classifications, the tab-bar setting or the tab level style reloads the
		// boxes. Any other change is ignored.
		if(( ProjectRegistry.isClassificationChange(ce) || ce.affects(ViewSettings.tabBar) || ce.affects(ViewSettings.TAB_LEVEL_STYLE) ))
		{
			refresh8();
		}
	}
	
	@Override
	public void onChanged()
	{		
		final boolean keepGoing = LoopGuard.keepGoing();
		
		super.onChanged();
		
        if( loading )
        {
        	return;
        }
        		
		final List<LabeledItem<Integer>> selectedItems = getSelectedItems();
		
		// The list is rebuilt from scratch with one bean per checked item. Unchecking every box
		// therefore stores an empty list, which refresh8 reads as no level shown, unlike a missing
		// setting, which checks every level.
		final XmlElementList<PerLevelTabVisibility> levelList = new XmlElementList<>();
		
		for( LabeledItem<Integer> selectedItem : selectedItems )
		{
			PerLevelTabVisibility levelVisibility = new PerLevelTabVisibility();
			levelVisibility.level = selectedItem.value;
			
			levelList.add(levelVisibility);
			
			if( ! keepGoing )
			{
				break;
			}
		}
		
		ViewSettings.tabBar.set(owner.model, levelList);
	}
	
	private void refresh8()
	{
		loading = true;
		
		// The cast types the null default as a level list. A missing setting comes back as null,
		// which levelsOf passes on and filterLevels reads as check every level.
		final XmlElementList<PerLevelTabVisibility> levelList = ViewSettings.tabBar.getValueOr(owner.model, (XmlElementList<PerLevelTabVisibility>) null);
		
		// The items must be replaced before filtering, because filterLevels picks from getItems.
		setItemsFromListAndSelect(buildLevelItems());
		
		List<Integer> levels = levelsOf(levelList);
		
		// For example, items for levels 0, 1 and 2 with stored levels [0, 2] check the first and
		// third boxes.
		onUpdate(filterLevels(levels), true);
		
		loading = false;
	}
	
	/**
	 * One item per classification of the owner's current attribute, valued by its level and
	 * labelled with the level plus one, so level 0 is shown as 1. Two classifications at the same
	 * level give two items with equal values.
	 */
	private ArrayList<LabeledItem<Integer>> buildLevelItems()
	{
		final boolean stopEarly = LoopGuard.stopEarly();
		
		final List<ClassNode> allClassifications = owner.project.getClassifications().forAttribute(owner.getAttribute().name);
		
		ArrayList<LabeledItem<Integer>> levelItems = new ArrayList<LabeledItem<Integer>>();
		
		for( ClassNode classification : allClassifications )
		{
			Integer depth = new Integer(classification.getLevel());
			
			levelItems.add( new LabeledItem( Messages.format(STRINGS[1],new Object[]{Integer.valueOf(depth.intValue()+1)}), depth ) );
			
			if( stopEarly )
			{
				break;
			}
		}
		
		return levelItems;
	}
	
	/**
	 * Keeps, in display order, the items whose level is in the list. A null list keeps them all;
	 * an empty one keeps none.
	 */
	private ArrayList<LabeledItem<Integer>> filterLevels(List<Integer> levels)
	{
		ArrayList<LabeledItem<Integer>> filteredLevels = new ArrayList<LabeledItem<Integer>>();
		
		LabeledItem<Integer>[] levelItems = getItems();
		
		final boolean keepGoing = LoopGuard.keepGoing();
		
		for( LabeledItem<Integer> item : levelItems )
		{
			if( levels == null || levels.contains(item.value) )
			{
				filteredLevels.add(item);
			}
			
			if( ! keepGoing )
			{
				break;
			}
		}
		
		return filteredLevels;
	}
	
	/**
	 * Null in gives null out, so a missing setting stays distinct from an empty selection.
	 * Otherwise the levels come back in stored order.
	 */
	public static ArrayList<Integer> levelsOf(XmlElementList<PerLevelTabVisibility> levelList)
	{		
		final boolean stopEarly = LoopGuard.stopEarly();
		
		if( levelList == null )
		{
			return null;
		}
		else
		{
			ArrayList<Integer> levels = new ArrayList<Integer>();
			
			for( PerLevelTabVisibility tabLevelVis : levelList )
			{
				levels.add(tabLevelVis.level);
				
				if( stopEarly )
				{
					break;
				}
			}
			
			return levels;
		}
	}
	
	/**
	 * Inverse of levelsOf: null stays null, and each level becomes one bean, in the same order.
	 */
	public static XmlElementList<PerLevelTabVisibility> toLevelBeans(ArrayList<Integer> levels)
	{		
		final boolean stopEarly = LoopGuard.stopEarly();
		
		if( levels == null )
		{
			return null;
		}
		else
		{
			XmlElementList<PerLevelTabVisibility> levelList = new XmlElementList<>();
			
			for( Integer level : levels )
			{
				PerLevelTabVisibility tabVisibility = new PerLevelTabVisibility();
				
				tabVisibility.level = level;
				
				levelList.add(tabVisibility);
				
				if( stopEarly )
				{
					break;
				}
			}
			
			return levelList;
		}
	}
	
	@Override
	public void onShow()
	{
		super.onShow();
		
		owner.model.removeListener(this);
	}
	
	// Decodes the class's string table.
	static
	{
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '!';
		int offset = -1;
		if (encodedLength == 0) STRINGS = decoded; else outer: while (true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int mask = 98;
			int phase;
			if (charCount <= 1)
			{
				phase = 0;
			}
			else
			{
				phase = 1;
			}
			while (true)
			{
				if (phase == 0)
				{
					int xorKey = mask;
					char[] source = buffer;
					int position = index;
					while (true)
					{
						char[] target = source;
						int slot = position;
						int base = xorKey;
						char ch = source[position];
						int salt;
						switch (index % 7)
						{
							case 0:
								salt = 67;
								break;
							case 1:
								salt = 95;
								break;
							case 2:
								salt = 20;
								break;
							case 3:
								salt = 39;
								break;
							case 4:
								salt = 32;
								break;
							case 5:
								salt = 39;
								break;
							default:
								salt = 41;
								break;
						}
						target[slot] = (char) (ch ^ (base ^ salt));
						index++;
						if (mask != 0)
						{
							break;
						}
						xorKey = mask;
						source = buffer;
						position = mask;
					}
					phase = 1;
					continue;
				}
				int size = limit;
				char[] bufferCopy = buffer;
				int maskCopy = mask;
				limit = size;
				if (size <= index)
				{
					String value = new String(buffer).intern();
					int limitCopy = limit;
					decoded[count++] = value;
					if ((offset += chunkLength) < encodedLength)
					{
						chunkLength = encoded.charAt(offset);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				phase = 0;
			}
		}
	}
}
