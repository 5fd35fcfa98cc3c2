/*
 * A paste-configuration context that carries the name of a block. Equality and hashing here use
 * blockName only and do not consult the superclass, while copying runs the superclass copy first
 * and then copies the name.
 */
package com.quarelia.datamodel;

import com.quarelia.ApiMetadata;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo( group = "DataManagerApi", value = "PasteBlockContext")
@ApiMetadata( value = com.quarelia.AbstractPasteConfigurationContext.class, enabled = false )
public class PasteBlockContext extends com.quarelia.AbstractPasteConfigurationContext {
	public String blockName;



	public PasteBlockContext( ) {
	}



	@Override
	@MethodAnnotation
	public boolean equalsWithFilter( com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested ) {
		PasteBlockContext other = ( PasteBlockContext )obj;
		// Null-safe comparison: both null or the same reference counts as equal, exactly one null
		// counts as unequal, and otherwise String.equals decides.
		if( this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName.equals( other.blockName )) ) {
			return false;
		}
		return true;
	}



	@Override
	@MethodAnnotation
	public boolean equalsContent( com.quarelia.bean.Bean obj ) {
		PasteBlockContext other = ( PasteBlockContext )obj;
		if( this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName.equals( other.blockName )) ) {
			return false;
		}
		return true;
	}



	@Override
	@MethodAnnotation
	public int hashCode( ) {
		int result = 1;
		final int prime = 31;
		// A null name hashes to 31; otherwise the result is 31 plus the string's hash.
		result = result * prime + (this.blockName == null ? 0 : this.blockName.hashCode( ));
		return result;
	}



	public PasteBlockContext( PasteBlockContext copyFrom, com.quarelia.bean.ArgumentHolder marker ) {
		super( copyFrom, null );
		// Strings are immutable, so sharing the reference gives the copy an equal name.
		this.blockName = copyFrom.blockName;
	}



	@MethodAnnotation
	protected void copyFields( PasteBlockContext copyFrom ) {
		super.copyFields( copyFrom );
		// Superclass fields are copied before the name, the same order the copy constructor uses.
		this.blockName = copyFrom.blockName;
	}



	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy( ) {
		// Returns the subtype through the copy constructor.
		return new PasteBlockContext( this, null );
	}
}
