/*
 * Holds six settings: a data-driven flag, a default shape with an optional custom file reference,
 * a join side, a query measure and a property name. Equality, hashing and both copy paths handle
 * the fields in the same order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.QueryMeasure;

@TypeInfo(value = "ShapeBindingOptions",
group = "CustomViewInternalApi")
public class ShapeBindingOptions extends ReflectiveBean {

	public boolean dataDriven;
	@FieldTagThree
	public ShapeType2 defaultShape;
	public FileReference2 defaultShapeCustomFileReference;
	@FieldTagThree
	public JoinSide joinSide;
	public QueryMeasure measure;
	public String property;

	/**
	 * Only the two enum fields get defaults; the reference fields stay null and dataDriven stays
	 * false.
	 */
	public ShapeBindingOptions() {
		super();
		this.defaultShape = ShapeType2.CIRCLE;
		this.joinSide = JoinSide.LEFT_PRIMARY;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		ShapeBindingOptions other = (ShapeBindingOptions)obj;
		 if (!(dataDriven == other.dataDriven)) return false;
		 // Enum constants are singletons, so == fully compares defaultShape and joinSide.
		 if (!(defaultShape == other.defaultShape)) return false;
		 // Unlike measure below, the file reference skips the runtime-class check before
		 // BeanUtils3.valuesEqual.
		 if ((defaultShapeCustomFileReference!= other.defaultShapeCustomFileReference)&&((defaultShapeCustomFileReference == null)||(other.defaultShapeCustomFileReference == null)||(!BeanUtils3.valuesEqual(defaultShapeCustomFileReference, other.defaultShapeCustomFileReference, filterForNested)))) return false;
		 if (!(joinSide == other.joinSide)) return false;
		 // Measures of two different QueryMeasure subclasses are rejected before valuesEqual is
		 // called.
		 if ((measure!= other.measure)&&((measure == null)||(other.measure == null)||(measure.getClass()!= other.measure.getClass())||(!BeanUtils3.valuesEqual(measure, other.measure, filterForNested)))) return false;
		 if (!(((property == other.property)||(property!= null && property.equals(other.property))))) return false;
		 return true;
	}

	/**
	 * Same order and null checks as deepEquals, but the file reference and the measure are
	 * compared by their own equalsFields instead of BeanUtils3.valuesEqual.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		ShapeBindingOptions other = (ShapeBindingOptions)obj;
		 if (!(dataDriven == other.dataDriven)) return false;
		 if (!(defaultShape == other.defaultShape)) return false;
		 if ((defaultShapeCustomFileReference!= other.defaultShapeCustomFileReference)&&((defaultShapeCustomFileReference == null)||(other.defaultShapeCustomFileReference == null)||(!defaultShapeCustomFileReference.equalsFields((Bean) other.defaultShapeCustomFileReference)))) return false;
		 if (!(joinSide == other.joinSide)) return false;
		 if ((measure!= other.measure)&&((measure == null)||(other.measure == null)||(measure.getClass()!= other.measure.getClass())||(!measure.equalsFields((Bean) other.measure)))) return false;
		 if (!(((property == other.property)||(property!= null && property.equals(other.property))))) return false;
		 return true;
	}

	/**
	 * Enums contribute their ordinal rather than the identity-based Enum.hashCode, so their part
	 * of the hash is stable across runs but changes if constants are reordered.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int _result = 1;
		_result = (31* _result)+((dataDriven)? 1231 : 1237);
		_result = (31* _result)+((defaultShape == null)? 0 :defaultShape.ordinal());
		_result = (31* _result)+((defaultShapeCustomFileReference == null)? 0 : defaultShapeCustomFileReference.hashCode());
		_result = (31* _result)+((joinSide == null)? 0 :joinSide.ordinal());
		_result = (31* _result)+((measure == null)? 0 : measure.hashCode());
		_result = (31* _result)+((property == null)? 0 : property.hashCode());
		return _result;
	}

	/**
	 * The file reference is rebuilt through FileReference2's copy constructor and the measure
	 * through its copy(), cast back to QueryMeasure; the enums, the flag and the String are
	 * assigned directly.
	 */
	public ShapeBindingOptions(ShapeBindingOptions copyFrom, ArgumentHolder marker) {
		super();
		this.dataDriven = copyFrom.dataDriven;
		this.defaultShape = copyFrom.defaultShape;
		this.defaultShapeCustomFileReference = (copyFrom.defaultShapeCustomFileReference == null)?null:(new FileReference2(copyFrom.defaultShapeCustomFileReference, null));
		this.joinSide = copyFrom.joinSide;
		this.measure = (QueryMeasure) (copyFrom.measure == null?null: copyFrom.measure.copy());
		this.property = copyFrom.property;
	}

	/**
	 * Overwrites all six fields with the copy constructor's rules, so a null source reference
	 * clears the target's.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ShapeBindingOptions copyFrom) {
		this.dataDriven = copyFrom.dataDriven;
		this.defaultShape = copyFrom.defaultShape;
		this.defaultShapeCustomFileReference = (copyFrom.defaultShapeCustomFileReference == null)?null:(new FileReference2(copyFrom.defaultShapeCustomFileReference, null));
		this.joinSide = copyFrom.joinSide;
		this.measure = (QueryMeasure) (copyFrom.measure == null?null: copyFrom.measure.copy());
		this.property = copyFrom.property;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ShapeBindingOptions(this, null);
	}

}
