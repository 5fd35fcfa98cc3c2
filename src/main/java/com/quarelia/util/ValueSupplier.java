/*
 * Builds a fresh ListenerRegistry each time ThreadScopedValue calls createValue.
 */
package com.quarelia.util;

class ValueSupplier extends ThreadScopedValue<ListenerRegistry>
{
   @Override
   protected ListenerRegistry createValue()
   {
      return new ListenerRegistry();
   }
}
