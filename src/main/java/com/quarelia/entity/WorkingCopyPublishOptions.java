/*
 * Holds the credentials and override flag for publishing a working copy and transfers them to and
 * from a persisted WorkingCopyPublishAction. readFromPersistedBean and writeToPersistedBean copy
 * the three fields one-to-one with no conversion. The column annotations mark username and
 * password as optional and render the password as a password field. Equality, hashing, copying and
 * clone all include the three fields after the base class, so a new field must be added to each.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.files.iox.WorkingCopyPublishAction;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@RestApiSpec(value = @ApiInfo({
  @RestApiTypeDoc(params = @RestMethodOptions (value="actionName")),
  @RestApiTypeDoc(params = {
    @RestMethodOptions (value="username"),
    @RestMethodOptions (value="password") }),
  @RestApiTypeDoc(params = @RestMethodOptions (value="overrideChanges", readOnly=false))
}))
@TypeInfo(value = "SchedulerFileSubAction_IOX_WorkingCopyPublish", group = "WelcomeApp")
public class WorkingCopyPublishOptions extends NamedActionBase<WorkingCopyPublishAction> {
  
  // Optional and may stay null; equality and hashing both handle null.
  @ColumnSpec(displayName = "Username", note = "Authentication required to access the original project URL.", description = "Must be specified if the original project URL requires authentication, which is usually the case. You should create a List of users authentication mechanism for the folder hosting the original project and use those authentication details here.", requirements = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public String username;

  // Compared and hashed like username, so two otherwise equal beans with different passwords are
  // unequal.
  @ColumnSpec(type=com.quarelia.bean.restapi.FieldType2.PASSWORD, displayName = "Password", note = "Authentication required to access the original project URL.", requirements = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  @FieldTagOne
  public String password;
  
  // False by default and written to the action unchanged.
  @ColumnSpec(type=com.quarelia.bean.restapi.FieldType2.BOOLEAN, displayName = "Override", note = "If ticked, allows changes in the original project to be overwritten. Use with caution. If unticked, local changes can only be pushed if the original project has not changed.")
  public boolean overrideChanges;

  // Read by getTypeName (index 0), getDescription (index 1) and getTitle (index 2).
  private static final String[] strings;

  // Strings are decoded once at class load: each character is XORed with 49 and a key cycling over seven values
  static {
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // First chunk length; later lengths come from the character that follows each chunk.
    char chunkLength = '\u001a';
    int offset = -1;
    if (encoded.length() != 0) while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int key;
        // Key chosen by the character's position in its chunk, cycling with period seven.
        switch (pos % 7) {
          case 0:
            key = 81;
            break;
          case 1:
            key = 2;
            break;
          case 2:
            key = 74;
            break;
          case 3:
            key = 70;
            break;
          case 4:
            key = 7;
            break;
          case 5:
            key = 30;
            break;
          default:
            key = 87;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (49 ^ key));
        pos++;
      } while (pos < chars.length);
      // Stored in order, so the n-th chunk becomes strings[n].
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= encodedLength) {
        break;
      }
      chunkLength = encoded.charAt(offset);
    }
    strings = decoded;
  }

  // Only the flag is set; username and password start as null.
  public WorkingCopyPublishOptions() {
    overrideChanges = false;
  }

  @Override
  public Class<WorkingCopyPublishAction> getActionClass() {
    return WorkingCopyPublishAction.class;
  }

  @Override
  public String getTitle() {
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
  protected void readFromPersistedBean(WorkingCopyPublishAction action, RefreshOwner refresher) {
    // Plain assignments with no null handling or conversion; writeToPersistedBean does the
    // reverse.
    username = action.username;
    password = action.password;
    overrideChanges = action.overrideChanges;
  }

  @Override
  protected void writeToPersistedBean(WorkingCopyPublishAction action, RefreshOwner refresher) {
    action.username = username;
    action.password = password;
    action.overrideChanges = overrideChanges;
  }

  @Override
  @MethodAnnotation
  public boolean equalsPersistentNested(Bean b, NullResultPolicy nullResultPolicy) {
    if (!super.equalsPersistentNested(b, nullResultPolicy))
      return false;
    WorkingCopyPublishOptions other = (WorkingCopyPublishOptions) b;
    // Reference-equal strings, including two nulls, match; a single null differs; otherwise
    // String.equals decides.
    if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username)))
      return false;
    if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password)))
      return false;
    if (this.overrideChanges != other.overrideChanges)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsPersistent(Bean b) {
    // Same field checks as equalsPersistentNested; the policy there only reaches the base class
    // call.
    if (!super.equalsPersistent(b))
      return false;
    WorkingCopyPublishOptions other = (WorkingCopyPublishOptions) b;
    if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username)))
      return false;
    if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password)))
      return false;
    if (this.overrideChanges != other.overrideChanges)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // With null username and password and overrideChanges true, the hash becomes 31 * (31 * base +
    // 0) = 961 * base, then 31 * 961 * base + 1231 = 29791 * base + 1231.
    int hash = super.hashCode();
    hash = 31 * hash + (this.username == null ? 0 : this.username.hashCode());
    hash = 31 * hash + (this.password == null ? 0 : this.password.hashCode());
    hash = 31 * hash + (this.overrideChanges ? 1231 : 1237);
    return hash;
  }

  // Strings are immutable, so sharing references is enough for an independent copy; the marker is
  // not read.
  public WorkingCopyPublishOptions(WorkingCopyPublishOptions copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.username = copyFrom.username;
    this.password = copyFrom.password;
    this.overrideChanges = copyFrom.overrideChanges;
  }
  
  @Override
  @MethodAnnotation
  public Bean clone() 
  {
    // Delegates to the copy constructor after the base fields are copied there.
    return new WorkingCopyPublishOptions(this, null);
  }
  
  @MethodAnnotation
  protected void copyFrom(final WorkingCopyPublishOptions orig) {
    // Copies the base fields first, then the three fields of this class into the existing
    // instance.
    super.copyFieldsFrom(orig);
    
    this.username = orig.username;
    this.password = orig.password;
    this.overrideChanges = orig.overrideChanges;
  }
}
