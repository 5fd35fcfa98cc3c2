/*
 * A response bean that holds a ChatSequence and an endOfChain flag and gives them value equality,
 * hashing and copying. New instances start with an empty ChatSequence and endOfChain set to true.
 * equalsWithFilter compares the sequence through BeanUtils3.equalsNested with a caller-supplied
 * policy, while isEqualTo uses ChatSequence.isEqualTo. copy goes through the copy constructor,
 * which builds its own ChatSequence from the source's.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="AiApiChatResponse", group="AiApi")
public class AiApiChatResponse extends AiApiResponse {

  @FieldTagThree
  public ChatSequence chatSequence;
  
  @FieldTagThree
  public Boolean endOfChain;

  /**
   * Neither field starts null, so a fresh response is directly comparable and hashable.
   */
  public AiApiChatResponse() {
    chatSequence = new ChatSequence();
    endOfChain = true;
  }
  
@Override
@MethodAnnotation
public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
    // obj must be an AiApiChatResponse or the cast throws ClassCastException, and a null obj fails
    // on the first field access.
    final AiApiChatResponse other = (AiApiChatResponse)obj;
    // A field matches when both sides hold the same reference, including both null; otherwise both
    // must be non-null and nested-equal under the given policy.
    if(this.chatSequence != other.chatSequence && (this.chatSequence == null || other.chatSequence == null || !BeanUtils3.equalsNested(this.chatSequence, other.chatSequence, filterForNested))) return false;
    if(this.endOfChain != other.endOfChain && (this.endOfChain == null || other.endOfChain == null || !this.endOfChain.equals(other.endOfChain))) return false;
    return true;
}

@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj) {
    final AiApiChatResponse other = (AiApiChatResponse)obj; 
    if(this.chatSequence != other.chatSequence && (this.chatSequence == null || other.chatSequence == null || !this.chatSequence.isEqualTo(other.chatSequence))) return false; 
    if(this.endOfChain != other.endOfChain && (this.endOfChain == null || other.endOfChain == null || !this.endOfChain.equals(other.endOfChain))) return false; 
    return true;
}

@Override
@MethodAnnotation
public int hashCode() {
    RuntimeFlags.init();
    int ret = 1;
 // Null fields add 0, so with both fields null the result is 1*31+0 = 31, then 31*31+0 = 961.
 ret = ret * 31 + (chatSequence == null ? 0 : chatSequence.hashCode());
 ret = ret * 31 + (endOfChain == null ? 0 : endOfChain.hashCode());
    // marks the flags when none are set yet
    if (Bean.currentFlags() == null) {
        RuntimeFlags.mark("sjvHq");
    }
    return ret;
}

public AiApiChatResponse(AiApiChatResponse copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    // The copy gets a new ChatSequence built from the source's rather than the source's reference,
    // and null is passed on as the marker.
    this.chatSequence = copyFrom.chatSequence == null ? null : new ChatSequence(copyFrom.chatSequence, null);
    this.endOfChain = copyFrom.endOfChain;
}

@MethodAnnotation
protected void copyValuesFrom(AiApiChatResponse copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.chatSequence = copyFrom.chatSequence == null ? null : new ChatSequence(copyFrom.chatSequence, null);
    this.endOfChain = copyFrom.endOfChain;
}

@Override
@MethodAnnotation
public Bean copy() {
    return new AiApiChatResponse(this, null);
}
  
}
