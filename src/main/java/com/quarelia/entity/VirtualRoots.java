/*
 * Holds a list of VirtualRoot folders with the same pattern as the other list-holding beans here.
 * Equality checks the reference first, then requires both lists to have the same runtime class,
 * then compares them with BeanUtils3.getField, with or without the nested filter. Copies pass the
 * list through ListCopier.copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

 @TypeInfo(group = "WelcomeApp", value = "VirtualRootsOptions")
 public class VirtualRoots extends ReflectiveBean      
     {       
     public VirtualRoots()     
         {
         // folders starts empty, not null.
         this.folders = new ArrayList<VirtualRoot>();
         }
     /** equalsNested must handle equality rather than identity semantics for nested beans
     */     
     @Override
     @MethodAnnotation
     public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
         {
         VirtualRoots other = (VirtualRoots)obj;
         if (this.folders != other.folders) 
             {             
             // Lists of different runtime classes are unequal before their elements are looked at;
             // two null lists are equal by the reference check.
             if (this.folders == null || other.folders == null || this.folders.getClass() != other.folders.getClass() || !BeanUtils3.getField(this.folders, other.folders, filterForNested))
                 return false;
             };        
         return true; 
         }    
         
     /** equalsFields tests equality of only the fields in this bean     */     
     @Override
     @MethodAnnotation
     public boolean equalsFields(Bean obj)    
         {
         VirtualRoots other = (VirtualRoots)obj;
         if (this.folders != other.folders) 
             {             
             // Same checks as equalsNested, but BeanUtils3.getField is called without a filter.
             if (this.folders == null || other.folders == null || this.folders.getClass() != other.folders.getClass() || !BeanUtils3.getField(this.folders, other.folders))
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
         // An empty list hashes to 1 under ArrayList.hashCode, giving 32 here, while a null list
         // gives 31.
         hash = prime * hash + (this.folders == null ? 0 : this.folders.hashCode());
         return hash; 
         }   
     public   VirtualRoots  (VirtualRoots copyFrom, ArgumentHolder marker)            
         { 
         // A null source list stays null; otherwise the list is passed through ListCopier.copy.
         this.folders = (copyFrom.folders == null ? null : ListCopier.copy(copyFrom.folders));              
         }   
          
     @MethodAnnotation
     protected void copyFieldsFrom(VirtualRoots copyFrom)        
         {
         this.folders = (copyFrom.folders == null ? null : ListCopier.copy(copyFrom.folders));                  
         }

     @Override
     @MethodAnnotation
     public Bean copy() 
         {
         return new VirtualRoots(this, null);
         }
       
     public  ArrayList<VirtualRoot> folders;
     }
