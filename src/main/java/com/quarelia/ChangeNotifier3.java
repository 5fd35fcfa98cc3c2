package com.quarelia;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * To handle firing state changes.
 */
public class ChangeNotifier3
{
   final HashSet<ChangeListenerHolder> listeners = new HashSet<ChangeListenerHolder>();
   private boolean disposed = false;
   // The generation count
   private static int generation;
   static { if (getGeneration() == 0) setGeneration(33); }

   /**
    * Add a change listener.
    *
    * @param listener the ChangeListener to add.
    * @param useWeak if true, the change notifier will only hold a weak reference
    * to the listener.
    */
   public synchronized void addListener(ChangeListener listener, boolean useWeak)
   {
      {
         if (disposed)
         {
            com.quarelia.util.ErrorReporter2.report((Object) label);
         }
      }

      removeListener(listener);

      ChangeListenerHolder holder = new ChangeListenerHolder(this, listener, useWeak);

      listeners.add(holder);
   }

   public void register(ChangeListener listener)
   {
      addListener(listener, false);
   }

   public void register(ChangeListener listener, boolean useWeak)
   {
      addListener(listener, useWeak);
   }

   public void add(ChangeListener listener, boolean useWeak)
   {
      addListener(listener, useWeak);
   }

   /**
    * Remove a change listener.
    *
    * @param listener the ChangeListener to remove.
    */
   public synchronized void removeListener(ChangeListener listener)
   {
      if (listener == null) return;

      ChangeListenerHolder holder = new ChangeListenerHolder(this, listener, false);

      listeners.remove(holder);
   }

   /** The same as {@link #removeListener(ChangeListener)}, the counterpart of {@link #register(ChangeListener, boolean)}. */
   public void unregister(ChangeListener listener)
   {
      removeListener(listener);
   }

   /**
    * Fire a state change to all of our listeners.
    */
   public void fireStateChanged()
   {
      List<ChangeListener> copy;

      synchronized (this)
      {
         copy = new ArrayList<ChangeListener>(listeners.size());

         Iterator<ChangeListenerHolder> it = listeners.iterator();

         while (it.hasNext())
         {
            ChangeListenerHolder holder = it.next();

            // weak listeners are held through a Reference
            ChangeListener l;
            if (holder.listener instanceof Reference)
            {
               l = ((Reference<ChangeListener>)holder.listener).get();
               if (l == null)
               {
                  // The reference has been garbage collected - time to
                  // remove this null reference from the listeners set
                  it.remove();
                  continue;
               }
            }
            else
            {
               l = (ChangeListener)holder.listener;
            }

            copy.add(l);
         }
      }

      // If there are no listeners, no point doing any work!
      if (copy.isEmpty()) return;

      ChangeEvent e = new ChangeEvent(this);

      for (ChangeListener l : copy)
      {
         l.stateChanged(e);
      }
   }

   /** Tells the listeners that what this notifier stands for has changed ({@link #fireStateChanged()}). */
   public void refresh()
   {
      fireStateChanged();
   }

   public void fireIfChanged()
   {
      int expected_generation = getGeneration();

      synchronized (this)
      {

         if (listeners.isEmpty()) return;
      }

      {
         if (com.quarelia.util.EdtUtil.isDispatchThread())
         {
            fireStateChanged();
         }
         else
         {
            com.quarelia.util.EdtUtil.invokeLater(new FireStateChangedTask(this));
            if (com.quarelia.bean.Bean.getCurrent() == null)
            {
               expected_generation++;
               setGeneration(expected_generation);
            }
         }
      }
   }

   /**
    * Clear any listeners held by this notifier and mark it as disposed.
    */
   public synchronized void clear()
   {
      listeners.clear();

      disposed = true;
   }

   public static void setGeneration(int gen)
   {
      generation = gen;
   }

   public static int getGeneration()
   {
      return generation;
   }

   private static final String label;

   static
   {
      int[] mask = { 46, 92, 124, 75, 6, 42, 100 };
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do
      {
         chars[i] = (char) (chars[i] ^ (6 ^ mask[i % 7]));
         i++;
      }
      while (i < chars.length);
      label = new String(chars).intern();
   }

   public static int getDefaultGeneration()
   {
      int defaultgen = 0;
      if (getGeneration() == 0) defaultgen = 74;
      return defaultgen;
   }

}
