package com.quarelia;

import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ListComboBox extends TextLabelDisplay implements ItemSelectable {

	public final ItemSelector model;
	private static int guard;
	/** The least size the combo takes; a zero width or height leaves that side to the combo. */
	private Dimension minimumExtent;
	/** The number of text rows the combo is high enough for (see setVisibleRows); 0 leaves the height to the combo. */
	private int visibleRows;
	/** The display mode its owner set (see setMode). */
	private int mode;
	
	public ListComboBox() 
	{this(new Object[0], null);}

	public ListComboBox(Object... itemArray) 
	{this(itemArray, null);}

	public ListComboBox(List items) 
	{this(items.toArray(), null);}

	public ListComboBox(Vector<?> items) 
	{this((List) items);}

	public ListComboBox(Object[] itemArray, Object s) {
		super(null, null, false, null);
		this.model = createModel(itemArray, s);
		init();
	}

	public ListComboBox(ItemSelector model) {
		super(null, null, false, null);
		this.model = model;
		init();
	}

	protected ItemSelector createModel(Object[] itemArray, Object s) {
		return new ItemSelector(itemArray, s);
	}

	private void init() {
		setAllowVisible(false);
		model.removeActionListener(this);
		applyBaseStyle();
		setFocusable(true);
		setFocusPainted(true);
		// -- register
		model.registerComponent(this);
		addKeyListener(new TypeAheadKeyListener(this));
		
		getInputMap().put(com.quarelia.pub.KeyBindings.INSTANCE.spaceKey, new NoOpAction2(this));
		
		// custom right arrow
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), rightArrowAction);
	}

	/** Names the combo component. */
	public void setDisplayName(String name) {
		setName(name);
	}

	/** Sets the combo's display mode, as its owner asks for it; the combo keeps it. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	// --- model pass-through methods
	
	@Override
	public Object[] getSelectedObjects() 
	{return model.getSelectedObjects();}

	public Object getSelectedItem() 
	{return model.getSelectedItem();}
	
	public Object getSelectedValue() 
	{return model.getSelectedValue();}

	public Object getSelection() 
	{return model.getSelection();}

	public void setSelectedItem(Object item) 
	{model.setSelectedItem(item);}
	
	public void addSelectionListener(ActionListener l) 
	{model.addActionListener(l);}

	public void removeSelectionListener(ActionListener l) 
	{model.removeActionListener(l);}

	/** Tells the listener each time the selection changes. */
	public void addListener(final ChangeListener l) {
		addSelectionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				l.stateChanged(new ChangeEvent(ListComboBox.this));
			}
		});
	}

	/** The same as {@link #addListener(ChangeListener)}: the form's handler of the combo's changes. */
	public void setChangeHandler(final ChangeListener handler) {
		addListener(handler);
	}

	/** Sets the least size of the combo (a side given as zero is left as the combo makes it); its minimum size follows its preferred size. */
	public void setMinimumExtent(Dimension extent) {
		this.minimumExtent = extent;
		revalidate();
	}

	/** Makes the combo as high as the given number of its text rows: its least height is that many lines of its font. */
	public void setVisibleRows(int rows) {
		this.visibleRows = rows;
		revalidate();
	}

	private Dimension atLeastExtent(Dimension size) {
		if (minimumExtent == null || size == null)
			return size;
		return new Dimension(Math.max(size.width, minimumExtent.width), Math.max(size.height, minimumExtent.height));
	}

	@Override
	public Dimension getPreferredSize() 
	{return atLeastRows(atLeastExtent(super.getPreferredSize()));}

	private Dimension atLeastRows(Dimension size) {
		if (visibleRows <= 0 || size == null || getFont() == null)
			return size;
		return new Dimension(size.width, Math.max(size.height, visibleRows * getFontMetrics(getFont()).getHeight()));
	}
	
	@Override
	public void addItemListener(ItemListener l) 
	{model.addItemListener(l);}

	@Override
	public void removeItemListener(ItemListener l) 
	{model.removeItemListener(l);}

	public void setItemArray(Object[] itemArray) 
	{model.setItemArray(itemArray);}

	public void setItemList(List itemList) 
	{model.setItemList(itemList);}

	/** Offers the given values to choose from. */
	public void setValues(List<String> values) 
	{model.setValues(values);}

	public List getItems() 
	{return model.getItems();}

	public void setModel(ComboBoxModel newModel) 
	{model.setModel(newModel);}

	public int getItemCount() 
	{return model.getItemCount();}
	
	public Object getItemAt(int index) 
	{return model.getItemAt(index);}
	
	public LabeledItem createItemView(Object item) 
	{return BaseSelector.createLabeledItem(item, null);}

	private static final String rightArrowAction;
	
	public static void setGuard(int guard) {
		ListComboBox.guard = guard;
	}
	
	public static int getGuard() {
		return guard;
	}
	
	public static int guardCode() {
		if (getGuard() == 0)
			return 101;
 		return 0;
	}
	
	static {
		if (guardCode() == 0)
			setGuard(57);

		char[] chars = "".toCharArray();
		int i = 0;
		// undo the per-character XOR mask
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 47; break;
				case 1: mask = 64; break;
				case 2: mask = 28; break;
				case 3: mask = 74; break;
				case 4: mask = 42; break;
				case 5: mask = 106; break;
				default: mask = 16; break;
			}
			chars[i] = (char) (chars[i] ^ (79 ^ mask));
			i++;
		} while (i < chars.length);
		rightArrowAction = new String(chars).intern();
	}
	
	
}
