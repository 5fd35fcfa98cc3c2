/*
 * Models a change set's diffs: a list of block changes, lists of params and shapes, and four
 * boolean flags. Both equalsBean overloads check the seven fields in declaration order and stop at
 * the first difference; the filtered overload passes its NestedFilter into every list comparison.
 * hashCode combines the same seven fields, and the copy constructor and copyFieldsFrom assign them
 * in the same order, so a new field has to be added to all five methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/**
 * Diffs of a particular change-set in the versioning history
 */
@ComponentTypeAnnotation
@TypeInfo(group = "DataManagerApi", value = "WorkflowHistoryChanges")
public class WorkflowHistoryChanges extends ReflectiveBean {

    @FieldMarkerF
    @FieldTagThree
    public ArrayList<BlockHistoryChanges> blocks = new ArrayList<>();
    public boolean projectLock;
    public boolean oAuthConnections;
    public boolean projectAutomation;
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<String> params = new ArrayList<>();
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<Integer> shapes = new ArrayList<>();
    public boolean projectTemplateMeta;

    public WorkflowHistoryChanges() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj, NestedFilter filterForNested) {
        // obj must be a non-null WorkflowHistoryChanges; any other type fails the cast with
        // ClassCastException.
        WorkflowHistoryChanges other = (WorkflowHistoryChanges) obj;
        // Lists match if they are the same instance, or if both are non-null, of one runtime
        // class, and equal per BeanUtils3.listsEqual; a null list never equals an empty one.
        if (blocks != other.blocks && (blocks == null || other.blocks == null
                || blocks.getClass() != other.blocks.getClass()
                || !BeanUtils3.listsEqual(blocks, other.blocks, filterForNested))) {
            return false;
        }
        // The flags are primitives, so they compare by value with no null case.
        if (projectLock != other.projectLock) {
            return false;
        }
        if (oAuthConnections != other.oAuthConnections) {
            return false;
        }
        if (projectAutomation != other.projectAutomation) {
            return false;
        }
        // params and shapes go through the same filtered comparison as blocks, even though they
        // hold strings and integers.
        if (params != other.params && (params == null || other.params == null
                || params.getClass() != other.params.getClass()
                || !BeanUtils3.listsEqual(params, other.params, filterForNested))) {
            return false;
        }
        if (shapes != other.shapes && (shapes == null || other.shapes == null
                || shapes.getClass() != other.shapes.getClass()
                || !BeanUtils3.listsEqual(shapes, other.shapes, filterForNested))) {
            return false;
        }
        if (projectTemplateMeta != other.projectTemplateMeta) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        WorkflowHistoryChanges other = (WorkflowHistoryChanges) obj;
        // Runs the same checks as the filtered overload, but without a NestedFilter.
        if (blocks != other.blocks && (blocks == null || other.blocks == null
                || blocks.getClass() != other.blocks.getClass() || !BeanUtils3.listsEqual(blocks, other.blocks))) {
            return false;
        }
        if (projectLock != other.projectLock) {
            return false;
        }
        if (oAuthConnections != other.oAuthConnections) {
            return false;
        }
        if (projectAutomation != other.projectAutomation) {
            return false;
        }
        if (params != other.params && (params == null || other.params == null
                || params.getClass() != other.params.getClass() || !BeanUtils3.listsEqual(params, other.params))) {
            return false;
        }
        if (shapes != other.shapes && (shapes == null || other.shapes == null
                || shapes.getClass() != other.shapes.getClass() || !BeanUtils3.listsEqual(shapes, other.shapes))) {
            return false;
        }
        if (projectTemplateMeta != other.projectTemplateMeta) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field; a true flag adds 1231 and a false
        // one 1237, as Boolean.hashCode does. Example: with all lists empty (hash 1) and all flags
        // false, the steps give 32, 2229, 70336, 2181653, 67631244 and 2096568565, then times 31
        // wraps past the int range to 569116075, plus 1237 = 569117312.
        return ((((((1 * 31 + (blocks == null ? 0 : blocks.hashCode())) * 31 + (projectLock ? 1231 : 1237)) * 31
                + (oAuthConnections ? 1231 : 1237)) * 31 + (projectAutomation ? 1231 : 1237)) * 31
                + (params == null ? 0 : params.hashCode())) * 31 + (shapes == null ? 0 : shapes.hashCode())) * 31
                + (projectTemplateMeta ? 1231 : 1237);
    }

    public WorkflowHistoryChanges(WorkflowHistoryChanges copyFrom, CopyMarker marker) {
        // A null list copies as null, and any other list is replaced by the result of
        // ListCopier.copy; the booleans copy by value.
        blocks = copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks);
        projectLock = copyFrom.projectLock;
        oAuthConnections = copyFrom.oAuthConnections;
        projectAutomation = copyFrom.projectAutomation;
        params = copyFrom.params == null ? null : ListCopier.copy(copyFrom.params);
        shapes = copyFrom.shapes == null ? null : ListCopier.copy(copyFrom.shapes);
        projectTemplateMeta = copyFrom.projectTemplateMeta;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(WorkflowHistoryChanges copyFrom) {
        // Overwrites every field of this object from copyFrom, the same way the copy constructor
        // does.
        blocks = copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks);
        projectLock = copyFrom.projectLock;
        oAuthConnections = copyFrom.oAuthConnections;
        projectAutomation = copyFrom.projectAutomation;
        params = copyFrom.params == null ? null : ListCopier.copy(copyFrom.params);
        shapes = copyFrom.shapes == null ? null : ListCopier.copy(copyFrom.shapes);
        projectTemplateMeta = copyFrom.projectTemplateMeta;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // Builds the copy through the copy constructor, with a null marker.
        return new WorkflowHistoryChanges(this, null);
    }
}
