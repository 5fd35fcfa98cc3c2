/*
 * Holds one model descriptor as a flat set of nullable public values, with value equality, a
 * matching hash and copying. Both isEqualTo overloads and hashCode walk the same fields in the
 * same order, so two instances that compare equal also hash equally. The copy constructor,
 * copyFieldsFrom and copy each hand the inherited state to the superclass first and then transfer
 * every field declared here. The field types are String, wrapper and enum values, so sharing the
 * references gives the copy fields that later assignments on either side cannot disturb.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;

/**
 * Callers read and write the public fields directly, and the no-argument constructor presets only
 * object. Equality, hashing and both copy paths list every field by hand, so a field added to one
 * of them has to be added to all four or they fall out of step.
 */
public class ModelInfo extends AbstractEmptyBean{
    /**
     * Compares field by field and returns false at the first difference. The policy argument is
     * not read here, and none of these fields is a nested bean, so the result is the same as the
     * one-argument overload.
     */
    @Override @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj,NullResultPolicy filterForNested){
        // The cast requires obj to be a ModelInfo, and any other Bean type raises
        // ClassCastException. A null obj passes the cast but fails with NullPointerException at
        // the first field read.
        ModelInfo b=(ModelInfo)obj;
        // Each test counts two nulls or the same reference as equal and a single null as unequal,
        // and otherwise calls equals. For example, id "a" against "a" held in separate String
        // objects passes through equals, while "a" against null returns false.
        if(!(this.id==b.id||(this.id!=null&&b.id!=null&&this.id.equals(b.id
        )))){ return false; }
        if(!(this.created==b.created||(this.created!=null&&b.created!=null&&this.created.equals(b.created
        )))){ return false; }
        // object is an enum, so comparing references is exact and also covers two nulls without
        // any call.
        if(!(this.object==b.object
        )){ return false; }
        if(!(this.owned_by==b.owned_by||(this.owned_by!=null&&b.owned_by!=null&&this.owned_by.equals(b.owned_by
        )))){ return false; }
        if(!(this.shutdown_date==b.shutdown_date||(this.shutdown_date!=null&&b.shutdown_date!=null&&this.shutdown_date.equals(b.shutdown_date
        )))){ return false; }
        if(!(this.display_name==b.display_name||(this.display_name!=null&&b.display_name!=null&&this.display_name.equals(b.display_name
        )))){ return false; }
        if(!(this.description==b.description||(this.description!=null&&b.description!=null&&this.description.equals(b.description
        )))){ return false; }
        if(!(this._thinking==b._thinking||(this._thinking!=null&&b._thinking!=null&&this._thinking.equals(b._thinking
        )))){ return false; }
        if(!(this._inputTokenLimit==b._inputTokenLimit||(this._inputTokenLimit!=null&&b._inputTokenLimit!=null&&this._inputTokenLimit.equals(b._inputTokenLimit
        )))){ return false; }
        if(!(this._outputTokenLimit==b._outputTokenLimit||(this._outputTokenLimit!=null&&b._outputTokenLimit!=null&&this._outputTokenLimit.equals(b._outputTokenLimit
        )))){ return false; }
        if(!(this.meta==b.meta||(this.meta!=null&&b.meta!=null&&this.meta.equals(b.meta
        )))){ return false; }
        if(!(this.canonical_slug==b.canonical_slug||(this.canonical_slug!=null&&b.canonical_slug!=null&&this.canonical_slug.equals(b.canonical_slug
        )))){ return false; }
        if(!(this.hugging_face_id==b.hugging_face_id||(this.hugging_face_id!=null&&b.hugging_face_id!=null&&this.hugging_face_id.equals(b.hugging_face_id
        )))){ return false; }
        if(!(this.name==b.name||(this.name!=null&&b.name!=null&&this.name.equals(b.name
        )))){ return false; }
        if(!(this.context_length==b.context_length||(this.context_length!=null&&b.context_length!=null&&this.context_length.equals(b.context_length
        )))){ return false; }
        if(!(this.architecture==b.architecture||(this.architecture!=null&&b.architecture!=null&&this.architecture.equals(b.architecture
        )))){ return false; }
        if(!(this.pricing==b.pricing||(this.pricing!=null&&b.pricing!=null&&this.pricing.equals(b.pricing
        )))){ return false; }
        if(!(this.top_provider==b.top_provider||(this.top_provider!=null&&b.top_provider!=null&&this.top_provider.equals(b.top_provider
        )))){ return false; }
        if(!(this.per_request_limits==b.per_request_limits||(this.per_request_limits!=null&&b.per_request_limits!=null&&this.per_request_limits.equals(b.per_request_limits
        )))){ return false; }
        if(!(this.supported_parameters==b.supported_parameters||(this.supported_parameters!=null&&b.supported_parameters!=null&&this.supported_parameters.equals(b.supported_parameters
        )))){ return false; }
        if(!(this.default_parameters==b.default_parameters||(this.default_parameters!=null&&b.default_parameters!=null&&this.default_parameters.equals(b.default_parameters
        )))){ return false; }
        if(!(this.root==b.root||(this.root!=null&&b.root!=null&&this.root.equals(b.root
        )))){ return false; }
        if(!(this.parent==b.parent||(this.parent!=null&&b.parent!=null&&this.parent.equals(b.parent
        )))){ return false; }
        if(!(this.max_model_len==b.max_model_len||(this.max_model_len!=null&&b.max_model_len!=null&&this.max_model_len.equals(b.max_model_len
        )))){ return false; }
        if(!(this.permissions==b.permissions||(this.permissions!=null&&b.permissions!=null&&this.permissions.equals(b.permissions
        )))){ return false; }
        // Reaching this line means every field declared in this class matched; inherited state is
        // not compared in this method.
        return true; }

    /**
     * Applies the same field sequence and null rules as the overload above, so both overloads
     * agree on any pair of instances.
     */
    @Override @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj){
        ModelInfo m=(ModelInfo)obj;
        if(!(this.id==m.id||(this.id!=null&&m.id!=null&&this.id.equals(m.id
        )))){ return false; }
        if(!(this.created==m.created||(this.created!=null&&m.created!=null&&this.created.equals(m.created
        )))){ return false; }
        if(!(this.object==m.object
        )){ return false; }
        if(!(this.owned_by==m.owned_by||(this.owned_by!=null&&m.owned_by!=null&&this.owned_by.equals(m.owned_by
        )))){ return false; }
        if(!(this.shutdown_date==m.shutdown_date||(this.shutdown_date!=null&&m.shutdown_date!=null&&this.shutdown_date.equals(m.shutdown_date
        )))){ return false; }
        if(!(this.display_name==m.display_name||(this.display_name!=null&&m.display_name!=null&&this.display_name.equals(m.display_name
        )))){ return false; }
        if(!(this.description==m.description||(this.description!=null&&m.description!=null&&this.description.equals(m.description
        )))){ return false; }
        if(!(this._thinking==m._thinking||(this._thinking!=null&&m._thinking!=null&&this._thinking.equals(m._thinking
        )))){ return false; }
        if(!(this._inputTokenLimit==m._inputTokenLimit||(this._inputTokenLimit!=null&&m._inputTokenLimit!=null&&this._inputTokenLimit.equals(m._inputTokenLimit
        )))){ return false; }
        if(!(this._outputTokenLimit==m._outputTokenLimit||(this._outputTokenLimit!=null&&m._outputTokenLimit!=null&&this._outputTokenLimit.equals(m._outputTokenLimit
        )))){ return false; }
        if(!(this.meta==m.meta||(this.meta!=null&&m.meta!=null&&this.meta.equals(m.meta
        )))){ return false; }
        if(!(this.canonical_slug==m.canonical_slug||(this.canonical_slug!=null&&m.canonical_slug!=null&&this.canonical_slug.equals(m.canonical_slug
        )))){ return false; }
        if(!(this.hugging_face_id==m.hugging_face_id||(this.hugging_face_id!=null&&m.hugging_face_id!=null&&this.hugging_face_id.equals(m.hugging_face_id
        )))){ return false; }
        if(!(this.name==m.name||(this.name!=null&&m.name!=null&&this.name.equals(m.name
        )))){ return false; }
        if(!(this.context_length==m.context_length||(this.context_length!=null&&m.context_length!=null&&this.context_length.equals(m.context_length
        )))){ return false; }
        if(!(this.architecture==m.architecture||(this.architecture!=null&&m.architecture!=null&&this.architecture.equals(m.architecture
        )))){ return false; }
        if(!(this.pricing==m.pricing||(this.pricing!=null&&m.pricing!=null&&this.pricing.equals(m.pricing
        )))){ return false; }
        if(!(this.top_provider==m.top_provider||(this.top_provider!=null&&m.top_provider!=null&&this.top_provider.equals(m.top_provider
        )))){ return false; }
        if(!(this.per_request_limits==m.per_request_limits||(this.per_request_limits!=null&&m.per_request_limits!=null&&this.per_request_limits.equals(m.per_request_limits
        )))){ return false; }
        if(!(this.supported_parameters==m.supported_parameters||(this.supported_parameters!=null&&m.supported_parameters!=null&&this.supported_parameters.equals(m.supported_parameters
        )))){ return false; }
        if(!(this.default_parameters==m.default_parameters||(this.default_parameters!=null&&m.default_parameters!=null&&this.default_parameters.equals(m.default_parameters
        )))){ return false; }
        if(!(this.root==m.root||(this.root!=null&&m.root!=null&&this.root.equals(m.root
        )))){ return false; }
        if(!(this.parent==m.parent||(this.parent!=null&&m.parent!=null&&this.parent.equals(m.parent
        )))){ return false; }
        if(!(this.max_model_len==m.max_model_len||(this.max_model_len!=null&&m.max_model_len!=null&&this.max_model_len.equals(m.max_model_len
        )))){ return false; }
        if(!(this.permissions==m.permissions||(this.permissions!=null&&m.permissions!=null&&this.permissions.equals(m.permissions
        )))){ return false; }
        return true; }

    /**
     * Folds each field that isEqualTo compares into the result with the multiply-by-31 step, using
     * 0 for null, so instances that are equal under isEqualTo get the same hash. The order of the
     * steps matters: swapping the values of owned_by and shutdown_date generally changes the
     * result.
     */
    @Override @com.quarelia.bean.MethodAnnotation
    public int hashCode(){
        // Worked example: with id and created both null, the running value is 31 after the id step
        // and 961 after the created step, before object is folded in.
        int result=1;
        result=31*result+(this.id==null?0:this.id.hashCode());
        result=31*result+(this.created==null?0:this.created.hashCode());
        // Uses the enum's ordinal instead of its identity-based hashCode, so the same constant
        // gives the same number in every run. Reordering the ModelObjectKind constants changes
        // every hash that includes this field.
        result=31*result+(this.object==null?0:this.object.ordinal());
        result=31*result+(this.owned_by==null?0:this.owned_by.hashCode());
        result=31*result+(this.shutdown_date==null?0:this.shutdown_date.hashCode());
        result=31*result+(this.display_name==null?0:this.display_name.hashCode());
        result=31*result+(this.description==null?0:this.description.hashCode());
        result=31*result+(this._thinking==null?0:this._thinking.hashCode());
        result=31*result+(this._inputTokenLimit==null?0:this._inputTokenLimit.hashCode());
        result=31*result+(this._outputTokenLimit==null?0:this._outputTokenLimit.hashCode());
        result=31*result+(this.meta==null?0:this.meta.hashCode());
        result=31*result+(this.canonical_slug==null?0:this.canonical_slug.hashCode());
        result=31*result+(this.hugging_face_id==null?0:this.hugging_face_id.hashCode());
        result=31*result+(this.name==null?0:this.name.hashCode());
        result=31*result+(this.context_length==null?0:this.context_length.hashCode());
        result=31*result+(this.architecture==null?0:this.architecture.hashCode());
        result=31*result+(this.pricing==null?0:this.pricing.hashCode());
        result=31*result+(this.top_provider==null?0:this.top_provider.hashCode());
        result=31*result+(this.per_request_limits==null?0:this.per_request_limits.hashCode());
        result=31*result+(this.supported_parameters==null?0:this.supported_parameters.hashCode());
        result=31*result+(this.default_parameters==null?0:this.default_parameters.hashCode());
        result=31*result+(this.root==null?0:this.root.hashCode());
        result=31*result+(this.parent==null?0:this.parent.hashCode());
        result=31*result+(this.max_model_len==null?0:this.max_model_len.hashCode());
        result=31*result+(this.permissions==null?0:this.permissions.hashCode());
        return result; }

    /**
     * A fresh instance has object set to MODEL and every other field null, so its hash depends
     * only on that one enum value.
     */
    public ModelInfo(){
        this.object=ModelObjectKind.MODEL;

    }
    /**
     * The marker argument is not read, and the superclass receives copyFrom with a null marker.
     * Each field reference is then shared, which is enough because these are String, wrapper and
     * enum values.
     */
    public ModelInfo(ModelInfo copyFrom,ArgumentHolder marker){
        super(copyFrom,null);
        this.id=copyFrom.id;
        this.created=copyFrom.created;
        this.object=copyFrom.object;
        this.owned_by=copyFrom.owned_by;
        this.shutdown_date=copyFrom.shutdown_date;
        this.display_name=copyFrom.display_name;
        this.description=copyFrom.description;
        this._thinking=copyFrom._thinking;
        this._inputTokenLimit=copyFrom._inputTokenLimit;
        this._outputTokenLimit=copyFrom._outputTokenLimit;
        this.meta=copyFrom.meta;
        this.canonical_slug=copyFrom.canonical_slug;
        this.hugging_face_id=copyFrom.hugging_face_id;
        this.name=copyFrom.name;
        this.context_length=copyFrom.context_length;
        this.architecture=copyFrom.architecture;
        this.pricing=copyFrom.pricing;
        this.top_provider=copyFrom.top_provider;
        this.per_request_limits=copyFrom.per_request_limits;
        this.supported_parameters=copyFrom.supported_parameters;
        this.default_parameters=copyFrom.default_parameters;
        this.root=copyFrom.root;
        this.parent=copyFrom.parent;
        this.max_model_len=copyFrom.max_model_len;
        this.permissions=copyFrom.permissions; }
    /**
     * Overwrites an existing instance in place, keeping its identity, where copy() returns a new
     * object. The superclass's assignFrom runs first, so inherited state is replaced before the
     * fields declared here.
     */
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(ModelInfo copyFrom){
        super.assignFrom(copyFrom);
        this.id=copyFrom.id;
        this.created=copyFrom.created;
        this.object=copyFrom.object;
        this.owned_by=copyFrom.owned_by;
        this.shutdown_date=copyFrom.shutdown_date;
        this.display_name=copyFrom.display_name;
        this.description=copyFrom.description;
        this._thinking=copyFrom._thinking;
        this._inputTokenLimit=copyFrom._inputTokenLimit;
        this._outputTokenLimit=copyFrom._outputTokenLimit;
        this.meta=copyFrom.meta;
        this.canonical_slug=copyFrom.canonical_slug;
        this.hugging_face_id=copyFrom.hugging_face_id;
        this.name=copyFrom.name;
        this.context_length=copyFrom.context_length;
        this.architecture=copyFrom.architecture;
        this.pricing=copyFrom.pricing;
        this.top_provider=copyFrom.top_provider;
        this.per_request_limits=copyFrom.per_request_limits;
        this.supported_parameters=copyFrom.supported_parameters;
        this.default_parameters=copyFrom.default_parameters;
        this.root=copyFrom.root;
        this.parent=copyFrom.parent;
        this.max_model_len=copyFrom.max_model_len;
        this.permissions=copyFrom.permissions; }
    /**
     * Returns a new ModelInfo built by the copy constructor, so later assignments to the copy's
     * fields never affect this instance.
     */
    @Override @com.quarelia.bean.MethodAnnotation
    public Bean copy(){
        return new ModelInfo(this,null);
    }
    /**
     * id is the only field tagged FieldTagThree, and it is the first value compared and hashed.
     */
    @FieldTagThree public String id ;
    public Long created ;
    /**
     * Set to MODEL by the no-argument constructor, but it may still be assigned null or another
     * constant; equality and hashCode both handle null.
     */
    public ModelObjectKind object ;
    public String owned_by ;
    public String shutdown_date ;
    /**
     * All fields from here down are marked deprecated, yet they still take part in equality,
     * hashing and copying. A value set on any of them still makes two instances differ.
     */
    @Deprecated public String display_name ;
    @Deprecated public String description ;
    @Deprecated public Boolean _thinking ;
    @Deprecated public Integer _inputTokenLimit ;
    @Deprecated public Integer _outputTokenLimit ;
    /**
     * RestFieldFlags carries default settings on meta and on architecture through
     * default_parameters, and strict set to true on the last four fields. Equality, hashing and
     * copying treat all of these like any other String.
     */
    @RestFieldFlags
    @Deprecated public String meta ;
    @Deprecated public String canonical_slug ;
    @Deprecated public String hugging_face_id ;
    @Deprecated public String name ;
    @Deprecated public Long context_length ;
    @RestFieldFlags
    @Deprecated public String architecture ;
    @RestFieldFlags
    @Deprecated public String pricing ;
    @RestFieldFlags
    @Deprecated public String top_provider ;
    @RestFieldFlags
    @Deprecated public String per_request_limits ;
    @RestFieldFlags
    @Deprecated public String supported_parameters ;
    @RestFieldFlags
    @Deprecated public String default_parameters ;
    @RestFieldFlags(strict= true)
    @Deprecated public String root ;
    @RestFieldFlags(strict= true)
    @Deprecated public String parent ;
    @RestFieldFlags(strict= true)
    @Deprecated public String max_model_len ;
    @RestFieldFlags(strict= true)
    @Deprecated public String permissions ;
}
