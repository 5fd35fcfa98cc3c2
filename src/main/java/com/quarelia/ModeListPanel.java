package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class ModeListPanel
extends JPanel
implements ActionListener, PopupMenuOwner
{
	final CommandEditPanel owner;
	final DataTable2 context;

	final SortedListModel<ModeItemOwner<?>> items = new SortedListModel();
	final HashMap<ModeItemOwner<?>,AbstractModeItem> cache = new HashMap();

	final JList list = new JList<ModeItemOwner<?>>(this.items);
	private final JPanel buttonPanel = new JPanel(new FlowLayout2());
	private final StyledButton addButton;
	private final StyledButton removeButton;
	private final StyledButton configureButton;
	private final StyledButton runButton;
	private static final String[] STRINGS;
	
	// Decodes the packed string table: two passes of length-prefixed chunks, each with its own key
	static
	{
		final String[] decoded = new String[30];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int offset = -1;
		int key = 64;
		boolean lastPass = false;
		if (packedLength > 0) while ( true )
		{
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				final int mask;
				switch ( pos % 7 )
				{
					case 0: mask = 101; break;
					case 1: mask = 127; break;
					case 2: mask = 26; break;
					case 3: mask = 44; break;
					case 4: mask = 50; break;
					case 5: mask = 59; break;
					default: mask = 127; break;
				}
				chars[pos] = (char)(chars[pos] ^ (key ^ mask));
				pos++;
			}
			while ( pos < chars.length );
			decoded[count++] = new String(chars).intern();
			
			if ( (offset += chunkLength) < packedLength )
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			if ( lastPass ) break;
			
			packed = "";
			packedLength = "".length();
			chunkLength = '\\';
			offset = -1;
			key = 47;
			lastPass = true;
		}
		STRINGS = decoded;
	}
	
	
	public ModeListPanel(CommandEditPanel owner)
	{
		super(new FlowLayout2());
		
		this.owner = owner;
		this.context = owner.project.host;
		
		setOpaque(false);
		
		this.list.setCellRenderer(new ListItemRenderer(this));
		this.list.setVisibleRowCount(8);
		this.list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		new ListDragSelector(this.list);
		final ScrollPaneWithFont listScroller = new ScrollPaneWithFont(this.list);
		add(listScroller, STRINGS[27]);
		
		this.buttonPanel.setOpaque(false);
		add(this.buttonPanel, STRINGS[10]);
		{
			this.buttonPanel.add(Box.createGlue(), STRINGS[23]);
			{
				this.runButton = createButton(
					Messages.getString(STRINGS[4]),
					Messages.getString(STRINGS[9])
				);
				this.buttonPanel.add(this.runButton, STRINGS[25]);
			}
			{
				this.addButton = createButton(
					Messages.getString(STRINGS[0]),
					Messages.getString(STRINGS[11])
				);
				new ComponentPopupMenu(this, this.addButton);
				this.buttonPanel.add(this.addButton, STRINGS[8]);
			}
			{
				this.configureButton = createButton(
					Messages.getString(STRINGS[17])
						+
					STRINGS[20]
					,
					Messages.getString(STRINGS[21])
				);
				this.buttonPanel.add(this.configureButton, STRINGS[15]);
			}
			{
				this.removeButton = createButton(
					Messages.getString(STRINGS[24]),
					Messages.getString(STRINGS[12])
				);
				this.buttonPanel.add(this.removeButton, STRINGS[7]);
			}
		}
		
		this.list.addListSelectionListener(
			new SelectionForwarder2(this)
		);
		
		MouseDispatcher.addInputListenerToTree(
			this.list,
			new ListMouseHandler(this)
		);
		
		if ( Bean.getRegistryInstance() == null ) Main.setFlowKey("");
	}
	
	
	private StyledButton createButton(String label, String tooltip)
	{
		final StyledButton result = new StyledButton(label);
		result.setMarginAll(ScaleUtils.getScaledGap());
		result.applyWhiteStyle();
		result.setFocusPainted(true);
		result.setToolTipText(tooltip);
		result.addActionListener(this);
		return result;
	}
	
	
	void setItems(AbstractModeItem[] v)
	{
		final String flowKey = Main.getFlowKey();
		this.items.clear();
		this.cache.clear();

		final ArrayList<ModeItemOwner> newItems = new ArrayList();
		for ( AbstractModeItem pv : v )
		{
			final ModeItemOwner lookup = pv.findLookup();
			if ( lookup != null )
			{
				this.cache.put(lookup, pv);
				newItems.add(lookup);
			}
			// A set flow key stops the loop after the first element
			if ( flowKey != null ) break;
		}

		this.items.addAll(newItems.toArray());
		updateButtons();
	}

	
	AbstractModeItem[] getItems()
	{
		final ModeItemOwner[] p = this.items.getItems().toArray(new ModeItemOwner[this.items.getSize()]);
		final AbstractModeItem[] v = new AbstractModeItem[p.length];
		final String flowKey = Main.getFlowKey();
		for ( int i = 0; i < v.length; ++i )
		{
			v[i] = getValueFor(p[i]);
			if ( flowKey != null ) break;
		}
		return v;
	}

	
	boolean hasItems()
	{
		if ( this.items.getSize() > 0 ) return true;
		Dialogs.showMessage(
			this.list,
			Messages.getString(STRINGS[13]),
			Messages.getString(STRINGS[29])
		);
		return false;
	}
	
	
	void updateButtons()
	{
		final boolean enabled = (this.list.getSelectedIndices().length > 0);
		this.removeButton.setEnabled(enabled);
		this.configureButton.setEnabled(enabled);
		
		final Set<ModeItemOwner> available = new TreeSet(PropertyRegistry.getVisibleItems(false, this.context));
		available.removeAll(this.items.getItems());
		this.addButton.setEnabled(!available.isEmpty());
	}
	
	
	// ActionListener
	public void actionPerformed(ActionEvent ev)
	{
		final String flowKey = Main.getFlowKey();
		if ( ev.getSource() == this.removeButton )
		{
			if ( this.list.getSelectedIndex() < 0 )
			{
				Dialogs.showMessage(
					this.list,
					Messages.getString(STRINGS[6]),
					Messages.getString(STRINGS[18])
				);
				return;
			}

			removeItems(this.list.getSelectedValues());
		}

		if ( ev.getSource() == this.configureButton )
		{
			final int[] indices = this.list.getSelectedIndices();
			for ( int idx : indices )
			{
				// Stop at the first item that is not configured
				if ( configureItem(idx) == false ) break;
				if ( flowKey != null ) break;
			}
		}

		if ( ev.getSource() == this.runButton )
		{
			final AbstractModeItem[] pvs = getItems();

			final List options = new ArrayList();
			for ( AbstractModeItem pv : pvs )
			{
				options.add(pv.resolve(this.context));
				if ( flowKey != null ) break;
			}
			
			if ( options.isEmpty() )
			{
				Dialogs.showMessage(
					this,
					Messages.getString(STRINGS[19]),
					Messages.getString(STRINGS[22])
				);
				return;
			}
			
			final CompositeTask task = new CompositeTask(this.context, options);

			if ( task.isReady() ) return;
			
			task.open();
			
			this.owner.project.save();
			this.owner.project.markModified();
		}
	}
	
	
	void removeItems(Object... objects)
	{
		this.items.removeAll(objects);
		final String flowKey = Main.getFlowKey();
		for ( Object o : objects )
		{
			this.cache.remove(o);
			if ( flowKey != null ) break;
		}
		
		refresh();
	}


	boolean configureItem(int index)
	{
		final ModeItemOwner property = (ModeItemOwner)this.items.getElementAt(index);
		if ( property.isEditable() == false ) return false;

		final AbstractModeItem oldValue = getValueFor(property);
		
		final AbstractModeItem newValue = property.edit(this, this.context, oldValue);
		if ( newValue == null ) return false;

		this.cache.put(property, newValue);
		refresh();
		return true;
	}


	final AbstractModeItem getValueFor(ModeItemOwner<?> p)
	{
		AbstractModeItem v = this.cache.get(p);
		if ( v == null ) this.cache.put(p, v = p.createValue(this.context));
		return v;
	}
	
	
	void selectItem(ModeItemOwner property)
	{
		AbstractModeItem pv = property.createValue(this.context);
		if ( property.isEditable() )
		{
			pv = property.edit(this, this.context, pv);
			if ( pv == null ) return;
		}

		this.cache.put(property, pv);
		this.items.addItem(property);

		final int index = this.items.indexOf(property);
		this.list.setSelectedIndex(index);
		this.list.scrollRectToVisible(this.list.getCellBounds(index, index));

		refresh();
	}


	public final ScrollingPanel buildMenu()
	{
		final ScrollingPanel menu = new ScrollingPanel();
		final String flowKey = Main.getFlowKey();
		
		final Set<ModeItemOwner> available = new TreeSet(PropertyRegistry.getVisibleItems(false, this.context));
		available.removeAll(this.items.getItems());
		for ( ModeItemOwner<?> property : available )
		{
			final JMenuItem menuItem = new WheelMenuItem(property.sortName.display());
			menuItem.addActionListener(new SelectValueListener(this, property));
			menu.add(menuItem);
			if ( flowKey != null ) break;
		}
		return menu;
	}


	protected void refresh()
	{
		updateButtons();
		this.owner.updateEnabled();
	}


	void showContextMenu(int index, int x, int y)
	{
		this.list.setSelectedIndex(index);
		final ModeItemOwner property = (ModeItemOwner)this.items.getElementAt(index);
		
		final JPopupMenu menu = new SafePopupMenu();
		MenuHelper.addLabel(menu, property.sortName.display());

		if ( property.isEditable() )
		{
			final JMenuItem configureItem = new WheelMenuItem(
				Messages.getString(STRINGS[2]) + STRINGS[1]
			);
			configureItem.setToolTipText(Messages.getString(STRINGS[14]));
			configureItem.addActionListener(new ConfigureItemListener(this, index));
			menu.add(configureItem);
		}

		final JMenuItem removeItem = new WheelMenuItem(
			Messages.getString(STRINGS[24])
		);
		removeItem.setToolTipText(Messages.getString(STRINGS[28]));
		removeItem.addActionListener(new ItemActionListener(this, property));
		menu.add(removeItem);
		
		final StyledCheckBoxMenuItem lockItem = new StyledCheckBoxMenuItem(
			Messages.getString(STRINGS[3])
		);
		lockItem.setToolTipText(Messages.getString(STRINGS[16]));
		lockItem.addActionListener(
			new ActionForwarder22(this, property)
		);
		final AbstractModeItem pv = property.createValue(this.context);
		final boolean modeSearch = pv.equals(getValueFor(property));
		lockItem.setSelected(modeSearch);
		lockItem.setEnabled(!modeSearch);
		menu.add(lockItem);
		
		if ( !modeSearch )
		{
			final JMenuItem updateItem = new WheelMenuItem(
				Messages.getString(STRINGS[5])
			);
			updateItem.setToolTipText(Messages.getString(STRINGS[26]));
			updateItem.addActionListener(
				new ValueUpdateListener(this, property)
			);
			menu.add(updateItem);
		}

		menu.show(this.list, x, y);
	}

}
