/*
 * Represents the clear-disk-cache action, which has no settings of its own. Both persistence hooks
 * are empty, so only base-class fields move between the bean and the persisted action. Texts are
 * decoded once at class load in the same way as in ChainActionBean, and the title and description
 * go through Messages in the welcome-app context.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.ClearDiskCacheAction;
import com.quarelia.bean.BeanBase;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@TypeInfo(
    value = "SchedulerAction_ClearDiskCache",
    group = "WelcomeApp")
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = @RestMethodOptions("actionName"))))
public class ClearDiskCacheActionBean extends NamedActionBase<ClearDiskCacheAction> {

  // Texts are stored encoded and decoded once when the class loads.
  private static final String[] TEXTS;

  static {
    String[] texts = new String[3];
    // The returned index is ignored because this is the only decode pass into the three-slot
    // array.
    decodeTexts("", '\u0013', 107, texts, 0);
    TEXTS = texts;
  }

  /**
   * Decodes the length-prefixed segments of {@code encoded} into {@code out} from index {@code
   * start}; the first segment's length is passed separately. Returns the next free index.
   */
  private static int decodeTexts(
      String encoded, int firstLength, int base, String[] out, int start) {
    int index = start;
    int pos = 0;
    int length = firstLength;
    if (encoded.isEmpty()) return index;
    while (true) {
      char[] chars = encoded.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        // XORs each char with base combined with a 7-slot cycling key; position 7 uses keyAt(0)
        // again.
        chars[i] = (char) (chars[i] ^ (base ^ keyAt(i % 7)));
      } while (++i < chars.length);
      out[index++] = new String(chars).intern();
      pos += length;
      if (pos >= encoded.length()) {
        return index;
      }
      // The char after a segment gives the next segment's length as its numeric value.
      length = encoded.charAt(pos);
      pos++;
    }
  }

  // Callers pass i % 7, so only slot 6 falls through to the default.
  private static int keyAt(int slot) {
    switch (slot) {
      case 0:
        return 6;
      case 1:
        return 58;
      case 2:
        return 12;
      case 3:
        return 52;
      case 4:
        return 84;
      case 5:
        return 82;
      default:
        return 67;
    }
  }

  public ClearDiskCacheActionBean() {}

  @Override
  public Class<ClearDiskCacheAction> getActionClass() {
    return ClearDiskCacheAction.class;
  }

  @Override
  public String getTitle() {
    return Messages.get(
        TEXTS[1], new MessageContext[] {MessageContext.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTypeName() {
    return TEXTS[0];
  }

  @Override
  public String getDescription() {
    return Messages.get(
        TEXTS[2], new MessageContext[] {MessageContext.CONTEXT_CLIENT_APP_WELCOME});
  }

  // There are no fields of its own to read or write.
  @Override
  protected void readFromPersistedBean(
      ClearDiskCacheAction persistedBean, RefreshOwner persistedParent) {}

  @Override
  protected void writeToPersistedBean(
      ClearDiskCacheAction persistedBean, RefreshOwner persistedParent) {}

  // Only base fields need copying, because the class declares no instance fields.
  public ClearDiskCacheActionBean(ClearDiskCacheActionBean copyFrom, CopyMarker marker) {
    super(copyFrom, null);
  }

  @GeneratedMember
  protected void copyFieldsFrom(ClearDiskCacheActionBean copyFrom) {
    super.copyFieldsFrom(copyFrom);
  }

  // Returns a new instance built by the copy constructor.
  @Override
  @GeneratedMember
  public BeanBase deepCopy() {
    return new ClearDiskCacheActionBean(this, null);
  }
}
