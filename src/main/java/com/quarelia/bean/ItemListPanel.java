package com.quarelia.bean;

import com.quarelia.ComponentUtil;
import com.quarelia.ComponentUtils;
import com.quarelia.MenuHelper;
import com.quarelia.MessageDialogs;
import com.quarelia.PlainButton;
import com.quarelia.PopupController;
import com.quarelia.KeyValueStore;
import com.quarelia.ResizeAwareRootPane;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.ScrollingPanel;
import com.quarelia.StringGridBagLayout;
import com.quarelia.WheelMenuItem;
import com.quarelia.WindowPositioner;
import com.quarelia.util.Messages;
import com.quarelia.util.StringMatcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Panel for editing a list of values, with buttons to add, edit, remove and reorder items.
 */
@SuppressWarnings("serial")
public class ItemListPanel extends JPanel implements ValueEditor {

    final PlainButton expandToggle;
    private final PlainButton removeButton;
    private final PlainButton editButton;
    private final PlainButton addButton;
    private final PlainButton menuButton;
    private final PlainButton moveUpButton;
    private final PlainButton moveDownButton;
    private final PlainButton sortButton;
    private final PlainButton clearButton;

    private final JList itemList = new ScrollableList(this);
    private final JScrollPane listScrollPane = new ScrollPaneWithFont(itemList, 22, 30);
    private final ValueEditor delegate;
    private final boolean arrayMode;
    List items;
    private String itemLabel;

    private String lastSearch = null;
    private FieldBinding context;
    private Object array;

    private static final String[] STRINGS;

