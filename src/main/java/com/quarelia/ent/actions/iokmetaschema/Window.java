/*
 * Captures a context's saved window bounds and its restore-bounds-on-open flag as a bean. The
 * DataTable2 constructor reads both values through ColorUtil property accessors, using a node
 * keyed by the context's key. Copying, both equality checks and hashCode all cover the four bounds
 * integers and the flag.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.DataTable2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.RectBean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EmptyNode;

@TypeInfo(value = "window", group = SchemaRegistry.schemaGroup)
public class Window extends Bean<Window> {
    /**
     * All four fields are -1 when no bounds were stored.
     */
    public int x, y, width, height;

    public boolean restoreBoundsOnOpen;

    public Window() {
    }

    /**
     * Builds its result from stored properties only; nothing is written back.
     */
    public Window(DataTable2 con) {
        // The node wraps only the context's key, and the lookups below use it to find the stored
        // values.
        EmptyNode node = new EmptyNode(con.getKey());
        RectBean bounds = ColorUtil.windowBounds.getRect(node);
        if (bounds == null) {
            // Missing bounds become -1 in every coordinate rather than leaving the fields at 0.
            x = y = width = height = -1;
        } else {
            x = bounds.x;
            y = bounds.y;
            width = bounds.width;
            height = bounds.height;
        }
        // Read whether or not bounds were found, so the flag can be true even when all bounds are
        // -1.
        restoreBoundsOnOpen = ColorUtil.restoreBounds.getBoolean(node);
    }

    public Window(Window copyFrom, ArgumentHolder marker) {

        this.x = copyFrom.x;

        this.y = copyFrom.y;

        this.width = copyFrom.width;

        this.height = copyFrom.height;

        this.restoreBoundsOnOpen = copyFrom.restoreBoundsOnOpen;
    }

    /**
     * Does the same work as the copy constructor but writes into an existing instance.
     */
    @MethodAnnotation
    protected void copyFields(Window copyFrom) {

        this.x = copyFrom.x;

        this.y = copyFrom.y;

        this.width = copyFrom.width;

        this.height = copyFrom.height;

        this.restoreBoundsOnOpen = copyFrom.restoreBoundsOnOpen;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Window(this, null);
    }

    /**
     * filterForNested is not consulted, because every field is a primitive, so the result always
     * matches valueEquals.
     */
    @Override
    @MethodAnnotation
    public boolean valueEqualsNested(Bean obj, NullResultPolicy filterForNested) {
        Window other = (Window) obj;

        if (this.x != other.x) {

            return false;
        }

        if (this.y != other.y) {

            return false;
        }

        if (this.width != other.width) {

            return false;
        }

        if (this.height != other.height) {

            return false;
        }

        if (this.restoreBoundsOnOpen != other.restoreBoundsOnOpen) {

            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        Window other = (Window) obj;

        if (this.x != other.x) {

            return false;
        }

        if (this.y != other.y) {

            return false;
        }

        if (this.width != other.width) {

            return false;
        }

        if (this.height != other.height) {

            return false;
        }

        if (this.restoreBoundsOnOpen != other.restoreBoundsOnOpen) {

            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // The integers are added directly, and any overflow wraps under Java int arithmetic. For
        // example, all bounds -1 with the flag false run 1 → 30 → 929 → 28798 → 892737, and adding
        // 31*892737 plus 1237 gives 27,676,084.
        result = 31 * result + this.x;

        result = 31 * result + this.y;

        result = 31 * result + this.width;

        result = 31 * result + this.height;

        result = 31 * result + (this.restoreBoundsOnOpen ? 1231 : 1237);

        return result;
    }
}
