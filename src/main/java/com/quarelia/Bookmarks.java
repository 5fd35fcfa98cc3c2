/*
 * Bean wrapping a list of BlockBookmark entries, with equality, hashing and copying defined over
 * that list alone. A new instance starts with an empty list rather than null. Copies go through
 * the copy constructor, which hands the list to ListCopier. The two equality methods differ only
 * in whether a nested filter is passed on to BeanUtils3.getField.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(group = "BookmarkApi",value = "Bookmarks")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class Bookmarks extends ReflectiveBean {

    public ArrayList<BlockBookmark> blocks;

    public Bookmarks() {
        super();

        this.blocks = new ArrayList<BlockBookmark>();
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.BeanInterface obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        com.quarelia.Bookmarks other = (com.quarelia.Bookmarks)obj;
        // The same list object, or both null, counts as equal. Otherwise a null on one side or
        // differing list classes decide inequality before the element comparison is delegated.
        if(this.blocks != other.blocks) {
            if( (this.blocks == null) || (other.blocks == null) || (this.blocks.getClass() != other.blocks.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.blocks, other.blocks, filterForNested))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(com.quarelia.bean.BeanInterface obj) {
        final com.quarelia.Bookmarks other = (com.quarelia.Bookmarks)obj;
        if(this.blocks != other.blocks) {
            if( (this.blocks == null) || (other.blocks == null) || (this.blocks.getClass() != other.blocks.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.blocks, other.blocks))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // ArrayList.hashCode is element-based, so an empty list gives 31*1+1 = 32 and a null list
        // gives 31.
        result = prime * result + ((this.blocks == null) ? (0) : (this.blocks.hashCode()));
        ;
        return result;
    }

    /**
     * The marker argument is not read; passing null, as copy() does, selects this copying
     * constructor. A null source list stays null.
     */
    public Bookmarks(com.quarelia.Bookmarks copyFrom, ArgumentHolder marker) {
        this.blocks = (copyFrom.blocks == null) ? (null) : (com.quarelia.bean.ListCopier.<com.quarelia.BlockBookmark>copy(copyFrom.blocks));
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.Bookmarks copyFrom) {
        this.blocks = (copyFrom.blocks == null) ? (null) : (com.quarelia.bean.ListCopier.<com.quarelia.BlockBookmark>copy(copyFrom.blocks));
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.BeanInterface copy() {
        return new com.quarelia.Bookmarks(this, null);
    }
}