    // decodes the packed string table: each chunk is preceded by its length
    static {
        String[] decoded = new String[59];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0011';
        int pos = -1;
        int mask = 1;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 114;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) break;
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            pos = -1;
            mask = 97;
        }
        STRINGS = decoded;
    }

    /** Uses the given {@link ValueEditor} to add and edit values. */
    public ItemListPanel(boolean arrayMode, ValueEditor delegate, boolean sortable, String itemLabel) {
        super(new BorderLayout( 0, 2 ));
        this.arrayMode = arrayMode;
        this.delegate = delegate;
        this.itemLabel = itemLabel;

        final JPanel popupPanel = new JPanel( new StringGridBagLayout() );
        popupPanel.setBackground(Color.white);

        // initialise the list
        itemList.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
        itemList.addListSelectionListener( new SelectionForwarder(this) );
        ComponentUtils.addMouseListener( itemList, new ListDropHandler(this) );
        itemList.setCellRenderer( new ListRenderer(this) );

        // add components to ourselves
        add(listScrollPane, STRINGS[12]);
        add(popupPanel, STRINGS[34]);

        // add defining glue to panel
        popupPanel.add( Box.createGlue(), STRINGS[37] );

        // edit button
        editButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[15]) );
        editButton.addActionListener( new ActionForwarder2(this) );

        if (arrayMode) {
            this.menuButton = null;
            this.addButton = null;
            popupPanel.add(editButton, STRINGS[58]);
            this.removeButton = null;
            this.moveUpButton = null;
            this.moveDownButton = null;
            this.sortButton = null;
        }
        else {
            // add button
            addButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[38]) );

            // object pickers get a popup menu offering each bean class
            if (delegate instanceof ObjectPicker) {
                final ObjectPicker beaner = (ObjectPicker) delegate;
                final Class<? extends Bean> classes[] = beaner.beanClasses;
                final ScrollingPanel addPopup = new ScrollingPanel();

                if (classes.length==1) {
                	JMenuItem mi = createItemMenuItem(classes[0]);
                	mi.setText(Messages.get(STRINGS[36]) + " " + mi.getText());
                	mi.setFont(mi.getFont().deriveFont(Font.BOLD));
					addPopup.add(mi);
                }
                else {
                	MenuHelper.addLabel(addPopup, Messages.get(STRINGS[36]) + " " + beaner.property.getTitle());
	                // add a menu item for each bean type
	                for (Class<? extends Bean> cl : classes) {
	                    addPopup.add(createItemMenuItem(cl));
	                }
                }
                addPopup.addSeparator();

                JMenuItem classAddLink = new WheelMenuItem( Messages.get(STRINGS[39]) + STRINGS[32]);
                classAddLink.addActionListener( new ClassAddListener(this,beaner) );
                addPopup.add(classAddLink);

                JMenuItem addCopyLink = new WheelMenuItem( Messages.get(STRINGS[24]) + STRINGS[29]);
                addCopyLink.addActionListener( new CopyItemListener(this,beaner) );
                addPopup.add(addCopyLink);

                {
                    JMenuItem clearAll = new WheelMenuItem( Messages.get(STRINGS[26]) );
                    clearAll.addActionListener( new ClearAllListener(this) );
                    addPopup.add(clearAll);
                }

                new PopupController(addPopup, addButton);
            }
            else {
                // standard case
                addButton.addActionListener( new SecondaryActionListener(this) );
            }
            popupPanel.add(addButton, STRINGS[27]);
            popupPanel.add(editButton, STRINGS[58]);

            // remove button
            removeButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[48]) );
            removeButton.addActionListener( new ActionForwarder(this) );
            popupPanel.add(removeButton, STRINGS[58]);

            // object pickers get an extra popup menu button
            if (delegate instanceof ObjectPicker) {
                final ObjectPicker beaner = (ObjectPicker) delegate;

                menuButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[16]) );

                JPopupMenu popupMenu = new JPopupMenu();
                MenuHelper.addBoldLabel(popupMenu, Messages.get(STRINGS[45]));
                JMenuItem mi = new WheelMenuItem( Messages.get(STRINGS[53]) + STRINGS[29]);
                mi.addActionListener( new ItemSelectListener(this,beaner) );
                popupMenu.add(mi);
				{
					JMenuItem mi2 = new WheelMenuItem(Messages.get(STRINGS[31]));
					mi2.addActionListener(new HandlerActionListener(this, beaner));
					popupMenu.add(mi2);
				}
				new PopupController(popupMenu, menuButton);

				popupPanel.add(menuButton, STRINGS[58]);
            }
            else {
                menuButton = null;
            }

            // add move up, move down and sort buttons
            if (sortable) {
                moveUpButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[13]) );
                moveUpButton.setIconName(STRINGS[21]);
                moveUpButton.setActive(false);
                moveUpButton.addActionListener( new PrimaryActionListener(this) );
                popupPanel.add(moveUpButton, STRINGS[58]);

                moveDownButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[56]) );
                moveDownButton.setIconName(STRINGS[23]);
                moveDownButton.setActive(false);
                moveDownButton.addActionListener( new RefreshActionListener(this) );
                popupPanel.add(moveDownButton, STRINGS[58]);

                sortButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[30]) );
    	        sortButton.setToolTipText( Messages.get(STRINGS[9]) );
                sortButton.setIconName(STRINGS[5]);
                sortButton.setActive(false);
                sortButton.addActionListener( new ActionDelegate(this) );
                popupPanel.add(sortButton, STRINGS[58]);
            } else {
                moveDownButton = moveUpButton = sortButton = null;
            }
        }

        // button shown only while the list has items
        clearButton = BeanEditorPanel.createHeading( Messages.get(STRINGS[20]) );
        clearButton.setIconName(STRINGS[28]);
        clearButton.setActive(false);
        clearButton.addActionListener( new RefreshActionListener2(this) );
        popupPanel.add(clearButton, STRINGS[58]);

        // add the expand toggle button
        expandToggle = BeanEditorPanel.createHeading( Messages.get(STRINGS[40]) );
        expandToggle.addActionListener( new ToggleActionListener(this) );
        popupPanel.add(expandToggle, STRINGS[58]);

        setBackground(Color.white);

        updateLayout();
    }

    /** Search for the next item containing the entered text. */
    final void findNext() {
        if (itemList.getModel().getSize()==0) {
            MessageDialogs.showMessage(itemList, Messages.get(STRINGS[33]), Messages.get(STRINGS[4]));
            return;
        }

        String prompt = "";
        while (true) {
            String match = MessageDialogs.prompt( itemList, Messages.get(STRINGS[6]), prompt + Messages.get(STRINGS[52]), lastSearch );
            if (match==null || match.length()==0) break;
            lastSearch = match;

            // search from the item after the selection, wrapping around
            int last = itemList.getModel().getSize() - 1;
            int first = itemList.isSelectionEmpty() ? 0 : itemList.getLeadSelectionIndex() + 1;
            if (first>last) first = 0;
            int prev = first>0 ? first-1 : last;
            int seek = first;
            while (true) {
                if (StringMatcher.matches(String.valueOf(itemList.getModel().getElementAt(seek)), match)) {
                    itemList.setSelectedIndex(seek);
                    itemList.scrollRectToVisible( itemList.getCellBounds(seek, seek) );
                    return;
                }
                if (seek==prev) break;
                if (++seek>last) seek = 0;
            }
            prompt = Messages.get(STRINGS[0]) + STRINGS[14];
        }
    }

    /** Update view layout. */
    final void updateLayout() {
        itemList.setVisibleRowCount( expandToggle.isSelected() ? 20 : 5 );
        listScrollPane.revalidate();
        itemList.revalidate();
        Window window = WindowPositioner.getWindowOf(listScrollPane);
        if (window==null) return;
        ComponentUtil.prepareWindow(window);
        window.validate();

        ResizeAwareRootPane root = ComponentUtil.findAncestor(ResizeAwareRootPane.class,itemList);
        if (root!=null)
            root.repack();

        ComponentUtil.refreshView(itemList);
    }

    /** Store expand toggle button preference. */
    final void savePreference() {
       if (expandToggle==null || context==null) return;
        KeyValueStore.setBoolean(preferenceKey(),
            expandToggle.isSelected() );
    }

    /** Restore expand toggle button preference. */
    private void restorePreference() {
       if (expandToggle==null || context==null) return;
        expandToggle.setSelected( KeyValueStore.getBoolean(
            preferenceKey(), expandToggle.isSelected()) );
        updateLayout();
    }

    /** Generate preference key for this list. */
    private String preferenceKey() {
        final String name = context.getFieldName();
        return STRINGS[55] + name;
    }

    /** Remove the selected item(s) from the model. */
    final void removeSelected() {
        if (itemList.isSelectionEmpty()) {
            MessageDialogs.showMessage( this, Messages.get(STRINGS[50]), Messages.format(STRINGS[17],context.getDescription()) );
            return;
        }

        // remember first selected index of current model
        int selected = itemList.getMinSelectionIndex();

        for (int i=items.size()-1; i>=0; i-- )
            if (itemList.isSelectedIndex(i))
                items.remove(i);

        refreshList(selected);
    }

    /** Called when a value is inserted through an object picker. */
    protected void onItemAdded(Object value) {
    }

    /** Returns the selected item, or <code>null</code> if no, or multiple, items are selected. */
    private Bean getSelectedItem() {
        int index = getSingleSelectedIndex();
        if (index < 0) return null;
        return (Bean) items.get(index);
    }

    /** Replaces the selected value. */
    private void setSelectedItem(Bean value) {
        int index = getSingleSelectedIndex();
        if (index < 0) throw new IllegalStateException();
        items.set(index, value);
    }

    /** Returns the selected item, if exactly one Bean is selected. Displays error dialog if invalid. */
    final Bean requireItemSelection(){
        Bean selectedItem = getSelectedItem();
        if (selectedItem==null) {
            MessageDialogs.showMessage( this,
                    Messages.format(STRINGS[7],context.getDescription()),
                    Messages.format(STRINGS[18],context.getDescription()) );
            return null;
        }
        return selectedItem;
    }

    /** Returns the selected item, if exactly one bean is selected. Displays error dialog if invalid. */
    final Bean requireItemForEdit(){
        Bean selectedItem = getSelectedItem();
        if (selectedItem==null) {
            MessageDialogs.showMessage( this,
                    Messages.format(STRINGS[49], context.getDescription()),
                    Messages.format(STRINGS[25], context.getDescription()) );
            return null;
        }
        return selectedItem;
    }

    /** Edit the selected item. */
    final void editSelected() {

        // check that an item is selected
        Bean bean = getSelectedItem();
        if (bean==null) {
            MessageDialogs.showMessage( this,
                    Messages.format(STRINGS[41],context.getDescription()),
                    Messages.format(STRINGS[1],context.getDescription()) );
            return;
        }

        {
            delegate.setValue( bean );
            boolean showSpecialEditor = false;

            // check for special case
            if (delegate instanceof ObjectPicker) {
                ObjectPicker beaner = (ObjectPicker) delegate;
                if (beaner.showEditor(this, Messages.get(STRINGS[11]), bean))
                    showSpecialEditor = true;
                else
                    return;
            }

            // standard case
            if (!showSpecialEditor) {
                if (!MessageDialogs.showConfirmDialog( this,
                    Messages.format(STRINGS[19],context.getDescription()),
                    delegate.getComponent2(), Messages.get(STRINGS[8]), Messages.get(STRINGS[47]))
                    )
                        return;
            }
        }

        // obtain newly edited values
        setSelectedItem( (Bean)delegate.getValue() );
        refreshList( getSingleSelectedIndex() );
    }

    /** Returns the index of the single selected item, or <code>-1</code> for no / multiple selection. */
    private int getSingleSelectedIndex() {
        if (itemList.isSelectionEmpty()) return -1;
        int min = itemList.getMinSelectionIndex();
        int max = itemList.getMaxSelectionIndex();
        return min==max ? min : -1;
    }

    /** Move the selected item up in the list. */
    final void moveUp() {
        int selectedIndex = getSingleSelectedIndex();
        if (selectedIndex<0) {
            MessageDialogs.showMessage( this,
                Messages.format(STRINGS[54],context.getDescription()),
                Messages.format(STRINGS[2],context.getDescription()) );
            return;
        }
        if (selectedIndex<=0) return;	// nothing to do

        Object selectedBean = items.remove(selectedIndex);
        selectedIndex--;
        items.add(selectedIndex, selectedBean);
        refreshList(selectedIndex);
    }

    /** Move the selected item down in the list. */
    final void moveDown() {
        int selectedIndex = getSingleSelectedIndex();
        if (selectedIndex<0) {
            MessageDialogs.showMessage( this,
                Messages.format(STRINGS[43],context.getDescription()),
                Messages.format(STRINGS[44],context.getDescription()) );
            return;
        }
        if (selectedIndex>=items.size()-1) return;	// nothing to do
        Object selectedBean = items.remove(selectedIndex);
        selectedIndex++;
        items.add(selectedIndex, selectedBean);
        refreshList(selectedIndex);
    }

    /** Sort all the items. */
    final void sortItems() {
        Object selected = null;
        if (getSingleSelectedIndex()>=0)
            selected = items.get(getSingleSelectedIndex());
        Collections.sort(items, new ValueComparator(this));
        int newIndex = -1;
        if (selected!=null)
            newIndex = items.indexOf(selected);
        refreshList(newIndex);
    }

    /** Called when the add button is clicked. */
    final void addItem() {
        delegate.setValue( null );
        if (!MessageDialogs.showConfirmDialog( this,
                Messages.format(STRINGS[57], context.getDescription()),
                delegate.getComponent2(), Messages.get(STRINGS[51]), Messages.get(STRINGS[10]))
        )
            return;
        Object obj = delegate.getValue();
        items.add(obj);
        refreshList( items.size()-1 );
    }

    private JMenuItem createItemMenuItem(Class c) {
    	String s = itemLabel;
    	if (s==null) s = BeanUtils3.getTypeName(c);
        JMenuItem mi = new WheelMenuItem( s + STRINGS[29]);
        mi.addActionListener( new TypeItemListener(this, c) );
		return mi;
	}

	void insertItem(Bean newObj) {
		delegate.setValue(null);
		if (!((ObjectPicker) delegate).showEditor(this, Messages.get(STRINGS[36]), newObj))
			return;
		Object obj = delegate.getValue();
		onItemAdded(obj);
		items.add(obj);
		refreshList(items.size() - 1);
    }

    /** Select the first item in the list. */
    private void selectFirst() {
        refreshList(0);
    }

    /** Refresh the list-based widgets. */
    void refreshList(int selected) {
        DefaultListModel model = new DefaultListModel();
        for (Object object : items) {
        	String text = formatItem(object);
        	model.addElement(text);
        }
        itemList.setModel( model );
        if (selected>=0 && model.getSize()>0) {
            selected = Math.min(selected, model.getSize()-1);
            itemList.ensureIndexIsVisible( selected );
            itemList.setSelectedIndex( selected );
        }
        updateButtons();
        clearButton.setVisible(model.getSize()>0);
    }

    /** Update buttons enabled state. */
    final void updateButtons() {

        if (removeButton!=null)
            removeButton.setEnabled( !itemList.isSelectionEmpty() );
        if (menuButton!=null)
            menuButton.setEnabled(!itemList.isSelectionEmpty());

        if (editButton!=null) {
            boolean editable = !itemList.isSelectionEmpty();

            if (editable) {
            	editable = itemList.getMinSelectionIndex()==itemList.getMaxSelectionIndex();
            }

            if (editable) {
		        Bean bean = (Bean)items.get( itemList.getMinSelectionIndex() );
		        editable = BeanEditorPanel.hasEditableFields(bean);
            }
            
            editButton.setEnabled(editable);
        }

        {
            int selectedIndex = getSingleSelectedIndex();
            if (moveUpButton!=null)
                moveUpButton.setEnabled( selectedIndex > 0 );
            if (moveDownButton!=null)
                moveDownButton.setEnabled( selectedIndex < items.size()-1 );
            if (sortButton!=null)
                sortButton.setEnabled( items.size()>1 );
        }
    }

    /** Format an item for display in the list. */
    protected String formatItem(Object object) {
        return String.valueOf(object);
    }

    /** Returns the user interface panel. */
    @Override public JComponent getComponent2() {
        return this;
    }

    /** Returns an array of values from the list of items, or the list itself. */
    @Override public Object getValue() {
        if (arrayMode) {
            // create an array and store values in it
            final int size = Array.getLength(this.array);
            final Object array = Array.newInstance( this.array.getClass().getComponentType(), size );
            for (int i=0; i<size; i++)
                Array.set( array, i, items.get(i) );
            return array;
        } else {
            return items;
        }
    }

    /** Utility for converting between arrays and lists. */
    private static List toList(Object array) {
        final int size = Array.getLength(array);
        final ArrayList list = new ArrayList(size);
        for (int i=0; i<size; i++) {
            list.add( Array.get(array,i) );
        }
        return list;
    }

    /** Sets the field binding and restores the saved expand state. */
    @Override public void setListener(FieldBinding context) {
        this.context = context;
        restorePreference();
    }

    /** Stores values from the given array or list in the panel's list of items. */
    @Override public void setValue(Object o) {
    	array = null;
        if (o==null) throw new NullPointerException(STRINGS[42]);
        if (o.getClass().isArray()) {
            this.array = o;
            o = toList(o);
        }
    	items = (List) o;
        selectFirst();
    }

    /** Checks that the list satisfies its constraints for minimum and maximum number of items. */
    @Override public boolean isModified() {
        if (context.minValue != null && items.size() < context.minValue.intValue()) {
            addButton.requestFocus();
            MessageDialogs.showMessage( this, Messages.get(STRINGS[22]),
                Messages.format(STRINGS[35],context.minValue,context.getTitle()) );
            return false;
        }
        if (items.size() > context.maximum) {
            itemList.requestFocus();
            MessageDialogs.showMessage( this, Messages.get(STRINGS[46]),
                Messages.format(STRINGS[3],context.maximum,context.getTitle()) );
            return false;
        }
        return true;
    }

    protected BeanStub getButtonBar() {
        return context.panel.getOptions();
    }

}
