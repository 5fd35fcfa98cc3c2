/*
 * A bean that wraps one ChatMessage3. Both equality checks require the two messages to have the
 * same runtime class. `isEqualTo` then compares through the message itself, while
 * `isEqualToFiltered` passes the comparison to BeanUtils3 with the NullResultPolicy. Copying calls
 * the message's `copy()`, so a wrapper and its copy never share a message object.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming=com.quarelia.bean.Visibility.EXCLUDE,
             deserialization=com.quarelia.bean.Visibility.INCLUDE,
             serialization=com.quarelia.bean.Visibility.INCLUDE)
public class MessageWrapper extends com.quarelia.bean.restapi.AbstractEmptyBean{
    @com.quarelia.bean.FieldTagThree
    public ChatMessage3 message;
    
    public MessageWrapper() { }
    
    public MessageWrapper(ChatMessage3 message) {
        this.message = message;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToFiltered(com.quarelia.bean.Bean obj,com.quarelia.bean.NullResultPolicy filterForNested){
        final MessageWrapper other=(MessageWrapper)obj;
        // Because of the class check, a plain ChatMessage3 and a subclass instance are unequal
        // even when every field matches.
        if(this.message!=other.message&&(this.message==null||other.message==null||this.message.getClass()!=other.message.getClass()||!com.quarelia.bean.BeanUtils3.deepEquals(this.message,other.message,filterForNested))){
            return false;
        }
        return true;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(com.quarelia.bean.Bean obj){
        final MessageWrapper other=(MessageWrapper)obj;
        if(this.message!=other.message&&(this.message==null||other.message==null||this.message.getClass()!=other.message.getClass()||!this.message.isEqualTo(other.message))){
            return false;
        }
        return true;
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode(){
        int hashCode=1;
        // Equals 31 plus the message's hash, or exactly 31 when there is no message.
        hashCode=31*hashCode+(this.message==null?0:this.message.hashCode());
        return hashCode;
    }
    
    public MessageWrapper(MessageWrapper copyFrom,com.quarelia.bean.ArgumentHolder marker){
        super(copyFrom,null);
        // `copy()` returns a Bean, so the result is cast back to ChatMessage3. The copy keeps the
        // message's runtime class because each bean's `copy()` builds its own type.
        this.message=(ChatMessage3)(copyFrom.message==null?null:copyFrom.message.copy());
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(MessageWrapper copyFrom){
        super.assignFrom(copyFrom);
        // The wrapped message is deep-copied in the same way as in the copy constructor.
        this.message=(ChatMessage3)(copyFrom.message==null?null:copyFrom.message.copy());
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy(){
        return new MessageWrapper(this,(com.quarelia.bean.ArgumentHolder)null);
    }
}
