package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ExcludedMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.LabelFormatter;

/**
 * Specification for a single field.
 */
@TypeInfo(value = "MongoDBFieldElement")
@ExcludedMethods({ "equals", "hashCode" })
public class FieldElement extends Bean<FieldElement> implements DisplayItem {

    public java.lang.String internalName;

    public java.lang.String displayName;

    public java.lang.String description;

    public java.lang.Class dataType;


    public FieldElement() {}


    public FieldElement(String internalName, String displayName, String description, Class dataType) {
        this.internalName = internalName;
        this.displayName = displayName;
        this.description = description;
        this.dataType = dataType;
    }

    @Override
    public String[] getNames() {
        return new String[0];
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getLabel() {
        return LabelFormatter.format(getDisplayName(), description);
    }

    @Override
    public javax.swing.Icon getIcon() {
        return null;
    }

    @Override
    public java.awt.Color getForeground() {
        return null;
    }

    @Override
    public java.awt.Color getBackground() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return -1;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dataType == null) ? 0 : dataType.hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FieldElement other = (FieldElement) obj;
        if (dataType == null) {
            if (other.dataType != null) {
                return false;
            }
        }
        else {
            if (!dataType.equals(other.dataType)) {
                return false;
            }
        }
        if (displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        }
        else {
            if (!displayName.equals(other.displayName)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns true if this object is equal to given object. <p>This method handles null object references, and null
     * references to contained objects, in the following way: <ul> <li>A null reference equals a null reference
     * (null_in_this_object.equals(null_in_that_object) is true, <li>A null reference never equals a non-null
     * reference. </ul></p>
     */
    @Override
    @MethodAnnotation()
    @SuppressWarnings({ "ObjectEquality" })
    public boolean isEqualTo(Bean obj, NullResultPolicy nullResultPolicy) {
        FieldElement o = (FieldElement) obj;
        if (this.internalName != o.internalName) {
            if (this.internalName == null || o.internalName == null || !this.internalName.equals(o.internalName))
                return (false);
        }
        if (this.displayName != o.displayName) {
            if (this.displayName == null || o.displayName == null || !this.displayName.equals(o.displayName))
                return (false);
        }
        if (this.description != o.description) {
            if (this.description == null || o.description == null || !this.description.equals(o.description))
                return (false);
        }
        if (this.dataType != o.dataType)
            return (false);
        return (true);
    }

    /**
     * Returns true if this object is equal to given object. <p>This method handles null object references, and null
     * references to contained objects, in the following way: <ul> <li>A null reference equals a null reference
     * (null_in_this_object.equals(null_in_that_object) is true, <li>A null reference never equals a non-null
     * reference. </ul></p>
     */
    @Override
    @MethodAnnotation()
    public boolean isEqualTo(Bean other) {
        FieldElement o = (FieldElement) other;
        if (this.internalName != o.internalName) {
            if (this.internalName == null || o.internalName == null || !this.internalName.equals(o.internalName))
                return (false);
        }
        if (this.displayName != o.displayName) {
            if (this.displayName == null || o.displayName == null || !this.displayName.equals(o.displayName))
                return (false);
        }
        if (this.description != o.description) {
            if (this.description == null || o.description == null || !this.description.equals(o.description))
                return (false);
        }
        if (this.dataType != o.dataType)
            return (false);
        return (true);
    }

    /**
     * Creates a new instance of this Bean. <p>Each reference type field of the new instance either points directly to
     * the same immutable object as the corresponding field in <code>old</code>, or else is a new field of the same
     * type, initialised with a <code>new</code> operation in this constructor or by calling its own copy constructor
     * (recursively) if it is a Bean.</p>
     *
     * @param old the object to copy
     * @param clone a marker to indicate that this is being called through the cloning mechanism (this will be supplied
     * by the caller using <code>null</code>; it is not to be used for any other purpose)
     */
    public FieldElement(FieldElement old, ArgumentHolder clone) {
        this.internalName = old.internalName;
        this.displayName = old.displayName;
        this.description = old.description;
        this.dataType = old.dataType;
    }

    /**
     * Deep-copies the given parameter into this object. i.e. the immutable objects in the parameter are copied (by
     * reference), and the fields of this object are then recursively assigned new instances obtained through the
     * "copy constructor" method for each of these fields, if they are objects of a 'mutable' (i.e. structural)
     * type.
     */
    @MethodAnnotation()
    protected void assignFrom(FieldElement old) {
        this.internalName = old.internalName;
        this.displayName = old.displayName;
        this.description = old.description;
        this.dataType = old.dataType;
    }

    /**
     * Implements the creation of a deep copy of this object. In other words, this is a safe way to obtain a new
     * logically separate object from this bean that has exactly the same properties.
     */
    @Override
    @MethodAnnotation()
    public Bean copy() {
        return (new FieldElement(this, null));
    }
}
