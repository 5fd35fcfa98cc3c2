/*
 * Base report element holding a position (x, y) and a size (width, height) as doubles, with the
 * bean equality, hashing and copying the framework calls. Both equality methods compare the four
 * values by their bit patterns, and hashCode folds the same bit patterns, so equal elements always
 * hash alike. Subclasses such as ReportShapeElement call the copy constructor and
 * copyElementFields first and then add their own fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", value = "ReportElement")
public class ReportElement extends ReflectiveBean {
    public double x;
    public double y;
    public double width;
    public double height;
   
    public ReportElement() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		ReportElement that = (ReportElement)bean;

	    // Bit comparison differs from ==: two NaN widths count as equal, while x = 0.0 and x =
	    // -0.0 do not.
	    if(Double.doubleToLongBits(x) != Double.doubleToLongBits(that.x)) return false;
	    if(Double.doubleToLongBits(y) != Double.doubleToLongBits(that.y)) return false;
	    if(Double.doubleToLongBits(width) != Double.doubleToLongBits(that.width)) return false;
	    if(Double.doubleToLongBits(height) != Double.doubleToLongBits(that.height)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		ReportElement that = (ReportElement)obj;

	    if(Double.doubleToLongBits(x) != Double.doubleToLongBits(that.x)) return false;
	    if(Double.doubleToLongBits(y) != Double.doubleToLongBits(that.y)) return false;
	    if(Double.doubleToLongBits(width) != Double.doubleToLongBits(that.width)) return false;
	    if(Double.doubleToLongBits(height) != Double.doubleToLongBits(that.height)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {

		// Starts at 1 and multiplies by 31 before each field, so the same four values in a
		// different order, such as x and y swapped, usually give a different hash.
		int result = 1;
		{
			long temp;
			{
				temp = Double.doubleToLongBits(x);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(y);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(width);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(height);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
		}

        return result;
    }
    
    public ReportElement(ReportElement that, ArgumentHolder internalArgNoCopyConstructor) {
        this.x = that.x;
        this.y = that.y;
        this.width = that.width;
        this.height = that.height;
    }
    
    @MethodAnnotation
    protected void copyElementFields(ReportElement that) {
        this.x = that.x;
        this.y = that.y;
        this.width = that.width;
        this.height = that.height;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportElement(this, null);
    }
}
