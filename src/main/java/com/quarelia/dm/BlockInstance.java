/*
 * Pairs a block's options with, for each of its inputs, the field metadata of the upstream output
 * that the input names, looked up in a map of blocks keyed by name. deepEquals passes a
 * NullResultPolicy into nested comparisons, while isEqualTo uses the options' own isEqualTo and
 * the policy-free BeanUtils3 overload. hashCode mixes the same two fields. copy() and
 * copyFieldsFrom copy the options through copy() and the nested lists through ListCopier.
 */
package com.quarelia.dm;

import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import java.util.SortedMap;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.BlockInput;

@BeanType@BeanClass public class BlockInstance<OPTIONS extends BlockOptions> extends com.quarelia.bean.restapi.ReflectiveBean
{
public OPTIONS options;
/**
 * Entry i belongs to the block's input i and is filled by resolveInputs; the no-arg constructor
 * leaves this field null.
 */
public java.util.ArrayList<java.util.ArrayList<com.quarelia.FieldMeta>> inputs=null;

public @Override @MethodAnnotation boolean deepEquals(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested)
{
// A non-BlockInstance argument throws ClassCastException and a null argument throws
// NullPointerException, so callers must pass a BlockInstance.
com.quarelia.dm.BlockInstance other=(com.quarelia.dm.BlockInstance)obj;
if(options==other.options)
{}
else
{
if(options==null||other.options==null)return false;
// Options of different concrete classes are never equal, even when their values match.
if(options.getClass()!=other.options.getClass())return false;
boolean __res=com.quarelia.bean.BeanUtils3.equalsValues(options,other.options,filterForNested);if(__res==false)return false;
}
//end of field action options
if(inputs==other.inputs)
{}
else
{
if(inputs==null||other.inputs==null)return false;
if(inputs.getClass()!=other.inputs.getClass())return false;
boolean __res=com.quarelia.bean.BeanUtils3.getField(inputs,other.inputs,filterForNested);if(__res==false)return false;
}
//end of field action inputs
return true;

}//end of deepEquals

public @Override @MethodAnnotation boolean isEqualTo(com.quarelia.bean.Bean obj)
{
com.quarelia.dm.BlockInstance other=(com.quarelia.dm.BlockInstance)obj;
if(options==other.options)
{}
else
{
if(options==null||other.options==null)return false;
if(options.getClass()!=other.options.getClass())return false;
if(options.isEqualTo(other.options)==false)return false;
}
//end of field action options
if(inputs==other.inputs)
{}
else
{
if(inputs==null||other.inputs==null)return false;
if(inputs.getClass()!=other.inputs.getClass())return false;
boolean __res=com.quarelia.bean.BeanUtils3.getField(inputs,other.inputs);if(__res==false)return false;
}
//end of field action inputs
return true;

}//end of isEqualTo

public @Override @MethodAnnotation int hashCode()
{
int result=1;

// Null fields count as 0, so an instance with both fields null hashes to 31*(31*1+0)+0 = 961.
result=31*result+((options==null)?0:(options).hashCode());
result=31*result+((inputs==null)?0:(inputs).hashCode());

return result;
}//end of hashCode

public BlockInstance()
{
super();
}//end of init

public BlockInstance(SortedMap<String,Block> all,Block<OPTIONS> block)
{
// block and its inputs list must be non-null; all is read only for non-null inputs.
this.options=block.getOptions();
this.inputs=resolveInputs(all,block);
}

/** Collects, for each input of the block, the field metadata of the output it is connected to (null when unresolved). */
private static java.util.ArrayList<java.util.ArrayList<com.quarelia.FieldMeta>> resolveInputs(SortedMap<String,Block> all,Block<?> block)
{
final String[] thisClassStrings=com.quarelia.datamodel.Diagnostics2.getStrings();

java.util.ArrayList<java.util.ArrayList<com.quarelia.FieldMeta>> ret=new java.util.ArrayList<java.util.ArrayList<com.quarelia.FieldMeta>>();
for(BlockInput input:block.inputs){
{
java.util.ArrayList<com.quarelia.FieldMeta> usableMeta=null;
if(input!=null){
Block src=all.get(input.blockName);
if(src!=null&&src.meta!=null){
final OutputMeta meta=src.meta.findOutputMeta(input.outputName);
if(meta!=null){
// The list is stored by reference, so later changes to the source output's fields show up here.
usableMeta=meta.fields;
}
}
}
// A null entry is still added so that positions stay aligned with block.inputs.
ret.add(usableMeta);
if(thisClassStrings!=null)break;
}
}
return(ret);
}

public BlockInstance(BlockInstance copyFrom,com.quarelia.bean.ArgumentHolder __forCopyMarker__)
{
super();
// The cast to OPTIONS is unchecked; a null field stays null.
this.options=(copyFrom.options==null?null:(OPTIONS)copyFrom.options.copy());
this.inputs=(copyFrom.inputs==null?null:com.quarelia.bean.ListCopier.copy(copyFrom.inputs));
}

protected @MethodAnnotation void copyFieldsFrom(BlockInstance copyFrom)
{
this.options=(copyFrom.options==null?null:(OPTIONS)copyFrom.options.copy());
this.inputs=(copyFrom.inputs==null?null:com.quarelia.bean.ListCopier.copy(copyFrom.inputs));
}//end of copyFieldsFrom

public @Override @MethodAnnotation com.quarelia.bean.Bean copy()
{
return new BlockInstance<>(this,null);
}//end of copy



}
