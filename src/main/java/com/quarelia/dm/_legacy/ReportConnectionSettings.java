/*
 * Holds the settings for a report connection and exposes them as an editable field value. These
 * are the nested connection details, the connection response, an internal report name and a search
 * query. Copies are deep for the three nested objects, while equality and hashing cover all four
 * fields. validate refreshes the connection, then requires details, response and report in that
 * order. reset and isModified both depend on whether connectionResponse is set.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.OperationException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class ReportConnectionSettings extends Bean implements FieldValue, StatefulEditable {

   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject, NullResultPolicy filterForNested ) {
          final ReportConnectionSettings cloneObject = (ReportConnectionSettings) argObject;
          
          if ( this.connectionDetails != cloneObject.connectionDetails && ( this.connectionDetails == null || cloneObject.connectionDetails == null || !BeanUtils3.isEqualTo( this.connectionDetails, cloneObject.connectionDetails, filterForNested ) ) ) { return false; }
          if ( this.connectionResponse != cloneObject.connectionResponse && ( this.connectionResponse == null || cloneObject.connectionResponse == null || !BeanUtils3.isEqualTo( this.connectionResponse, cloneObject.connectionResponse, filterForNested ) ) ) { return false; }
          if ( this.reportNameInternal != cloneObject.reportNameInternal && ( this.reportNameInternal == null || cloneObject.reportNameInternal == null || !this.reportNameInternal.equals( cloneObject.reportNameInternal ) ) ) { return false; }
          if ( this.report != cloneObject.report && ( this.report == null || cloneObject.report == null || this.report.getClass() != cloneObject.report.getClass() || !BeanUtils3.isEqualTo( this.report, cloneObject.report, filterForNested ) ) ) { return false; }
          return true;
       
   }

   
   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject ) {
      final ReportConnectionSettings cloneObject = (ReportConnectionSettings) argObject;
      
      if ( this.connectionDetails != cloneObject.connectionDetails && ( this.connectionDetails == null || cloneObject.connectionDetails == null || !this.connectionDetails.isEqualTo( cloneObject.connectionDetails ) ) ) { return false; }
      if ( this.connectionResponse != cloneObject.connectionResponse && ( this.connectionResponse == null || cloneObject.connectionResponse == null || !this.connectionResponse.isEqualTo( cloneObject.connectionResponse ) ) ) { return false; }
      if ( this.reportNameInternal != cloneObject.reportNameInternal && ( this.reportNameInternal == null || cloneObject.reportNameInternal == null || !this.reportNameInternal.equals( cloneObject.reportNameInternal ) ) ) { return false; }
      if ( this.report != cloneObject.report && ( this.report == null || cloneObject.report == null || this.report.getClass() != cloneObject.report.getClass() || !this.report.isEqualTo( cloneObject.report ) ) ) { return false; }
      return true;
   
   }
   
   @Override
   @MethodAnnotation public int hashCode() {
      // Relies on the nested beans' own hashCode, so the result changes whenever their state
      // changes. With all four fields null it is 31^4 = 923521.
      int result = 1;
      result = result*31 + (( this.connectionDetails == null ) ? 0 : this.connectionDetails.hashCode());
      result = result*31 + (( this.connectionResponse == null ) ? 0 : this.connectionResponse.hashCode());
      result = result*31 + (( this.reportNameInternal == null ) ? 0 : this.reportNameInternal.hashCode());
      result = result*31 + (( this.report == null ) ? 0 : this.report.hashCode());
      return result;
   
   }

   
   public ReportConnectionSettings( ReportConnectionSettings argObject, ArgumentHolder nullArg ) {
   
      // Builds fresh nested objects rather than sharing them, so editing the copy's details or
      // response leaves the source untouched. The report goes through its own copy() and is cast
      // back, because copy() returns a plain Bean.
      this.connectionDetails = argObject.connectionDetails == null ? null : new TaskSettings( argObject.connectionDetails, null );
      this.connectionResponse = argObject.connectionResponse == null ? null : new EmptyDataSource( argObject.connectionResponse, null );
      this.reportNameInternal = argObject.reportNameInternal;
      this.report = (AbstractSearchQuery) (argObject.report == null ? null : argObject.report.copy());
   
   }
   
   
   @MethodAnnotation protected void copyFields( ReportConnectionSettings argObject ) {
   
      this.connectionDetails = argObject.connectionDetails == null ? null : new TaskSettings( argObject.connectionDetails, null );
      this.connectionResponse = argObject.connectionResponse == null ? null : new EmptyDataSource( argObject.connectionResponse, null );
      this.reportNameInternal = argObject.reportNameInternal;
      this.report = (AbstractSearchQuery) (argObject.report == null ? null : argObject.report.copy());
   
   }
   
   
   @Override
   @MethodAnnotation public Bean copy() { return new ReportConnectionSettings( this, null ); }

   public TaskSettings connectionDetails;

   public EmptyDataSource connectionResponse;

  public String reportNameInternal;

  public AbstractSearchQuery report;

  /**
   * Only reportNameInternal starts non-null. The other three fields stay null, so a new instance
   * is unmodified and fails validate.
   */
  public ReportConnectionSettings() {
    this.connectionDetails = null;
    this.connectionResponse = null;
    this.reportNameInternal = ReportNames.DEFAULT.next();
    this.report = null;
  }

  @Override
  public void reset() {
    // Only the response is cleared, which makes isModified return false. The details, name and
    // report are kept.
    this.connectionResponse = null;
  }

  @Override
  public Node3 getDataType() {
    return new ReportConnectionDataType();
  }

  @Override
  public Executable derive(boolean createInPlace) {
    return null;
  }

  @Override
  public String getLabel() {
    // Uses message index 0, and getFieldName reuses this label.
    return getLabels()[0];
  }

  @Override
  public String getFieldName() {
    return getLabel();
  }


  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public boolean isVisible()
  {
    return FeatureFlags.isLegacyEnabled();
  }

  @Override
  public boolean isRequired()
  {
    return false;
  }

  @Override
  public Resource getPath() {
    return null;
  }

  @Override
  public boolean isNullable() {
    return true;
  }

  @Override
  public void validate() throws OperationException {
    // The refresh runs first so the checks below see the state after refreshConnection. A null
    // connectionDetails skips the refresh and then fails the next check.
    if (this.connectionDetails != null) this.connectionDetails.refreshConnection();
    // A missing details or response throws with message index 1. A missing report then throws with
    // index 2. Last, the report validates itself, and the first failure stops the remaining
    // checks.
    if ((this.connectionDetails == null) || (this.connectionResponse == null)) {
      throw new ValidationException(getLabels()[1]);
    }
    if (this.report == null) {
      throw new ValidationException(getLabels()[2]);
    }
    this.report.validate();
  }

  @Override
  public FieldValue editIn(Component parentComponent) throws OperationException {
    return FieldEditors.edit(this, parentComponent);
  }

  @Override
  public Action[] createActions(Component parentComponent) {
    return null;
  }

  @Override
  public boolean isModified() {
    // True exactly when a connection response is held, so reset turns it back to false.
    return this.connectionResponse != null;
  }

  @Override
  public boolean isValid() {
    // Returns false whatever the fields hold.
    return false;
  }

  /**
   * Built once at class load. getLabels hands out this same array, so anything written into it
   * changes the messages for every instance.
   */
  private static final String[] messages = getDecodedMessages("", 14);

  private static String[] getLabels() {
    return messages;
  }

  // Splits the packed constant into length-prefixed chunks and XOR-decodes each one.
  private static String[] getDecodedMessages(String packed, int firstLength) {
    // The three slots match the indices 0 to 2 used by getLabel and validate. An empty packed
    // string returns them all unset.
    String[] decodedMessages = new String[3];
    int count = 0;
    int msgLength = firstLength;
    int start = -1;
    if (packed.length() == 0) return decodedMessages;
    // The first chunk's length comes from firstLength. After each chunk, the character at start
    // holds the next chunk's length as its char code, and the start++ at the loop top steps past
    // it. For example, with firstLength 3, chars 0–2 form the first chunk, char 3 gives the next
    // length, and the next chunk starts at 4.
    while (true) {
      start++;
      char[] chars = packed.substring(start, start + msgLength).toCharArray();
      int pos = 0;
      do {
        int key;
        // The key cycles through seven constants by position within the chunk, and the position
        // restarts at 0 for each new chunk. Each character is XORed with 26 ^ key.
        switch (pos % 7)
        {
        case 0:
           key = 0x44;
           break;
        case 1:
           key = 0x1A;
           break;
        case 2:
           key = 0x25;
           break;
        case 3:
           key = 0x64;
           break;
        case 4:
           key = 0x44;
           break;
        case 5:
           key = 0x3C;
           break;
        default:
           key = 0x68;
           break;
        }
        chars[pos] = (char) (chars[pos] ^ (26 ^ key));
        pos++;
      } while (pos < chars.length);
      decodedMessages[count++] = new String(chars).intern();
      start += msgLength;
      // Stops once start passes the last character, so a packed string ending right after a chunk
      // needs no terminator.
      if (start >= packed.length()) {
        return decodedMessages;
      }
      msgLength = packed.charAt(start);
    }
  }
}
