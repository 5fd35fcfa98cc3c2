/*
 * Exposes an unprotected GET endpoint with a 60-second timeout that runs the workflow AI chat for
 * the calling document. invoke checks the licence setting and its feature flag, and answers
 * forbidden unless both hold. Otherwise it calls AiRunner with the original context's document and
 * the built job's project and editor. invoke never calls execute, which throws if called. The
 * static block fills the strings table before it creates INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.AiChatModelInfoRequest;
import com.quarelia.AiModelInfo;
import com.quarelia.AiRunner;
import com.quarelia.ChatType;
import com.quarelia.RequestContext2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.SettingsRegistry;
import com.quarelia.util.WrappedException;

public class WorkflowFetchTask extends RestEndpoint<AiChatModelInfoRequest,AiModelInfo> {
  public static final WorkflowFetchTask INSTANCE;

  /**
   * Writes nothing, so this endpoint adds no schema.
   */
  @Override
  public void writeSchemas(RestApiSchema api) {
  }

  @Override
  public WorkflowType getResource() {
    return WorkflowType.WORKFLOW;
  }

  @Override
  public String getSummary() {
    return strings[0];
  }

  @Override
  public String getDescription() {
    return strings[2];
  }

  @Override
  public String getPathPrefix() {
    return strings[1];
  }

  @Override
  public boolean isProtected() {
    return false;
  }

  @Override
  public int getTimeoutSeconds() {
    return 60;
  }

  @Override
  public Class<AiChatModelInfoRequest> getRequestType() {
    return AiChatModelInfoRequest.class;
  }

  @Override
  public Class<AiModelInfo> getResponseType() {
    return AiModelInfo.class;
  }

  @Override
  public HttpMethod2 getHttpMethod() {
    return HttpMethod2.GET;
  }

  @Override
  public JsonBinder getVisibility() {
    // Narrows the parent's visibility binder to its compact form.
    return super.getVisibility().compactForm();
  }

  @Override
  protected HttpResponse2 invoke(RequestContext2 builtJobContext, final JsonBinder options, RequestContext2 originalContext) throws WrappedException {
    // The AI call uses the original context's document, while the forbidden reply and the project
    // come from builtJobContext.
    final RequestContext2 ctx = originalContext;
    boolean ai = false;
    try {
      if(SettingsRegistry.licenceSetting.isLicensed() && SettingsRegistry.licenceSetting.isFeatureEnabled()) {
        ai = true;
      }
    } catch(RuntimeException e) {
      // passThrough returns e unchanged, so this rethrows the same exception.
      throw passThrough(e);
    }
    if(!ai) {
      return builtJobContext.document.forbidden();
    }
    try {
      return AiRunner.workflowAi(ctx.document, builtJobContext.project.getProject(), builtJobContext.factory.projectEditor, ChatType.WORKFLOW);
    } catch(RuntimeException e) {
      throw passThrough(e);
    }
  }

  @Override
  protected AiModelInfo execute(RequestContext2 context, AiChatModelInfoRequest request) throws Exception {
    // Always throws, because invoke builds this endpoint's responses without it.
    throw new IllegalStateException();
  }

  static private RuntimeException passThrough(RuntimeException e) {
    return e;
  }

  final private static String[] strings;

  static {
    // A single unpack call fills the three slots that getSummary, getPathPrefix and getDescription
    // read.
    String[] table = new String[3];
    unpack("", '\u0016', 47, table, 0);
    strings = table;
    INSTANCE = new WorkflowFetchTask();
  }

  /** Decodes the length-prefixed, XOR-masked entries of data into table from start; returns the next free index. */
  private static int unpack(String data, char firstLength, int key, String[] table, int start) {
    int index = start;
    int length = firstLength;
    // Because pos starts at -1, the first entry begins at 0, and each later pos++ skips the length
    // char that sits between entries.
    int pos = -1;
    if (data.isEmpty()) return index;
    while(true) {
      pos++;
      char[] chars = data.substring(pos, pos+length).toCharArray();
      int j = 0;
      // The do-while uses chars[0] before it tests, so each entry length must be at least 1.
      do {
        chars[j] = (char)(chars[j] ^ (key ^ mask(j)));
        j++;
      } while(j < chars.length);
      table[index++] = new String(chars).intern();
      pos += length;
      if(pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
    }
  }

  private static int mask(int position) {
    // The mask repeats every 7 positions, so position 9 gets the same value as position 2.
    switch(position % 7) {
      case 0:
        return 110;
      case 1:
        return 43;
      case 2:
        return 107;
      case 3:
        return 50;
      case 4:
        return 29;
      case 5:
        return 25;
      default:
        return 23;
    }
  }
}
