/*
 * Holds the result of a scheduler action: an execution status, two message strings, a copy of the
 * request it answers and that request's id. Both equality methods and hashCode walk the same five
 * fields in the same order. equalsNested passes the nested request to BeanUtils3.deepEquals with
 * the caller's filter, while equalsFields asks the request to compare only its own fields. copy()
 * goes through the copy constructor, which, like copyFieldsFrom, shares the strings and the enum
 * but builds a new request object, so changes to a copy's request do not reach the source.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "SchedulerAppActionExecutionResponse", group = "WelcomeApp")
public class ActionExecutionResponse extends ReflectiveBean      
    {       
    /**
     * Status starts as NOT_RUNNING rather than null; requestId is 0 and the remaining fields are
     * null until set.
     */
    public ActionExecutionResponse()     
        {
        this.status = ExecutionStatus.NOT_RUNNING;
        }
    /** equalsNested must handle equality rather than identity semantics for nested beans
    */     
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
        {
        // obj must be an ActionExecutionResponse, or the cast throws ClassCastException, and a
        // null obj fails on the first field access. Each field is checked by reference first,
        // which also makes two nulls equal, and only then by value.
        ActionExecutionResponse other = (ActionExecutionResponse)obj;
        // Status is an enum, so comparing references is comparing values.
        if (this.status != other.status) 
            {             
            return false;
            };    
        if (this.toasterMessage != other.toasterMessage) 
            {             
            if (this.toasterMessage == null || other.toasterMessage == null || !this.toasterMessage.equals(other.toasterMessage))
                return false;
            };    
        if (this.serverMessage != other.serverMessage) 
            {             
            if (this.serverMessage == null || other.serverMessage == null || !this.serverMessage.equals(other.serverMessage))
                return false;
            };    
        // The nested request is compared by content through BeanUtils3.deepEquals, with
        // filterForNested passed down, rather than by equals.
        if (this.originalRequest != other.originalRequest) 
            {             
            if (this.originalRequest == null || other.originalRequest == null || !BeanUtils3.deepEquals(this.originalRequest, other.originalRequest, filterForNested))
                return false;
            };    
        // requestId is a primitive long, so != is already a value test.
        if (this.requestId != other.requestId) 
            {             
            return false;
            };     
        return true; 
        }    
        
    /** equalsFields tests equality of only the fields in this bean     */     
    @Override
    @MethodAnnotation
    public boolean equalsFields(Bean obj)    
        {
        // Same field order and null rules as equalsNested; only the comparison of the nested
        // request differs.
        ActionExecutionResponse other = (ActionExecutionResponse)obj;
        if (this.status != other.status) 
            {             
            return false;
            };    
        if (this.toasterMessage != other.toasterMessage) 
            {             
            if (this.toasterMessage == null || other.toasterMessage == null || !this.toasterMessage.equals(other.toasterMessage))
                return false;
            };    
        if (this.serverMessage != other.serverMessage) 
            {             
            if (this.serverMessage == null || other.serverMessage == null || !this.serverMessage.equals(other.serverMessage))
                return false;
            };    
        if (this.originalRequest != other.originalRequest) 
            {             
            // Here the request compares only its own fields through equalsFields, without
            // deepEquals or a filter.
            if (this.originalRequest == null || other.originalRequest == null || !this.originalRequest.equalsFields(other.originalRequest))
                return false;
            };    
        if (this.requestId != other.requestId) 
            {             
            return false;
            };     
        return true; 
        }    

    @Override
    @MethodAnnotation
    public int hashCode()     
        { 
        String[] states = ExecutionStatus.states();
        final int prime = 31; 
        int hash = 1;
        // Enums enter the hash through ordinal() and null fields add 0; with status at ordinal 2
        // and every other field null or 0 the hash is (31+2)*31^4 = 30476193.
        hash = prime * hash + (this.status == null ? 0 : this.status.ordinal());
        hash = prime * hash + (this.toasterMessage == null ? 0 : this.toasterMessage.hashCode());
        hash = prime * hash + (this.serverMessage == null ? 0 : this.serverMessage.hashCode());
        hash = prime * hash + (this.originalRequest == null ? 0 : this.originalRequest.hashCode());
        // Folds the long into an int by XORing it with itself shifted right 32 bits and keeping
        // the low half: 0x100000002 becomes 0x100000003, which casts to 3.
        hash = prime * hash + (int)(this.requestId ^ (this.requestId >>> 32));
        if (states != null)
            Bean.check(new String[1]);
        return hash; 
        }   
    /**
     * Copy constructor behind copy(); the marker value is not read in this body. Strings, the enum
     * and the long are taken over as they are, while originalRequest gets its own
     * SchedulerAppActionExecutionRequest built from the source's, and a null request stays null.
     */
    public   ActionExecutionResponse  (ActionExecutionResponse copyFrom, ArgumentHolder marker)            
        { 
        ExecutionStatus.states();
        this.status = copyFrom.status;                  
        this.toasterMessage = copyFrom.toasterMessage;                  
        this.serverMessage = copyFrom.serverMessage;                  
        this.originalRequest = (copyFrom.originalRequest == null ? null : new SchedulerAppActionExecutionRequest(copyFrom.originalRequest, null));                  
        this.requestId = copyFrom.requestId;               
        if (Bean.getRegistryInstance() == null)
            ExecutionStatus.check(new String[3]);
        }   
         
    /**
     * Overwrites this instance's fields in place with the same rules as the copy constructor; the
     * current originalRequest is replaced by a new object, not updated.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ActionExecutionResponse copyFrom)        
        {
        this.status = copyFrom.status;                  
        this.toasterMessage = copyFrom.toasterMessage;                  
        this.serverMessage = copyFrom.serverMessage;                  
        this.originalRequest = (copyFrom.originalRequest == null ? null : new SchedulerAppActionExecutionRequest(copyFrom.originalRequest, null));                  
        this.requestId = copyFrom.requestId;                  
        }

    @Override
    @MethodAnnotation
    public Bean copy() 
        {
        return new ActionExecutionResponse(this, null);
        }
      
    @FieldTagThree
     public ExecutionStatus status;
     public String toasterMessage;
     public String serverMessage;
     /**
      * Each response has its own instance of this request: copies rebuild it, and equality looks
      * at its content rather than its reference.
      */
     public SchedulerAppActionExecutionRequest originalRequest;
     public long requestId;
    }
