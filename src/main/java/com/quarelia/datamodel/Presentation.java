/*
 * Bean holding a list of shapes, with equality, hashing and copying all based on that single list.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "Presentation")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class Presentation extends ReflectiveBean {
    @RestFieldOptions({ LineShape.class, CalloutShape.class, SpeechBubbleShape.class, ArrowShape.class })
    @ApiMarker
    public ArrayList<Shape> shapes;
    
    /**
     * Starts with an empty list, so a fresh bean hashes to 32 rather than 31.
     */
    public Presentation() {
        this.shapes = new ArrayList<Shape>();
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        final Presentation presentation = (Presentation)bean;
        // Equal when the lists are the same reference, or when both are non-null, have the exact
        // same runtime class and BeanUtils3.getField reports them equal under the given policy; a
        // null list never equals a non-null one.
        return (this.shapes == presentation.shapes || (this.shapes != null && presentation.shapes != null && this.shapes.getClass() == presentation.shapes.getClass() && BeanUtils3.getField(this.shapes, presentation.shapes, nullResultPolicy))) ? true : false;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalsContents(final Bean bean) {
        final Presentation presentation = (Presentation)bean;
        // Same rule as equalsNested, but without a null-result policy.
        return (this.shapes == presentation.shapes || (this.shapes != null && presentation.shapes != null && this.shapes.getClass() == presentation.shapes.getClass() && BeanUtils3.getField(this.shapes, presentation.shapes))) ? true : false;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        int sum = 1;
        // An empty list hashes to 1, which gives 31 * 1 + 1 = 32, while a null list gives 31.
        sum = sum * 31 + ((this.shapes == null) ? 0 : this.shapes.hashCode());
        return sum;
    }
    
    public Presentation(final Presentation presentation, final ArgumentHolder argumentHolder) {
        // A null source list stays null; otherwise the list is passed through ListCopier.copy, and
        // copy() reaches this constructor with a null holder.
        this.shapes = ((presentation.shapes == null) ? null : ListCopier.copy(presentation.shapes));
    }
    
    @MethodAnnotation
    protected void copyFields(final Presentation presentation) {
        this.shapes = ((presentation.shapes == null) ? null : ListCopier.copy(presentation.shapes));
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Presentation(this, null);
    }
}
