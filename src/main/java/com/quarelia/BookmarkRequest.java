/*
 * Abstract bean holding a single visibility value that subclasses inherit; equality, hashing and
 * copying all look only at that one enum field. Both equality methods compare it by reference,
 * which for enum constants is the same as value equality. The copy paths copy the reference, since
 * enum constants are shared singletons.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.TaskNode;

@TypeInfo(group = "BookmarkApi",value = "BookmarkRequest")
@TypeReference(BlockAddOrReplaceBookmarkRequest.class)
public abstract class BookmarkRequest extends ReflectiveBean {

    @DeprecatedField
    public Visibility visibility;

    public BookmarkRequest() {
        super();
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.BeanInterface obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // The cast assumes obj is a BookmarkRequest; any other type throws ClassCastException. The
        // filter argument is not used, so nested and plain equality give the same answer.
        com.quarelia.BookmarkRequest other = (com.quarelia.BookmarkRequest)obj;
        if(this.visibility != other.visibility) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(com.quarelia.bean.BeanInterface obj) {
        final com.quarelia.BookmarkRequest other = (com.quarelia.BookmarkRequest)obj;
        if(this.visibility != other.visibility) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int counter = TaskNode.getCounter();
        int result = 1;
        // Null counts as 0, so a null visibility hashes to 31, and a constant with ordinal 2
        // hashes to 31*1+2 = 33.
        result = prime * result + ((this.visibility == null) ? 0 : (this.visibility.ordinal()));
        if(com.quarelia.bean.BeanInterface.getRegistryInstance() == null) {
            counter++;
            TaskNode.setCounter(counter);
        }
        return result;
    }

    public BookmarkRequest(com.quarelia.BookmarkRequest copyFrom, ArgumentHolder marker) {
        this.visibility = copyFrom.visibility;
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.BookmarkRequest copyFrom) {
        this.visibility = copyFrom.visibility;
    }

}
