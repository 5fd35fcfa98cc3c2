/*
 * Base for display entities read from XML: the XML constructor pulls an id and a name from two
 * named child elements of a component element through readString, and the entity then acts as a
 * DisplayItem whose only non-default value is its name. Equality and hashing use just those two
 * strings, compared null-safely. The copy constructor and copyFieldsFrom move the same pair, so a
 * copy compares equal to its source and hashes the same.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.TextUtils;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;

import org.w3c.dom.Element;

public abstract class AbstractEntity extends Bean<ClientConfig> implements DisplayItem {

    public String entityId;

    public String entityName;

    public AbstractEntity() {
    }

    /**
     * element1 and element2 are the tag names of the id and name children; an IOException from
     * either readString call propagates, so no entity is built.
     */
    public AbstractEntity(Element componentElement, String element1, String element2)
            throws IOException {

        this.entityId = readString(componentElement, element1);
        this.entityName = readString(componentElement, element2);
    }

    public String readString(Element parentEl, String tag) throws IOException {
        return BeanXml.requireChildText(parentEl, tag);
    }

    /**
     * The required child's text is split on commas by TextUtils.split; any IOException from
     * BeanXml reaches the caller unchanged.
     */
    public ArrayList<String> readStringList(Element parentEl, String tag) throws IOException {
        String stringValues = BeanXml.requireChildText(parentEl, tag);
        ArrayList<String> stringList = TextUtils.split(stringValues, ",", false);
        return stringList;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public Color getForegroundColor() {
        return null;
    }

    @Override
    public Color getBackgroundColor() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Every entity reports -1 unless a subclass overrides this.
        return -1;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public String toString() {
        // Returns null when entityName was never set.
        return getEntityName();
    }

    @Override
    public @MethodAnnotation boolean isEqualToNested(Bean obj, NullResultPolicy filter) {
        // A non-AbstractEntity argument fails this cast with ClassCastException, and a null
        // argument fails on the first field access.
        final AbstractEntity other = (AbstractEntity)obj;
        // A field matches when both hold the same reference (including both null) or both are
        // non-null and equals; one null side returns false.
        if (!(this.entityId==other.entityId)) {
            if (this.entityId == null) return false;
            if (other.entityId == null) return false;
            if (!this.entityId.equals(other.entityId)) return false;
        }
        if (!(this.entityName==other.entityName)) {
            if (this.entityName == null) return false;
            if (other.entityName == null) return false;
            if (!this.entityName.equals(other.entityName)) return false;
        }
        return true;
    }


    @Override
    public @MethodAnnotation boolean isEqualTo(Bean obj) {
        final AbstractEntity other = (AbstractEntity)obj;
        if (!(this.entityId==other.entityId)) {
            if (this.entityId == null) return false;
            if (other.entityId == null) return false;
            if (!this.entityId.equals(other.entityId)) return false;
        }
        if (!(this.entityName==other.entityName)) {
            if (this.entityName == null) return false;
            if (other.entityName == null) return false;
            if (!this.entityName.equals(other.entityName)) return false;
        }
        return true;
    }

    @Override
    public @MethodAnnotation int hashCode() {
        // A null field adds 0, so with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        int _hash = 1;
        _hash = 31 * _hash + (entityId==null ? 0 : entityId.hashCode());
        _hash = 31 * _hash + (entityName==null ? 0 : entityName.hashCode());
        return _hash;
    }


    /**
     * The copy holds the same String references as obj.
     */
    public AbstractEntity(final AbstractEntity obj, ArgumentHolder argumentHolder) {
        this.entityId = obj.entityId;
        this.entityName = obj.entityName;
    }


    protected @MethodAnnotation void copyFieldsFrom(final AbstractEntity obj) {
        this.entityId = obj.entityId;
        this.entityName = obj.entityName;
    }
}
