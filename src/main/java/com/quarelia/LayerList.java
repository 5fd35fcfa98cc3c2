/*
 * Bean holding an optional base Layer and an ordered list of further layers; a new instance has no
 * base layer and an empty list. Equality checks the base layer first, requiring the same runtime
 * class before comparing contents, and then the list. Copying asks the base layer to copy itself,
 * so a subclass of Layer keeps its class in the copy, and hands the list to ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(group = "CustomViewInternalApi",value = "LayerList")
public class LayerList extends ReflectiveBean {

    public Layer baseLayer;

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<Layer> layers;

    public LayerList() {
        super();
        this.baseLayer = null;
        this.layers = new ArrayList<com.quarelia.Layer>();
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.BeanInterface obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        com.quarelia.LayerList other = (com.quarelia.LayerList)obj;
        if(this.baseLayer != other.baseLayer) {
            // The class check makes two layers of different Layer subclasses unequal even if their
            // shared fields match.
            if( (this.baseLayer == null) || (other.baseLayer == null) || (this.baseLayer.getClass() != other.baseLayer.getClass()) || !(com.quarelia.bean.BeanUtils3.equalsValue(this.baseLayer, other.baseLayer, filterForNested))) {
                return false;
            }
        }
        if(this.layers != other.layers) {
            if( (this.layers == null) || (other.layers == null) || (this.layers.getClass() != other.layers.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.layers, other.layers, filterForNested))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(com.quarelia.bean.BeanInterface obj) {
        final com.quarelia.LayerList other = (com.quarelia.LayerList)obj;
        if(this.baseLayer != other.baseLayer) {
            // The plain path uses the layer's own equalsBean after the same null and class checks.
            if( (this.baseLayer == null) || (other.baseLayer == null) || (this.baseLayer.getClass() != other.baseLayer.getClass()) || !(this.baseLayer.equalsBean((com.quarelia.bean.BeanInterface)other.baseLayer))) {
                return false;
            }
        }
        if(this.layers != other.layers) {
            if( (this.layers == null) || (other.layers == null) || (this.layers.getClass() != other.layers.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.layers, other.layers))) {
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
        // With both fields null the hash is 31*(31*1+0)+0 = 961; an empty list instead adds its
        // hash of 1, giving 962.
        result = prime * result + ((this.baseLayer == null) ? (0) : (this.baseLayer.hashCode()));
        ;
        result = prime * result + ((this.layers == null) ? (0) : (this.layers.hashCode()));
        ;
        return result;
    }

    public LayerList(com.quarelia.LayerList copyFrom, ArgumentHolder marker) {
        // copy() returns a BeanInterface, so the result is cast back to Layer. A null base layer
        // stays null, and the marker argument is not read.
        this.baseLayer = (com.quarelia.Layer)((copyFrom.baseLayer == null) ? (null) : (copyFrom.baseLayer.copy()));
        this.layers = (copyFrom.layers == null) ? (null) : (com.quarelia.bean.ListCopier.<com.quarelia.Layer>copy(copyFrom.layers));
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.LayerList copyFrom) {
        // Applies the same steps as the copy constructor to an existing instance.
        this.baseLayer = (com.quarelia.Layer)((copyFrom.baseLayer == null) ? (null) : (copyFrom.baseLayer.copy()));
        this.layers = (copyFrom.layers == null) ? (null) : (com.quarelia.bean.ListCopier.<com.quarelia.Layer>copy(copyFrom.layers));
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.BeanInterface copy() {
        return new com.quarelia.LayerList(this, null);
    }
}
