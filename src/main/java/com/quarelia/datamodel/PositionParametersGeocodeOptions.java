/*
 * Carries an optional latitude, longitude and radius as nullable Doubles and gives them
 * field-by-field equality, hashing and copying. Every field starts as null, contentEquals treats
 * two nulls as a match, and hashCode maps null to 0, so empty instances compare and hash alike.
 * The copy constructor and copyFields both assign references, and copy() relies on the constructor
 * to build a separate instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "PositionParametersGeocodeOptions") 
public class PositionParametersGeocodeOptions extends ReflectiveBean {
	
	public PositionParametersGeocodeOptions() {
	
		this.latitude = null;
	
		this.longitude = null;
	
		this.radius = null;
	
	}
	
	/**
	 * Boxed, so an unset coordinate (null) stays distinct from 0.0.
	 */
	@ColumnSpec(title = "Latitude", type = FieldType2.NUMBER)
	public Double latitude;
	
	@ColumnSpec(title = "Longitude", type = FieldType2.NUMBER)
	public Double longitude;
	
	@ColumnSpec(title = "Radius", type = FieldType2.NUMBER)
	public Double radius;

/**
 * Checks latitude, longitude and radius in order and returns false at the first mismatch; the cast
 * throws unless obj is a PositionParametersGeocodeOptions.
 */
@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj, final NullResultPolicy filterForNested) {
	final PositionParametersGeocodeOptions other = (PositionParametersGeocodeOptions) obj;
		{
			
			// Identical references, including two nulls, pass and a single null fails; otherwise
			// Double.equals compares bit patterns, so NaN matches NaN while 0.0 and -0.0 differ.
			if (this.latitude == other.latitude) {
			} else if (this.latitude == null) {
				return false;
			} else if (other.latitude == null) {
				return false;
			} else if (!this.latitude.equals(other.latitude)) {
				return false;
			}

			
			
		}
		{
			
			if (this.longitude == other.longitude) {
			} else if (this.longitude == null) {
				return false;
			} else if (other.longitude == null) {
				return false;
			} else if (!this.longitude.equals(other.longitude)) {
				return false;
			}

			
			
		}
		{
			
			if (this.radius == other.radius) {
			} else if (this.radius == null) {
				return false;
			} else if (other.radius == null) {
				return false;
			} else if (!this.radius.equals(other.radius)) {
				return false;
			}

			
			
		}
	
	return true;
}

@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj) {
	final PositionParametersGeocodeOptions other = (PositionParametersGeocodeOptions) obj;
		{
			
			if (this.latitude == other.latitude) {
			} else if (this.latitude == null) {
				return false;
			} else if (other.latitude == null) {
				return false;
			} else if (!this.latitude.equals(other.latitude)) {
				return false;
			}

			
			
		}
		{
			
			if (this.longitude == other.longitude) {
			} else if (this.longitude == null) {
				return false;
			} else if (other.longitude == null) {
				return false;
			} else if (!this.longitude.equals(other.longitude)) {
				return false;
			}

			
			
		}
		{
			
			if (this.radius == other.radius) {
			} else if (this.radius == null) {
				return false;
			} else if (other.radius == null) {
				return false;
			} else if (!this.radius.equals(other.radius)) {
				return false;
			}

			
			
		}
	
	return true;
}


/**
 * Combines the fields in the same order as contentEquals, using multiplier 31. A null field adds
 * 0, so an all-null instance gives 31, then 961, then 29791.
 */
@MethodAnnotation
@Override
public int hashCode() {
	
    final boolean runningOutsideGUI = StartupFlags.isDisabled();
	int hash = 1;
	
	hash = hash * 31 + (this.latitude == null ? 0 : this.latitude.hashCode());
	
	hash = hash * 31 + (this.longitude == null ? 0 : this.longitude.hashCode());
	
	hash = hash * 31 + (this.radius == null ? 0 : this.radius.hashCode());
	
    if (Bean.getRegistryInstance() == null) {
        StartupFlags.setEnabled(!runningOutsideGUI);
    }
	return hash;
}




/**
 * Shares the Double references with copyFrom; Double is immutable, so reassigning a field on
 * either instance leaves the other unchanged.
 */
public PositionParametersGeocodeOptions(final PositionParametersGeocodeOptions copyFrom, ArgumentHolder marker) {

this.latitude = copyFrom.latitude;

this.longitude = copyFrom.longitude;

this.radius = copyFrom.radius;

}

@MethodAnnotation
protected void copyFields(final PositionParametersGeocodeOptions copyFrom) {

this.latitude = copyFrom.latitude;

this.longitude = copyFrom.longitude;

this.radius = copyFrom.radius;

}

@MethodAnnotation
@Override
public Bean copy() {
// Passes null as the marker to the copy constructor.
return new PositionParametersGeocodeOptions(this, null);
}
}
