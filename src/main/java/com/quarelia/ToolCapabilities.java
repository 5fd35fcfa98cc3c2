/*
 * Immutable snapshot of an integration context's tool settings: strict-tool support, grammar style
 * as a string, and an enabled flag. A null context maps to the shared EMPTY instance, which has
 * all defaults.
 */
package com.quarelia;

public final class ToolCapabilities {
  public static final ToolCapabilities EMPTY = new ToolCapabilities(null, false, null, false);
  
  public final IntegrationContext<?> source;
  public final boolean supportsStrictTools;
  public final String grammarStyle;
  public final boolean enabled;
  
  private ToolCapabilities(IntegrationContext<?> source, boolean supportsStrictTools, String grammarStyle, boolean enabled) {
    this.source = source;
    this.supportsStrictTools = supportsStrictTools;
    this.grammarStyle = grammarStyle;
    this.enabled = enabled;
  }
  
  public static ToolCapabilities of(IntegrationContext<?> source) {
    if (source == null) return EMPTY;
    // Reads the options and settings once; later changes to the context do not show up in this
    // snapshot.
    return new ToolCapabilities(source, source.options.supportsStrictTools, String.valueOf(source.options.grammarStyle), source.settings.isEnabled());
  }

  
  public boolean isEmpty() {
    // Construction is private and of only passes a null source for EMPTY, so this holds only for
    // EMPTY.
    return this.source == null;
  }
  
}
