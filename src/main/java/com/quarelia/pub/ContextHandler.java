package com.quarelia.pub;

import com.quarelia.util.PrefixedHandler;

public abstract class ContextHandler extends PrefixedHandler {

   protected final AppContext2 context;

   protected ContextHandler(final AppContext2 context, final String prefix) {
      super(prefix);
      this.context = context;
   }
}
