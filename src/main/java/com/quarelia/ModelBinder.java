package com.quarelia;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.HashSet;

import javax.swing.JComponent;

import com.quarelia.pub.Activatable;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.StackTraceDumps;

public final class ModelBinder implements ChangeHandler {

   protected final WeakReference<DataTable2> ownerRef;

   private final WeakReference<ChangeHandler> listenerRef;

   public ModelBinder(ChangeHandler listener, DataTable2 owner) {
      this(listener, owner, false);
   }

   public ModelBinder(ChangeHandler listener, DataTable2 owner, boolean ignoreClientPropertyConflict) {
      this(listener, owner, ignoreClientPropertyConflict, null);
   }

   /**
    * Associates our binder protocol with the specified component client
    * property.
    * 
    * @param listener
    *           Change listener.
    * @param owner
    *           Table whose changes are delivered to the listener.
    * @param ignoreClientPropertyConflict
    *           True if no warning should be emitted when the listener is not a
    *           component.
    * @param component
    *           Binding target.
    */
   public ModelBinder(ChangeHandler listener, DataTable2 owner, boolean ignoreClientPropertyConflict, JComponent component) {

      this.listenerRef = new WeakReference<ChangeHandler>(listener);
      this.ownerRef = new WeakReference<DataTable2>(owner);

      owner.addBinder(this);

      if (component != null) {
         // Warn if the component already carries a binding; it is replaced
         // anyway.
         if (component.getClientProperty(DelayedRepaintPanel.propertyKey(strings[7])) != null) {
            System.err.println(strings[4]);
            Thread.dumpStack();
         }

         // Keep the listener alive as long as the component.
         component.putClientProperty(DelayedRepaintPanel.propertyKey(strings[2]), listener);
         ignoreClientPropertyConflict = true; // the component now holds the listener

         // Remember self on the component so that it can be unbound later
         HashSet<ModelBinder> bindersClientProperty = (HashSet<ModelBinder>) component.getClientProperty(DelayedRepaintPanel.propertyKey(strings[6]));
         if (bindersClientProperty == null) {
            bindersClientProperty = new HashSet<ModelBinder>();
            component.putClientProperty(DelayedRepaintPanel.propertyKey(strings[6]), bindersClientProperty);
         }
         bindersClientProperty.add(this);
      }

      // Dump stack if listener is not a GUI component and nothing else keeps
      // it alive.
      if (!(listener instanceof Component) && !ignoreClientPropertyConflict) {
         System.err.println(strings[3]);
         Thread.dumpStack();
      }

      if (DebugFlags3.isEnabled()) {
         this.registerClass();
      }
   }

   public static void unbindComponent(JComponent component) {

      HashSet<ModelBinder> binders = (HashSet<ModelBinder>) component.getClientProperty(DelayedRepaintPanel.propertyKey(strings[1]));
      if (binders == null)
         return;

      component.putClientProperty(DelayedRepaintPanel.propertyKey(strings[6]), null);

      for (ModelBinder binder : binders) {
         binder.unbind();
      }
   }

   @Override
   public final void handle(ChangeEvent2 e) {
      ChangeHandler listener = listenerRef.get();
      DataTable2 owner = ownerRef.get();
      if (listener != null && owner != null && !owner.isClosed() && owner.getDispatcher().accepts(owner) && (!(listener instanceof Activatable) || ((Activatable) listener).isActive6())) {
         if (this.shouldDeliver(listener, e)) {
            this.deliver(listener, e);
         }
      } else {
         // remove from event dispatcher of related data table if the owner or
         // listener is gone or no longer takes updates
         this.unbind();
      }
   }

   /**
    * Removes this instance from update dispatcher of the owner table
    */
   public void unbind() {
      DataTable2 owner = ownerRef.get();
      if (owner != null) {
         owner.removeBinder(this);
         ownerRef.clear();
      }
   }

   protected void deliver(ChangeHandler listener, ChangeEvent2 e) {
      listener.handle(e);
   }

   protected boolean shouldDeliver(Object listenerInstance, ChangeEvent2 e) {
      return true;
   }

   /**
    * Reports the first instantiation of each binder class together with the
    * caller stack.
    */
   private void registerClass() {
      try {
         try {
            this.getClass().getDeclaredField(strings[0]);
            if (registeredClasses == null)
               registeredClasses = new HashSet<Class<? extends ModelBinder>>();
         } catch (NoSuchFieldException e) {
            throw e;
         }
         if (!registeredClasses.add(this.getClass()))
            return;

         String trace = StackTraceDumps.callerStack();

         ErrorReporter2.reportInfo(strings[5] + trace);

      } catch (NoSuchFieldException e) {
         // ignore
      } catch (Exception e) {
         ErrorReporter3.printAndReport(e);
      }
   }

   private static HashSet<Class<? extends ModelBinder>> registeredClasses;
   private static final String[] strings;
   static {
      String[] values = new String[8];
      int count = 0;
      String encoded = "";
      int length = encoded.length();
      char partLength = '\u0006';
      int pos = -1;
      int key = 63;
      boolean secondPart = false;

      if (length == 0) strings = values; else while (true) {
         pos++;
         char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
         int n = 0;
         do {
            int mask;
            switch (n % 7) {
            case 0:
               mask = 17;
               break;
            case 1:
               mask = 93;
               break;
            case 2:
               mask = 10;
               break;
            case 3:
               mask = 91;
               break;
            case 4:
               mask = 35;
               break;
            case 5:
               mask = 80;
               break;
            default:
               mask = 5;
               break;
            }
            chars[n] = (char) (chars[n] ^ (key ^ mask));
            n++;
         } while (n < chars.length);

         values[count++] = new String(chars).intern();

         if ((pos += partLength) < length) {
            partLength = encoded.charAt(pos);
            continue;
         }

         if (secondPart) {
            strings = values;
            registeredClasses = null;
            break;
         }

         // continue with the second encoded block
         encoded = "";
         length = encoded.length();
         partLength = '\u0015';
         pos = -1;
         key = 39;
         secondPart = true;
      }
   }
}
