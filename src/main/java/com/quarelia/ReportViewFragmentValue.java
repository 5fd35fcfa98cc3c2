/*
 * Wraps one ViewConfiguration so a report fragment can carry a view as its value. The forView
 * factory stores the given view by reference. The copy constructor and copyFieldsFrom store
 * view.copy() instead, so only the copy path separates the result from the source view object.
 * matches compares the views through BeanUtils3.deepEquals and isEqualTo through the view's own
 * isEqualTo, both after a null check and an exact-class check.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ReportViewFragmentValue", group = "ProjectModel")
@ApiMarker
public class ReportViewFragmentValue extends ReflectiveBean {
    
    @FieldTagThree
    public ViewConfiguration view;
    
    public ReportViewFragmentValue() {
    }

    /**
     * The view argument is stored as given, not copied, so later changes to that object show
     * through the returned fragment. A null view gives a fragment with no view.
     */
    public static ReportViewFragmentValue forView(ViewConfiguration view) {
        final ReportViewFragmentValue result = new ReportViewFragmentValue();
        result.view = view;
        return result;
    }

    
    //<editor-fold defaultstate="collapsed" desc="generated code">  
     
      
                        
    @GeneratedCode
    @Override
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        final ReportViewFragmentValue other = (ReportViewFragmentValue) obj;
        if (this.view != other.view) {
            if (this.view == null || other.view == null) { 
                return false;
            }
            // Instances of two different ViewConfiguration classes never match, whatever their
            // field values.
            if (this.view.getClass() != other.view.getClass()) {
                return false;
            }
            if (!BeanUtils3.deepEquals(this.view, other.view, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        final ReportViewFragmentValue other = (ReportViewFragmentValue) obj;
        if (this.view != other.view) {
            if (this.view == null || other.view == null) { 
                return false;
            }
            if (this.view.getClass() != other.view.getClass()) {
                return false;
            }
            if (!this.view.isEqualTo(other.view)) {
                return false;
            }
        }
        return true;
    }
  
    
    @GeneratedCode
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null view the result is 31*1+0 = 31. Otherwise it is 31 plus the view's hash.
        result = prime * result + ((view == null) ? 0 : view.hashCode());
        return result;
    }

    public ReportViewFragmentValue(ReportViewFragmentValue copyFrom, ArgumentHolder marker) {
        // copy() returns a Bean, so the cast is needed. It throws ClassCastException if the view's
        // copy is not a ViewConfiguration.
        this.view = (ViewConfiguration) (copyFrom.view == null ? null : copyFrom.view.copy());
    }

    @GeneratedCode
    protected void copyFieldsFrom(ReportViewFragmentValue copyFrom) {
        this.view = (ViewConfiguration) (copyFrom.view == null ? null : copyFrom.view.copy());
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new ReportViewFragmentValue(this, null);
    }
    
//</editor-fold>

}
