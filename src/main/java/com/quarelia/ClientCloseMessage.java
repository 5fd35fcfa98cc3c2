/*
 * Carries a single session id as a bean with hand-written equality, hashing and copying. Two
 * messages are equal only when both session ids are null or both are equal strings.
 */
package com.quarelia;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="AiApiClientCloseMessage", group="AiApi")
public class ClientCloseMessage extends ReflectiveBean {

  @FieldTagThree  public String sessionId;

  public ClientCloseMessage() {}

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(BaseBean obj, BeanFilter filterForNested) {
    ClientCloseMessage other = (ClientCloseMessage) obj;
    // The match is null-tolerant: either the same reference, or two non-null strings that are
    // equal.
    if (sessionId != other.sessionId
        && (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(BaseBean obj) {
    ClientCloseMessage other = (ClientCloseMessage) obj;
    if (sessionId != other.sessionId
        && (sessionId == null || other.sessionId == null || !sessionId.equals(other.sessionId))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // A null session id hashes to 31; otherwise the result is 31 plus the string hash, wrapping on
    // overflow.
    return 1 * 31 + (sessionId == null ? 0 : sessionId.hashCode());
  }

  public ClientCloseMessage(ClientCloseMessage copyFrom, CopyMarker marker) {
    sessionId = copyFrom.sessionId;
  }

  /** clone */
  @MethodAnnotation
  protected void copyFields(ClientCloseMessage value) {
    sessionId = value.sessionId;
  }

  /** clone */
  @Override
  @MethodAnnotation
  public BaseBean copy() {
    // Builds the copy through the copy constructor, which shares the session id string.
    return new ClientCloseMessage(this, null);
  }
}
