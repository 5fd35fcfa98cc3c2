/*
 * Pairs a display value with an internal name. The display field is declared as
 * NavigationDisplayName, but its RestFieldOptions list DynamicNavigationDisplay and
 * NavigationLinkDisplay. So equality requires both displays to have the same runtime class before
 * their contents are compared, and copying goes through the display's own copy() so the copy keeps
 * that class.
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
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(value = "AdminAppNavigationNestedPath", group = "WelcomeApp")
public class NavigationPath extends ReflectiveBean      
    {       
    public NavigationPath()     
        {
        // Setting null here matches the field default; internalName also starts null.
        this.display = null;
        }
    /** equalsNested must handle equality rather than identity semantics for nested beans
    */     
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
        {
        NavigationPath other = (NavigationPath)obj;
        if (this.display != other.display) 
            {             
            // Displays of different subclasses are never equal, even if their shared fields match;
            // only displays of the same class reach BeanUtils3.deepEquals.
            if (this.display == null || other.display == null || this.display.getClass() != other.display.getClass() || !BeanUtils3.deepEquals(this.display, other.display, filterForNested))
                return false;
            };    
        if (this.internalName != other.internalName) 
            {             
            if (this.internalName == null || other.internalName == null || !this.internalName.equals(other.internalName))
                return false;
            };     
        return true; 
        }    
        
    /** equalsFields tests equality of only the fields in this bean     */     
    @Override
    @MethodAnnotation
    public boolean equalsFields(Bean obj)    
        {
        NavigationPath other = (NavigationPath)obj;
        if (this.display != other.display) 
            {             
            // Same class check as equalsNested, followed by the display's own equalsFields.
            if (this.display == null || other.display == null || this.display.getClass() != other.display.getClass() || !this.display.equalsFields(other.display))
                return false;
            };    
        if (this.internalName != other.internalName) 
            {             
            if (this.internalName == null || other.internalName == null || !this.internalName.equals(other.internalName))
                return false;
            };     
        return true; 
        }    

    @Override
    @MethodAnnotation
    public int hashCode()     
        { 
        final int prime = 31; 
        int hash = 1;
        // The runtime class of display is not part of the hash; with both fields null the hash is
        // 31*(31*1+0)+0 = 961.
        hash = prime * hash + (this.display == null ? 0 : this.display.hashCode());
        hash = prime * hash + (this.internalName == null ? 0 : this.internalName.hashCode());
        return hash; 
        }   
    public   NavigationPath  (NavigationPath copyFrom, ArgumentHolder marker)            
        { 
        // copy() runs on the runtime subclass and its result is cast back to
        // NavigationDisplayName, so a copied link display stays a link display; the cast throws if
        // a subclass's copy() returns an unrelated type.
        this.display = (copyFrom.display == null ? null : (NavigationDisplayName) copyFrom.display.copy());                  
        this.internalName = copyFrom.internalName;               
        }   
         
    @MethodAnnotation
    protected void copyFieldsFrom(NavigationPath copyFrom)        
        {
        this.display = (copyFrom.display == null ? null : (NavigationDisplayName) copyFrom.display.copy());                  
        this.internalName = copyFrom.internalName;                  
        }

    @Override
    @MethodAnnotation
    public Bean copy() 
        {
        return new NavigationPath(this, null);
        }
      
    @RestFieldOptions({ DynamicNavigationDisplay.class, NavigationLinkDisplay.class, })
     public NavigationDisplayName display;
    @FieldTagThree
     public String internalName;
    }
