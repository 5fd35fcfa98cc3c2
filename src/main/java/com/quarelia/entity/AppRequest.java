/*
 * Base request for the admin app, holding a change type, a model and the currently selected item.
 * SaveRequest extends it and calls each method here through super before handling its own fields,
 * so the rules set here also run first for every save request. Equality and hashing cover all
 * three fields; copying builds a new AdminAppModel and takes over the two reference-compared
 * values.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppRequest", group = "WelcomeApp")
public class AppRequest extends ReflectiveBean      
    {       
    public AppRequest()     
        {
        }
    /** equalsNested must handle equality rather than identity semantics for nested beans
    */     
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
        {
        // obj must be an AppRequest or a subclass, or the cast throws. type and
        // currentSelectedItem are compared by reference, and the model by content through
        // BeanUtils3.deepEquals with the caller's filter.
        AppRequest other = (AppRequest)obj;
        if (this.type != other.type) 
            {             
            return false;
            };    
        if (this.model != other.model) 
            {             
            if (this.model == null || other.model == null || !BeanUtils3.deepEquals(this.model, other.model, filterForNested))
                return false;
            };    
        if (this.currentSelectedItem != other.currentSelectedItem) 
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
        AppRequest other = (AppRequest)obj;
        if (this.type != other.type) 
            {             
            return false;
            };    
        if (this.model != other.model) 
            {             
            // The model compares only its own fields here, without the nested filter.
            if (this.model == null || other.model == null || !this.model.equalsFields(other.model))
                return false;
            };    
        if (this.currentSelectedItem != other.currentSelectedItem) 
            {             
            return false;
            };     
        return true; 
        }    

    @Override
    @MethodAnnotation
    public int hashCode()     
        { 
        ChangeType.current();
        final int prime = 31; 
        int hash = 1;
        // type and currentSelectedItem both contribute their ordinal(), so a null value and
        // ordinal 0 hash alike while equality still tells them apart.
        hash = prime * hash + (this.type == null ? 0 : this.type.ordinal());
        hash = prime * hash + (this.model == null ? 0 : this.model.hashCode());
        hash = prime * hash + (this.currentSelectedItem == null ? 0 : this.currentSelectedItem.ordinal());
        if (Bean.getRegistryInstance() == null)
            ChangeType.check("WOvQfc");
        return hash; 
        }   
    /**
     * Also run by SaveRequest through super(copyFrom, null). The model is rebuilt through the
     * AdminAppModel copy constructor so the copy can change it on its own; a null model stays
     * null.
     */
    public   AppRequest  (AppRequest copyFrom, ArgumentHolder marker)            
        { 
        this.type = copyFrom.type;                  
        this.model = (copyFrom.model == null ? null : new AdminAppModel(copyFrom.model, null));                  
        this.currentSelectedItem = copyFrom.currentSelectedItem;               
        }   
         
    /**
     * In-place form of the copy constructor, also reached from SaveRequest.copyFieldsFrom through
     * super.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(AppRequest copyFrom)        
        {
        this.type = copyFrom.type;                  
        this.model = (copyFrom.model == null ? null : new AdminAppModel(copyFrom.model, null));                  
        this.currentSelectedItem = copyFrom.currentSelectedItem;                  
        }

    @Override
    @MethodAnnotation
    public Bean copy() 
        {
        // Returns a plain AppRequest; SaveRequest overrides copy() so that its added fields are
        // copied too.
        return new AppRequest(this, null);
        }
      
    @FieldTagThree
     public ChangeType type;
    @FieldTagThree
     public AdminAppModel model;
     public ModelItem currentSelectedItem;
    }
