/*
 * Holds a longitude and latitude as nullable Double fields, with field-by-field equality, a
 * 31-based hash and copying through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "MapCoordinates",
group = "CustomViewInternalApi")
public class MapCoordinates extends ReflectiveBean {

	public Double lon;
	public Double lat;

	public MapCoordinates() {
		super();
	}

	/**
	 * Each field must be null on both sides or equal under Double.equals, which treats NaN as
	 * equal to NaN but 0.0 as different from -0.0; equalsFields below applies identical checks.
	 */
	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		MapCoordinates other = (MapCoordinates)obj;
		 if (!(((lon == other.lon)||(lon!= null && lon.equals(other.lon))))) return false;
		 if (!(((lat == other.lat)||(lat!= null && lat.equals(other.lat))))) return false;
		 return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		MapCoordinates other = (MapCoordinates)obj;
		 if (!(((lon == other.lon)||(lon!= null && lon.equals(other.lon))))) return false;
		 if (!(((lat == other.lat)||(lat!= null && lat.equals(other.lat))))) return false;
		 return true;
	}

	/**
	 * With both coordinates null the result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] bst;
		bst = StringTableHolder.getStringTable();
		int _result = 1;
		_result = (31* _result)+((lon == null)? 0 : lon.hashCode());
		_result = (31* _result)+((lat == null)? 0 : lat.hashCode());
		if (bst == null) {
			Bean.setStringTable(new String[1]);
		}
		return _result;
	}

	public MapCoordinates(MapCoordinates copyFrom, ArgumentHolder marker) {
		super();
		StringTableHolder.getStringTable();
		this.lon = copyFrom.lon;
		this.lat = copyFrom.lat;
		if (Bean.getRegistryInstance() == null) {
			StringTableHolder.setStringTable(new String[1]);
		}
	}

	/**
	 * Double values are immutable, so sharing the references with the source is enough.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(MapCoordinates copyFrom) {
		this.lon = copyFrom.lon;
		this.lat = copyFrom.lat;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MapCoordinates(this, null);
	}

}
