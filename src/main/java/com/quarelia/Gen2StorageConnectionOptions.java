/*
 * Holds the account name and key of an Azure Gen2 Storage connection as a bean whose equality,
 * hashing and copying all cover just these two string fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Secret;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The account of an Azure Gen2 Storage connection (Gen2StorageFileLocationOptions.connectionOptions):
 * its name and access key, as Gen2FileSystemChoices passes them to the storage client.
 */
@TypeInfo( group = "CommonApi", value = "Gen2StorageConnectionOptions" )
public class Gen2StorageConnectionOptions extends ReflectiveBean {

	@ColumnSpec( label = "Account name" )
	public String accountName;

	@ColumnSpec( type = FieldType2.PASSWORD, label = "Account key" )
	@Secret
	public String accountKey;

	/**
	 * The nested policy plays no part, and the result is that of fieldsEqual.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFiltered( Bean obj, NullResultPolicy filterForNested ) {
		return fieldsEqual( obj );
	}

	/**
	 * obj must be a Gen2StorageConnectionOptions, or the cast throws ClassCastException. A field
	 * matches when both sides are the same reference (both null included) or both are non-null and
	 * equal; a null against a value is a mismatch.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj ) {
		Gen2StorageConnectionOptions other = (Gen2StorageConnectionOptions) obj;
		if ( this.accountName != other.accountName && ( this.accountName == null || other.accountName == null || !this.accountName.equals( other.accountName ) ) ) {
			return false;
		}
		if ( this.accountKey != other.accountKey && ( this.accountKey == null || other.accountKey == null || !this.accountKey.equals( other.accountKey ) ) ) {
			return false;
		}
		return true;
	}

	/**
	 * Folds in the same two fields that fieldsEqual compares, so equal options hash alike; with
	 * both fields null the result is (31 + 0) * 31 + 0 = 961.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		return ( 31 + ( this.accountName == null ? 0 : this.accountName.hashCode() ) ) * 31
				+ ( this.accountKey == null ? 0 : this.accountKey.hashCode() );
	}

	public Gen2StorageConnectionOptions() {
		super();
	}

	/**
	 * The marker only selects this constructor; both strings are taken over as they are.
	 */
	public Gen2StorageConnectionOptions( Gen2StorageConnectionOptions copyFrom, ArgumentHolder marker ) {
		super();
		this.accountName = copyFrom.accountName;
		this.accountKey = copyFrom.accountKey;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new Gen2StorageConnectionOptions( this, null );
	}
}
