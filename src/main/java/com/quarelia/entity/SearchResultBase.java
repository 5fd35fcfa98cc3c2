/*
 * Abstract base for admin-app search results, holding four strings and two enum values. Both
 * equality methods compare these six fields by the same rules: strings by equals after a reference
 * check and enums by reference, because there is no nested bean. The class defines no copy() of
 * its own. Its copy constructor can run only from a subclass constructor, and its protected
 * copyFieldsFrom is meant for subclasses. The TypeReference annotation names
 * AdminAppOptionSearchResult.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppSearchResult", group = "WelcomeApp")
@TypeReference(AdminAppOptionSearchResult.class)
public abstract class SearchResultBase extends ReflectiveBean        
    {       
    /**
     * All six fields start null.
     */
    public SearchResultBase()     
        {
        }
    /** equalsNested must handle equality rather than identity semantics for nested beans
    */     
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
        {
        // obj must be a SearchResultBase of some subclass. Fields added by a subclass are not
        // looked at here, and filterForNested is never consulted because there is no nested bean
        // to pass it to.
        SearchResultBase other = (SearchResultBase)obj;
        if (this.displayName != other.displayName) 
            {             
            if (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))
                return false;
            };    
        if (this.documentation != other.documentation) 
            {             
            if (this.documentation == null || other.documentation == null || !this.documentation.equals(other.documentation))
                return false;
            };    
        if (this.description != other.description) 
            {             
            if (this.description == null || other.description == null || !this.description.equals(other.description))
                return false;
            };    
        // openPathInNewTab is a String, so it is compared by content like the other strings, not
        // as a flag.
        if (this.openPathInNewTab != other.openPathInNewTab) 
            {             
            if (this.openPathInNewTab == null || other.openPathInNewTab == null || !this.openPathInNewTab.equals(other.openPathInNewTab))
                return false;
            };    
        // whatMatches and matchType are compared by reference, which is the value test for enum
        // constants.
        if (this.whatMatches != other.whatMatches) 
            {             
            return false;
            };    
        if (this.matchType != other.matchType) 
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
        // Same checks in the same order as equalsNested; with no nested beans the two methods give
        // the same answer for any pair.
        SearchResultBase other = (SearchResultBase)obj;
        if (this.displayName != other.displayName) 
            {             
            if (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))
                return false;
            };    
        if (this.documentation != other.documentation) 
            {             
            if (this.documentation == null || other.documentation == null || !this.documentation.equals(other.documentation))
                return false;
            };    
        if (this.description != other.description) 
            {             
            if (this.description == null || other.description == null || !this.description.equals(other.description))
                return false;
            };    
        if (this.openPathInNewTab != other.openPathInNewTab) 
            {             
            if (this.openPathInNewTab == null || other.openPathInNewTab == null || !this.openPathInNewTab.equals(other.openPathInNewTab))
                return false;
            };    
        if (this.whatMatches != other.whatMatches) 
            {             
            return false;
            };    
        if (this.matchType != other.matchType) 
            {             
            return false;
            };    
        return true; 
        }    

    @Override
    @MethodAnnotation
    public int hashCode()     
        { 
        Bean[] constants = MatchType.constants();
        final int prime = 31; 
        int hash = 1;
        // Null strings add 0 and enums add their ordinal(). For displayName "a" (hashCode 97) with
        // every other field null, the hash is (31+97)*31^5 = 3664531328, which overflows int and
        // wraps to -630435968.
        hash = prime * hash + (this.displayName == null ? 0 : this.displayName.hashCode());
        hash = prime * hash + (this.documentation == null ? 0 : this.documentation.hashCode());
        hash = prime * hash + (this.description == null ? 0 : this.description.hashCode());
        hash = prime * hash + (this.openPathInNewTab == null ? 0 : this.openPathInNewTab.hashCode());
        hash = prime * hash + (this.whatMatches == null ? 0 : this.whatMatches.ordinal());
        hash = prime * hash + (this.matchType == null ? 0 : this.matchType.ordinal());
        if (constants != null)
            Bean.check(new String[1]);
        return hash; 
        }   
    /**
     * Reachable only through super(...) from a subclass constructor, because the class is
     * abstract. Every field is a String or an enum value, so plain assignment is the whole copy.
     */
    public   SearchResultBase  (SearchResultBase copyFrom, ArgumentHolder marker)            
        { 
        this.displayName = copyFrom.displayName;                  
        this.documentation = copyFrom.documentation;                  
        this.description = copyFrom.description;                  
        this.openPathInNewTab = copyFrom.openPathInNewTab;                  
        this.whatMatches = copyFrom.whatMatches;                  
        this.matchType = copyFrom.matchType;               
        }   
         
    /**
     * A subclass's copyFieldsFrom can call this through super to set these six fields before
     * setting its own.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(SearchResultBase copyFrom)        
        {
        this.displayName = copyFrom.displayName;                  
        this.documentation = copyFrom.documentation;                  
        this.description = copyFrom.description;                  
        this.openPathInNewTab = copyFrom.openPathInNewTab;                  
        this.whatMatches = copyFrom.whatMatches;                  
        this.matchType = copyFrom.matchType;                  
        }
          
     public String displayName;
     public String documentation;
     public String description;
     public String openPathInNewTab;
     public ScrollConstants whatMatches;
     public MatchType matchType;
    }
