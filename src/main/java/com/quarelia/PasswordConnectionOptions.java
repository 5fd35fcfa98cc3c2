/*
 * Holds a username and password for a connection, both declared optional in their ColumnSpec.
 * validate() rejects only a password given without a username. The message it throws is built once
 * in the static initializer and passed through Localizer at throw time. Matching, hashing and
 * copying all cover exactly these two fields, and copy() creates a new instance through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Localizer;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

@TypeInfo(value = "PasswordConnectionOptions", group = "CommonApi")
@RestApiSpec(value = @ApiInfo(value = @RestApiTypeDoc(params = {
    @RestMethodOptions("username"), @RestMethodOptions("password")
})))
public class PasswordConnectionOptions extends ReflectiveBean {

  @ColumnSpec(label = "Username", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  public String username;

  @ColumnSpec(label = "Password", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), fieldType = FieldType2.PASSWORD)
  @FieldTagOne
  public String password;

  private static final String VALIDATION_MESSAGE;

  static {
    // XOR-decodes the stored message text
    char[] chars = "".toCharArray();
    int i = 0;
    // A do-while runs its body before the test, so this guard keeps an empty array from being
    // indexed at position 0.
    if (chars.length != 0) do {
      int key;
      // The key cycles with period 7 over the character index, so positions 0, 7 and 14 all get
      // key 23.
      switch (i % 7) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 108;
          break;
        case 4:
          key = 22;
          break;
        case 5:
          key = 107;
          break;
        default:
          key = 77;
          break;
      }
      // Each character is XORed with 107 ^ key. For i = 8, 8 % 7 = 1 picks key 62, giving the mask
      // 107 ^ 62 = 85.
      chars[i] = (char) (chars[i] ^ (107 ^ key));
      i++;
    } while (i < chars.length);
    // intern() returns the pooled canonical instance of the resulting string.
    VALIDATION_MESSAGE = new String(chars).intern();
  }

  public PasswordConnectionOptions () {
    super();

  }

  // Passes when the username is non-empty or when both fields are empty. It throws only for an
  // empty username with a non-empty password, such as username null and password "x". Emptiness is
  // whatever TextUtil.isEmpty reports.
  public void validate () throws ValidationException {
    if (!TextUtil.isEmpty(this.username)) {
      return;
    }
    if (TextUtil.isEmpty(this.password)) {
      return;
    }
    throw new ValidationException(Localizer.localize(VALIDATION_MESSAGE));
  }

  @Override
  @MethodAnnotation
  public boolean matchesNested (Bean obj, NullResultPolicy filterForNested) {
    PasswordConnectionOptions an = (PasswordConnectionOptions) obj;
    // The same reference, including both null, counts as equal. A null on exactly one side is a
    // mismatch.
    if (this.username != an.username
        && (this.username == null || an.username == null || !this.username.equals(an.username))) {
      return false;
    }
    if (this.password != an.password
        && (this.password == null || an.password == null || !this.password.equals(an.password))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches (Bean obj) {
    PasswordConnectionOptions an = (PasswordConnectionOptions) obj;
    if (this.username != an.username
        && (this.username == null || an.username == null || !this.username.equals(an.username))) {
      return false;
    }
    if (this.password != an.password
        && (this.password == null || an.password == null || !this.password.equals(an.password))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode () {
    int hash = 1;
    // Two null fields give 31 * 31 = 961.
    hash = hash * 31 + (username == null ? 0 : username.hashCode());
    hash = hash * 31 + (password == null ? 0 : password.hashCode());
    return hash;
  }

  public PasswordConnectionOptions (PasswordConnectionOptions copyFrom, ArgumentHolder marker) {
    super();
    this.username = copyFrom.username; // No need to copy a String
    this.password = copyFrom.password; // No need to copy a String

  }

  @MethodAnnotation
  protected void copyFields (PasswordConnectionOptions copyFrom) {
    this.username = copyFrom.username; // No need to copy a String
    this.password = copyFrom.password; // No need to copy a String

  }

  @Override
  @MethodAnnotation
  public Bean copy () {
    return new PasswordConnectionOptions(this, null);
  }

}
