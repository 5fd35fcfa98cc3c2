/*
 * Bean holding a text string and a map from integer keys to Model2 objects, with the same
 * equality, hashing and copy contract as the other beans. Field comparisons accept identical
 * references or both null, and otherwise require both sides to be non-null and equal. The text
 * uses String.equals, while the map must match in runtime class and pass a BeanUtils3 comparison.
 * Only the two-argument constructor normalizes the text; the copy paths take it as stored.
 */
package com.quarelia;

import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "RichTextClipboardObject")
public class RichTextClipboardObject extends Bean<RichTextClipboardObject> {
    /**
     * May be null; it is compared with String.equals in both equality methods.
     */
    public String text;
    /**
     * Integer-keyed Model2 entries; a HashMap subclass on one side and a plain HashMap on the
     * other compare unequal because of the class check.
     */
    public HashMap<Integer, Model2> viewConfigs;

    public RichTextClipboardObject(){}

    public RichTextClipboardObject(String text, HashMap<Integer, Model2> viewConfigs){
        this.viewConfigs = viewConfigs;
        // The text is passed through StringUtil2.normalize before storing, so two objects built
        // from differently formed input can still compare equal.
        this.text = StringUtil2.normalize(text);
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
        RichTextClipboardObject self = this;
        RichTextClipboardObject other = (RichTextClipboardObject) obj;
        // The text is null-safe: both null is equal, one null is unequal, and otherwise
        // String.equals decides.
        if ((self.text!=other.text) &&
                (self.text==null ||
                        other.text==null ||
                        !self.text.equals(other.text))) return false;
        
        // In the deep check the maps go to BeanUtils3.getField together with the nested policy.
        if((self.viewConfigs != other.viewConfigs) &&
                (self.viewConfigs == null ||
                other.viewConfigs == null ||
                !self.viewConfigs.getClass().equals(other.viewConfigs.getClass()) ||
                !BeanUtils3.getField(self.viewConfigs, other.viewConfigs, filterForNested)))
            return false;
        
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsState(Bean obj) {
        RichTextClipboardObject self = this;
        RichTextClipboardObject other = (RichTextClipboardObject) obj;
        if ((self.text!=other.text) &&
                (self.text==null ||
                        other.text==null ||
                        !self.text.equals(other.text))) return false;
        
        // The state check uses BeanUtils3.equalsValue for the maps instead.
        if((self.viewConfigs != other.viewConfigs) &&
                (self.viewConfigs == null ||
                other.viewConfigs == null ||
                !self.viewConfigs.getClass().equals(other.viewConfigs.getClass()) ||
                !BeanUtils3.equalsValue(self.viewConfigs, other.viewConfigs)))
            return false;
        
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null the result is 31*(31*1+0)+0 = 961.
        result = prime * result + ((this.text == null) ? 0 : this.text.hashCode());
        result = prime * result + ((this.viewConfigs == null) ? 0 : this.viewConfigs.hashCode());
        return result;
    }

    public RichTextClipboardObject(RichTextClipboardObject copyFrom, ArgumentHolder marker) {
        // The String reference is shared, because strings are immutable.
        text = copyFrom.text;
        // The map is not shared; ListCopier.copy builds the new one, and null stays null.
        viewConfigs = copyFrom.viewConfigs == null ? null : ListCopier.copy(copyFrom.viewConfigs);
    }

    @MethodAnnotation
    protected void copyFields(RichTextClipboardObject copyFrom) {
        this.text = copyFrom.text;
        this.viewConfigs = copyFrom.viewConfigs == null ? null : ListCopier.copy(copyFrom.viewConfigs);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RichTextClipboardObject(this, null);
    }    
}
