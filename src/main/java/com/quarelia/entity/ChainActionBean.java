/*
 * Adapts a chain action between its persisted form and an editable bean. readFromPersistedBean
 * copies the persisted retry, repetition and authentication settings into options, and wraps each
 * nested action and the failure action in handler beans; writeToPersistedBean does the reverse,
 * rebuilding persisted actions through toAction. Display texts come from a static array filled by
 * decodeTexts when the class loads, and the title and description are looked up through Messages
 * in the welcome-app context. equalsFiltered, equalsDeep, hashCode, the copy constructor and
 * copyFieldsFrom all cover the same three fields (actions, failureAction and options), so a new
 * field must be added to each of them.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.Action;
import com.quarelia.ent.actions.ChainAction;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanBase;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;

/** Action for a Chain: holds a list of other actions plus the chain's options. */
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(summary = "options")))
@TypeInfo(
    value = "SchedulerRootChainAction",
    group = "WelcomeApp",
    description = "Scheduler Root Chain action")
public class ChainActionBean extends ChainableActionBean<ChainAction> {

  // Texts are stored encoded and decoded once when the class loads.
  private static final String[] TEXTS;

  static {
    // The array is sized for both decode passes; the second pass starts at the index the first
    // returns, so its texts follow on without overwriting.
    String[] texts = new String[4];
    int count = decodeTexts("", '\u0014', 72, texts, 0);
    decodeTexts("", '\u001e', 86, texts, count);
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
    // With empty input nothing is decoded, and the slots from start keep whatever they held.
    if (encoded.isEmpty()) return index;
    while (true) {
      // Each segment is the next length chars from pos; a length reaching past the end of the
      // string makes substring throw StringIndexOutOfBoundsException.
      char[] chars = encoded.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        // A segment must hold at least one char, because the do-while writes chars[0] before
        // checking the length. Each char is XORed with base combined with a key that cycles every
        // 7 positions; for example, position 9 uses keyAt(2).
        chars[i] = (char) (chars[i] ^ (base ^ keyAt(i % 7)));
      } while (++i < chars.length);
      // Interning makes equal decoded texts share a single String instance.
      out[index++] = new String(chars).intern();
      pos += length;
      // Decoding stops once pos reaches the end. Otherwise the char at pos is taken as the numeric
      // length of the next segment, then skipped.
      if (pos >= encoded.length()) {
        return index;
      }
      length = encoded.charAt(pos);
      pos++;
    }
  }

  // Slots 0 to 5 return fixed values and every other slot returns the default; callers pass i % 7,
  // so slot 6 is the only one that reaches the default.
  private static int keyAt(int slot) {
    switch (slot) {
      case 0:
        return 17;
      case 1:
        return 82;
      case 2:
        return 87;
      case 3:
        return 23;
      case 4:
        return 56;
      case 5:
        return 126;
      default:
        return 95;
    }
  }

  public ChainActionBean() {}

  @Override
  public Class<ChainAction> getActionClass() {
    return ChainAction.class;
  }

  @Override
  public String getTitle() {
    return Messages.get(
        TEXTS[3], new MessageContext[] {MessageContext.CONTEXT_CLIENT_APP_WELCOME});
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

  // Holds nested action beans in list order. Reading appends one handler per persisted action, and
  // writing skips null entries.
  @RestFieldOptions(includeNulls = true)
  @ApiHidden
  public ArrayList<ChainableActionBean> actions = new ArrayList<ChainableActionBean>();

  // Its action is written back only when it is non-null.
  @ApiHidden
  @RestFieldOptions(includeNulls = true)
  public TaskActionOptions failureAction = new TaskActionOptions();

  // Mirrors the chain's retry, repetition and authentication settings to and from the persisted
  // action.
  public ChainActionOptions options = new ChainActionOptions();

  @Override
  protected void readFromPersistedBean(ChainAction persistedBean, RefreshOwner persistedParent) {
    ChainAction action = persistedBean;
    // A null persisted bean leaves every field at its current value.
    if (action == null) return;

    options.propagateFailure = action.propagateFailure;
    options.numberOfRetriesOnFailure = action.numberOfRetriesOnFailure;
    options.sleepBeforeRetryingOnFailure = action.sleepBeforeRetryingOnFailure;
    options.chainRepetitions = action.chainRepetitions;
    // Authentication counts as enabled exactly when persisted credentials exist. Username,
    // password and key path are copied only in that case; otherwise they keep their previous
    // values.
    options.authenticationEnabled = (action.authentication != null);
    if (action.authentication != null) {
      options.username = (action.authentication.username);
      options.password = (action.authentication.password);
      // The stored key path is resolved through ResourceLoader2 and then wrapped as a file
      // location.
      options.privateKeyPath = new FileLocationOptions(ResourceLoader2.getResource(action.authentication.privateKeyPath));
    }

    // Appends to the existing list rather than replacing it, so reading into a bean that already
    // holds actions adds to them.
    action.actions.forEach(a -> actions.add(TransformOp.createHandler(a, persistedParent)));

    failureAction.action =
        TransformOp.createHandler(action.failureAction, persistedParent);
  }

  @Override
  protected void writeToPersistedBean(ChainAction persistedBean, RefreshOwner persistedParent) {
    ChainAction action = persistedBean;
    // The persisted title always comes from the raw message text, not the context-localized one
    // used by getTitle.
    action.title = Messages.getRaw(TEXTS[1]);
    action.propagateFailure = options.propagateFailure;
    action.numberOfRetriesOnFailure = options.numberOfRetriesOnFailure;
    action.sleepBeforeRetryingOnFailure = options.sleepBeforeRetryingOnFailure;
    action.chainRepetitions = options.chainRepetitions;

    // When authentication is disabled, the persisted authentication field is left exactly as it
    // already is on persistedBean.
    if (options.authenticationEnabled) {
      action.authentication = new AuthCredentials();
      action.authentication.username = options.username;
      action.authentication.password = options.password;
      action.authentication.privateKeyPath =
          toPath(options.privateKeyPath);
    }

    if (failureAction.action != null)
      action.failureAction = (Action) failureAction.action.toAction(persistedParent);
    // Appends to the persisted bean's existing list in the same order, skipping null handlers.
    actions.forEach(
        a -> {
          if (a == null) return;
          action.actions.add((Action) a.toAction(persistedParent));
        });
  }

  @Override
  @GeneratedMember
  public boolean equalsFiltered(BeanBase obj, NestedFilter filterForNested) {
    if (!super.equalsFiltered(obj, filterForNested)) {
      return false;
    }
    // The cast assumes obj is a ChainActionBean once the base comparison has passed.
    ChainActionBean other = (ChainActionBean) obj;
    // A field matches when both sides hold the same reference, including both null. Otherwise both
    // sides must be non-null and of the same runtime class, and must compare equal under the
    // nested filter.
    if (actions != other.actions
        && (actions == null
            || other.actions == null
            || actions.getClass() != other.actions.getClass()
            || !BeanComparison.listsEqualFiltered(actions, other.actions, filterForNested))) {
      return false;
    }
    if (failureAction != other.failureAction
        && (failureAction == null
            || other.failureAction == null
            || failureAction.getClass() != other.failureAction.getClass()
            || !BeanComparison.beansEqualFiltered(
                failureAction, other.failureAction, filterForNested))) {
      return false;
    }
    // Unlike the two fields above, options is compared without a runtime class check.
    if (options != other.options
        && (options == null
            || other.options == null
            || !BeanComparison.beansEqualFiltered(options, other.options, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean equalsDeep(BeanBase obj) {
    if (!super.equalsDeep(obj)) {
      return false;
    }
    ChainActionBean other = (ChainActionBean) obj;
    // Uses the same reference, null and class checks as equalsFiltered, but compares with no
    // filter, so every nested field counts.
    if (actions != other.actions
        && (actions == null
            || other.actions == null
            || actions.getClass() != other.actions.getClass()
            || !BeanComparison.listsEqual(actions, other.actions))) {
      return false;
    }
    if (failureAction != other.failureAction
        && (failureAction == null
            || other.failureAction == null
            || failureAction.getClass() != other.failureAction.getClass()
            || !failureAction.equalsDeep((Bean) other.failureAction))) {
      return false;
    }
    if (options != other.options
        && (options == null
            || other.options == null
            || !options.equalsDeep((Bean) other.options))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    // Combines the fields as ((s*31 + a)*31 + f)*31 + o, with null fields counting as 0; for
    // example, a super hash of 1 with all three fields null gives 29791.
    return ((super.hashCode() * 31 + (actions == null ? 0 : actions.hashCode())) * 31
            + (failureAction == null ? 0 : failureAction.hashCode()))
            * 31
        + (options == null ? 0 : options.hashCode());
  }

  // Builds an independent copy. Base fields are copied by super, the actions list by BeanCopier,
  // failureAction by deepCopy, and options through its copy constructor; null fields stay null.
  public ChainActionBean(ChainActionBean copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    actions = copyFrom.actions == null ? null : BeanCopier.copyList(copyFrom.actions);
    failureAction =
        (TaskActionOptions)
            (copyFrom.failureAction == null ? null : copyFrom.failureAction.deepCopy());
    options = copyFrom.options == null ? null : new ChainActionOptions(copyFrom.options, null);
  }

  // Applies the same copy steps as the copy constructor to an existing instance, so the two must
  // be kept in step.
  @GeneratedMember
  protected void copyFieldsFrom(ChainActionBean copyFrom) {
    super.copyFieldsFrom(copyFrom);
    actions = copyFrom.actions == null ? null : BeanCopier.copyList(copyFrom.actions);
    failureAction =
        (TaskActionOptions)
            (copyFrom.failureAction == null ? null : copyFrom.failureAction.deepCopy());
    options = copyFrom.options == null ? null : new ChainActionOptions(copyFrom.options, null);
  }

  // Delegates to the copy constructor, so nested beans are copied too, not shared.
  @Override
  @GeneratedMember
  public BeanBase deepCopy() {
    return new ChainActionBean(this, null);
  }
}
