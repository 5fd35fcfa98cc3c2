/*
 * Gives a chat choice bean-style equality, hashing and copying over its four fields. Both equality
 * methods compare field by field and count two nulls as equal. equalsNested compares the two
 * messages deeply under the caller's null policy, while equalsContent hands them to Message2's own
 * equalsContent. Copies share the index and finish reason but build a new Message2 for each
 * message and delta that is present.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * One choice of a chat completion: the whole message of a reply, or the delta of a streamed chunk.
 */
@SuppressWarnings("all")
public class ChatChoice2 extends AbstractEmptyBean  {

	public Integer index;

	public Message2 message;

	public Message2 delta;

	public String finish_reason;

	public ChatChoice2() {
	}

@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    // The argument must be a non-null ChatChoice2, since the cast and the field reads below depend
    // on it.
    final ChatChoice2 other=(ChatChoice2)obj;
    // The same reference, or both null, passes; exactly one null fails; otherwise equals decides,
    // so two separately boxed 5 values still match.
    if (this.index!=other.index && (this.index==null || other.index==null || !this.index.equals(other.index))) return false;
    // Messages are compared through BeanUtils3.isDeepEqual with the caller's policy, not by
    // reference.
    if (this.message!=other.message && (this.message==null || other.message==null || !BeanUtils3.isDeepEqual(this.message,other.message,filterForNested))) return false;
    if (this.delta!=other.delta && (this.delta==null || other.delta==null || !BeanUtils3.isDeepEqual(this.delta,other.delta,filterForNested))) return false;
    if (this.finish_reason!=other.finish_reason && (this.finish_reason==null || other.finish_reason==null || !this.finish_reason.equals(other.finish_reason))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final ChatChoice2 other=(ChatChoice2)obj;
    if (this.index!=other.index && (this.index==null || other.index==null || !this.index.equals(other.index))) return false;
    if (this.message!=other.message && (this.message==null || other.message==null || !this.message.equalsContent(other.message))) return false;
    if (this.delta!=other.delta && (this.delta==null || other.delta==null || !this.delta.equalsContent(other.delta))) return false;
    if (this.finish_reason!=other.finish_reason && (this.finish_reason==null || other.finish_reason==null || !this.finish_reason.equals(other.finish_reason))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    // A fold with multiplier 31 where each null field adds 0, so a choice with every field null
    // hashes to 31^4 = 923521.
    int result=1;
    result=31*result+(index==null?0:index.hashCode());
    result=31*result+(message==null?0:message.hashCode());
    result=31*result+(delta==null?0:delta.hashCode());
    result=31*result+(finish_reason==null?0:finish_reason.hashCode());
    return result;
}

/**
 * Integer and String fields are shared; each non-null message and delta becomes a new Message2
 * built from the source's one.
 */
public ChatChoice2(ChatChoice2 copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    this.index=copyFrom.index;
    this.message=copyFrom.message==null?null:new Message2(copyFrom.message,null);
    this.delta=copyFrom.delta==null?null:new Message2(copyFrom.delta,null);
    this.finish_reason=copyFrom.finish_reason;
}

@MethodAnnotation
protected void copyFields(ChatChoice2 copyFrom) {
    // The superclass assignFrom runs before this class's fields are set, using the same sharing
    // rules as the copy constructor.
    super.assignFrom(copyFrom);
    this.index=copyFrom.index;
    this.message=copyFrom.message==null?null:new Message2(copyFrom.message,null);
    this.delta=copyFrom.delta==null?null:new Message2(copyFrom.delta,null);
    this.finish_reason=copyFrom.finish_reason;
}

@MethodAnnotation
@Override
public Bean copy() {
    // Goes through the copy constructor, so the copy holds its own Message2 objects.
    return new ChatChoice2(this,null);
}

}
