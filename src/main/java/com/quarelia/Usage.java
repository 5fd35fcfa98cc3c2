/*
 * Holds the token counts, cost and related flags reported for one request, plus nested detail
 * objects for the prompt and completion sides. Equality and hashing cover all eight fields. The
 * nested variant hands the caller's policy down to BeanUtils3.isDeepEqual for the two detail
 * objects, while equalsContent calls their own equalsContent. Copying builds new detail objects
 * through their copy constructors and shares the remaining immutable values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;

@SuppressWarnings("all")
public class Usage extends AbstractEmptyBean  {
		
	public Long prompt_tokens;
	
	
	public Long completion_tokens;
	
	
	/**
	 * Stored as given; nothing here checks that it equals prompt_tokens plus completion_tokens.
	 */
	public Long total_tokens;
	
	
	/**
	 * Owned by this Usage: both copy paths build a new PromptTokensDetails rather than sharing the
	 * source's instance.
	 */
	public PromptTokensDetails prompt_tokens_details;
	
	
	public CompletionTokenDetails completion_tokens_details;
	
	
	/**
	 * Compared with Double.equals, so NaN equals NaN and 0.0 differs from -0.0, unlike the ==
	 * operator on primitives.
	 */
	public Double cost;
	
	
	/**
	 * Boolean, not boolean, so a flag that was not reported stays null instead of defaulting to
	 * false.
	 */
	public Boolean is_byok;
	
	@RestFieldFlags
	public String cost_details;
	
	public Usage() {
	}


@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    // obj must be a Usage; the cast throws ClassCastException for any other Bean.
    final Usage other=(Usage)obj;
    if (this.prompt_tokens!=other.prompt_tokens && (this.prompt_tokens==null || other.prompt_tokens==null || !this.prompt_tokens.equals(other.prompt_tokens))) return false;
    if (this.completion_tokens!=other.completion_tokens && (this.completion_tokens==null || other.completion_tokens==null || !this.completion_tokens.equals(other.completion_tokens))) return false;
    if (this.total_tokens!=other.total_tokens && (this.total_tokens==null || other.total_tokens==null || !this.total_tokens.equals(other.total_tokens))) return false;
    // A detail object that is null on one side only is a mismatch; when both are set,
    // BeanUtils3.isDeepEqual decides with filterForNested.
    if (this.prompt_tokens_details!=other.prompt_tokens_details && (this.prompt_tokens_details==null || other.prompt_tokens_details==null || !BeanUtils3.isDeepEqual(this.prompt_tokens_details,other.prompt_tokens_details,filterForNested))) return false;
    if (this.completion_tokens_details!=other.completion_tokens_details && (this.completion_tokens_details==null || other.completion_tokens_details==null || !BeanUtils3.isDeepEqual(this.completion_tokens_details,other.completion_tokens_details,filterForNested))) return false;
    if (this.cost!=other.cost && (this.cost==null || other.cost==null || !this.cost.equals(other.cost))) return false;
    if (this.is_byok!=other.is_byok && (this.is_byok==null || other.is_byok==null || !this.is_byok.equals(other.is_byok))) return false;
    if (this.cost_details!=other.cost_details && (this.cost_details==null || other.cost_details==null || !this.cost_details.equals(other.cost_details))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final Usage other=(Usage)obj;
    if (this.prompt_tokens!=other.prompt_tokens && (this.prompt_tokens==null || other.prompt_tokens==null || !this.prompt_tokens.equals(other.prompt_tokens))) return false;
    if (this.completion_tokens!=other.completion_tokens && (this.completion_tokens==null || other.completion_tokens==null || !this.completion_tokens.equals(other.completion_tokens))) return false;
    if (this.total_tokens!=other.total_tokens && (this.total_tokens==null || other.total_tokens==null || !this.total_tokens.equals(other.total_tokens))) return false;
    if (this.prompt_tokens_details!=other.prompt_tokens_details && (this.prompt_tokens_details==null || other.prompt_tokens_details==null || !this.prompt_tokens_details.equalsContent(other.prompt_tokens_details))) return false;
    if (this.completion_tokens_details!=other.completion_tokens_details && (this.completion_tokens_details==null || other.completion_tokens_details==null || !this.completion_tokens_details.equalsContent(other.completion_tokens_details))) return false;
    if (this.cost!=other.cost && (this.cost==null || other.cost==null || !this.cost.equals(other.cost))) return false;
    if (this.is_byok!=other.is_byok && (this.is_byok==null || other.is_byok==null || !this.is_byok.equals(other.is_byok))) return false;
    if (this.cost_details!=other.cost_details && (this.cost_details==null || other.cost_details==null || !this.cost_details.equals(other.cost_details))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    int result=1;
    result=31*result+(prompt_tokens==null?0:prompt_tokens.hashCode());
    result=31*result+(completion_tokens==null?0:completion_tokens.hashCode());
    result=31*result+(total_tokens==null?0:total_tokens.hashCode());
    // Nested hash codes feed the chain, so a change inside either detail object changes this hash;
    // a Usage must not be changed while it serves as a key in a hash-based collection.
    result=31*result+(prompt_tokens_details==null?0:prompt_tokens_details.hashCode());
    result=31*result+(completion_tokens_details==null?0:completion_tokens_details.hashCode());
    result=31*result+(cost==null?0:cost.hashCode());
    result=31*result+(is_byok==null?0:is_byok.hashCode());
    result=31*result+(cost_details==null?0:cost_details.hashCode());
    return result;
}

/**
 * The marker argument is not read; callers pass null, as copy() does.
 */
public Usage(Usage copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    this.prompt_tokens=copyFrom.prompt_tokens;
    this.completion_tokens=copyFrom.completion_tokens;
    this.total_tokens=copyFrom.total_tokens;
    this.prompt_tokens_details=copyFrom.prompt_tokens_details==null?null:new PromptTokensDetails(copyFrom.prompt_tokens_details,null);
    this.completion_tokens_details=copyFrom.completion_tokens_details==null?null:new CompletionTokenDetails(copyFrom.completion_tokens_details,null);
    this.cost=copyFrom.cost;
    this.is_byok=copyFrom.is_byok;
    this.cost_details=copyFrom.cost_details;
}

@MethodAnnotation
protected void copyFields(Usage copyFrom) {
    // Called on an existing instance after super.assignFrom has set the inherited state, this
    // overwrites every field and replaces both detail objects with new copies.
    super.assignFrom(copyFrom);
    this.prompt_tokens=copyFrom.prompt_tokens;
    this.completion_tokens=copyFrom.completion_tokens;
    this.total_tokens=copyFrom.total_tokens;
    this.prompt_tokens_details=copyFrom.prompt_tokens_details==null?null:new PromptTokensDetails(copyFrom.prompt_tokens_details,null);
    this.completion_tokens_details=copyFrom.completion_tokens_details==null?null:new CompletionTokenDetails(copyFrom.completion_tokens_details,null);
    this.cost=copyFrom.cost;
    this.is_byok=copyFrom.is_byok;
    this.cost_details=copyFrom.cost_details;
}

@MethodAnnotation
@Override
public Bean copy() {
    return new Usage(this,null);
}

}
