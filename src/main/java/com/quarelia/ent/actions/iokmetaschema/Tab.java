/*
 * Holds one editor tab's name, visibility and active flag as a copyable, comparable bean. Tabs
 * creates these from the project's tab order. Copying, value equality and hashing all cover the
 * same three fields, and name is compared case-sensitively.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "tab", group = SchemaRegistry.schemaGroup)
public class Tab extends Bean<Tab> {
    public String name;

    public boolean visible;

    public boolean active;

    public Tab() {
    }

    /**
     * Stores the arguments as given, with no checks; name may be null.
     */
    public Tab(String name, boolean visible, boolean active) {
        this.name = name;
        this.visible = visible;
        this.active = active;
    }

    /**
     * Copies all three fields. The name String is shared with the source object.
     */
    public Tab(Tab copyFrom, ArgumentHolder marker) {
        this.name = copyFrom.name;

        this.visible = copyFrom.visible;

        this.active = copyFrom.active;
    }

    /**
     * Does the same work as the copy constructor but writes into an existing instance.
     */
    @MethodAnnotation
    protected void copyFields(Tab copyFrom) {

        this.name = copyFrom.name;

        this.visible = copyFrom.visible;

        this.active = copyFrom.active;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Tab(this, null);
    }

    /**
     * filterForNested is not consulted, because Tab has no nested beans, so the result always
     * matches valueEquals.
     */
    @Override
    @MethodAnnotation
    public boolean valueEqualsNested(Bean obj, NullResultPolicy filterForNested) {
        Tab other = (Tab) obj;

        // This match is case-sensitive, while Tabs sets active using a case-insensitive name
        // match.
        if (this.name != other.name) {

            if (this.name == null || other.name == null) {

                return false;
            }

            if (!this.name.equals(other.name)) {
                return false;
            }
        }

        if (this.visible != other.visible) {

            return false;
        }

        if (this.active != other.active) {

            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        Tab other = (Tab) obj;

        if (this.name != other.name) {

            if (this.name == null || other.name == null) {

                return false;
            }

            if (!this.name.equals(other.name)) {
                return false;
            }
        }

        if (this.visible != other.visible) {

            return false;
        }

        if (this.active != other.active) {

            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A null name adds 0. For example, name null, visible true and active false gives
        // 31*(31*(31*1+0)+1231)+1237, which is 69,289.
        int result = 1;
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());

        result = 31 * result + (this.visible ? 1231 : 1237);

        result = 31 * result + (this.active ? 1231 : 1237);

        return result;
    }
}
