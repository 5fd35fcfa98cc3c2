/*
 * A bean that carries a chat request: the model reference, model options, message list and agent
 * mode, plus a deprecated user chat id. `isEqualTo` compares nested beans through their own
 * `isEqualTo`, while `isEqualToFiltered` passes nested comparisons to BeanUtils3 along with a
 * NullResultPolicy. Both the copy constructor and `copyFields` share strings and the enum by
 * reference, but build a new AiModelOptions and a new list. `copy()` goes through the copy
 * constructor.
 */
package com.quarelia;

import java.util.ArrayList;

@com.quarelia.bean.BeanOptions(naming=com.quarelia.bean.Visibility.EXCLUDE,
        deserialization=com.quarelia.bean.Visibility.INCLUDE,
        serialization=com.quarelia.bean.Visibility.INCLUDE)
public class ChatRequest extends com.quarelia.bean.restapi.AbstractEmptyBean {
    @Deprecated
    public String userChatId;


    public String modelRef;

    public AiModelOptions modelOptions;

    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.FieldMarkerF
    public ArrayList<ChatMessage3> messages=new ArrayList<ChatMessage3>();


    /**
     * Null by default. It is compared by identity and hashed by its ordinal, so a null mode hashes
     * the same as a zero contribution.
     */
    public AgentMode agentMode=null;

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToFiltered(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested){
        // The cast throws ClassCastException when `obj` is not a ChatRequest, so callers must pass
        // a bean of this type.
        final ChatRequest other=(ChatRequest)obj;
        // Both fields being the same reference, including both null, passes at once. Otherwise a
        // single null, or values that are not `equals`, makes the beans unequal.
        if(this.userChatId!=other.userChatId&&(this.userChatId==null||other.userChatId==null||!this.userChatId.equals(other.userChatId)))
            return false;
        if(this.modelRef!=other.modelRef&&(this.modelRef==null||other.modelRef==null||!this.modelRef.equals(other.modelRef)))
            return false;
        if(this.modelOptions!=other.modelOptions&&(this.modelOptions==null||other.modelOptions==null||!com.quarelia.bean.BeanUtils3.deepEquals(this.modelOptions,other.modelOptions,filterForNested)))
            return false;
        // Besides equal contents, the lists must have the same runtime class, so an ArrayList and
        // a subclass of it never compare equal.
        if(this.messages!=other.messages&&(this.messages==null||other.messages==null||this.messages.getClass()!=other.messages.getClass()||!com.quarelia.bean.BeanUtils3.listsEqualFiltered(this.messages,other.messages,filterForNested)))
            return false;
        // Enum constants are singletons, so identity comparison is enough here, and it also covers
        // null.
        if(this.agentMode!=other.agentMode)
            return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(com.quarelia.bean.Bean obj){
        final ChatRequest other=(ChatRequest)obj;
        if(this.userChatId!=other.userChatId&&(this.userChatId==null||other.userChatId==null||!this.userChatId.equals(other.userChatId)))
            return false;
        if(this.modelRef!=other.modelRef&&(this.modelRef==null||other.modelRef==null||!this.modelRef.equals(other.modelRef)))
            return false;
        if(this.modelOptions!=other.modelOptions&&(this.modelOptions==null||other.modelOptions==null||!this.modelOptions.isEqualTo(other.modelOptions)))
            return false;
        if(this.messages!=other.messages&&(this.messages==null||other.messages==null||this.messages.getClass()!=other.messages.getClass()||!com.quarelia.bean.BeanUtils3.listsEqual(this.messages,other.messages)))
            return false;
        if(this.agentMode!=other.agentMode)
            return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode(){
        // Uses the 31-multiplier scheme over the same five fields that the equality methods
        // compare. With every field null, the value goes 1, 31, 961, 29791, 923521, 28629151.
        int hashCode=1;
        hashCode=31*hashCode+(this.userChatId==null?0:this.userChatId.hashCode());
        hashCode=31*hashCode+(this.modelRef==null?0:this.modelRef.hashCode());
        hashCode=31*hashCode+(this.modelOptions==null?0:this.modelOptions.hashCode());
        hashCode=31*hashCode+(this.messages==null?0:this.messages.hashCode());
        hashCode=31*hashCode+(this.agentMode==null?0:this.agentMode.ordinal());
        return hashCode;
    }

    /**
     * The marker only selects this overload. The options and the list are duplicated so the copy
     * can be changed without touching `copyFrom`.
     */
    public ChatRequest(ChatRequest copyFrom,com.quarelia.bean.ArgumentHolder marker){
        super(copyFrom,null);
        this.userChatId=copyFrom.userChatId;
        this.modelRef=copyFrom.modelRef;
        this.modelOptions=copyFrom.modelOptions==null?null:new AiModelOptions(copyFrom.modelOptions,null);
        this.messages=copyFrom.messages==null?null:com.quarelia.bean.BeanCollections.copyList(copyFrom.messages);
        this.agentMode=copyFrom.agentMode;
    }

    public ChatRequest() { }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(ChatRequest copyFrom){
        // Unlike the copy constructor, this refills an existing object, so the base state is set
        // through `assignFrom` rather than `super(...)`.
        super.assignFrom(copyFrom);
        this.userChatId=copyFrom.userChatId;
        this.modelRef=copyFrom.modelRef;
        this.modelOptions=copyFrom.modelOptions==null?null:new AiModelOptions(copyFrom.modelOptions,null);
        this.messages=copyFrom.messages==null?null:com.quarelia.bean.BeanCollections.copyList(copyFrom.messages);
        this.agentMode=copyFrom.agentMode;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy(){
        // Casting null to ArgumentHolder picks the copy constructor over any other two-argument
        // overload.
        return new ChatRequest(this,(com.quarelia.bean.ArgumentHolder)null);
    }

}
