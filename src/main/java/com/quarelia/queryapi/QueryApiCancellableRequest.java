/*
 * Holds a request to cancel other requests: its own UUID, the UUIDs to cancel and an optional
 * nested query bean. setStrictMode first passes the mode to the superclass and the nested query,
 * then rejects a missing UUID, a missing list or a null list entry with a ValidatingRestException
 * whose message comes from the table built in the static initializer. Equality, hashing and
 * copying all cover the same three fields, with the nested query handled through its own methods.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

@TypeInfo(group = "QueryApi", value = "QueryApiCancellableRequest")
public class QueryApiCancellableRequest extends QueryApiBean {
  
  /**
   * Must be non-null once setStrictMode is called, or the first message is thrown.
   */
  @FieldTagThree
  public String requestUUID;
  
  /**
   * The requests their UUID's that should be canceled
   */
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<String> requestUUIDsToCancel;

  /**
   * Optional; when null it is skipped by strict mode, and in equality it only matches another
   * null.
   */
  @RestFieldOptions({QueryNode.class, BatchQueryInput.class, QueryDefinition.class, FormulaQueryInput.class})
  public QueryApiBean query;

  
  /**
   * setStrictMode uses entries 0, 1 and 2, one for each failed check, in that order.
   */
  private static final String[] errorMessages;

  // Decodes the constant strings: length-prefixed chunks, each XOR-ed with a repeating key
  static {
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 26;
    int position = -1;
    // The first chunk is 26 characters; after each chunk the next character gives the following
    // chunk's length, and the position++ at the top of the loop steps past that length character.
    if (encodedLength > 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 3;
            break;
          case 1:
            key = 102;
            break;
          case 2:
            key = 85;
            break;
          case 3:
            key = 15;
            break;
          case 4:
            key = 28;
            break;
          case 5:
            key = 124;
            break;
          default:
            key = 111;
            break;
        }
        // The key cycles through seven values by index, and each is combined with 107 before the
        // XOR.
        chars[index] = (char) (chars[index] ^ (107 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength)
        chunkLength = encoded.charAt(position);
      else
        break;
    }
    errorMessages = decoded;
  }

  @Override
  public void setStrictMode(boolean strictMode) throws ValidatingRestException {
    super.setStrictMode(strictMode);
  
    if (query != null)
      query.setStrictMode(strictMode);
  
    // These checks run after strict mode has already been set on this bean and the query, so a
    // thrown exception leaves those settings in place.
    if(requestUUID == null)
      throw new ValidatingRestException(errorMessages[0]);
  
    if(requestUUIDsToCancel== null)
      throw new ValidatingRestException(errorMessages[1]);
    
    
    // An empty list passes this check; only a null element fails.
    boolean anyNullElements = requestUUIDsToCancel.stream().anyMatch((e) -> e== null);
    if(anyNullElements)
      throw new ValidatingRestException(errorMessages[2]);
  }

  
  @MethodAnnotation
  @Override
  public boolean equalsWithNested(Bean bean, NullResultPolicy nrp) {

    // The argument must be a QueryApiCancellableRequest, or the cast throws.
    QueryApiCancellableRequest otherBean = (QueryApiCancellableRequest) bean;
    
    // Each field matches when both refer to the same object (including both null) or both are
    // non-null and compare equal; the list and query must also have the same runtime class.
    if (requestUUID != otherBean.requestUUID && (requestUUID == null || otherBean.requestUUID == null || !requestUUID.equals(otherBean.requestUUID)))
      return false;
    if (requestUUIDsToCancel != otherBean.requestUUIDsToCancel && (requestUUIDsToCancel == null || otherBean.requestUUIDsToCancel == null || !requestUUIDsToCancel.getClass().equals(otherBean.requestUUIDsToCancel.getClass()) || !BeanUtils3.getField(requestUUIDsToCancel, otherBean.requestUUIDsToCancel, nrp)))
      return false;
    if (query != otherBean.query && (query == null || otherBean.query == null || !query.getClass().equals(otherBean.query.getClass()) || !BeanUtils3.nestedEquals(query, otherBean.query, nrp)))
      return false;
    
    return true;
  }


  @MethodAnnotation
  @Override
  public boolean equalsValue(Bean bean) {
    
    QueryApiCancellableRequest otherBean = (QueryApiCancellableRequest) bean;
    
    if (requestUUID != otherBean.requestUUID && (requestUUID == null || otherBean.requestUUID == null || !requestUUID.equals(otherBean.requestUUID)))
      return false;
    if (requestUUIDsToCancel != otherBean.requestUUIDsToCancel && (requestUUIDsToCancel == null || otherBean.requestUUIDsToCancel == null || !requestUUIDsToCancel.getClass().equals(otherBean.requestUUIDsToCancel.getClass()) || !BeanUtils3.getField(requestUUIDsToCancel, otherBean.requestUUIDsToCancel)))
      return false;
    // Unlike equalsWithNested, the query is compared by its own equalsValue and no
    // NullResultPolicy is passed on.
    if (query != otherBean.query && (query == null || otherBean.query == null || !query.getClass().equals(otherBean.query.getClass()) || !query.equalsValue(otherBean.query)))
      return false;
    
    return true;
  }

  
  @MethodAnnotation
  @Override
  public int hashCode() {
    
    // Standard 31-based combination with 0 for a null field; with all three fields null the result
    // is ((1*31)*31)*31 = 29791.
    int result = 1;
    
    result = result * 31 + (requestUUID == null ? 0 : requestUUID.hashCode());
    result = result * 31 + (requestUUIDsToCancel == null ? 0 : requestUUIDsToCancel.hashCode());
    result = result * 31 + (query == null ? 0 : query.hashCode());
    
    return result;
  }


  // Copy constructor
  public QueryApiCancellableRequest(QueryApiCancellableRequest otherBean, ArgumentHolder argHoler) {
    super(otherBean, null);
    requestUUID = otherBean.requestUUID;
    // requestUUID can be shared because String is immutable; the list and query go through
    // ListCopier.copy and copy() instead.
    requestUUIDsToCancel = otherBean.requestUUIDsToCancel == null ? null : ListCopier.copy(otherBean.requestUUIDsToCancel);
    query = otherBean.query == null ? null : (QueryApiBean) otherBean.query.copy();
  }
  
  public QueryApiCancellableRequest() {
    // Starts with an empty list rather than null, so the list check in setStrictMode passes until
    // an element is set to null.
    requestUUIDsToCancel = new ArrayList<String>();
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(QueryApiCancellableRequest otherBean) {
    // Does the same work as the copy constructor, but on an existing instance through the
    // superclass's copyFrom.
    super.copyFrom(otherBean);
    requestUUID = otherBean.requestUUID;
    requestUUIDsToCancel = otherBean.requestUUIDsToCancel == null ? null : ListCopier.copy(otherBean.requestUUIDsToCancel);
    query = otherBean.query == null ? null: (QueryApiBean) otherBean.query.copy();
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
    // Passes a null ArgumentHolder, which the copy constructor does not read.
    return new QueryApiCancellableRequest(this, null);
  }

}
