/*
 * Holds the settings of a scheduled action that runs an operating-system command: the command
 * text, whether to wait for the process to end, and whether errors only produce a warning.
 * readFromPersistedBean and writeToPersistedBean move these three fields to and from a stored
 * ExecuteCommandAction. Equality, hashing and both copy paths handle the same three fields after
 * delegating to the superclass. The title, type name and description come from a static string
 * table that the static initializer fills once, when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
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
import com.quarelia.ent.actions.ExecuteCommandAction;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Localization;

/**
 * One REST parameter entry is declared per exposed name, in the same order as the names listed
 * here.
 */
@RestApiSpec(@ApiInfo({
        @RestApiTypeDoc(params = @RestMethodOptions("actionName")),
        @RestApiTypeDoc(params = @RestMethodOptions("command")),
        @RestApiTypeDoc(params = @RestMethodOptions("waitUntilTerminated")),
        @RestApiTypeDoc(params = @RestMethodOptions("ignoreError"))
}))
@TypeInfo(
    value = "SchedulerAction_ExecuteCommand",
    group = "WelcomeApp"
)
public class ExecuteCommandActionConfig extends NamedActionBase<ExecuteCommandAction> {

  // Edited as a code field with shell syntax highlighting; the description tells Windows users to
  // wrap built-in commands in "cmd /c".
  @ColumnSpec(
      type = FieldType2.CODE,
      title = "Command",
      mimeType = "text/x-sh",
      description = "The command to execute.            \"On Windows, use \\\"cmd /c [your command]\\\"\"            \"to execute shell commands such as copy. Example:\"            \"cmd /c copy C:\\\\Myfile.txt D:\\\\Myfile.txt\"")
  public String command;

  @ColumnSpec(
      type = FieldType2.BOOLEAN,
      title = "Wait until terminated?",
      description = "Tick to wait for process to complete; action will fail if exit code is non-zero;\"            \"output messages will be captured.\"            \"Un-tick to continue the schedule without waiting; exit state and output messages\"            \"will be ignored.")
  public boolean waitUntilTerminated;

  @ColumnSpec(
      type = FieldType2.BOOLEAN,
      title = "Ignore errors?",
      description = "Tick to report a warning but otherwise ignore errors.\"             \"Un-tick to abort and fail if an error occurs.")
  public boolean ignoreError;

