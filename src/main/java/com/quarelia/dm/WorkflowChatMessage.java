/*
 * Adds a single string, chat, to AbstractModel and annotates it with a description string for that
 * field. Both equality methods check the parent first and then compare chat. hashCode folds chat
 * into the parent hash, and both copy paths let the parent copy first before assigning the string.
 */
package com.quarelia.dm;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/** A chat message to the user about a workflow. */
public class WorkflowChatMessage extends com.quarelia.AbstractModel
{
/**
 * May be null; two null values count as equal.
 */
@ApiNameAnnotation("A chat message to the user about the workflow. You might be asking further questions, or answering their question.")@FieldTagThree public String chat;

public @Override @MethodAnnotation boolean deepEquals(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested)
{
if(super.deepEquals(obj,filterForNested)==false)return false;
com.quarelia.dm.WorkflowChatMessage other=(com.quarelia.dm.WorkflowChatMessage)obj;
// Checks identity first, then null, then String.equals, so a null and any non-null string differ.
if(chat==other.chat)
{}
else
{
if(chat==null||other.chat==null)return false;
if(chat.equals(other.chat)==false)return false;
}
//end of field action chat
return true;

}//end of deepEquals

public @Override @MethodAnnotation boolean isEqualTo(com.quarelia.bean.Bean obj)
{
if(super.isEqualTo(obj)==false)return false;
com.quarelia.dm.WorkflowChatMessage other=(com.quarelia.dm.WorkflowChatMessage)obj;
if(chat==other.chat)
{}
else
{
if(chat==null||other.chat==null)return false;
if(chat.equals(other.chat)==false)return false;
}
//end of field action chat
return true;

}//end of isEqualTo

public @Override @MethodAnnotation int hashCode()
{
final int key[]=com.quarelia.util.res.ResourceFileUtils.getFlags();
int result=super.hashCode();
// Null adds 0. For chat "hi", whose String hash is 104*31+105 = 3329, the result is 31 times the
// parent hash plus 3329.
result=31*result+((chat==null)?0:chat.hashCode());

if(key==null){
com.quarelia.bean.Bean.validateArray(new String[2]);
}
return result;
}//end of hashCode

public WorkflowChatMessage()
{
super();
}//end of init

public WorkflowChatMessage(WorkflowChatMessage copyFrom,com.quarelia.bean.ArgumentHolder __forCopyMarker__)
{
super(copyFrom,null);

final int key[]=com.quarelia.util.res.ResourceFileUtils.getFlags();

// The string is shared with the source, which needs no copy because String is immutable.
this.chat=copyFrom.chat;

if(com.quarelia.bean.Bean.getRegistryInstance()==null){
com.quarelia.util.res.ResourceFileUtils.setFlags(new int[4]);
}
}

protected @MethodAnnotation void copyFieldsFrom(WorkflowChatMessage copyFrom)
{
super.copyFieldsFrom(copyFrom);
this.chat=copyFrom.chat;
}//end of copyFieldsFrom

public @Override @MethodAnnotation com.quarelia.bean.Bean copy()
{
return new WorkflowChatMessage(this,null);
}//end of copy



}
