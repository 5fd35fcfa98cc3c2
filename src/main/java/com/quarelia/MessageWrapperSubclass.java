/*
 * A MessageWrapper whose message is handled as a ReasoningState. `adjustType` swaps in the
 * ReasoningState converter whenever it is asked about the inherited message field, and `run` fills
 * that field with a new initialized ReasoningState. Copying reuses the parent's logic, so the
 * message is duplicated through its own `copy()`.
 */
package com.quarelia;

import com.google.gson.JsonElement;

import java.lang.reflect.Field;

@com.quarelia.bean.BeanOptions(naming=com.quarelia.bean.Visibility.EXCLUDE,
             deserialization=com.quarelia.bean.Visibility.INCLUDE,
             serialization=com.quarelia.bean.Visibility.INCLUDE)
public class MessageWrapperSubclass extends MessageWrapper implements com.quarelia.bean.restapi.FieldHandler, com.quarelia.bean.ThrowingAction {
    private static final String targetFieldName;
    static {
        // The same per-character XOR scheme as elsewhere, but with a mask of 76 XOR a key chosen
        // by index mod 7. The result names a field that is looked up on MessageWrapper.
        char[] chars="".toCharArray();
        int i=0;
        if (chars.length != 0) do {
          int key;
          switch(i%7){
            case 0: key=83; break;
            case 1: key=107; break;
            case 2: key=40; break;
            case 3: key=118; break;
            case 4: key=108; break;
            case 5: key=18; break;
            default: key=124; break;
          }
          chars[i]=(char)(chars[i]^(76^key));
          i++;
        } while(i<chars.length);
        targetFieldName=new String(chars).intern();
      }
    
    public MessageWrapperSubclass() { }
    
    public MessageWrapperSubclass(ReasoningState message) {
        this.message = message;
    }
    
    @Override
    public com.quarelia.bean.restapi.BeanType adjustType(Field field, com.quarelia.bean.restapi.BeanType type, JsonElement json) {
        // The Field is looked up on MessageWrapper, where it is declared, and compared with
        // `equals`. Any other field keeps the type it was given.
        if( field.equals(com.quarelia.bean.BeanUtils3.getField(MessageWrapper.class, targetFieldName)) ) {
            // Returns a copy of the converter registered for ReasoningState, not the registered
            // instance itself.
            return com.quarelia.bean.restapi.ConverterFactory.converterFor(ReasoningState.class).copy();
        }
        return type;
    }
    
    @Override
    public void run() throws Exception{
        this.message = new ReasoningState();
        // Called right after construction, so the new message is initialized before anything can
        // read it.
        com.quarelia.bean.restapi.BeanJsonUtil.initializeBean(this.message, true);
    }
    
    public MessageWrapperSubclass(MessageWrapperSubclass copyFrom,com.quarelia.bean.ArgumentHolder marker){
        // The parent constructor already deep-copies the message, and this class adds no fields,
        // so there is nothing left to copy here.
        super(copyFrom,null);
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(MessageWrapperSubclass copyFrom){
        super.copyFields(copyFrom);
    }
    
    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy(){
        return new MessageWrapperSubclass(this,(com.quarelia.bean.ArgumentHolder)null);
    }
}
