/*
 * Holds one dashboard section for the admin screen: its dashboard type, whether its folder exists,
 * the file items it lists, and whether files are missing. Equality, hashing and copying each walk
 * the same four fields in the same order. A field added to the class must be added to all of them,
 * or equal beans could hash differently and copies would drop it.
 */
package com.quarelia.entity;

import com.quarelia.CacheHolder;

import java.util.ArrayList;

@com.quarelia.bean.TypeInfo(value="AdminDashboardSection", group="WelcomeApp")
public class AdminDashboardSection extends com.quarelia.bean.restapi.ReflectiveBean {

	public AdminDashboardSection() {

		// The list starts empty rather than null. A copy of a section whose list was set to null
		// keeps null.
		this.dashboards = new ArrayList< FileListItem >();
	}

	@com.quarelia.bean.FieldTagThree
	public com.quarelia.entity.DashboardType type;

	@com.quarelia.bean.FieldTagThree
	public boolean folderExists;

	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public java.util.ArrayList< com.quarelia.entity.FileListItem > dashboards;

	@com.quarelia.bean.FieldTagThree
	public boolean hasMissingFiles;

		@Override
		@com.quarelia.bean.MethodAnnotation
		public boolean equalsWithFilter( com.quarelia.bean.Bean obj, com.quarelia.bean.BeanFilter filterForNested )
		{
			// The cast assumes an AdminDashboardSection; any other bean type throws
			// ClassCastException instead of returning false.
			final AdminDashboardSection other = (AdminDashboardSection) obj;
	
			if( this.type != other.type )
				return false;
			if( this.folderExists != other.folderExists )
				return false;
			// Lists match when they are the same reference, including both null. Otherwise both
			// must be non-null, of the same list class, and equal item by item under the nested
			// filter.
			if( this.dashboards != other.dashboards  &&  ( this.dashboards == null  ||  other.dashboards == null  ||  ( this.dashboards.getClass() != other.dashboards.getClass() )  ||  !com.quarelia.bean.BeanUtils3.listEqualsWithFilter( this.dashboards, other.dashboards, filterForNested ) ) )
				return false;
			if( this.hasMissingFiles != other.hasMissingFiles )
				return false;
			return true;
		}
	
		@Override
		@com.quarelia.bean.MethodAnnotation
		public boolean equalsBean( com.quarelia.bean.Bean obj )
		{
			// This is the unfiltered form of equalsWithFilter, with the same cast rule and field
			// order.
			final AdminDashboardSection other = (AdminDashboardSection) obj;
	
			if( this.type != other.type )
				return false;
			if( this.folderExists != other.folderExists )
				return false;
			if( this.dashboards != other.dashboards  &&  ( this.dashboards == null  ||  other.dashboards == null  ||  ( this.dashboards.getClass() != other.dashboards.getClass() )  ||  !com.quarelia.bean.BeanUtils3.listEquals( this.dashboards, other.dashboards ) ) )
				return false;
			if( this.hasMissingFiles != other.hasMissingFiles )
				return false;
			return true;
		}
	
		@Override
		@com.quarelia.bean.MethodAnnotation
		public int hashCode()
		{
			CacheHolder.read();
			int hash = 1;
			// The enum contributes its ordinal, or 0 when null, and each boolean contributes 1231
			// or 1237. With everything null or false this gives ((31*31+1237)*31)*31+1237 =
			// 2113515.
			hash = hash * 31 + ( this.type == null  ?  0  :  this.type.ordinal() );
			hash = hash * 31 + ( this.folderExists ?  1231  :  1237 );
			hash = hash * 31 + ( this.dashboards == null  ?  0  :  this.dashboards.hashCode() );
			hash = hash * 31 + ( this.hasMissingFiles ?  1231  :  1237 );
			if( com.quarelia.bean.Bean.getRegistryInstance() == null )
				CacheHolder.write( new int[ 2 ] );
			return hash;
		}

		/**
		 * Enum and flags are assigned directly, while the list goes through ListCopier.copyList
		 * and null stays null. copy() passes a null marker.
		 */
		public AdminDashboardSection( AdminDashboardSection copyFrom, com.quarelia.bean.ArgumentHolder marker )
		{

			this.type = copyFrom.type;
			this.folderExists = copyFrom.folderExists;
			this.dashboards = ( copyFrom.dashboards == null ? null : com.quarelia.bean.ListCopier.copyList( copyFrom.dashboards ) );
			this.hasMissingFiles = copyFrom.hasMissingFiles;
		}

		@com.quarelia.bean.MethodAnnotation
		protected void copyFields( AdminDashboardSection copyFrom )
		{
			this.type = copyFrom.type;
			this.folderExists = copyFrom.folderExists;
			// This mirrors the copy constructor, so an existing instance can be overwritten field
			// by field.
			this.dashboards = ( copyFrom.dashboards == null ? null : com.quarelia.bean.ListCopier.copyList( copyFrom.dashboards ) );
			this.hasMissingFiles = copyFrom.hasMissingFiles;
		}

		@Override
		@com.quarelia.bean.MethodAnnotation
		public com.quarelia.bean.Bean copy()
		{

			return new AdminDashboardSection( this, null );
		}

}
