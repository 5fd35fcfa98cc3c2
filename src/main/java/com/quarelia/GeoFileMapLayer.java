/*
 * Extends a map layer with a file reference, join options and a geometry options object. Equality,
 * hashing and copying each run the MapLayer version first and then handle these three fields, so
 * inherited state and local state are always processed together and in that order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group="CustomViewInternalApi", value="GeoFileMapLayer")
public class GeoFileMapLayer extends MapLayer
{
	public GeoFileMapLayer()
	{
	}

	public FileReference2 file;
	public JoinOptions joinOptions;
	/**
	 * Typed as Object; the annotation lists the three option classes it may hold. Both equality
	 * checks require both sides to have exactly the same runtime class before comparing contents.
	 */
	@RestFieldOptions({ PointGeometryOptions.class, LineStyleOptions.class, AreaGeometryOptions.class }) 
	public Object geometryOptions;
	
// Bean methods follow...

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		// A mismatch in inherited fields returns false before these fields are read. obj must be a
		// GeoFileMapLayer, or the cast below throws.
		if(!super.isEqualToFiltered(obj, filterForNested)) return false;
		
		GeoFileMapLayer other = (GeoFileMapLayer) obj; 
		
		if(file != other.file && (file == null || other.file == null || !BeanUtils3.isEqualFiltered(file, other.file, filterForNested))) return false;
		if(joinOptions != other.joinOptions && (joinOptions == null || other.joinOptions == null || !BeanUtils3.isEqualFiltered(joinOptions, other.joinOptions, filterForNested))) return false;
		if(geometryOptions != other.geometryOptions && (geometryOptions == null || other.geometryOptions == null || geometryOptions.getClass() != other.geometryOptions.getClass() || !BeanUtils3.isEqualFiltered(geometryOptions, other.geometryOptions, filterForNested))) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		// Unfiltered variant: file and joinOptions use their own isEqualTo, and geometryOptions
		// goes through BeanUtils3.isEqual after the class check.
		if(!super.isEqualTo(obj)) return false;
		
		GeoFileMapLayer other = (GeoFileMapLayer) obj; 
		
		if(file != other.file && (file == null || other.file == null || !file.isEqualTo((Bean) other.file))) return false;
		if(joinOptions != other.joinOptions && (joinOptions == null || other.joinOptions == null || !joinOptions.isEqualTo((Bean) other.joinOptions))) return false;
		if(geometryOptions != other.geometryOptions && (geometryOptions == null || other.geometryOptions == null || geometryOptions.getClass() != other.geometryOptions.getClass() || !BeanUtils3.isEqual(geometryOptions, other.geometryOptions))) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		ThemedCheckBox.getFamily();

		// Starts from the MapLayer hash and folds in the three fields with multiplier 31, with a
		// null field counting as 0.
		int hash = super.hashCode();
		hash = 31 * hash + ((file == null) ? 0 : file.hashCode());
		hash = 31 * hash + ((joinOptions == null) ? 0 : joinOptions.hashCode());
		hash = 31 * hash + ((geometryOptions == null) ? 0 : geometryOptions.hashCode());
		
		if(Bean.getFlowKey() == null) ThemedCheckBox.setFamily("");
		
		return hash;
	}

// Copy methods follow...

	/**
	 * Construct a copy of an existing object.
	 * 
	 * @param source The object to copy from.
	 * @param notUsed Tag to distinguish from alternate constructor.
	 */
	public GeoFileMapLayer(GeoFileMapLayer source, ArgumentHolder notUsed)
	{
		// MapLayer copies the inherited fields first. file and joinOptions are rebuilt through
		// their copy constructors, geometryOptions goes through ListCopier.copy, and null fields
		// stay null.
		super(source, null);
		String familyKey = ThemedCheckBox.getFamily();
		this.file = ((source.file == null) ? null : (new FileReference2(source.file, null)));
		this.joinOptions = ((source.joinOptions == null) ? null : (new JoinOptions(source.joinOptions, null)));
		this.geometryOptions = ((source.geometryOptions == null) ? null : ListCopier.copy(Object.class, source.geometryOptions));
		if(familyKey == null ) Bean.setFlowKeys(new String[1]);
	}
	
	@MethodAnnotation
	protected void copyValuesFrom(GeoFileMapLayer source)
	{
		// Same order as the copy constructor: inherited fields first, then the three local fields
		// replaced from source.
		super.copyValuesFrom(source);
		this.file = ((source.file == null) ? null : (new FileReference2(source.file, null)));
		this.joinOptions = ((source.joinOptions == null) ? null : (new JoinOptions(source.joinOptions, null)));
		this.geometryOptions = ((source.geometryOptions == null) ? null : ListCopier.copy(Object.class, source.geometryOptions));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Uses the copy constructor, with null as the tag argument.
		return new GeoFileMapLayer(this, null);
	}
	
	
}
