/*
 * Abstract bean holding a single bindable keywords string, with equality, hashing and copying over
 * that one field. validate has an empty body, so it never throws at this level.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.util.OperationException;

/**
 * Legacy keywords entity
 */
public abstract class KeywordedItem extends Bean<KeywordedItem> {

	/**
	 * The keywords of this item
	 */
    @BindableFieldAnnotation
	public String keywords = null;

    public KeywordedItem() {}
	
    public void validate() throws OperationException {
    	
	}

    @Override
    @GeneratedMethod
    public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
    	KeywordedItem other = (KeywordedItem) obj;
    	// Keywords match when they are the same reference, both null, or equal text. A null on
    	// only one side is a mismatch.
    	if (keywords != other.keywords && (keywords == null || other.keywords == null || !keywords.equals(other.keywords))) {
    		return false;
    	}
    	return true;
    }

    @Override
    @GeneratedMethod
    public boolean valueEquals(Bean obj) {
    	KeywordedItem other = (KeywordedItem) obj;
    	if (keywords != other.keywords && (keywords == null || other.keywords == null || !keywords.equals(other.keywords))) {
    		return false;
    	}
    	return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
    	// Example: null keywords hash to 31; otherwise the result is 31 plus the string's hash.
    	return 1 * 31 + (keywords == null ? 0 : keywords.hashCode());
    }

    public KeywordedItem(KeywordedItem copyFrom, CopyMarker marker) {
    	keywords = copyFrom.keywords;
    }

    @GeneratedMethod
    protected void copyFieldsFrom(KeywordedItem copyFrom) {
    	keywords = copyFrom.keywords;
    }
    
}
