/*
 * Models one chat message with a role, text, several reasoning variants, tool calls and
 * pass-through string fields, and converts it into a ChatMessage2 request parameter. toParam reads
 * CallDepth.get() to choose how many reasoning fields to carry over. hashCode calls CallDepth.set
 * when Bean has no registry instance, so both methods touch the same CallDepth state. The two
 * equality methods differ only in how they compare tool_calls. Copying takes the tool call list
 * from ListCopier and shares every string and the role.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker4;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import java.util.ArrayList;

@SuppressWarnings("all")
public class Message2 extends AbstractEmptyBean  {
		
	/**
	 * Compared by identity and hashed by ordinal, so its hash depends on the declaration order of
	 * the MessageRole2 constants.
	 */
	public MessageRole2 role;
	
	
	public String name;
	
	
	public String content;
	
	/**
	 * The three deprecated reasoning fields are still compared, hashed and copied like the others;
	 * toParam checks them in the order reasoning_content, reasoning, thinking.
	 */
	@Deprecated
	public String reasoning_content;
	
	@Deprecated
	public String reasoning;
	
	
	@Deprecated
	public String thinking;
	
	@FieldMarker4
	public String refusal;
	
	@RestFieldFlags
	public String annotations;
	
	
	/**
	 * Only a non-empty list on an ASSISTANT message lets toParam copy the reasoning fields;
	 * equality also requires both lists to be of the same runtime class.
	 */
	public ArrayList<ToolCall> tool_calls;
	
	@RestFieldFlags
	public String reasoning_details;
	
	@RestFieldFlags
	public String extra_content;
	
	@RestFieldFlags(strict=true)
	public String audio;
	
	@RestFieldFlags(strict=true)
	public String function_call;
	
	public Message2() {
	}

	/**
	 * Copies role, name and content unconditionally, then the reasoning fields only for an
	 * assistant message with tool calls, and finally refusal, annotations and tool_calls. Example:
	 * with reasoning_content "a" and reasoning "b", depth 0 yields only reasoning_content; depth 1
	 * yields both, plus thinking if set. reasoning_details, extra_content, audio and function_call
	 * are never carried over.
	 */
	public ChatMessage2 toParam() {
	    final ChatMessage2 param=new ChatMessage2();
	    // The value is read once at entry and kept in a local, so every branch below tests this
	    // same value.
	    final int depth=CallDepth.get();
	    param.role=this.role;
	    param.name=this.name;
	    param.content=this.content;
	    // at call depth zero only the first non-null reasoning field is carried over
	    if (this.role==MessageRole2.ASSISTANT && this.tool_calls!=null && !this.tool_calls.isEmpty()) {
	        if (this.reasoning_content!=null) {
	            param.reasoning_content=this.reasoning_content;
	            // This early return skips the tail, so it repeats the tail's three assignments; a
	            // field added to the tail must also be added here and in the branch for reasoning.
	            if (depth==0) {
	                param.refusal=this.refusal;
	                param.annotations=this.annotations;
	                param.tool_calls=BeanUtils3.copyList(this.tool_calls);
	                return param;
	            }
	        }
	        if (this.reasoning!=null) {
	            param.reasoning=this.reasoning;
	            if (depth==0) {
	                param.refusal=this.refusal;
	                param.annotations=this.annotations;
	                param.tool_calls=BeanUtils3.copyList(this.tool_calls);
	                return param;
	            }
	        }
	        // thinking has no early return, so at depth 0 it is reached only when both earlier
	        // fields are null.
	        if (this.thinking!=null) {
	            param.thinking=this.thinking;
	        }
	    }
	    // Reached for every non-assistant message, for assistant messages without tool calls, and
	    // at nonzero depth after every set reasoning field has been taken.
	    param.refusal=this.refusal;
	    param.annotations=this.annotations;
	    param.tool_calls=BeanUtils3.copyList(this.tool_calls);
	    return param;
	}

