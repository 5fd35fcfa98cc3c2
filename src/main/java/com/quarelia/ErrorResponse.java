/*
 * A bean that reports an error: a message, a numeric code, two query error enums, and optional
 * source progress counts. Both equality methods compare the same six fields in the same way, and
 * `hashCode` mixes those fields. The copy constructor and `copyFields` assign every field
 * directly, which is enough because the fields are Strings, primitives, enums or Integers, all of
 * which are immutable.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming=com.quarelia.bean.Visibility.EXCLUDE,
             deserialization=com.quarelia.bean.Visibility.INCLUDE,
             serialization=com.quarelia.bean.Visibility.INCLUDE)
public class ErrorResponse extends com.quarelia.bean.restapi.AbstractEmptyBean{
    @com.quarelia.bean.FieldTagThree
    public String message;
    public int code;
    public com.quarelia.queryapi.ErrorCode2 queryReason;
    public com.quarelia.queryapi.ErrorCode queryInternalReason;
    /**
     * These are boxed so they can be null, which keeps "not reported" apart from zero.
     */
    public Integer sourcesReady,sourcesTotal;
    
    public ErrorResponse() { }
    
    /**
     * Leaves both reasons and both counts null.
     */
    public ErrorResponse(String message,int code) {
        this.message = message;
        this.code = code;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToFiltered(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested){
        // `filterForNested` is not read here, because no field of this class is a bean.
        final ErrorResponse other=(ErrorResponse)obj;
        if(this.message!=other.message&&(this.message==null||other.message==null||!this.message.equals(other.message)))
            return false;
        if(this.code!=other.code)
            return false;
        if(this.queryReason!=other.queryReason)
            return false;
        if(this.queryInternalReason!=other.queryInternalReason)
            return false;
        // For Integers, `!=` compares references, so the `equals` fallback is what catches two
        // equal values held in different boxes.
        if(this.sourcesReady!=other.sourcesReady&&(this.sourcesReady==null||other.sourcesReady==null||!this.sourcesReady.equals(other.sourcesReady)))
            return false;
        if(this.sourcesTotal!=other.sourcesTotal&&(this.sourcesTotal==null||other.sourcesTotal==null||!this.sourcesTotal.equals(other.sourcesTotal)))
            return false;
        return true;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(com.quarelia.bean.Bean obj){
        final ErrorResponse other=(ErrorResponse)obj;
        if(this.message!=other.message&&(this.message==null||other.message==null||!this.message.equals(other.message)))
            return false;
        if(this.code!=other.code)
            return false;
        if(this.queryReason!=other.queryReason)
            return false;
        if(this.queryInternalReason!=other.queryInternalReason)
            return false;
        if(this.sourcesReady!=other.sourcesReady&&(this.sourcesReady==null||other.sourcesReady==null||!this.sourcesReady.equals(other.sourcesReady)))
            return false;
        if(this.sourcesTotal!=other.sourcesTotal&&(this.sourcesTotal==null||other.sourcesTotal==null||!this.sourcesTotal.equals(other.sourcesTotal)))
            return false;
        return true;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode(){
        int hashCode=1;
        hashCode=31*hashCode+(this.message==null?0:this.message.hashCode());
        // The code is added as is. For example, a null message with code 404 and everything else
        // null gives 1, 31, 1365, 42315, 1311765, 40664715, 1260606165.
        hashCode=31*hashCode+this.code;
        hashCode=31*hashCode+(this.queryReason==null?0:this.queryReason.ordinal());
        hashCode=31*hashCode+(this.queryInternalReason==null?0:this.queryInternalReason.ordinal());
        hashCode=31*hashCode+(this.sourcesReady==null?0:this.sourcesReady.hashCode());
        hashCode=31*hashCode+(this.sourcesTotal==null?0:this.sourcesTotal.hashCode());
        return hashCode;
    }
    
    public ErrorResponse(ErrorResponse copyFrom,com.quarelia.bean.ArgumentHolder marker){
        // A plain field-by-field assignment. Because every field is immutable or primitive, the
        // copy and the source never share mutable state.
        super(copyFrom,null);
        this.message=copyFrom.message;
        this.code=copyFrom.code;
        this.queryReason=copyFrom.queryReason;
        this.queryInternalReason=copyFrom.queryInternalReason;
        this.sourcesReady=copyFrom.sourcesReady;
        this.sourcesTotal=copyFrom.sourcesTotal;
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(ErrorResponse copyFrom){
        // Does the same as the copy constructor, but on an object that already exists, with the
        // base fields set through `assignFrom`.
        super.assignFrom(copyFrom);
        this.message=copyFrom.message;
        this.code=copyFrom.code;
        this.queryReason=copyFrom.queryReason;
        this.queryInternalReason=copyFrom.queryInternalReason;
        this.sourcesReady=copyFrom.sourcesReady;
        this.sourcesTotal=copyFrom.sourcesTotal;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy(){
        return new ErrorResponse(this,(com.quarelia.bean.ArgumentHolder)null);
    }
}
