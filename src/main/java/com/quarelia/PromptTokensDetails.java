/*
 * Records three optional token counts for the prompt side of usage and gives them value equality,
 * hashing and copying. A null count means absent and is not equal to zero. Usage holds one of
 * these and copies it through the copy constructor here.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@SuppressWarnings("all")
public class PromptTokensDetails extends AbstractEmptyBean  {
		
	/**
	 * Long, not long, so an absent count can be told apart from a count of 0.
	 */
	public Long cached_tokens;
	
	
	public Long audio_tokens;
	
	
	public Long video_tokens;
	
	public PromptTokensDetails() {
	}


@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    final PromptTokensDetails other=(PromptTokensDetails)obj;
    // After the reference check the boxed Longs are compared with equals, because != on two Longs
    // of the same value in different boxes is true.
    if (this.cached_tokens!=other.cached_tokens && (this.cached_tokens==null || other.cached_tokens==null || !this.cached_tokens.equals(other.cached_tokens))) return false;
    if (this.audio_tokens!=other.audio_tokens && (this.audio_tokens==null || other.audio_tokens==null || !this.audio_tokens.equals(other.audio_tokens))) return false;
    if (this.video_tokens!=other.video_tokens && (this.video_tokens==null || other.video_tokens==null || !this.video_tokens.equals(other.video_tokens))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final PromptTokensDetails other=(PromptTokensDetails)obj;
    if (this.cached_tokens!=other.cached_tokens && (this.cached_tokens==null || other.cached_tokens==null || !this.cached_tokens.equals(other.cached_tokens))) return false;
    if (this.audio_tokens!=other.audio_tokens && (this.audio_tokens==null || other.audio_tokens==null || !this.audio_tokens.equals(other.audio_tokens))) return false;
    if (this.video_tokens!=other.video_tokens && (this.video_tokens==null || other.video_tokens==null || !this.video_tokens.equals(other.video_tokens))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    // Example: cached_tokens 5 with the other two null gives 31*1+5 = 36, then 31*36 = 1116, then
    // 31*1116 = 34596.
    int result=1;
    result=31*result+(cached_tokens==null?0:cached_tokens.hashCode());
    result=31*result+(audio_tokens==null?0:audio_tokens.hashCode());
    result=31*result+(video_tokens==null?0:video_tokens.hashCode());
    return result;
}

public PromptTokensDetails(PromptTokensDetails copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    // A Long cannot be changed, so the shared value ties the copy to the source in no way.
    this.cached_tokens=copyFrom.cached_tokens;
    this.audio_tokens=copyFrom.audio_tokens;
    this.video_tokens=copyFrom.video_tokens;
}

@MethodAnnotation
protected void copyFields(PromptTokensDetails copyFrom) {
    super.assignFrom(copyFrom);
    this.cached_tokens=copyFrom.cached_tokens;
    this.audio_tokens=copyFrom.audio_tokens;
    this.video_tokens=copyFrom.video_tokens;
}

@MethodAnnotation
@Override
public Bean copy() {
    return new PromptTokensDetails(this,null);
}

}
