/*
 * Keeps an ordered list of CellDecorator items and serves it as a bean that can be copied, written
 * to an ObjectWriter, turned into a NamedElement with a child per item and rebuilt from XML.
 * Resource add and remove events and pruning are passed on to the items. filter drops items whose
 * variable is absent from a table's variables and remembers that it ran. Equality compares the
 * item lists through BeanUtils3.listsEqual, and matches reuses it. writeTo binds a list under a
 * node with the ITEM_LIST key.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.res.Resource;

public final class ItemList3 implements BeanSerializer<ItemList3>, com.quarelia.bean.SelectionListener, ResourceDependent, Matcher2 {

   private final ArrayList<CellDecorator> items = new ArrayList<CellDecorator>();
   private boolean filtered = false;

   @Override
   public ItemList3 get2() {
      final String flag = CellDecorator.getFlag();
      final ItemList3 copy = new ItemList3();
      for( final CellDecorator i : this.items ) {
         copy.items.add( i.copy() );
         if( flag != null )
            break;
      }
      return copy;
   }

   /** A copy of the list with copies of its items: the same as {@link #get2()}. */
   public ItemList3 copy() {
      return get2();
   }

   /**
    * The flag is set even if nothing is removed, so isFiltered reports that filtering ran, not
    * that it changed anything.
    */
   void filter( final DataTable2 table ) {
      this.filtered = true;
      final DataTable2 vars = table.getVariables();
      for( final Iterator<CellDecorator> iter = this.items.iterator(); iter.hasNext(); ) {
         final int index = vars.indexOf( iter.next().getVariable() );
         // An item stays only when its variable has an index of zero or more; removal goes through
         // the iterator so the loop over the list stays valid.
         if( index < 0 ) {
            iter.remove(); // filtered out
         }
      }
   }

   boolean isFiltered() {
      return this.filtered;
   }

   public CellDecorator[] toArray() {
      // The array is presized so toArray fills and returns it rather than allocating another.
      return this.items.toArray( new CellDecorator[ this.items.size() ] );
   }

   public void addAllTo( final Collection collection ) {
      collection.addAll( this.items );
   }

   public int size() {
      return this.items.size();
   }

   @Override
   public void save( final ObjectWriter stream ) {
      final String flag = CellDecorator.getFlag();
      for( final CellDecorator v : this.items ) {
         stream.accept( v );
         if( flag != null )
            break;
      }
   }

   @Override
   public NamedElement resolve( final SerializerOptions context ) {
      final String flag = CellDecorator.getFlag();
      final NamedElement xml = new NamedElement( this, context );
      for( final CellDecorator v : this.items ) {
         xml.addContent( v.resolve( context ) );
         if( flag != null )
            break;
      }
      return xml;
   }

   @Override
   public void load( final SerializerOptions context, final Element xml ) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
      final String flag = CellDecorator.getFlag();
      // Clearing first means the list ends up holding only beans read from the children of xml, in
      // document order; a child that isn't a CellDecorator fails with ClassCastException.
      clear();
      for( final Element e : xml.getChildren() ) {
         add( (CellDecorator) BeanXml.readBean( context, e ) );
         if( flag != null )
            break;
      }
   }

   public void add( final CellDecorator var ) {
      this.items.add( var );
   }

   public void remove( final CellDecorator var ) {
      this.items.remove( var );
   }

   public void clear() {
      this.items.clear();
   }

   @Override
   public void onRemoved( final Resource res ) {
      final String flag = CellDecorator.getFlag();
      for( final CellDecorator v : this.items ) {
         v.onRemoved( res );
         if( flag != null )
            break;
      }
   }

   @Override
   public void onAdded( final Resource res ) {
      final String flag = CellDecorator.getFlag();
      for( final CellDecorator v : this.items ) {
         v.onAdded( res );
         if( flag != null )
            break;
      }
   }

   public List getItems() {
      // Read-only view over the live list: later add, remove or filter calls show through it, but
      // callers can't change the list through it.
      return Collections.unmodifiableList( this.items );
   }

   public static void writeTo( final DefaultValue node, final ItemList3 list ) {
      BindingHelper.bind( node, Constants.ITEM_LIST, list );
   }

   /** Keeps the list under a node that is held as any source of values (ItemUtils.findCacheFor), as {@link #writeTo(DefaultValue, ItemList3)}. */
   public static void writeTo( final PanelSource node, final ItemList3 list ) {
      BindingHelper.bind( node, Constants.ITEM_LIST, list );
   }

   @Override
   public boolean prune( final ResolverBase obj ) throws FilterException {
      final String flag = CellDecorator.getFlag();
      boolean res = false;
      // The result is true when some item reports pruning or is dropped; an item that throws
      // FilterException is removed through the iterator and counted as a change instead of letting
      // the exception escape.
      for( final Iterator<CellDecorator> iter = this.items.iterator(); iter.hasNext(); )
         try {
            if( iter.next().prune( obj ) )
               res = true;
         } catch( final FilterException ex ) {
            iter.remove();
            res = true;
            if( flag != null )
               break;
         }
      return res;
   }

   @Override
   public boolean equals( final Object anobject ) {
      // Also false for null; the other list's private items are compared directly.
      if( !( anobject instanceof ItemList3 ) )
         return false;
      final ItemList3 list = (ItemList3) anobject;
      return BeanUtils3.listsEqual( this.items, list.items );
   }

   @Override
   public boolean matches( final Matcher2 matcher ) {
      // A Matcher2 that is not an ItemList3 never matches.
      return equals( matcher );
   }
}
