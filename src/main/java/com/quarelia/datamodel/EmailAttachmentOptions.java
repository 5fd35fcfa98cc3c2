/*
 * Holds the settings for saving email attachments to a folder: an on/off switch, a wildcard name
 * filter, a target folder and an overwrite choice. The annotations describe each field to the REST
 * and UI layer. The filter, folder and overwrite fields are shown only while downloadAttachments
 * is true. The copy constructor gives a separate copy of the folder settings through copy(), while
 * the booleans and the immutable filter string are assigned directly.
 */
package com.quarelia.datamodel;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi",
                           value = "EmailAttachmentOptions")
@com.quarelia.bean.restapi.RestApiSpec(@com.quarelia.bean.restapi.ApiInfo({
  // One RestApiTypeDoc entry for each of the four fields, in declaration order.
  @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
    @com.quarelia.bean.restapi.RestMethodOptions("downloadAttachments") }),
  @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
    @com.quarelia.bean.restapi.RestMethodOptions(value="filenameFilter", readOnly=true) }),
  @com.quarelia.bean.restapi.RestApiTypeDoc(summary="folderOptions"),
  @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
    @com.quarelia.bean.restapi.RestMethodOptions("overwriteExistingFiles") })
}))
public class EmailAttachmentOptions extends com.quarelia.bean.restapi.ReflectiveBean
{
  // Defaults to false, so a new options object downloads nothing until this is switched on, and
  // the other three fields stay hidden.
  @com.quarelia.bean.restapi.ColumnSpec(label = "Download attachments",
                                       description = "Select to download email attachments to the folder specified")
  public boolean downloadAttachments = false;

  // Defaults to the empty string rather than null. The description marks matching as
  // case-insensitive, so "*.xlsx" also selects "REPORT.XLSX".
  @com.quarelia.bean.restapi.ColumnSpec(label = "Attachment filename filter",
                                       description = "Specify a wildcard to select which attachments to download, eg *.xlsx. Case insensitive.",
                                       requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Specify a wildcard to select files, e.g. *.xlsx"),
                                       visibleWhen = @com.quarelia.bean.restapi.RestParameter(name = "downloadAttachments", matchMode = com.quarelia.bean.restapi.ConditionOperator.IS_TRUE))
  public String filenameFilter = "";
  
  // The declared type is FileLocationOptions2, but the default value and the RestFieldOptions
  // entry both use FileLocationOptions, so that class must be assignable to FileLocationOptions2.
  // outputFile marks the location as a destination that is written to.
  @com.quarelia.bean.restapi.RestFieldOptions({ com.quarelia.FileLocationOptions.class })
  @com.quarelia.bean.restapi.ColumnSpec(label = "Attachment folder",
                                       description = "Select the folder to download the attachments to",
                                       outputFile = true,
                                       visibleWhen = @com.quarelia.bean.restapi.RestParameter(name = "downloadAttachments", matchMode = com.quarelia.bean.restapi.ConditionOperator.IS_TRUE))
  public com.quarelia.FileLocationOptions2 folderOptions = new com.quarelia.FileLocationOptions();

  // Defaults to false. It only matters when an attachment's name matches a file already in the
  // target folder.
  @com.quarelia.bean.restapi.ColumnSpec(label = "Overwrite existing files",
                                       description = "Select to overwrite files in the attachment folder if a file with the same name as the attachment already exists",
                                       visibleWhen = @com.quarelia.bean.restapi.RestParameter(name = "downloadAttachments", matchMode = com.quarelia.bean.restapi.ConditionOperator.IS_TRUE))
  public boolean overwriteExistingFiles = false;

  // Leaves every field at its declared default.
  public EmailAttachmentOptions() {
  }

  // copyFrom must not be null, because its fields are read directly and a null argument throws
  // NullPointerException.
  public EmailAttachmentOptions(final EmailAttachmentOptions copyFrom, final com.quarelia.bean.ArgumentHolder marker) {
    this.downloadAttachments = copyFrom.downloadAttachments;
    this.filenameFilter = copyFrom.filenameFilter;
    // A null folder stays null. Otherwise the result of copy() is cast back to
    // FileLocationOptions2, and that cast throws ClassCastException if copy() returns an
    // incompatible type.
    this.folderOptions = copyFrom.folderOptions == null ? null : (com.quarelia.FileLocationOptions2) copyFrom.folderOptions.copy();
    this.overwriteExistingFiles = copyFrom.overwriteExistingFiles;
  }
}
