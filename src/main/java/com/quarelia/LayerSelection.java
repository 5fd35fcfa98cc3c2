/*
 * Pairs a layer name with a ViewSelection and gives the pair bean equality, hashing and copying.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="CustomViewInternalApi", value="LayerSelection")
@TypeReference(value=ClusteredPointSelection.class)
public class LayerSelection extends ReflectiveBean
{
	@FieldTagThree
	public String layerName;
	
	@FieldTagThree
	public ViewSelection viewSelection;
	
	public LayerSelection()
	{
	}
	
// Bean methods follow...

	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		// obj must be a LayerSelection, or the cast throws. layerName matches when both are null
		// or the strings are equal. viewSelection goes through BeanUtils3.isEqualFiltered with the
		// given policy.
		LayerSelection other = (LayerSelection) obj; 
		
		if(layerName != other.layerName && (layerName == null || other.layerName == null || !layerName.equals(other.layerName))) return false;
		if(viewSelection != other.viewSelection && (viewSelection == null || other.viewSelection == null || !BeanUtils3.isEqualFiltered(viewSelection, other.viewSelection, filterForNested))) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		// Same rules as the filtered check, except that viewSelection uses its own isEqualTo.
		LayerSelection other = (LayerSelection) obj; 
		
		if(layerName != other.layerName && (layerName == null || other.layerName == null || !layerName.equals(other.layerName))) return false;
		if(viewSelection != other.viewSelection && (viewSelection == null || other.viewSelection == null || !viewSelection.isEqualTo((Bean) other.viewSelection))) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// With both fields null, the result is 31*(31*1+0)+0 = 961.
		int hash = 1;

		hash = 31 * hash + ((layerName == null) ? 0 : layerName.hashCode());
		hash = 31 * hash + ((viewSelection == null) ? 0 : viewSelection.hashCode());
		
		return hash;
	}

// Copy methods follow...

	/**
	 * Construct a copy of an existing object.
	 * 
	 * @param source The object to copy from.
	 * @param notUsed Tag to distinguish from alternate constructor.
	 */
	public LayerSelection(LayerSelection source, ArgumentHolder notUsed)
	{
		// The String is shared, since strings are immutable. viewSelection is rebuilt through the
		// ViewSelection copy constructor, or left null.
		this.layerName = source.layerName;
		this.viewSelection = ((source.viewSelection == null) ? null : (new ViewSelection(source.viewSelection, null)));
	}
	
	@MethodAnnotation
	protected void copyValuesFrom(LayerSelection source)
	{
		// Replaces both fields from source the same way as the copy constructor.
		this.layerName = source.layerName;
		this.viewSelection = ((source.viewSelection == null) ? null : (new ViewSelection(source.viewSelection, null)));
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Uses the copy constructor, with null as the tag argument.
		return new LayerSelection(this, null);
	}
	

}
