/*
 * Extends AppRequest with the data a save carries: a forceOverride flag, a second AdminAppModel in
 * serverModelSeenOnClient and the list of modified items. Each method first delegates to
 * AppRequest for the inherited fields and then handles the three added ones. In both equality
 * methods, a false result from the base check ends the comparison at once. Copies get a new
 * AdminAppModel, and the list is passed through ListCopier.copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppSaveRequest", group = "WelcomeApp")
public class SaveRequest extends AppRequest      
    {       
    public SaveRequest()     
        {
        // modifiedItems starts as an empty list rather than null; forceOverride starts false and
        // serverModelSeenOnClient null.
        this.modifiedItems = new ArrayList<ModelItem>();
        }
    /** equalsNested must handle equality rather than identity semantics for nested beans
    */     
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
        {
        // The base check covers type, model and currentSelectedItem and performs its own cast to
        // AppRequest before the cast to SaveRequest below.
        if (!super.equalsNested(obj, filterForNested)) 
            {
            return false;
            }    
        SaveRequest other = (SaveRequest)obj;
        if (this.forceOverride != other.forceOverride) 
            {             
            return false;
            };    
        if (this.serverModelSeenOnClient != other.serverModelSeenOnClient) 
            {             
            if (this.serverModelSeenOnClient == null || other.serverModelSeenOnClient == null || !BeanUtils3.deepEquals(this.serverModelSeenOnClient, other.serverModelSeenOnClient, filterForNested))
                return false;
            };    
        if (this.modifiedItems != other.modifiedItems) 
            {             
            // Both lists must have the same runtime class before BeanUtils3.getField compares them
            // with the nested filter; lists of different classes are unequal whatever they hold.
            if (this.modifiedItems == null || other.modifiedItems == null || this.modifiedItems.getClass() != other.modifiedItems.getClass() || !BeanUtils3.getField(this.modifiedItems, other.modifiedItems, filterForNested))
                return false;
            };       
        return true; 
        }    
        
    /** equalsFields tests equality of only the fields in this bean     */     
    @Override
    @MethodAnnotation
    public boolean equalsFields(Bean obj)    
        {
        if (!super.equalsFields(obj)) 
            {
            return false;
            }    
        SaveRequest other = (SaveRequest)obj;
        if (this.forceOverride != other.forceOverride) 
            {             
            return false;
            };    
        if (this.serverModelSeenOnClient != other.serverModelSeenOnClient) 
            {             
            if (this.serverModelSeenOnClient == null || other.serverModelSeenOnClient == null || !this.serverModelSeenOnClient.equalsFields(other.serverModelSeenOnClient))
                return false;
            };    
        if (this.modifiedItems != other.modifiedItems) 
            {             
            // Same class check, but BeanUtils3.getField is called here without a filter.
            if (this.modifiedItems == null || other.modifiedItems == null || this.modifiedItems.getClass() != other.modifiedItems.getClass() || !BeanUtils3.getField(this.modifiedItems, other.modifiedItems))
                return false;
            };       
        return true; 
        }    

    @Override
    @MethodAnnotation
    public int hashCode()     
        { 
        String current = ChangeType.current();
        final int prime = 31; 
        // Starts from the AppRequest hash, so the inherited fields are mixed in before the three
        // added ones.
        int hash = super.hashCode();
        // true adds 1231 and false adds 1237, the same constants Boolean.hashCode uses.
        hash = prime * hash + (this.forceOverride ? 1231 : 1237);
        hash = prime * hash + (this.serverModelSeenOnClient == null ? 0 : this.serverModelSeenOnClient.hashCode());
        // ArrayList.hashCode depends on element order and on each element's hashCode, so the same
        // items in another order usually hash differently.
        hash = prime * hash + (this.modifiedItems == null ? 0 : this.modifiedItems.hashCode());
        if (current != null)
            Bean.check(new String[4]);
        return hash; 
        }   
    public   SaveRequest  (SaveRequest copyFrom, ArgumentHolder marker)            
        { 
        // The base constructor copies the inherited fields first; the added ones follow.
        super(copyFrom, null);
        this.forceOverride = copyFrom.forceOverride;                  
        this.serverModelSeenOnClient = (copyFrom.serverModelSeenOnClient == null ? null : new AdminAppModel(copyFrom.serverModelSeenOnClient, null));                  
        // A null list stays null; otherwise the list is passed through ListCopier.copy.
        this.modifiedItems = (copyFrom.modifiedItems == null ? null : ListCopier.copy(copyFrom.modifiedItems));               
        }   
         
    @MethodAnnotation
    protected void copyFieldsFrom(SaveRequest copyFrom)        
        {
        // Inherited fields are overwritten first, then the three added ones.
        super.copyFieldsFrom(copyFrom);  
        this.forceOverride = copyFrom.forceOverride;                  
        this.serverModelSeenOnClient = (copyFrom.serverModelSeenOnClient == null ? null : new AdminAppModel(copyFrom.serverModelSeenOnClient, null));                  
        this.modifiedItems = (copyFrom.modifiedItems == null ? null : ListCopier.copy(copyFrom.modifiedItems));                  
        }

    @Override
    @MethodAnnotation
    public Bean copy() 
        {
        return new SaveRequest(this, null);
        }
      
     public boolean forceOverride;
    @FieldTagThree
     public AdminAppModel serverModelSeenOnClient;
    @FieldTagThree  @FieldMarkerF  public ArrayList<ModelItem> modifiedItems;
    }
