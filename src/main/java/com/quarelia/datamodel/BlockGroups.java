/*
 * A serializable bean that holds a list of BlockGroup items. Its equality, hashing and copying all
 * look only at that list. Both equality methods cast the argument straight to BlockGroups, so
 * passing any other Bean type throws ClassCastException.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo( group = "DataManagerApi", value = "BlockGroups")
@BeanOptions( serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE )
public class BlockGroups extends com.quarelia.bean.restapi.ReflectiveBean {

	@com.quarelia.bean.FieldTagThree
	@FieldMarkerF
	public ArrayList<BlockGroup> items = new ArrayList<BlockGroup>( );



	@Override
	@MethodAnnotation
	public boolean equalsWithFilter( com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested ) {
		BlockGroups other = ( BlockGroups )obj;
		// Lists match when they are the same reference, including both null. Otherwise both must
		// be non-null, of the same list class, and accepted by BeanUtils3.getField under
		// filterForNested; two separate empty ArrayLists pass the class check and are decided by
		// getField.
		if( this.items != other.items && (this.items == null || other.items == null || this.items.getClass( ) != other.items.getClass( ) || !BeanUtils3.getField( this.items, other.items, filterForNested )) ) {
			return false;
		}
		return true;
	}



	@Override
	@MethodAnnotation
	public boolean equalsContent( com.quarelia.bean.Bean obj ) {
		BlockGroups other = ( BlockGroups )obj;
		// Same rule as equalsWithFilter, but getField is called without a nested filter.
		if( this.items != other.items && (this.items == null || other.items == null || this.items.getClass( ) != other.items.getClass( ) || !BeanUtils3.getField( this.items, other.items )) ) {
			return false;
		}
		return true;
	}



	@Override
	@MethodAnnotation
	public int hashCode( ) {
		int result = 1;
		final int prime = 31;
		// With items null the hash is 1*31+0 = 31; otherwise it is 31 plus the list's own
		// hashCode.
		result = result * prime + (this.items == null ? 0 : this.items.hashCode( ));
		return result;
	}



	public BlockGroups( ) {
	}



	public BlockGroups( BlockGroups copyFrom, com.quarelia.bean.ArgumentHolder marker ) {
		// A null list stays null; a non-null list is passed through ListCopier.copy rather than
		// assigned directly.
		this.items = (copyFrom.items == null ? null : (com.quarelia.bean.ListCopier.copy( copyFrom.items )));
	}



	@MethodAnnotation
	protected void copyFields( BlockGroups copyFrom ) {
		this.items = (copyFrom.items == null ? null : (com.quarelia.bean.ListCopier.copy( copyFrom.items )));
	}



	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy( ) {
		// Delegates to the copy constructor so copy() and the constructor share one copying path.
		return new BlockGroups( this, null );
	}
}
