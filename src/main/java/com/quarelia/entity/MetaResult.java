/*
 * Carries the outcome of a workflow parameter update: a status and, on failure, an error kind and
 * a message. Each static factory builds one outcome. Each failure factory sets status FAIL and the
 * matching Sequence constant, then fills the message from the static strings table by index,
 * formatting in any arguments. getResultCode turns the result into an HTTP status. The strings
 * table is filled once in the static initializer, before any factory can run.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

@TypeInfo(group="WorkflowApi",value="UpdateWorkflowParametersResponse")
public class MetaResult extends ReflectiveBean
{
  @ApiNameAnnotation("Whether or not the operation operation was successful")
  @FieldTagThree
  public UpdateStatus status;
  @ApiNameAnnotation("An identifier for the error. Not present if the update was successful")
  public Sequence errorType;
  @ApiNameAnnotation("A description of the error. Not present if the update was successful")
  public String errorMessage;
  public HttpStatus2 getResultCode() {
    // Only errorType decides the code, and status is not read. With no error kind the code is 200;
    // otherwise it is the status attached to that Sequence constant.
    return errorType == null ? HttpStatus2.CODE_200_OK : errorType.httpStatus;
  }
  public static MetaResult success() {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.SUCCESS;
    return result;
  }
  public static MetaResult paramNotFound(String param) {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.PARAM_NOT_FOUND;
    // Entry 1 takes a single argument, the parameter name.
    result.errorMessage = Messages.format(strings[1], param);
    return result;
  }
  public static MetaResult invalidValueForParam(String param, Object value, String type) {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.INVALID_VALUE_FOR_PARAM;
    // Arguments go in the order value, param, type, which is the order the format's placeholders
    // receive them.
    result.errorMessage = Messages.format(strings[4], value, param, type);
    return result;
  }
  public static MetaResult noParamUpdates() {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.NO_PARAM_UPDATES;
    result.errorMessage = Messages.get(strings[2]);
    return result;
  }
  public static MetaResult nullParamName() {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.NULL_PARAM_NAME;
    result.errorMessage = Messages.get(strings[0]);
    return result;
  }
  public static MetaResult multipleUpdatesForParam(String param) {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.MULTIPLE_UPDATES_FOR_PARAM;
    result.errorMessage = Messages.format(strings[5], param);
    return result;
  }
  public static MetaResult projectLocked() {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.PROJECT_LOCKED;
    result.errorMessage = Messages.get(strings[6]);
    return result;
  }
  public static MetaResult neverBecameIdle() {
    final MetaResult result = new MetaResult();
    result.status = UpdateStatus.FAIL;
    result.errorType = Sequence.NEVER_BECAME_IDLE;
    // The message gets one argument, the value 30000.0 rendered by the current formatter's
    // formatDuration.
    result.errorMessage = Messages.format(strings[3], SizeAndTimeFormatter.getCurrent().formatDuration(30000.0));
    return result;
  }
  /**
   * status keeps its default null until a factory sets it.
   */
  public MetaResult()
  {
    errorType = null;
    errorMessage = null;
  }
  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(Bean obj,NullResultPolicy filterForNested)
  {
    MetaResult other = (MetaResult) obj;
    // Enum constants are compared by reference, which is enough for enums.
    if (status != other.status) {return false;}
    if (errorType != other.errorType) {return false;}
    if (errorMessage != other.errorMessage 
      && (errorMessage == null || other.errorMessage == null 
      || !errorMessage.equals(other.errorMessage))) {return false;}
    return true;
  }
  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj)
  {
    MetaResult other = (MetaResult) obj;
    if (status != other.status) {return false;}
    if (errorType != other.errorType) {return false;}
    if (errorMessage != other.errorMessage 
      && (errorMessage == null || other.errorMessage == null 
      || !errorMessage.equals(other.errorMessage))) {return false;}
    return true;
  }
  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int prime = 31;
    int result = 1;
    // Ordinals are used instead of Enum.hashCode, which is identity-based. The value therefore
    // depends on declaration order, and reordering the enum constants changes the hashes.
    result = prime * result + (status == null ? 0 : status.ordinal());
    result = prime * result + (errorType == null ? 0 : errorType.ordinal());
    result = prime * result + (errorMessage == null ? 0 : errorMessage.hashCode());
    return result;
  }

  /**
   * Field references are copied as they are, and the marker argument is never read.
   */
  public MetaResult(MetaResult copyFrom, ArgumentHolder marker) {
    status = copyFrom.status;
    errorType = copyFrom.errorType;
    errorMessage = copyFrom.errorMessage;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(MetaResult copyFrom) {
    status = copyFrom.status;
    errorType = copyFrom.errorType;
    errorMessage = copyFrom.errorMessage;
  }



  @Override
  @MethodAnnotation
  public Bean copy() {
    return new MetaResult(this,null);
  }

  /**
   * Holds seven entries, indexed 0 to 6 by the factories above.
   */
  private static final String strings[];
  // decodes the encoded string table: two blocks of length-prefixed entries, each XORed with its own key
  static {
    // Results go here in decoding order, and count is the next free slot.
    final String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '-';
    int pos = -1;
    int key = 18;
    boolean lastBlock = false;
    // The loop is entered only when the current block has data.
    if (data.length() != 0) while (true) {
      pos++;
      // pos is advanced past the length character before the segment is cut. The first segment of
      // each block takes its length from segmentLength as set before the block starts.
      final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0: mask = 78; break;
          case 1: mask = 60; break;
          case 2: mask = 79; break;
          case 3: mask = 25; break;
          case 4: mask = 120; break;
          case 5: mask = 58; break;
          default: mask = 108; break;
        }
        // Each character is XORed with key ^ mask, and the mask cycles by position. Example: the
        // character at index 8 uses index % 7 = 1, so mask 60, and with key 18 that gives 18 ^ 60
        // = 46.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      // While the block has data left, the character at pos is the length of the next segment.
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      // The second block ends the loop once its data runs out.
      if (lastBlock) {
        break;
      }
      // These lines switch to the second block, with its own data, first segment length and key
      // 19. pos is reset to -1 so the increment at the top lands on 0.
      data = "";
      dataLength = "".length();
      segmentLength = '8';
      pos = -1;
      key = 19;
      lastBlock = true;
    }
    strings = decoded;
  }

}
