/*
 * Holds the editable settings of a wait-for-file scheduler action and moves them to and from a
 * persisted WaitForFile action. readFromPersistedBean fills the four fields from an action and
 * writeToPersistedBean writes them back, converting between the action's file value and a
 * FileLocationOptions through toFileLocation and toPath. The REST and column annotations describe
 * the same fields for the API and the form. Equality, hashing, the copy constructor, copyFrom and
 * clone each cover all four fields after the base class, so a new field must be added to every one
 * of them.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.WaitForFile;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@RestApiSpec(value = @ApiInfo ({
  @RestApiTypeDoc(params = @RestMethodOptions (value="actionName")),
  @RestApiTypeDoc(params = @RestMethodOptions (value="locationOptions/_location", readOnly=true, example="Full file path including file name and extension. Example: C:\\Documents\\Myfile.txt. Enter: * matches zero or more characters, ? matches exactly one character, ** matches zero or more directories.")),
  @RestApiTypeDoc(params = @RestMethodOptions (value="caseSensitiveWildcardSearch")),
  @RestApiTypeDoc(params = @RestMethodOptions (value="timeToSleepInSecs")),
  @RestApiTypeDoc(params = @RestMethodOptions (value="timeoutInSecs"))
}))
@TypeInfo(value = "SchedulerAction_WaitForFile", group = "WelcomeApp")
public class WaitForFileOptions extends NamedActionBase<WaitForFile> {

  // Set to a new instance by the no-arg constructor; the copy paths keep null when the source is
  // null, and equality and hashing both accept null.
  @ColumnSpec(displayName = "File", labels = {
      @MetaLabel (name = "title", value = "_location"),
      @MetaLabel (name = "validationRule", value = "_location"),
    }, requirements = @RestRequirementOptions(example="Select a file.")
  )
  public FileLocationOptions locationOptions;

  // Stored on the action as a Boolean; a null there reads back as false.
  @ColumnSpec(displayName = "Case sensitive wildcard search", type=FieldType2.BOOLEAN, description = "Only applies if you use * or ? in file option to look for matches. Determines if search should be case-sensitive.", requirements= @RestRequirementOptions(requirement= Requirement.OPTIONAL))
  public boolean caseSensitiveWildcardSearch;

  @ColumnSpec(displayName = "Time to sleep in seconds", type=FieldType2.NUMBER, description = "Time to sleep between checks in seconds.", requirements= @RestRequirementOptions(requirement= Requirement.OPTIONAL))
  public int timeToSleepInSecs;

  // Defaults to 300 seconds and is passed to the action unchanged.
  @ColumnSpec(displayName = "Timeout in seconds", type=FieldType2.NUMBER, description = "Timeout for the entire task.", requirements= @RestRequirementOptions(requirement= Requirement.OPTIONAL))
  public int timeoutInSecs;

  // Three entries filled by the static block and read by getTypeName (index 0), getDescription
  // (index 1) and getTitle (index 2).
  private static final String[] strings;

  // Strings are decoded once at class load: each character is XORed with 80 and a key cycling over seven values
  static {
    // Three slots, one per chunk the loop can emit; count indexes the next free slot.
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Length of the first chunk; each later chunk's length is read from the character right after
    // the previous chunk.
    char chunkLength = '\u001b';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and, on
    // later rounds, steps over the length character.
    int offset = -1;
    if (encoded.length() != 0) while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int key;
        // The key repeats every seven characters and is chosen by position within the current
        // chunk, not within the whole string.
        switch (pos % 7) {
          case 0:
            key = 50;
            break;
          case 1:
            key = 61;
            break;
          case 2:
            key = 34;
            break;
          case 3:
            key = 40;
            break;
          case 4:
            key = 101;
            break;
          case 5:
            key = 52;
            break;
          default:
            key = 41;
            break;
        }
        // Each character is rewritten in place; applying the same XOR step twice would give the
        // input back.
        chars[pos] = (char) (chars[pos] ^ (80 ^ key));
        pos++;
      } while (pos < chars.length);
      // Interned so equal strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves offset past the chunk; reaching or passing the end stops the loop, otherwise the
      // character there gives the next chunk's length.
      if ((offset += chunkLength) >= encodedLength) {
        break;
      }
      chunkLength = encoded.charAt(offset);
    }
    strings = decoded;
  }

  // Defaults: an empty FileLocationOptions, case-insensitive matching, a check every 2 seconds and
  // a timeout of 5 * 60 = 300 seconds, which is five minutes.
  public WaitForFileOptions() {
    super();
    locationOptions = new FileLocationOptions();
    caseSensitiveWildcardSearch = false;
    timeToSleepInSecs = 2;
    timeoutInSecs = 5 * 60;
  }

  @Override
  public Class<WaitForFile> getActionClass() {
    return WaitForFile.class;
  }

  @Override
  public String getTitle() {
    // Resolves the message key in the client welcome app context; getDescription does the same
    // with another key.
    return Messages.get(strings[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTypeName() {
    return strings[0];
  }

  @Override
  public String getDescription() {
    return Messages.get(strings[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  protected void readFromPersistedBean(WaitForFile action, RefreshOwner refresher) {
    // Converts the action's stored file into a FileLocationOptions; writeToPersistedBean reverses
    // this with toPath.
    locationOptions = toFileLocation(action.file);
    timeToSleepInSecs = action.timeToSleepInSecs;
    // The action's flag is a Boolean that may be null; null maps to false, and the next save
    // writes false back explicitly.
    caseSensitiveWildcardSearch = action.caseSenstiveWildcardMatch == null ? false : action.caseSenstiveWildcardMatch;
    timeoutInSecs = action.timeoutInSecs;
  }

  @Override
  protected void writeToPersistedBean(WaitForFile action, RefreshOwner refresher) {
    action.file = toPath(locationOptions);
    action.timeToSleepInSecs = timeToSleepInSecs;
    action.caseSenstiveWildcardMatch = caseSensitiveWildcardSearch;
    action.timeoutInSecs = timeoutInSecs;
  }

  @Override
  @MethodAnnotation
  public boolean equalsPersistentNested(Bean b, NullResultPolicy nullResultPolicy) {
    // Fields are compared only after the base class comparison succeeds; the first differing field
    // returns false.
    if (!super.equalsPersistentNested(b, nullResultPolicy))
      return false;
    WaitForFileOptions other = (WaitForFileOptions) b;
    // The same reference, including two nulls, counts as equal; exactly one null differs;
    // otherwise BeanUtils3 compares the nested beans under the caller's null-result policy.
    if (this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || !BeanUtils3.equalsPersistentNested(this.locationOptions, other.locationOptions, nullResultPolicy)))
      return false;
    if (this.caseSensitiveWildcardSearch != other.caseSensitiveWildcardSearch)
      return false;
    if (this.timeToSleepInSecs != other.timeToSleepInSecs)
      return false;
    if (this.timeoutInSecs != other.timeoutInSecs)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsPersistent(Bean b) {
    if (!super.equalsPersistent(b))
      return false;
    WaitForFileOptions other = (WaitForFileOptions) b;
    // Unlike the nested variant, this uses the location's own equalsPersistent and takes no
    // null-result policy.
    if (this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || !this.locationOptions.equalsPersistent(other.locationOptions)))
      return false;
    if (this.caseSensitiveWildcardSearch != other.caseSensitiveWildcardSearch)
      return false;
    if (this.timeToSleepInSecs != other.timeToSleepInSecs)
      return false;
    if (this.timeoutInSecs != other.timeoutInSecs)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Extends the base hash field by field with the multiplier 31; 1231 and 1237 are the values
    // Boolean.hashCode gives for true and false.
    int hash = super.hashCode();
    hash = 31 * hash + (this.locationOptions == null ? 0 : this.locationOptions.hashCode());
    hash = 31 * hash + (this.caseSensitiveWildcardSearch ? 1231 : 1237);
    hash = 31 * hash + this.timeToSleepInSecs;
    hash = 31 * hash + this.timeoutInSecs;
    return hash;
  }

  // The marker argument is not read; locationOptions is deep-copied so the copy can be edited
  // without touching the source.
  public WaitForFileOptions(WaitForFileOptions copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.locationOptions = copyFrom.locationOptions == null ? null : new FileLocationOptions(copyFrom.locationOptions, null);
    this.caseSensitiveWildcardSearch = copyFrom.caseSensitiveWildcardSearch;
    this.timeToSleepInSecs = copyFrom.timeToSleepInSecs;
    this.timeoutInSecs = copyFrom.timeoutInSecs;
  }

  @MethodAnnotation
  protected void copyFrom(final WaitForFileOptions orig) {
    // Same field copy as the copy constructor, but into an existing instance after the base fields
    // are copied.
    super.copyFieldsFrom(orig);

    this.locationOptions = orig.locationOptions == null ? null : new FileLocationOptions(orig.locationOptions, null);
    this.caseSensitiveWildcardSearch = orig.caseSensitiveWildcardSearch;
    this.timeToSleepInSecs = orig.timeToSleepInSecs;
    this.timeoutInSecs = orig.timeoutInSecs;
  }

  @Override
  @MethodAnnotation
  public Bean clone()
  {
    // Goes through the copy constructor, so the clone gets its own FileLocationOptions.
    return new WaitForFileOptions(this, null);
  }
}
