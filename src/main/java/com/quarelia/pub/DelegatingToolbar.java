/*
 * Wraps a ManagedView delegate that the subclass builds in createDelegate2 each time attach runs,
 * and forwards to it the change events this view does not accept. attach also makes the table the
 * owner of the key, and getContext and getOptions read back through getLayoutInfo, so they expect
 * the subclass to return that same key. dispose clears both delegate fields, and handle then fails
 * until the next attach.
 */
package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.ManagedView;
import com.quarelia.ViewKey;

import java.awt.Component;
import java.awt.LayoutManager;

public abstract class DelegatingToolbar extends DelegatingView {
   /**
    * Null before attach and after dispose; handle dereferences it without a check.
    */
   protected ManagedView delegate2;
   /** The same delegate as {@link #delegate2}, under the name that the standard panels read after attaching. */
   protected ManagedView output;
   private static String tag;

   public DelegatingToolbar() {
   }

   public DelegatingToolbar(LayoutManager lm) {
      super(lm);
   }

   public ManagedView getDelegate() {
      return this.delegate2;
   }

   @Override
   public void attach(ViewKey key, DataTable2 table, AbstractBindingRegistry locator, Component root, boolean writeOnDisconnect) {
      // A null key is allowed here, but getContext and getOptions later need getLayoutInfo to be
      // non-null.
      if (key != null) {
         key.setOwner(table);
      }
      // Each attach builds a new delegate and replaces any earlier one.
      this.delegate2 = this.createDelegate2();
      this.output = this.delegate2;
   }

   @Override
   public void dispose() {
      // Only the references are dropped; the delegate gets no call here.
      this.delegate2 = null;
      this.output = null;
   }

   protected abstract ManagedView createDelegate2();

   @Override
   public void handle(ChangeEvent2 event) {
      // Only events that do not accept this view's layout key reach the delegate, which is then
      // asked to notify if changed.
      if (!event.accepts(this.getLayoutInfo(), false)) {
         this.delegate2.notifyIfChanged(event);
      }

   }

   @Override
   public abstract ViewKey getLayoutInfo();

   /**
    * The cast holds only when the key's owner is a DataTable2, as attach sets it.
    */
   public final DataTable2 getContext() {
      return (DataTable2)this.getLayoutInfo().getOwner();
   }

   @Override
   public final Catalog2 getOptions() {
      return Catalog2.forLayout(this.getLayoutInfo());
   }

   static {
      if (getTag2() != null) {
         setTag("");
      }

   }

   public static void setTag(String tag) {
      DelegatingToolbar.tag = tag;
   }

   public static String getTag2() {
      return tag;
   }
}
