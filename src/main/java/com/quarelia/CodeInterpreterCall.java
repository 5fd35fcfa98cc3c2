/*
 * Holds one code-interpreter call record: the code, container id and call id, a list of outputs, a
 * status, and an item type set at construction. Two instances are compared field by field through
 * matches or matchesWithFilter, and both return false at the first field that differs. hashCode
 * folds the same six fields. Copies are built by the copy constructor, which copy() calls and
 * copyFieldsFrom mirrors on an existing instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.ArrayList;

public class CodeInterpreterCall extends AbstractEmptyBean {
    public String code;
    public String container_id;
    public String id;
    /**
     * The output elements are held as plain Object, and the option annotation names LogsMessage
     * and ImageSource as their classes.
     */
    @RestFieldOptions({LogsMessage.class,ImageSource.class})
    public ArrayList<Object> outputs;
    public CallStatus status;
    @FieldTagThree
    @Enumerated
    public ItemType type;
    public CodeInterpreterCall() {
        // Every new instance starts with the type CODE_INTERPRETER_CALL. Both copy paths overwrite
        // it, so a copy keeps whatever type its source held.
        this.type=ItemType.CODE_INTERPRETER_CALL;
    }
    @Override
    @MethodAnnotation
    public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is another bean class. A null obj passes the
        // cast but throws NullPointerException at the first field read.
        final CodeInterpreterCall other2 = (CodeInterpreterCall)obj;
        // A field passes when both sides are the same object or both are null, and fails when only
        // one side is null. Otherwise String.equals decides, so a separately built "a" still
        // matches "a".
        if (this.code != other2.code && (this.code == null || other2.code == null || !this.code.equals(other2.code)))  {
            return false;
        }
        if (this.container_id != other2.container_id && (this.container_id == null || other2.container_id == null || !this.container_id.equals(other2.container_id)))  {
            return false;
        }
        if (this.id != other2.id && (this.id == null || other2.id == null || !this.id.equals(other2.id)))  {
            return false;
        }
        // The two lists must have the exact same runtime class before BeanUtils3.getField is
        // called with the caller's policy. An ArrayList subclass compared with a plain ArrayList
        // fails at this check.
        if (this.outputs != other2.outputs && (this.outputs == null || other2.outputs == null || this.outputs.getClass() != other2.outputs.getClass() || !BeanUtils3.getField(this.outputs,other2.outputs,filterForNested)))  {
            return false;
        }
        // Enum constants are singletons, so a reference check is a full comparison and also covers
        // null against a value.
        if (this.status != other2.status)  {
            return false;
        }
        if (this.type != other2.type)  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        final CodeInterpreterCall other2 = (CodeInterpreterCall)obj;
        if (this.code != other2.code && (this.code == null || other2.code == null || !this.code.equals(other2.code)))  {
            return false;
        }
        if (this.container_id != other2.container_id && (this.container_id == null || other2.container_id == null || !this.container_id.equals(other2.container_id)))  {
            return false;
        }
        if (this.id != other2.id && (this.id == null || other2.id == null || !this.id.equals(other2.id)))  {
            return false;
        }
        // Unlike matchesWithFilter, this passes the list contents to BeanUtils3.listsEqual with no
        // NullResultPolicy.
        if (this.outputs != other2.outputs && (this.outputs == null || other2.outputs == null || this.outputs.getClass() != other2.outputs.getClass() || !BeanUtils3.listsEqual(this.outputs,other2.outputs)))  {
            return false;
        }
        if (this.status != other2.status)  {
            return false;
        }
        if (this.type != other2.type)  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash starts at 1 and folds in each field with the factor 31. If every field is null
        // except a type with ordinal k, the running value goes 31, 961, 29791, 923521, 28629151,
        // then ends at 887503681 + k.
        int result = 1;
        result = result * 31 + (this.code == null ? 0 : this.code.hashCode());
        result = result * 31 + (this.container_id == null ? 0 : this.container_id.hashCode());
        result = result * 31 + (this.id == null ? 0 : this.id.hashCode());
        result = result * 31 + (this.outputs == null ? 0 : this.outputs.hashCode());
        // Enums add their ordinal rather than Object.hashCode, so the hash stays stable across JVM
        // runs as long as the constant order in the enum does not change.
        result = result * 31 + (this.status == null ? 0 : this.status.ordinal());
        result = result * 31 + (this.type == null ? 0 : this.type.ordinal());
        return result;
    }
    public CodeInterpreterCall(CodeInterpreterCall copyFrom, ArgumentHolder marker) {
        // The marker argument only selects this copying overload. The superclass copy runs before
        // any field of this class is set.
        super(copyFrom,null);
        this.code = copyFrom.code;
        this.container_id = copyFrom.container_id;
        this.id = copyFrom.id;
        // A null list stays null. Otherwise the field takes whatever ListCopier.copy returns for
        // the source list.
        this.outputs = copyFrom.outputs == null ? null : ListCopier.copy(copyFrom.outputs);
        this.status = copyFrom.status;
        this.type = copyFrom.type;
    }
    @MethodAnnotation
    protected void copyFieldsFrom(CodeInterpreterCall copyFrom) {
        // Inherited state is copied first through assignFrom. The six fields then follow exactly
        // as in the copy constructor.
        super.assignFrom (copyFrom);
        this.code = copyFrom.code;
        this.container_id = copyFrom.container_id;
        this.id = copyFrom.id;
        this.outputs = copyFrom.outputs == null ? null : ListCopier.copy(copyFrom.outputs);
        this.status = copyFrom.status;
        this.type = copyFrom.type;
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new CodeInterpreterCall(this,null); }
}
