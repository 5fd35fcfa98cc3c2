/*
 * Feeds the distinct values of one field into a view that a subclass builds, and can join that
 * view back onto the source table. apply calls buildSource, whose private createView collects the
 * field's values (sorted, with duplicates removed), cuts them to feedValueLimit with a message to
 * the user, and passes them to the abstract createView. When mergeConfig is set, a copy of it with
 * a single field-compare criterion joins the context table with that view. apply then registers a
 * refresh callback on the context's record source and releases the built table. The equality, hash
 * and copy methods all cover the same three configuration fields.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.TreeSet;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessException;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;

public abstract class FeedValuesAction extends BaseAction<FeedValuesAction>
{
  /**
   * Field whose values are collected; when merging it is also the left side of the join condition
   * and the column whose index the merge task receives.
   */
  public String feedValuesField;
  /**
   * Most values kept; -1 disables the limit. The kept values are the first ones in sorted order.
   */
  public int feedValueLimit = -1;
  /**
   * Join template; when non-null the built view is joined onto the context table, using a copy
   * whose criteria are replaced on each build.
   */
  public JoinConfig mergeConfig;

  private static String sharedString;
  private static final String[] STRINGS;

  public void apply(
      final Component view,
      final ActionMetadata actionContext,
      final TaskNode taskframe,
      final DataTable2 context) throws ProcessException {

    DataTable2 source;

    // Both flags are passed as false; the buildSource override below does not read them.
    source = buildSource(context, false, false, taskframe, view, actionContext);
    try {
      if (mergeConfig != null)
        mergeAndApply(view, context, source);
      else
        executeWith(context.getRecordSource(), source);
    }
    finally {
      // Runs even if registering the callback throws, so the built table is always released here.
      source.release();
    }
  }

  private void executeWith(final ChangeSet recordSource, final DataTable2 source) {
    // Nothing is applied now; the work is deferred until the record source refreshes.
    recordSource.addRefreshCallback(new RefreshTask7(this, recordSource, source));
  }

  private void mergeAndApply(
      final Component view,
      final DataTable2 context,
      final DataTable2 source) throws ProcessException {

    final ChangeSet recordSource = context.getRecordSource();

    // Index of the feed field in the record source, handed to the task that runs after the
    // refresh.
    final int joinValueColumn = recordSource.indexOf(feedValuesField);
    FeedValuesTask taskPostRefresh = new FeedValuesTask(this, context, recordSource, joinValueColumn, source, view);

    recordSource.addRefreshCallback(taskPostRefresh);
  }

  @Override
  protected DataTable2 buildSource(
      final DataTable2 context,
      final boolean showProgress,
      final boolean createTemporaryView,
      final TaskNode taskParent,
      final Component view,
      final ActionMetadata actionContext) throws ProcessException {

    // Child tasks exist only when a parent is given; the merge task also requires mergeConfig.
    TaskNode taskView = taskParent!=null ? taskParent.addChild(Messages.localize(STRINGS[2])) : null;
    TaskNode taskMerge = taskParent!=null && mergeConfig!=null ? taskParent.addChild(Messages.localize(STRINGS[5])) : null;

    if (taskView!=null)
      taskView.start();

    ChangeSet view2 = createView(taskView, view, context);

    if (taskView!=null)
      taskView.finish();

    if (mergeConfig != null) {

      // The criteria are replaced on this copy, so the configured mergeConfig keeps its own list.
      JoinConfig config = (JoinConfig) mergeConfig.copy();

      FieldCompareCondition condition = new FieldCompareCondition();
      condition.leftFieldName = feedValuesField;
      condition.rightFieldName = getRightFieldName();

      // Any criteria in the template are discarded; the join uses only the condition that equates
      // feedValuesField with the subclass's right field.
      config.joinCriteria = new ArrayList<>();
      config.joinCriteria.add(condition);

      // From here view2 is the joined table, not the subclass's view.
      view2 = RecordJoiner.joinTables(context.getLocaleSettings(), config, taskMerge, context, view2);
      if (taskMerge!=null)
        taskMerge.finish();
    }

    return view2;
  }

  private final ChangeSet createView(
      final TaskNode taskFrame,
      final Component view,
      final DataTable2 context) throws ProcessException {

    // The single configured field is wrapped so the shared resolver can be used.
    String[] feedValueNames = resolveFieldNames(context, new String[] { feedValuesField });

    // A limit of 0 removes every value. With values [a,b,c,d] and limit 2, [a,b] are kept and
    // [c,d] are named in the message.
    if (feedValueLimit != -1 && feedValueNames.length > feedValueLimit) {
      String[] feedValueNamesRemoved = (String[]) ArrayUtils2.copyFrom((Object[]) feedValueNames, feedValueLimit);
      feedValueNames = ArrayUtils2.copyRange2(feedValueNames, 0, feedValueLimit);

      String s1 = Messages.localize(STRINGS[9]);
      String s2 = Messages.localize(STRINGS[4]);
      String s3 = TextUtils.join(feedValueNamesRemoved, STRINGS[3]);
      // The dialog only informs; building continues with the shortened list.
      MessageDialogs.showMessage(view, Messages.localize(STRINGS[1]), s1+' '+s2+STRINGS[8]+s3);
    }

    ChangeSet view2;
    try {
      // Any exception from the subclass is wrapped with a localized message and rethrown, so
      // callers see only what ErrorInfo.wrap returns.
      view2 = createView(taskFrame, view, feedValueNames, context.getLocaleSettings());
    }
    catch (final Exception e) {
      throw ErrorInfo.wrap(Messages.localize(STRINGS[10]), null, e);
    }

    // Called only when the view was built without error.
    onViewCreated(view2, view);
    return view2;
  }

  /**
   * Subclasses build the view from the resolved value names, for example one column per value.
   */
  public abstract ChangeSet createView(
      TaskNode taskframe,
      Component view,
      String[] feedValueNames,
      com.quarelia.util.FormatSettings context) throws Exception;

  /**
   * Field of the built view that is matched against feedValuesField when joining.
   */
  public abstract String getRightFieldName();

  public Action3 createExecutor() {
    return new FeedValuesExecutor(this);
  }

  /** The action's description as the user sees it (its short description). */
  public String getDescription() {
    return (String) getValue(javax.swing.Action.SHORT_DESCRIPTION);
  }

  /** The action's title as the user sees it (its name). */
  public String getTitle() {
    return (String) getValue(javax.swing.Action.NAME);
  }

  /**
   * A null name throws CodedException and a field the table lacks throws LocalizedException2. The
   * values of all listed fields go into one TreeSet, so the result is sorted and each value
   * appears once. A null value list adds nothing, and an empty input gives an empty array.
   */
  public static String[] resolveFieldNames(final DataTable2 context, final String[] feedValueFields) {
    // de-duplicate and sort names
    final TreeSet<String> names = new TreeSet<String>();
    for (final String name : feedValueFields) {
      if (name == null) {
        throw new CodedException(STRINGS[0]);
      }

      final AbstractNode column = context.getField(name);
      if (column == null) {
        throw new LocalizedException2(Messages.localize(STRINGS[7]) + STRINGS[6] + name);
      }
      final TreeSet<String> columnList = StringValueConverter.collectValues(
          column.getType(),
          column.getColumnInfo().getFormatting().getPattern(),
          context.getData(false),
          context.lookup(column.getId()),
          true,
          ResourceStrings.getCurrentText());

      if (columnList != null)
        names.addAll(columnList);
    }
    return names.toArray(new String[0]);
  }

  /**
   * Hook that does nothing by default; subclasses may adjust the view after it is built.
   */
  protected void onViewCreated(
      final DataTable view2,
      final Component view) {
  }

  @Override
  public boolean isSingleValued() {
    return false;
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(final Bean o, final NullResultPolicy filterForNested) {
    // The cast throws ClassCastException for a Bean of another type.
    final FeedValuesAction other = (FeedValuesAction) o;

    // Null-safe comparison: both null match, one null fails, otherwise equals decides.
    if (feedValuesField==other.feedValuesField) {}
    else if (feedValuesField==null || other.feedValuesField==null) return false;
    else if (!feedValuesField.equals(other.feedValuesField)) return false;

    if (feedValueLimit != other.feedValueLimit) return false;

    if (mergeConfig==other.mergeConfig) {}
    else if (mergeConfig==null || other.mergeConfig==null) return false;
    else if (!BeanUtils3.nestedEquals(mergeConfig, other.mergeConfig, filterForNested)) return false;

    return true;
  }

  @MethodAnnotation
  @Override
  public boolean isEqualTo(final Bean o) {
    final FeedValuesAction other = (FeedValuesAction) o;

    if (feedValuesField==other.feedValuesField) {}
    else if (feedValuesField==null || other.feedValuesField==null) return false;
    else if (!feedValuesField.equals(other.feedValuesField)) return false;

    if (feedValueLimit != other.feedValueLimit) return false;

    if (mergeConfig==other.mergeConfig) {}
    else if (mergeConfig==null || other.mergeConfig==null) return false;
    else if (!mergeConfig.isEqualTo((Bean) other.mergeConfig)) return false;

    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same three fields as the equality methods. With a null field, limit -1 and no
    // config: 31*1+0=31, then 31*31-1=960, then 31*960+0=29760.
    result = prime * result + (feedValuesField==null ? 0 : feedValuesField.hashCode());
    result = prime * result + feedValueLimit;
    result = prime * result + (mergeConfig==null ? 0 : mergeConfig.hashCode());
    return result;
  }

  /**
   * Copy constructor; the config is duplicated through JoinConfig's copy constructor, so the copy
   * gets its own JoinConfig object, and null stays null. The holder argument is not read.
   */
  public FeedValuesAction(final FeedValuesAction toCopy, final ArgumentHolder dummy) {
    super(toCopy, null);
    this.feedValuesField = toCopy.feedValuesField;
    this.feedValueLimit = toCopy.feedValueLimit;
    this.mergeConfig = (toCopy.mergeConfig==null ? null : new JoinConfig(toCopy.mergeConfig, null));
  }

  @MethodAnnotation
  @Override
  protected void copyValuesFrom(final FeedValuesAction toCopy) {
    // Same copying rules as the copy constructor, applied to an existing instance after the base
    // class copies its values.
    super.copyValuesFrom(toCopy);
    this.feedValuesField = toCopy.feedValuesField;
    this.feedValueLimit = toCopy.feedValueLimit;
    this.mergeConfig = (toCopy.mergeConfig==null ? null : new JoinConfig(toCopy.mergeConfig, null));
  }

  public FeedValuesAction()
  {
      // Repeats the field initializer, so a new instance starts without a limit.
      feedValueLimit = -1;
  }

  public static void setSharedString(String value)
  {
      // Static, so the value is shared by every instance and subclass.
      sharedString = value;
  }

  public static String getSharedString()
  {
      return sharedString;
  }

  // Decodes the class's string table from two length-prefixed encoded segments.
  static
  {
      String[] decoded = new String[11];
      int count = 0;
      setSharedString("");
      String encoded = "";
      int length = encoded.length();
      char partLength = '\u0014';
      int index = -1;
      int key = 123;
      boolean secondSegment = false;
      if (encoded.length() != 0) while (true)
      {
          index++;
          char[] chars = encoded.substring(index, index + partLength).toCharArray();
          int j = 0;
          do
          {
              int mask;
              switch (j % 7)
              {
                  case 0:
                      mask = 34;
                      break;
                  case 1:
                      mask = 8;
                      break;
                  case 2:
                      mask = 73;
                      break;
                  case 3:
                      mask = 9;
                      break;
                  case 4:
                      mask = 15;
                      break;
                  case 5:
                      mask = 15;
                      break;
                  default:
                      mask = 102;
                      break;
              }
              chars[j] = (char) (chars[j] ^ (key ^ mask));
              j++;
          }
          while (j < chars.length);

          decoded[count++] = new String(chars).intern();
          index += partLength;
          if (index < length)
          {
              partLength = encoded.charAt(index);
              continue;
          }
          if (secondSegment)
              break;

          encoded = "";
          length = encoded.length();
          partLength = '*';
          index = -1;
          key = 97;
          secondSegment = true;
      }
      // The resulting array is the table that the messages and separators above read by index.
      STRINGS = decoded;
  }

}
