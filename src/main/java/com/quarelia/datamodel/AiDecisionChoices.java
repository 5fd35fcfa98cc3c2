/*
 * Supplies the list of choices for workflow AI decisions, as a single shared ChoiceProvider.
 * fetchChoices checks access, looks up the project by its path name, resolves that project's AI
 * settings and passes them to fromWorkflow. fromWorkflow is public and static, so a caller that
 * already holds an AiSettings2 can build the same list without a request context. The key and the
 * error text come from STRINGS, which decodeAll fills when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.AiResolver;
import com.quarelia.AiSettings2;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.WorkflowDecisionsAiSettings;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.bean.restapi.RequestContext;
import com.quarelia.util.HttpErrorException;
import com.quarelia.util.HttpStatus2;

import java.util.ArrayList;
import java.util.Locale;

public final class AiDecisionChoices extends ChoiceProvider<RequestContext> {
  
  /**
   * Static fields initialise in textual order, so this table is filled before INSTANCE is built
   * and before getKey can read it.
   */
  private static final String[] STRINGS = decodeAll("", 27);
  
  public static final AiDecisionChoices INSTANCE = new AiDecisionChoices();
  
  public static final String EMPTY = "";
  
  private AiDecisionChoices() {
  }
  
  @Override
  public String getKey() {
    return STRINGS[0];
  }
  
  @Override
  public boolean isCacheable() {
    return true;
  }
  
  @Override
  public ArrayList<ChoiceMeta> fetchChoices(final RequestContext ctx, final String projectPathName, final Locale viewerLocale) throws Exception {
    // The access check runs first, so a denied caller triggers no project lookup or settings
    // resolution and gets a 403 instead.
    if (!AccessChecker.isAllowed()) {
      throw new HttpErrorException(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[1], false);
    }
    Project project = ItemRegistry3.INSTANCE.getItemByName(projectPathName);
    final AiSettings2 aiSettings = AiResolver.getInstance().resolve(project);
    return fromWorkflow(aiSettings);
  }
  
  public static ArrayList<ChoiceMeta> fromWorkflow(AiSettings2 aiSettings) {
    final WorkflowDecisionsAiSettings decisions = aiSettings.workflowAiDecisions;
    // The list is empty unless all three conditions hold. isActive() is only reached when specify
    // and enabled are both true, and it assumes workflowAiDecisions is non-null.
    if(!aiSettings.specify || !aiSettings.enabled || !decisions.isActive()) {
      return new ArrayList<ChoiceMeta>();
    }
    return new ArrayList<ChoiceMeta>(ItemLister.current.listItems(aiSettings, decisions, true, false));
  }
  
  @Override
  public ArrayCache getCachePolicy() {
    return ArrayCache.NONE;
  }
  
  // the packed text holds length-prefixed encoded strings
  private static String[] decodeAll(String packed, int firstLength) {
    String[] result = new String[2];
    int count = 0;
    int length = firstLength;
    int pos = -1;
    if (packed.isEmpty()) return result;
    while (true) {
      pos++;
      result[count++] = decode(packed.substring(pos, pos + length));
      if ((pos += length) >= packed.length()) {
        return result;
      }
      length = packed.charAt(pos);
    }
  }
  
  /**
   * Each char is XORed with 54 ^ mask, and mask cycles through seven values by position. The body
   * runs before the length test, so the input must not be empty.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 60;
          break;
        case 1:
          mask = 73;
          break;
        case 2:
          mask = 43;
          break;
        case 3:
          mask = 32;
          break;
        case 4:
          mask = 4;
          break;
        case 5:
          mask = 87;
          break;
        default:
          mask = 106;
          break;
      }
      chars[i] = (char) (chars[i] ^ (54 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
}
