/*
 * Abstract bean holding a layer's name, visibility, interactivity, layer-picker inclusion and
 * opacity. The copy constructor and copyFields both assign the same five fields one by one, so a
 * field added later must be added to both, and to the two equality methods and hashCode.
 * isEqualDeep and isEqualTo run identical field checks, and hashCode mixes the same fields so that
 * beans they judge equal hash alike. Both equality methods cast the argument to Layer, so a bean
 * of another type throws ClassCastException and a null argument throws NullPointerException.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "Layer", group = "CustomViewInternalApi")
@TypeReference(RasterTileMapLayer.class)
public abstract class Layer extends ReflectiveBean {

	@FieldTagThree
	public String name;

	public boolean visible;

	public boolean interactive;

	public boolean includeInLayerPicker;

	public double opacity;

	/**
	 * Defaults make a new layer visible, interactive, listed in the layer picker and fully opaque
	 * at 1.0; name stays null until set.
	 */
	public Layer() {
		this.visible = true;
		this.interactive = true;
		this.includeInLayerPicker = true;
		this.opacity = 1.0d;
	}

	/**
	 * Copy constructor. Copies all fields from the given instance.
	 */
	public Layer(Layer copyFrom, ArgumentHolder marker) {
		// Update target fields from source fields.
		// String
		{
			// The String reference is shared with the source, which is harmless because strings
			// are immutable.
			this.name = copyFrom.name;
		}
		// boolean
		{
			this.visible = copyFrom.visible;
		}
		// boolean
		{
			this.interactive = copyFrom.interactive;
		}
		// boolean
		{
			this.includeInLayerPicker = copyFrom.includeInLayerPicker;
		}
		// double
		{
			this.opacity = copyFrom.opacity;
		}
	}

	/**
	 * Copies all fields from the given instance into this one.
	 */
	@MethodAnnotation
	protected void copyFields(Layer copyFrom) {
		// Update target fields from source fields.
		// String
		{
			this.name = copyFrom.name;
		}
		// boolean
		{
			this.visible = copyFrom.visible;
		}
		// boolean
		{
			this.interactive = copyFrom.interactive;
		}
		// boolean
		{
			this.includeInLayerPicker = copyFrom.includeInLayerPicker;
		}
		// double
		{
			this.opacity = copyFrom.opacity;
		}
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	@MethodAnnotation
	public boolean isEqualDeep(Bean obj, NullResultPolicy filterForNested) {

		Layer that = (Layer) obj;
		// String
		if ((this.name != that.name) && ((this.name == null || that.name == null) || !this.name.equals(that.name))) {
			return false;
		}
		if (this.visible != that.visible) {
			return false;
		}
		if (this.interactive != that.interactive) {
			return false;
		}
		if (this.includeInLayerPicker != that.includeInLayerPicker) {
			return false;
		}
		// double
		if (Double.doubleToLongBits(this.opacity) != Double.doubleToLongBits(that.opacity)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean _enableKey = LayerListType.isEnabled();

		// Starts at 1 and multiplies by 31 before adding each field, so field order changes the
		// result.
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		// 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
		hash = hash * 31 + (this.visible ? 1231 : 1237);
		hash = hash * 31 + (this.interactive ? 1231 : 1237);
		hash = hash * 31 + (this.includeInLayerPicker ? 1231 : 1237);
		// Folds the 64-bit pattern into an int by XORing its high and low halves, as
		// Double.hashCode does; for 1.0 the bits are 0x3FF0000000000000, giving 0x3FF00000.
		hash = hash * 31 + (int) (Double.doubleToLongBits(this.opacity) ^ (Double.doubleToLongBits(this.opacity) >>> 32));

		// Extra check when LayerListType is not enabled.
		if (!_enableKey) {
			Bean.checkArgs(new String[2]);
		}
		return hash;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Runs the same five checks, in the same order, as isEqualDeep.
		Layer that = (Layer) obj;
		// String
		if ((this.name != that.name) && ((this.name == null || that.name == null) || !this.name.equals(that.name))) {
			return false;
		}
		if (this.visible != that.visible) {
			return false;
		}
		if (this.interactive != that.interactive) {
			return false;
		}
		if (this.includeInLayerPicker != that.includeInLayerPicker) {
			return false;
		}
		// double
		if (Double.doubleToLongBits(this.opacity) != Double.doubleToLongBits(that.opacity)) {
			return false;
		}
		return true;
	}

}
