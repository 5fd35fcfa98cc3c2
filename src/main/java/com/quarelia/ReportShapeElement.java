/*
 * Adds fill, stroke, text, text colour and two alignment enums to the positioned report element,
 * with left and top alignment as defaults. Every equality, hash and copy step first delegates to
 * ReportElement and then handles its own fields; ArrowShapeElement extends this class the same
 * way. Strings are compared with String.equals after null checks, enums are compared by identity
 * and hashed by ordinal, and copies reuse the string references and enum constants.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.TextAlignment;
import com.quarelia.queryapi.VerticalAlign;

@TypeInfo(name = "ReportShapeElement", group = "ProjectModel")
public class ReportShapeElement extends ReportElement {
    public String fill;
    public String stroke;
    public String text;
    public String textColour;
    public TextAlignment textAlign;
    public VerticalAlign textVerticalAlign;
    
   
    public ReportShapeElement() {
        super();
        // These defaults apply only to new elements; the copy constructor takes the alignments
        // from its source instead and can carry a null.
        this.textAlign = TextAlignment.LEFT;
        this.textVerticalAlign = VerticalAlign.TOP;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean bean, NullResultPolicy policy) {
		if (!super.isEqualToNested(bean, policy)) {
		   return false;
		}
		ReportShapeElement that = (ReportShapeElement)bean;

		  // A null on one side only fails; two nulls match through the reference check without
		  // calling equals.
		  if(this.fill != that.fill && (this.fill == null || that.fill == null || !this.fill.equals(that.fill) )  ) return false;
		  if(this.stroke != that.stroke && (this.stroke == null || that.stroke == null || !this.stroke.equals(that.stroke) )  ) return false;
		  if(this.text != that.text && (this.text == null || that.text == null || !this.text.equals(that.text) )  ) return false;
		  if(this.textColour != that.textColour && (this.textColour == null || that.textColour == null || !this.textColour.equals(that.textColour) )  ) return false;
		  // Enum constants are singletons, so != is a full comparison and also treats two nulls as
		  // equal.
		  if(this.textAlign != that.textAlign) return false;
		  if(this.textVerticalAlign != that.textVerticalAlign) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
		   return false;
		}
		ReportShapeElement that = (ReportShapeElement)obj;

		  if(this.fill != that.fill && (this.fill == null || that.fill == null || !this.fill.equals(that.fill) )  ) return false;
		  if(this.stroke != that.stroke && (this.stroke == null || that.stroke == null || !this.stroke.equals(that.stroke) )  ) return false;
		  if(this.text != that.text && (this.text == null || that.text == null || !this.text.equals(that.text) )  ) return false;
		  if(this.textColour != that.textColour && (this.textColour == null || that.textColour == null || !this.textColour.equals(that.textColour) )  ) return false;
		  if(this.textAlign != that.textAlign) return false;
		  if(this.textVerticalAlign != that.textVerticalAlign) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        
        RegistryHelper.names();
        
		int result = super.hashCode();
		{
			result = 31 * result + ((this.fill == null) ? 0 : this.fill.hashCode());
			result = 31 * result + ((this.stroke == null) ? 0 : this.stroke.hashCode());
			result = 31 * result + ((this.text == null) ? 0 : this.text.hashCode());
			result = 31 * result + ((this.textColour == null) ? 0 : this.textColour.hashCode());
			// A null alignment adds 0, the same amount as whichever constant has ordinal 0, so
			// that constant and null hash alike although equality tells them apart.
			result = 31 * result + ((this.textAlign == null) ? 0 : this.textAlign.ordinal());
			result = 31 * result + ((this.textVerticalAlign == null) ? 0 : this.textVerticalAlign.ordinal());
		}

        if(Bean.getRegistryInstance() == null) {
		    RegistryHelper.setNames(new String[3]);
		}
        return result;
    }
    
    public ReportShapeElement(ReportShapeElement that, ArgumentHolder internalArgNoCopyConstructor) {
        super(that, null);
        this.fill = that.fill;
        this.stroke = that.stroke;
        this.text = that.text;
        this.textColour = that.textColour;
        this.textAlign = that.textAlign;
        this.textVerticalAlign = that.textVerticalAlign;
    }
    
    @MethodAnnotation
    protected void copyShapeFields(ReportShapeElement that) {
        // Element fields are written first, then the shape fields; copyArrowShape in
        // ArrowShapeElement relies on this method for everything below the arrow fields.
        super.copyElementFields(that);
        this.fill = that.fill;
        this.stroke = that.stroke;
        this.text = that.text;
        this.textColour = that.textColour;
        this.textAlign = that.textAlign;
        this.textVerticalAlign = that.textVerticalAlign;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportShapeElement(this, null);
    }
}
