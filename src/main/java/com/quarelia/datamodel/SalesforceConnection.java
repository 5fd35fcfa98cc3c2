/*
 * Handles Salesforce connection options through one shared instance. Options are validated first,
 * with an extra IntBuffers check for OAuth. When OAuth is used, execute runs the IntBuffers step.
 * It then loads the options into ResultCache unless the cache was already enabled on entry; for
 * non-OAuth options, the load always happens.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewValidator;

public class SalesforceConnection
  extends com.quarelia.bean.restapi.OptionsHandler<SalesforceConnectionOptions>
{
  public static final String typeId = "salesforce-connection";
  
  public static final SalesforceConnection INSTANCE;
  
  private static final String id;
  
  @Override
  public String getLabel()
  {
    return id;
  }
  
  @Override
  protected void applyOptions(SalesforceConnectionOptions options)
    throws com.quarelia.util.ContextException
  {
    // With OAuth and the result cache disabled, validation stops after the IntBuffers check and
    // ViewValidator is skipped. In every other case, ViewValidator runs.
    boolean loaded = ResultCache.isEnabled();
    if (options.usesOAuth())
    {
      IntBuffers.validate(options);
      if (!loaded)
      {
        return;
      }
    }

    ViewValidator.validate(options);
  }
  
  @Override
  protected void execute(SalesforceConnectionOptions options)
    throws Exception
  {
    // Read before applyOptions, so the skip decision uses the cache state as it was on entry.
    boolean previousCacheStatus = ResultCache.isEnabled();
    

    applyOptions(options);
    if (options.usesOAuth())
    {
      IntBuffers buffers = new IntBuffers(options);
      buffers.run();
      if (previousCacheStatus)
      {
        return;
      }
    }
    ResultCache.INSTANCE.load(options);
  }
  
  static
  {
    // Decodes the id, then creates the shared instance
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
        case 0: mask = 42; break;
        case 1: mask = 18; break;
        case 2: mask = 121; break;
        case 3: mask = 24; break;
        case 4: mask = 123; break;
        case 5: mask = 67; break;
        default: mask = 68;
      }
      // Uses the same seven-step mask cycle with base 13; at index 0 the key is 13 ^ 42 = 39.
      chars[j] = (char) (chars[j] ^ (13 ^ mask));
      j++;
    } while (j < chars.length);
    id = new String(chars).intern();
    INSTANCE = new SalesforceConnection();
  }
}
