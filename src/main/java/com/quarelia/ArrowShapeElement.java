/*
 * Extends the shape element with five doubles: dx, dy, arrowR, arrowheadR and arrowheadLength.
 * Every equality, hash and copy step goes to ReportShapeElement first, so the inherited position,
 * size, colour and text fields are handled before the arrow fields. Each double is compared by its
 * bit pattern, which keeps equality consistent with the bit-based hash.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(name = "ReportArrowShapeElement", group = "ProjectModel")
public class ArrowShapeElement extends ReportShapeElement {
    public double dx;
    public double dy;
    public double arrowR;
    public double arrowheadR;
    public double arrowheadLength;
   
    public ArrowShapeElement() {
        super();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		// Inherited fields are compared first; a mismatch there returns false before the cast
		// below, which assumes the argument is an ArrowShapeElement and throws ClassCastException
		// otherwise.
		if (!super.isEqualToNested(bean, policy)) {
		   return false;
		}
		ArrowShapeElement that = (ArrowShapeElement)bean;

	    // Comparing bits rather than using == makes NaN match NaN while 0.0 and -0.0 count as
	    // different.
	    if(Double.doubleToLongBits(dx) != Double.doubleToLongBits(that.dx)) return false;
	    if(Double.doubleToLongBits(dy) != Double.doubleToLongBits(that.dy)) return false;
	    if(Double.doubleToLongBits(arrowR) != Double.doubleToLongBits(that.arrowR)) return false;
	    if(Double.doubleToLongBits(arrowheadR) != Double.doubleToLongBits(that.arrowheadR)) return false;
	    if(Double.doubleToLongBits(arrowheadLength) != Double.doubleToLongBits(that.arrowheadLength)) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
		   return false;
		}
		ArrowShapeElement that = (ArrowShapeElement)obj;

	    if(Double.doubleToLongBits(dx) != Double.doubleToLongBits(that.dx)) return false;
	    if(Double.doubleToLongBits(dy) != Double.doubleToLongBits(that.dy)) return false;
	    if(Double.doubleToLongBits(arrowR) != Double.doubleToLongBits(that.arrowR)) return false;
	    if(Double.doubleToLongBits(arrowheadR) != Double.doubleToLongBits(that.arrowheadR)) return false;
	    if(Double.doubleToLongBits(arrowheadLength) != Double.doubleToLongBits(that.arrowheadLength)) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        
        String[] checkFlag = RegistryHelper.names();
        
		// Starts from the inherited hash so the five arrow values extend, rather than replace, the
		// hash of the shape fields.
		int result = super.hashCode();
		{
			long temp;
			{
				temp = Double.doubleToLongBits(dx);
				// Folds the 64 bits into 32 the same way Double.hashCode does: for dx = 1.0 the
				// bits 0x3FF0000000000000 fold to 0x3FF00000, that is 1072693248, which is then
				// added to 31 times the running result.
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(dy);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(arrowR);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(arrowheadR);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
			{
				temp = Double.doubleToLongBits(arrowheadLength);
				result = 31 * result + (int) (temp ^ (temp >>> 32));
			}
		}

        if(checkFlag == null) {
		    com.quarelia.bean.Bean.check(new String[3]);
		}
        return result;
    }
    
    public ArrowShapeElement(ArrowShapeElement that, ArgumentHolder internalArgNoCopyConstructor) {
        // Inherited fields go through the ReportShapeElement copy constructor; the five doubles
        // are primitives, so plain assignment gives an independent copy.
        super(that, null);
        this.dx = that.dx;
        this.dy = that.dy;
        this.arrowR = that.arrowR;
        this.arrowheadR = that.arrowheadR;
        this.arrowheadLength = that.arrowheadLength;
    }
    
    @com.quarelia.bean.MethodAnnotation
    protected void copyArrowShape(ArrowShapeElement that) {
        // Unlike the constructor, this overwrites an existing instance in place, starting with the
        // shape and element fields through copyShapeFields.
        super.copyShapeFields(that);
        this.dx = that.dx;
        this.dy = that.dy;
        this.arrowR = that.arrowR;
        this.arrowheadR = that.arrowheadR;
        this.arrowheadLength = that.arrowheadLength;
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new ArrowShapeElement(this, null);
    }
}
