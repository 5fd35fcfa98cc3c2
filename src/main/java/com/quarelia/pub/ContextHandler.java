package com.quarelia.pub;

import com.quarelia.util.PrefixedHandler;

public abstract class ContextHandler extends PrefixedHandler {

   protected final AppContext2 context;

   protected ContextHandler(final AppContext2 context, final String prefix) {
      super(prefix);
      this.context = context;
   }

   /** The link target of a value under the prefix: the prefix and the encoded value. */
   public static String joinKey(final String prefix, final String value) {
      return joinEncoded(prefix, value);
   }
}
