/*
 * Extends the device state with two lists of rules, current and future. Each equality method first
 * defers to the parent's and then checks both lists in that order: null-aware, by runtime class,
 * and element-wise through BeanUtils3.listsEqual. hashCode and the two copy paths likewise start
 * from the parent's result before adding the lists.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "RulesDeviceState", group = "ProjectModel", aliases = "Devices")
public class RulesDeviceState extends DeviceState {

    @FieldTagThree
    @FieldMarker
    public ArrayList<Rule> current;

    @FieldTagThree
    @FieldMarker
    public ArrayList<Rule> future;

    public RulesDeviceState()
    {
        // Both lists start empty rather than null, so the lists of a fresh instance can be used
        // without null checks.
        this.current = new ArrayList<Rule>();
        this.future = new ArrayList<Rule>();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualWithFilter(obj, filterForNested))
            return false;
        
        RulesDeviceState other = (RulesDeviceState)obj;
        // For each list, the same reference or two nulls pass, exactly one null fails, and lists
        // of different runtime classes fail. Otherwise the element comparison with filterForNested
        // decides.
        if (current != other.current && 
             (current == null ||
              other.current == null ||
              current.getClass() != other.current.getClass  () ||
              !BeanUtils3.listsEqual(current, other.current    , filterForNested)))
            return false;
        if (future != other.future && 
             (future == null ||
              other.future == null ||
              future.getClass() != other.future.getClass  () ||
              !BeanUtils3.listsEqual(future, other.future    , filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj))
            return false;
        
        RulesDeviceState other = (RulesDeviceState)obj;
        // Applies the same list rules as isEqualWithFilter, calling BeanUtils3.listsEqual without
        // a filter.
        if (current != other.current && 
             (current == null ||
              other.current == null ||
              current.getClass() != other.current.getClass  () ||
              !BeanUtils3.listsEqual(current, other.current    )))
            return false;
        if (future != other.future && 
             (future == null ||
              other.future == null ||
              future.getClass() != other.future.getClass  () ||
              !BeanUtils3.listsEqual(future, other.future    )))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starting from the parent's hash keeps inherited state in the result. Each list's
        // List.hashCode, or 0 for null, is then added after multiplying by 31, so rule order
        // affects the hash.
        int hash = super.hashCode();
        hash *= 31;
        hash += (current == null ? 0 : current.hashCode());
        hash *= 31;
        hash += (future == null ? 0 : future.hashCode());
        return hash;
    }

    public RulesDeviceState(RulesDeviceState copyFrom, ArgumentHolder marker) {
        // The parent copy constructor runs first. Each rule list then comes from
        // BeanCopier.copyList, and a null list in the source stays null.
        super(copyFrom, null);
        this.current = copyFrom.current == null ? null : BeanCopier.copyList(copyFrom.current);
        this.future = copyFrom.future == null ? null : BeanCopier.copyList(copyFrom.future);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(RulesDeviceState copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.current = copyFrom.current == null ? null : BeanCopier.copyList(copyFrom.current);
        this.future = copyFrom.future == null ? null : BeanCopier.copyList(copyFrom.future);
    }

    @Override
    @MethodAnnotation
    public Bean copy() { return new RulesDeviceState(this, null); }

}