  // Localized through the welcome client-app context, using entry 2 of the string table.
  @Override
  public String getDescription() {
    return Localization.text(strings[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTitle() {
    // Entry 0 of the string table is the key, resolved in the same context as the description.
    return Localization.text(strings[0], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTypeName() {
        // Returned as stored, with no localization step, unlike the title and description.
        return strings[1];
  }

  @Override
  public Class<ExecuteCommandAction> getActionClass() {
    return ExecuteCommandAction.class;
  }

  public ExecuteCommandActionConfig() {
    super();
        // New configurations wait for the process by default, and errors abort the action instead
        // of only being reported.
        waitUntilTerminated = true;
        ignoreError = false;
    }

  @Override
  protected void readFromPersistedBean(ExecuteCommandAction action, RefreshOwner ro) {
    // Reads back exactly the fields that writeToPersistedBean stores, so a round trip keeps all
    // three values.
    command = action.command;
    waitUntilTerminated = action.waitUntilTerminated;
    ignoreError = action.ignoreError;
    }

  @Override
  protected void writeToPersistedBean(ExecuteCommandAction action, RefreshOwner ro) {
    action.command = command;
    action.ignoreError = ignoreError;
    action.waitUntilTerminated = waitUntilTerminated;
    }

  @Override
  @GeneratedMember
  public boolean contentEqualsFiltered(Bean obj, NestedFilter filterForNested) {
    if (!super.contentEqualsFiltered(obj, filterForNested)) {
      return false;
    }
    // The cast throws ClassCastException when obj is not an ExecuteCommandActionConfig.
    ExecuteCommandActionConfig other = (ExecuteCommandActionConfig) obj;
    // Null-safe string test: the same reference (including both null) counts as equal, one null
    // counts as unequal, and anything else uses equals.
    if (command != other.command && (command == null || other.command == null || !command.equals(other.command))) {
      return false;
    }
    if (waitUntilTerminated != other.waitUntilTerminated) {
      return false;
    }
    if (ignoreError != other.ignoreError) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean contentEquals(Bean obj) {
    // Same field checks as contentEqualsFiltered; this class has no nested beans that a filter
    // could apply to.
    if (!super.contentEquals(obj)) {
      return false;
    }
    ExecuteCommandActionConfig other = (ExecuteCommandActionConfig) obj;
    if (command != other.command && (command == null || other.command == null || !command.equals(other.command))) {
      return false;
    }
    if (waitUntilTerminated != other.waitUntilTerminated) {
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
    // Uses the usual 31-multiplier fold, with 1231 and 1237 as Boolean's hash values; for example,
    // super hash 0, null command and both flags false give (0*31+1237)*31+1237 = 39584.
    return ((super.hashCode() * 31 + (command == null ? 0 : command.hashCode())) * 31
        + (waitUntilTerminated ? 1231 : 1237)) * 31 + (ignoreError ? 1231 : 1237);
  }

  public ExecuteCommandActionConfig(ExecuteCommandActionConfig copyFrom, CopyMarker marker) {
    // Passes a null marker to super, and the marker argument is not used here; the command string
    // is shared, not copied, since String is immutable.
    super(copyFrom, null);
    command = copyFrom.command;
    waitUntilTerminated = copyFrom.waitUntilTerminated;
    ignoreError = copyFrom.ignoreError;
  }

  @GeneratedMember
  protected void copyFieldsFrom(ExecuteCommandActionConfig copyFrom) {
    super.copyFieldsFrom(copyFrom);
    // Assigns the same fields as the copy constructor, but into an existing instance.
    command = copyFrom.command;
    waitUntilTerminated = copyFrom.waitUntilTerminated;
    ignoreError = copyFrom.ignoreError;
  }

  @Override
  @GeneratedMember
  public Bean deepCopy() {
    // The three fields are a string and two primitives, so this copy shares no mutable state with
    // the source.
    return new ExecuteCommandActionConfig(this, null);
  }

    // Index 0 holds the title key, 1 the type name and 2 the description key.
    private static final String[] strings;

    // Decodes the packed string table used by this class.
    static
    {
        // Filled in order through count, one slot per decoded chunk.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; the length of each later chunk is read from the character
        // that follows the previous chunk.
        char chunkLength = '\031';
        int offset = -1;
outer:
        while (packedLength > 0)
        {
            // Starts at -1 so the first increment lands on 0; on later passes the increment steps
            // past the length character.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charIndex = 0;
            // A chunk with more than one character skips the decode step on the first pass, so its
            // length is checked first; in both cases every character is decoded exactly once.
            boolean checkDone = chars.length > 1;
            while (true)
            {
                if (!checkDone)
                {
                    int key;
                    // The key repeats every 7 characters and is chosen by the character's position
                    // within the chunk.
                    switch (charIndex % 7) {
                        case 0:
                            key = 9;
                            break;
                        case 1:
                            key = 11;
                            break;
                        case 2:
                            key = 16;
                            break;
                        case 3:
                            key = 119;
                            break;
                        case 4:
                            key = 41;
                            break;
                        case 5:
                            key = 38;
                            break;
                        default:
                            key = 1;
                            break;
                    }
                    // Each character is XORed with 50 combined with the positional key.
                    chars[charIndex] = (char) (chars[charIndex] ^ (50 ^ key));
                    charIndex++;
                    checkDone = true;
                    continue;
                }
                // After the last character is decoded, the chunk is stored as an interned string,
                // offset moves onto the next length character, and the outer loop either starts
                // the next chunk or ends when no data is left.
                if (chars.length <= charIndex)
                {
                    String text = new String(chars).intern();
                    decoded[count++] = text;
                    if ((offset += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    break outer;
                }
                checkDone = false;
            }
        }
        strings = decoded;
    }
}
