/*
 * Adapts tasks that return no value to `Task5`: the final `call` runs `run` and returns null. A
 * static `Bean` hook array is held here and set and read through the static accessors.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * A task that runs without returning a result.
 */
public abstract class Converter3<E extends Exception> extends Task5<Object,E> {
	private static Bean[] hooks;
	public abstract void run() throws E;
   @Override
   public final Object call() throws E {
      run();
      return null;
   }
   public static void setHooks(Bean[] hooks2) {
      Converter3.hooks = hooks2;
   }
   public static Bean[] getHooks() {
      return Converter3.hooks;
   }
   static {
      // Class loading records the class name in `Errors.seenNames` and starts with no hooks.
      Errors.seenNames.add(Converter3.class.getName());
      setHooks(null);
   }
}
