/*
 * Base for list panels whose items depend on the account chosen in a ReportSettingsPanel and, in
 * some subclasses, on other list panels. reload asks loadItem for a data object, which is null
 * while no account id is set and then stops the reload, and passes it to setValue. load takes a
 * value, casts it to the data type and hands it to listItems, which subclasses implement to fetch
 * the items. createComponents builds a row with the list model beside a button that reloads, and
 * afterInit adds that row. updateEnabled enables the panel only while loadItem yields data.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseViewPanel;
import com.quarelia.ComponentUtil;
import com.quarelia.FormBuilder;
import com.quarelia.LoaderPanel;
import com.quarelia.SelectionMode;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractLoadableListPanel<E extends NamedItem2,I extends TextSource>
    extends BaseViewPanel
{
	/**
	 * Settings panel that supplies the account id; subclasses also reach sibling panels through
	 * it.
	 */
	protected final ReportSettingsPanel source;
	private StyledButton actionButton;

	private static final String[] labels = { "", "" };
    AbstractLoadableListPanel( ReportSettingsPanel source, SelectionMode mode, boolean scrollbarAlwaysVisible, String tag ) {
        super( source, mode, scrollbarAlwaysVisible, tag );
        this.source = source;
        int l = PagedFetcher.getState();
        // createChildLoaders runs inside this constructor, after source is set, so overrides may
        // use source but not fields of their own class.
        AbstractLoadableListPanel[] dvps = createChildLoaders();
        if ( dvps != null ) {
            for ( AbstractLoadableListPanel dvp : dvps ) {
                // Registers this panel as a child of each loader returned, so a cascading reload
                // of that loader reaches it through getChildren.
                dvp.addChild( this );
                if ( l == 0 ) {
                    return;
                }
            }
        }
    }

    /**
     * Panels this one registers under; null for none.
     */
    protected abstract AbstractLoadableListPanel[] createChildLoaders();

	protected List<Component> createComponents() {
		FormBuilder form = new FormBuilder( this );
		int l = PagedFetcher.getState();
		actionButton = createButton( Messages.getText( labels[ 1 ] ) );
		// The panel listens to its own button; actionPerformed tells the button apart by event
		// source.
		actionButton.addActionListener( this );
		form.add( form.createRow( model, actionButton, true ), labels[ 0 ] );
		List<Component> list = new ArrayList<Component>();
		list.add( form );
        if ( Bean.getRegistry() == null ) {
			PagedFetcher.setState( l + 1 );
		}
		return list;
	}
	
	/**
	 * A new parent means new input, so the items reload without cascading.
	 */
	protected void onParentChanged( LoaderPanel oldParent ) {
		reload( false );
	}

	/**
	 * A button press reloads first; every event, from the button or not, then goes on to the base
	 * handler.
	 */
	public void actionPerformed( ActionEvent event ) {
		if ( event.getSource() == actionButton ) {
			reload( false );
		}
		super.actionPerformed( event );
	}
	
	public void reload( boolean cascade ) {
		int l = PagedFetcher.getFlag();
        I data = loadItem();
        // A null from loadItem returns before setValue, so the current value and the children stay
        // as they were.
        if ( data == null ) {
            return;
        }
        setValue( data );
        // sub loadable views
        if ( cascade ) {
            List<?> children = getChildren();
            for ( int i = 0; i < children.size(); i++ ) {
                AbstractLoadableListPanel dvp = (AbstractLoadableListPanel)children.get( i );
                // Children reload with cascade true, so the reload runs down the whole chain of
                // registered panels.
                dvp.reload( true );
                if ( l != 0 ) {
                    return;
                }
            }
        }
    }

    /**
     * Subclasses call this first and then add their own inputs to the object it returns.
     */
    protected I loadItem() {
        String accountId = source.getAccountId();
        if ( accountId == null ) {
            return null;
        }
        
        I data = newData();
        data.source = accountId;
        return data;
    }

    /**
     * Called on every loadItem, so each reload and each updateEnabled gets a new object.
     */
    protected abstract I newData();

    protected void updateEnabled() {
        super.updateEnabled();
        // loadItem is called only as a test, so a subclass override that returns null also
        // disables the panel.
        boolean f = loadItem() != null;
        ComponentUtil.setEnabled( (Component) this, f );
    }
    
    /** Adds the panel's own row after the list: the list beside its load button ({@link #createComponents()}). */
    @Override
    protected void afterInit() {
        for ( Component component : createComponents() ) {
            add( component );
        }
    }

    /** Loads the items the panel lists for the data taken from the panels it depends on; runs in the background. */
    public abstract List<E> listItems( TaskNode task, I data ) throws Exception;

    @SuppressWarnings("unchecked")
    @Override
    public Object load( TaskNode task, Object value ) throws Exception {
        // The cast is unchecked; a value that is not of the data type fails here with a
        // ClassCastException.
        return listItems( task, (I) value );
    }

    /** Brings the panel up to date after the settings it depends on changed: its enabled state, and its items. */
    public void refreshDerived() {
        // Enabled state is set first, then reload, which does nothing while no account is set.
        updateEnabled();
        reload( false );
    }

    /** The selected items, or null where none is selected. */
    @SuppressWarnings("unchecked")
    public List<E> getSelectedValues() {
        final List selection = getSelection();
        // Returns the list getSelection gave, under a cast, without building a new one.
        return selection.isEmpty() ? null : (List<E>) selection;
    }

    /** The (first) selected item, or null where none is selected. */
    @SuppressWarnings("unchecked")
    public E getSelectedItem() {
        return (E) getSelectedValue();
    }

    public List passThrough( Object data ) {
        // Routes through filterItems, which subclasses may override; the default returns the list
        // unchanged.
        return filterItems( (List<E>)data );
    }

    public List<E> filterItems( List<E> list ) {
        return list;
    }
}
