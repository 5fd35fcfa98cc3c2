/*
 * Holds a manager name, a request type and a list of beans, and when run as a ThrowingAction
 * replaces that list with one new instance of a class whose name is built once in a static
 * initializer. Both equality methods compare the three fields in order and return false at the
 * first difference, hashCode mixes the same fields, and the copy constructor, copyFields and copy
 * duplicate them with the bean list taken from ListCopier.copy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value="ConfirmRequest")
public class ConfirmRequest extends ReflectiveBean implements ThrowingAction {

    public String managerName;
    public RequestType requestType;
    /**
     * Whatever this list held before run() is discarded by run(), which leaves it holding exactly
     * one element.
     */
    @FieldTagFour @RestFieldOptions(ReflectiveBean.class) @ApiMarker public ArrayList<Object> beans;

    /**
     * Assigned only in the static block and read only by run() as the class name handed to
     * Class.forName.
     */
    private static final String beanClassName;

    // XOR-decoded constant
    static {
        // Each character is XORed in place with 116 combined with a mask that cycles through seven
        // values by position, so the result has the same length as the literal.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask depends only on index % 7: for example index 8 gives 8 % 7 = 1 and takes
            // the second case, the same mask as index 1.
            switch (index % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (116 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes this name the same String object as any equal interned string.
        beanClassName = new String(chars).intern();
    }

    public ConfirmRequest() {
    }

    @Override
    public void run() throws Exception {
        // A new list is made on each run, so earlier results are not kept and are not shared with
        // copies made before.
        beans = new ArrayList();
        // Class.forName throws ClassNotFoundException when no class has this name, and run()
        // declares Exception so that failure reaches the caller.
        beans.add(BeanUtils3.createInstance(Class.forName(beanClassName)));
    }

    /** Check if this object has the same value as the given object, using the given filter for nested data. */
    @MethodAnnotation
    @Override
    public boolean isSameAsNested(final Bean obj, final NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is another type, and a null obj fails on the
        // first field access.
        final ConfirmRequest that = (ConfirmRequest)obj;

        // Equal references, including both null, pass at once; otherwise both must be non-null and
        // equal by String.equals.
        if (this.managerName != that.managerName && (this.managerName == null || that.managerName == null || !this.managerName.equals(that.managerName))) {
            return false;
        }

        // Compared by reference only, so two distinct but equal RequestType objects would count as
        // different.
        if (this.requestType != that.requestType) {
            return false;
        }

        // Lists of different concrete classes are unequal even with the same elements; matching
        // lists are compared by BeanUtils3.getField with the nested filter.
        if (this.beans != that.beans && (this.beans == null || that.beans == null || this.beans.getClass() != that.beans.getClass() || !(BeanUtils3.getField(this.beans, that.beans, filterForNested)))) {
            return false;
        }
        return true;
    }

    /** Check if this object has the same value as the given object. */
    @MethodAnnotation
    @Override
    public boolean isSameAs(final Bean obj) {
        final ConfirmRequest that = (ConfirmRequest)obj;

        if (this.managerName != that.managerName && (this.managerName == null || that.managerName == null || !this.managerName.equals(that.managerName))) {
            return false;
        }

        if (this.requestType != that.requestType) {
            return false;
        }

        if (this.beans != that.beans && (this.beans == null || that.beans == null || this.beans.getClass() != that.beans.getClass() || !(BeanUtils3.getField(this.beans, that.beans)))) {
            return false;
        }
        return true;
    }

    /** Get the hash code for this object, based on field values. */
    @MethodAnnotation
    @Override
    public int hashCode() {
        RequestType.initialise();
        int result = 1;
        result = 31 * result + (this.managerName != null ? this.managerName.hashCode() : 0);
        // The ordinal position is used for requestType instead of its hashCode.
        result = 31 * result + (this.requestType != null ? this.requestType.ordinal() : 0);
        result = 31 * result + (this.beans != null ? this.beans.hashCode() : 0);
        if (Bean.getRegistryInstance() == null) {
            RequestType.initialiseWith("");
        }
        return result;
    }

    /** Copy constructor. */
    public ConfirmRequest(final ConfirmRequest src, ArgumentHolder marker) {
        this.managerName = src.managerName;
        this.requestType = src.requestType;
        // managerName and requestType are shared with src; the marker argument is ignored.
        this.beans = ((src.beans==null)?null:ListCopier.copy(src.beans));
    }

    /** Copy the data from the given object into this one. */
    @MethodAnnotation
    protected void copyFields(final ConfirmRequest src) {

        this.managerName = src.managerName;
        this.requestType = src.requestType;
        this.beans = ((src.beans==null)?null:ListCopier.copy(src.beans));
    }

    /** Return a copy of this object. */
    @MethodAnnotation
    @Override
    public Bean copy() {
        // The null marker only selects the copy constructor.
        return new ConfirmRequest(this, null);
    }

}
