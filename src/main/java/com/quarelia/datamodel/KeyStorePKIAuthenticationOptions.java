/*
 * Settings for PKI authentication from a key store file: the file location, the store password and
 * the password for the key inside it. Fields have no initial values, so each starts as null until
 * set or deserialized. The class-level BeanOptions includes it in serialization and
 * deserialization. getAuthentication turns these settings into a KeyStorePkiAuthentication.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "KeyStorePKIAuthenticationOptions", description = "Key-Store authentication")
@com.quarelia.bean.BeanOptions(serialization = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.INCLUDE)
public class KeyStorePKIAuthenticationOptions extends PKIAuthenticationOptions
{
  /**
   * The chooser offers only .p12, .pfx and .jks files. The field has no default, so it is null
   * until a location is set.
   */
  @com.quarelia.bean.restapi.ColumnSpec(label = "Key store path",
      visibility = com.quarelia.bean.restapi.Visibility.ALL,
      description = "Path of the file containing keys and certificates (e.g. a .p12 or a .jks file)",
      meta = @com.quarelia.bean.restapi.MetaLabel(key = "title", value = "_location"),
      extensions = {"p12", "pfx", "jks"})
  public com.quarelia.FileLocationOptions keyStorePath;

  /**
   * Marked optional and shown as a password field, since the description allows an empty store
   * password.
   */
  @com.quarelia.bean.restapi.ColumnSpec(label = "Key-store password",
      visibility = com.quarelia.bean.restapi.Visibility.ALL,
      description = "Password to open the key store path (it might be empty)",
      requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL),
      type = com.quarelia.bean.restapi.FieldType2.PASSWORD)
  @com.quarelia.bean.FieldTagOne
  public String keyStorePassword;

  /**
   * Kept separate from keyStorePassword because it opens the entry inside the store. Per its
   * description it may be empty or equal to the store password.
   */
  @com.quarelia.bean.restapi.ColumnSpec(label = "Key password",
      visibility = com.quarelia.bean.restapi.Visibility.ALL,
      description = "Password to identify the entity in the key store (it might be empty or the same as Key-store password)",
      requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.OPTIONAL),
      type = com.quarelia.bean.restapi.FieldType2.PASSWORD)
  @com.quarelia.bean.FieldTagOne
  public String keyPassword;

  /**
   * Builds a new KeyStorePkiAuthentication on every call and hands it this options object, rather
   * than caching one instance.
   */
  @Override
  public PkiAuthentication getAuthentication() {
    return new KeyStorePkiAuthentication(this);
  }
}
