/*
 * Maps a delete action between its persisted form and an editable bean with three settings: the
 * target location, a recursive flag and an ignore-error flag. readFromPersistedBean turns the
 * persisted path into FileLocationOptions through toFolderOrFile, and writeToPersistedBean
 * converts it back through toPath; both copy the two flags unchanged. Equality, hashing and
 * copying cover these three fields on top of the base fields. Texts are decoded into a static
 * array at class load and looked up through Messages in the welcome-app context.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.DeleteAction;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.BeanBase;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

/** Action for a Delete. */
@RestApiSpec(
    @ApiInfo({
      // Documents actionName, the nested locationOptions/_location path (marked read-only),
      // allowRecursive and ignoreError.
      @RestApiTypeDoc(params = @RestMethodOptions("actionName")),
      @RestApiTypeDoc(
          params =
              @RestMethodOptions(
                  value = "locationOptions/_location",
                  readOnly = true,
                  example = "The file path you want to delete")),
      @RestApiTypeDoc(params = @RestMethodOptions("allowRecursive")),
      @RestApiTypeDoc(params = @RestMethodOptions("ignoreError"))
    }))
@TypeInfo(
    value = "SchedulerAction_Delete",
    group = "WelcomeApp")
public class DeleteActionBean extends NamedActionBase<DeleteAction> {

  // Target file or folder. Reading replaces this object with a new one rather than updating it in
  // place.
  @ColumnSpec(
      label = "File/Folder to delete",
      requirement =
          @RestRequirementOptions(
              example = "Select folder/file",
              hint = "Enter path to folder or click browse"))
  public FileLocationOptions locationOptions = new FileLocationOptions();

  // Copied straight through on read and write; by its own description, it matters only when the
  // path is a folder.
  @ColumnSpec(
      type = FieldType2.BOOLEAN,
      label = "Allow recursive?",
      description =
          "Tick to recursively delete a folder's contents. Only relevant if path specifies a folder.")
  public boolean allowRecursive;

  // Copied straight through on read and write, with no conversion.
  @ColumnSpec(
      type = FieldType2.BOOLEAN,
      label = "Ignore errors?",
      description =
          "Tick to report a warning but otherwise ignore errors. Un-tick to abort and fail if an error occurs.")
  public boolean ignoreError;

  // Texts are stored encoded and decoded once when the class loads.
  private static final String[] TEXTS;

  static {
    String[] texts = new String[3];
    // This is the only decode pass, so its return value is not needed.
    decodeTexts("", '\r', 119, texts, 0);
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
    // Empty input decodes nothing and leaves the slots untouched.
    if (encoded.isEmpty()) return index;
    while (true) {
      char[] chars = encoded.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        // Each char is XORed with base and the key slot for its position modulo 7.
        chars[i] = (char) (chars[i] ^ (base ^ keyAt(i % 7)));
      } while (++i < chars.length);
      out[index++] = new String(chars).intern();
      pos += length;
      // When pos reaches the end, the count of filled slots is returned; otherwise the char at pos
      // gives the next segment's length.
      if (pos >= encoded.length()) {
        return index;
      }
      length = encoded.charAt(pos);
      pos++;
    }
  }

  // Slots 0 to 5 are fixed values; slot 6 reaches the default.
  private static int keyAt(int slot) {
    switch (slot) {
      case 0:
        return 105;
      case 1:
        return 90;
      case 2:
        return 110;
      case 3:
        return 5;
      case 4:
        return 109;
      case 5:
        return 3;
      default:
        return 37;
    }
  }

  public DeleteActionBean() {}

  @Override
  public Class<DeleteAction> getActionClass() {
    return DeleteAction.class;
  }

  @Override
  public String getTitle() {
    return Messages.get(
        TEXTS[0], new MessageContext[] {MessageContext.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTypeName() {
    return TEXTS[2];
  }

  @Override
  public String getDescription() {
    return Messages.get(
        TEXTS[1], new MessageContext[] {MessageContext.CONTEXT_CLIENT_APP_WELCOME});
  }

  // persistedBean must be non-null, since its fields are read with no null check, unlike
  // ChainActionBean's early return.
  @Override
  protected void readFromPersistedBean(DeleteAction persistedBean, RefreshOwner persistedParent) {
    locationOptions = toFolderOrFile(persistedBean.path);
    allowRecursive = persistedBean.allowRecursive;
    ignoreError = persistedBean.ignoreError;
  }

  @Override
  protected void writeToPersistedBean(DeleteAction persistedBean, RefreshOwner persistedParent) {
    // Converts the location back into a path string, so the bean and persisted forms round-trip
    // through toFolderOrFile and toPath.
    persistedBean.path = toPath(locationOptions);
    persistedBean.allowRecursive = allowRecursive;
    persistedBean.ignoreError = ignoreError;
  }

  @Override
  @GeneratedMember
  public boolean equalsFiltered(BeanBase obj, NestedFilter filterForNested) {
    if (!super.equalsFiltered(obj, filterForNested)) {
      return false;
    }
    // The cast assumes obj is a DeleteActionBean once the base comparison has passed.
    DeleteActionBean other = (DeleteActionBean) obj;
    // Locations match on the same reference, including both null, or on a filtered bean
    // comparison; no runtime class check is made. The flags compare directly.
    if (locationOptions != other.locationOptions
        && (locationOptions == null
            || other.locationOptions == null
            || !BeanComparison.beansEqualFiltered(
                locationOptions, other.locationOptions, filterForNested))) {
      return false;
    }
    if (allowRecursive != other.allowRecursive) {
      return false;
    }
    if (ignoreError != other.ignoreError) {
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
    DeleteActionBean other = (DeleteActionBean) obj;
    // Same as equalsFiltered, but the location uses its own equalsDeep with no filter.
    if (locationOptions != other.locationOptions
        && (locationOptions == null
            || other.locationOptions == null
            || !locationOptions.equalsDeep(other.locationOptions))) {
      return false;
    }
    if (allowRecursive != other.allowRecursive) {
      return false;
    }
    if (ignoreError != other.ignoreError) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    // Booleans hash to 1231 or 1237, as Boolean.hashCode does. For example, a super hash of 0 with
    // a null location and both flags false gives (0*31 + 1237)*31 + 1237 = 39584.
    return ((super.hashCode() * 31 + (locationOptions == null ? 0 : locationOptions.hashCode()))
                    * 31
                + (allowRecursive ? 1231 : 1237))
            * 31
        + (ignoreError ? 1231 : 1237);
  }

  // Copies the location through its copy constructor, so the new bean does not share it. Flags are
  // copied by value, and a null location stays null.
  public DeleteActionBean(DeleteActionBean copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    locationOptions =
        copyFrom.locationOptions == null
            ? null
            : new FileLocationOptions(copyFrom.locationOptions, null);
    allowRecursive = copyFrom.allowRecursive;
    ignoreError = copyFrom.ignoreError;
  }

  // Applies the same steps as the copy constructor to an existing instance, so the two must be
  // kept in step.
  @GeneratedMember
  protected void copyFieldsFrom(DeleteActionBean copyFrom) {
    super.copyFieldsFrom(copyFrom);
    locationOptions =
        copyFrom.locationOptions == null
            ? null
            : new FileLocationOptions(copyFrom.locationOptions, null);
    allowRecursive = copyFrom.allowRecursive;
    ignoreError = copyFrom.ignoreError;
  }

  // Delegates to the copy constructor, giving a copy that shares no location object with this one.
  @Override
  @GeneratedMember
  public BeanBase deepCopy() {
    return new DeleteActionBean(this, null);
  }
}