@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    final Message2 other=(Message2)obj;
    // role is an enum, so an identity check is enough, and null on both sides also passes.
    if (this.role!=other.role) return false;
    if (this.name!=other.name && (this.name==null || other.name==null || !this.name.equals(other.name))) return false;
    if (this.content!=other.content && (this.content==null || other.content==null || !this.content.equals(other.content))) return false;
    if (this.reasoning_content!=other.reasoning_content && (this.reasoning_content==null || other.reasoning_content==null || !this.reasoning_content.equals(other.reasoning_content))) return false;
    if (this.reasoning!=other.reasoning && (this.reasoning==null || other.reasoning==null || !this.reasoning.equals(other.reasoning))) return false;
    if (this.thinking!=other.thinking && (this.thinking==null || other.thinking==null || !this.thinking.equals(other.thinking))) return false;
    if (this.refusal!=other.refusal && (this.refusal==null || other.refusal==null || !this.refusal.equals(other.refusal))) return false;
    if (this.annotations!=other.annotations && (this.annotations==null || other.annotations==null || !this.annotations.equals(other.annotations))) return false;
    // The nested variant passes filterForNested on to BeanUtils3.listEqualsNested, while
    // equalsContent calls BeanUtils3.listEquals without a policy.
    if (this.tool_calls!=other.tool_calls && (this.tool_calls==null || other.tool_calls==null || this.tool_calls.getClass()!=other.tool_calls.getClass() || !BeanUtils3.listEqualsNested(this.tool_calls,other.tool_calls,filterForNested))) return false;
    if (this.reasoning_details!=other.reasoning_details && (this.reasoning_details==null || other.reasoning_details==null || !this.reasoning_details.equals(other.reasoning_details))) return false;
    if (this.extra_content!=other.extra_content && (this.extra_content==null || other.extra_content==null || !this.extra_content.equals(other.extra_content))) return false;
    if (this.audio!=other.audio && (this.audio==null || other.audio==null || !this.audio.equals(other.audio))) return false;
    if (this.function_call!=other.function_call && (this.function_call==null || other.function_call==null || !this.function_call.equals(other.function_call))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final Message2 other=(Message2)obj;
    if (this.role!=other.role) return false;
    if (this.name!=other.name && (this.name==null || other.name==null || !this.name.equals(other.name))) return false;
    if (this.content!=other.content && (this.content==null || other.content==null || !this.content.equals(other.content))) return false;
    if (this.reasoning_content!=other.reasoning_content && (this.reasoning_content==null || other.reasoning_content==null || !this.reasoning_content.equals(other.reasoning_content))) return false;
    if (this.reasoning!=other.reasoning && (this.reasoning==null || other.reasoning==null || !this.reasoning.equals(other.reasoning))) return false;
    if (this.thinking!=other.thinking && (this.thinking==null || other.thinking==null || !this.thinking.equals(other.thinking))) return false;
    if (this.refusal!=other.refusal && (this.refusal==null || other.refusal==null || !this.refusal.equals(other.refusal))) return false;
    if (this.annotations!=other.annotations && (this.annotations==null || other.annotations==null || !this.annotations.equals(other.annotations))) return false;
    if (this.tool_calls!=other.tool_calls && (this.tool_calls==null || other.tool_calls==null || this.tool_calls.getClass()!=other.tool_calls.getClass() || !BeanUtils3.listEquals(this.tool_calls,other.tool_calls))) return false;
    if (this.reasoning_details!=other.reasoning_details && (this.reasoning_details==null || other.reasoning_details==null || !this.reasoning_details.equals(other.reasoning_details))) return false;
    if (this.extra_content!=other.extra_content && (this.extra_content==null || other.extra_content==null || !this.extra_content.equals(other.extra_content))) return false;
    if (this.audio!=other.audio && (this.audio==null || other.audio==null || !this.audio.equals(other.audio))) return false;
    if (this.function_call!=other.function_call && (this.function_call==null || other.function_call==null || !this.function_call.equals(other.function_call))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    // depth is read before hashing and used only for the CallDepth.set call below.
    int depth=CallDepth.get();
    final int result_=1;
    final int result_2=31*result_+(role==null?0:role.ordinal());
    final int result_3=31*result_2+(name==null?0:name.hashCode());
    final int result_4=31*result_3+(content==null?0:content.hashCode());
    final int result_5=31*result_4+(reasoning_content==null?0:reasoning_content.hashCode());
    final int result_6=31*result_5+(reasoning==null?0:reasoning.hashCode());
    final int result_7=31*result_6+(thinking==null?0:thinking.hashCode());
    final int result_8=31*result_7+(refusal==null?0:refusal.hashCode());
    final int result_9=31*result_8+(annotations==null?0:annotations.hashCode());
    final int result_10=31*result_9+(tool_calls==null?0:tool_calls.hashCode());
    final int result_11=31*result_10+(reasoning_details==null?0:reasoning_details.hashCode());
    final int result_12=31*result_11+(extra_content==null?0:extra_content.hashCode());
    final int result_13=31*result_12+(audio==null?0:audio.hashCode());
    final int result_14=31*result_13+(function_call==null?0:function_call.hashCode());
    int result;
    // The hash value is the same in both branches; the registry check only decides whether
    // CallDepth is changed.
    if (Bean.getRegistryInstance()!=null) {
        result=result_14;
    } else {
        // without a registry the call depth is advanced
        CallDepth.set(depth+1);
        result=result_14;
    }
    return result;
}

public Message2(Message2 copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    this.role=copyFrom.role;
    this.name=copyFrom.name;
    this.content=copyFrom.content;
    this.reasoning_content=copyFrom.reasoning_content;
    this.reasoning=copyFrom.reasoning;
    this.thinking=copyFrom.thinking;
    this.refusal=copyFrom.refusal;
    this.annotations=copyFrom.annotations;
    // A null list stays null; otherwise ListCopier.copy supplies the list, while strings and the
    // role are taken over as immutable values.
    this.tool_calls=copyFrom.tool_calls==null?null:ListCopier.copy(copyFrom.tool_calls);
    this.reasoning_details=copyFrom.reasoning_details;
    this.extra_content=copyFrom.extra_content;
    this.audio=copyFrom.audio;
    this.function_call=copyFrom.function_call;
}

@MethodAnnotation
protected void copyFields(Message2 copyFrom) {
    // Unlike the constructor, this assigns onto an existing instance after super.assignFrom has
    // set the inherited state, and it replaces tool_calls rather than merging into it.
    super.assignFrom(copyFrom);
    this.role=copyFrom.role;
    this.name=copyFrom.name;
    this.content=copyFrom.content;
    this.reasoning_content=copyFrom.reasoning_content;
    this.reasoning=copyFrom.reasoning;
    this.thinking=copyFrom.thinking;
    this.refusal=copyFrom.refusal;
    this.annotations=copyFrom.annotations;
    this.tool_calls=copyFrom.tool_calls==null?null:ListCopier.copy(copyFrom.tool_calls);
    this.reasoning_details=copyFrom.reasoning_details;
    this.extra_content=copyFrom.extra_content;
    this.audio=copyFrom.audio;
    this.function_call=copyFrom.function_call;
}

@MethodAnnotation
@Override
public Bean copy() {
    return new Message2(this,null);
}

}
