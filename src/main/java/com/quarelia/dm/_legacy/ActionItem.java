/*
 * Holds an action tag as four strings and compares two of them field by field. Equivalence and
 * hashCode read the same four fields, so items that are equivalent also hash alike. createCopy
 * builds a copy through the copying constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * An action tag as older saved reports of {@link DefaultSource} store it: the name of its advertiser, its id,
 * its name and its GUID.
 */
public class ActionItem extends Bean<ActionItem> {

    public String parentName;
    public String id;
    public String name;
    public String guid;

    public ActionItem() {}

    public ActionItem(String parentName, String id, String name, String guid) {
        this.parentName = parentName;
        this.id = id;
        this.name = name;
        this.guid = guid;
    }

    /**
     * The null result policy plays no part: the check is the same as the one-argument form.
     */
    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean _other, NullResultPolicy nestedNullResultPolicy) {
        return isEquivalentTo(_other);
    }

    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean _other) {
        // The other bean must be an ActionItem; a bean of another class makes the cast fail.
        ActionItem _o = (ActionItem)_other;
        // A field matches when both sides are null or both hold equal strings; null and "" differ.
        if (this.parentName != _o.parentName && (this.parentName == null || _o.parentName == null || !this.parentName.equals(_o.parentName))) return false;
        if (this.id != _o.id && (this.id == null || _o.id == null || !this.id.equals(_o.id))) return false;
        if (this.name != _o.name && (this.name == null || _o.name == null || !this.name.equals(_o.name))) return false;
        if (this.guid != _o.guid && (this.guid == null || _o.guid == null || !this.guid.equals(_o.guid))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Sums over the four fields with the factor 31, counting null as 0; with every field null
        // the result is 31^4 = 923521.
        int _result = 1;
        _result = 31 * _result + ((this.parentName == null) ? 0 : this.parentName.hashCode());
        _result = 31 * _result + ((this.id == null) ? 0 : this.id.hashCode());
        _result = 31 * _result + ((this.name == null) ? 0 : this.name.hashCode());
        _result = 31 * _result + ((this.guid == null) ? 0 : this.guid.hashCode());
        return _result;
    }

    /**
     * Copies all four fields; createCopy passes a null holder.
     */
    public ActionItem(ActionItem pv, ArgumentHolder holder) {
        this.parentName = pv.parentName;
        this.id = pv.id;
        this.name = pv.name;
        this.guid = pv.guid;
    }

    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new ActionItem(this, null);
    }
}
