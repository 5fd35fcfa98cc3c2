/*
 * Forwards each write to a parent logger with the name turned into prefix + "/" + name. Chained
 * prefixes stack, so withPrefix("a").withPrefix("b") writes "x" as "a/b/x".
 */
package com.quarelia.datamodel;

import com.quarelia.StateFlags;
import com.quarelia.bean.Bean;

class PrefixedLogger extends Logger2
{
  private final Logger2 parent;
  private final String prefix;

  PrefixedLogger(Logger2 parent, String prefix)
  {
    // Shares the parent's context, so createFormatter sees the same registry.
    super(parent.context);
    this.parent = parent;
    this.prefix = prefix;
  }

  @Override
  public void write(String name, String value)
  {
    int state = StateFlags.getState();
    parent.write(prefix + "/" + name, value);
    int next = state;
    if (Bean.getMarkers() == null) {
      next++;
      StateFlags.setState(next);
    }
  }
}
