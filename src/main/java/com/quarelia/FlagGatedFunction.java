/*
 * Request handler that forwards each request to ChatFileApi.dispatch with the context's security
 * object and report project. It also keeps a static enabled flag that callers read and write
 * through setEnabled, isEnabled and isDisabled.
 */
package com.quarelia;

public class FlagGatedFunction extends com.quarelia.entity.AbstractRequestHandler {
  private static boolean enabled;

  static {
    if (isEnabled()) setEnabled(true);
  }

  public FlagGatedFunction(com.quarelia.entity.ItemSync context) {
    super(context);
  }
  
  @Override
  public com.quarelia.util.HttpResponse2 load(com.quarelia.util.HttpRequest2 request) throws com.quarelia.util.HandlerException {
    return ChatFileApi.dispatch(request, context.security, context.report.getProject());
  }
  
  public static void setEnabled(boolean enabled) {
    FlagGatedFunction.enabled = enabled;
  }
  
  public static boolean isEnabled() {
    return enabled;
  }
  
  public static boolean isDisabled() {
    return !isEnabled();
  }
}
