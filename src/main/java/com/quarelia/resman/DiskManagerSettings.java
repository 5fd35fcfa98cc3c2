/*
 * Holds the resource manager's disk settings as nullable boxed fields, which the constructor sets
 * to defaults, with getters that fall back to the same defaults when a field has been set to null.
 * Equality compares the five fields in declaration order and stops at the first difference, and
 * the hash mixes them in that same order. Copies share the boxed values and take the list that
 * ListCopier returns.
 */
package com.quarelia.resman;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.DiagnosticLog;

import java.util.ArrayList;

@TypeInfo(group="ResourceManager", value="diskManagerSettings")
public class DiskManagerSettings extends ReflectiveBean {

	public static final long DEFAULT_RESERVED_FREE_SPACE = 1073741824; // 1GB
	public static final double DEFAULT_USED_DISK_SPACE_TARGET = 0.5; // aim for 50% used space
	public static final double DEFAULT_CLEAN_UP_FREE_SPACE_THRESHOLD = 0.1; // 10% free space

	public ArrayList<DiskAllocationSettings> diskAllocations;
	public Long reservedDiskFreeSpace;
	public Double cleanUpFreeSpaceThreshold;
	@Alias("cleanUpFreeSpaceTarget")
	public Double usedDiskSpaceTarget;
	/**
	 * Starts as null, unlike the other settings, and has no fallback getter here.
	 */
	public Long dataEngineTempMaxSize;

	public DiskManagerSettings() {
		diskAllocations = new ArrayList<>();
		reservedDiskFreeSpace = DEFAULT_RESERVED_FREE_SPACE; // 1GB
		cleanUpFreeSpaceThreshold = DEFAULT_CLEAN_UP_FREE_SPACE_THRESHOLD;
		usedDiskSpaceTarget = DEFAULT_USED_DISK_SPACE_TARGET;
		dataEngineTempMaxSize = null; 
	}

	/**
	 * Turns the free-space threshold into a used-space fraction: the default 0.1 gives 1 - 0.1 =
	 * 0.9, and a null threshold falls back to that default.
	 */
	public double getCleanUpUsedFraction() {
		return 1 - (cleanUpFreeSpaceThreshold==null ? DEFAULT_CLEAN_UP_FREE_SPACE_THRESHOLD : cleanUpFreeSpaceThreshold.doubleValue());
	}

	/**
	 * A null target yields the 0.5 default instead of failing on unboxing.
	 */
	public double getUsedDiskSpaceTarget() {
		return usedDiskSpaceTarget==null ? DEFAULT_USED_DISK_SPACE_TARGET : usedDiskSpaceTarget.doubleValue();
	}


	/**
	 * Casts that to this type, so any other bean type throws ClassCastException. Each field counts
	 * as equal when both sides refer to the same object, or both are non-null and equal. The list
	 * must also have the same runtime class and pass BeanUtils3.getField with the filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean   that, BeanFilter filter_    )
	{
		final DiskManagerSettings theOther = (DiskManagerSettings) that;

		if( this.diskAllocations != theOther.diskAllocations &&
			( this.diskAllocations == null ||
		        theOther.diskAllocations == null ||
				this.diskAllocations.getClass( ) != theOther.diskAllocations.getClass( ) ||
				!BeanUtils3.getField( this.diskAllocations, theOther.diskAllocations, filter_ )
			)
		)
		{
			return false;
		}
	
		// The reference check alone only covers identical objects or two nulls. Long values such
		// as 1073741824 are boxed separately on each construction, so equals decides.
		if( this.reservedDiskFreeSpace != theOther.reservedDiskFreeSpace &&
			( this.reservedDiskFreeSpace == null ||
		        theOther.reservedDiskFreeSpace == null ||
				!this.reservedDiskFreeSpace.equals( theOther.reservedDiskFreeSpace )
			)
		)
		{
			return false;
		}
	
		if( this.cleanUpFreeSpaceThreshold != theOther.cleanUpFreeSpaceThreshold &&
			( this.cleanUpFreeSpaceThreshold == null ||
		        theOther.cleanUpFreeSpaceThreshold == null ||
			    !this.cleanUpFreeSpaceThreshold.equals( theOther.cleanUpFreeSpaceThreshold )
			)
		)
		{
			return false;
		}
	
		if( this.usedDiskSpaceTarget != theOther.usedDiskSpaceTarget &&
			( this.usedDiskSpaceTarget == null ||
		        theOther.usedDiskSpaceTarget == null ||
			    !this.usedDiskSpaceTarget.equals( theOther.usedDiskSpaceTarget )
			)
		)
		{
			return false;
		}
	
		if( this.dataEngineTempMaxSize != theOther.dataEngineTempMaxSize &&
			( this.dataEngineTempMaxSize == null ||
		        theOther.dataEngineTempMaxSize == null ||
			    !this.dataEngineTempMaxSize.equals( theOther.dataEngineTempMaxSize )
			)
		)
		{
			return false;
		}
	
	
		return true;
	}


	/**
	 * Makes the same checks as isEqualToFiltered, but the list comparison goes through
	 * BeanUtils3.getField without a filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean   that )
	{
		final DiskManagerSettings theOther = (DiskManagerSettings) that;

		if( this.diskAllocations != theOther.diskAllocations &&
			( this.diskAllocations == null ||
		        theOther.diskAllocations == null ||
				this.diskAllocations.getClass( ) != theOther.diskAllocations.getClass( ) ||
				!BeanUtils3.getField( this.diskAllocations, theOther.diskAllocations )
			)
		)
		{
			return false;
		}
	
		if( this.reservedDiskFreeSpace != theOther.reservedDiskFreeSpace &&
			( this.reservedDiskFreeSpace == null ||
		        theOther.reservedDiskFreeSpace == null ||
				!this.reservedDiskFreeSpace.equals( theOther.reservedDiskFreeSpace )
			)
		)
		{
			return false;
		}
	
		if( this.cleanUpFreeSpaceThreshold != theOther.cleanUpFreeSpaceThreshold &&
			( this.cleanUpFreeSpaceThreshold == null ||
		        theOther.cleanUpFreeSpaceThreshold == null ||
			    !this.cleanUpFreeSpaceThreshold.equals( theOther.cleanUpFreeSpaceThreshold )
			)
		)
		{
			return false;
		}
	
		if( this.usedDiskSpaceTarget != theOther.usedDiskSpaceTarget &&
			( this.usedDiskSpaceTarget == null ||
		        theOther.usedDiskSpaceTarget == null ||
			    !this.usedDiskSpaceTarget.equals( theOther.usedDiskSpaceTarget )
			)
		)
		{
			return false;
		}
	
		if( this.dataEngineTempMaxSize != theOther.dataEngineTempMaxSize &&
			( this.dataEngineTempMaxSize == null ||
		        theOther.dataEngineTempMaxSize == null ||
			    !this.dataEngineTempMaxSize.equals( theOther.dataEngineTempMaxSize )
			)
		)
		{
			return false;
		}
	
	
		return true;
	}


	/**
	 * Folds the five field hashes in declaration order as result = 31 * result + h, with null
	 * counting as 0 and int overflow wrapping. With every field null the result is 31^5 =
	 * 28629151.
	 */
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int  result;

		DiagnosticLog.getArguments();

				int  THIS_VALUE = 0;
				{
					final int prime = 31 ;
					result  = 1;

					{
					THIS_VALUE = this.diskAllocations == null ? 0:this.diskAllocations.hashCode();
					result = prime * result + THIS_VALUE;
					}

					{
					THIS_VALUE = this.reservedDiskFreeSpace == null ? 0:this.reservedDiskFreeSpace.hashCode();
					result = prime * result + THIS_VALUE;
					}

					{
					THIS_VALUE = this.cleanUpFreeSpaceThreshold == null ? 0:this.cleanUpFreeSpaceThreshold.hashCode();
					result = prime * result + THIS_VALUE;
					}

					{
					THIS_VALUE = this.usedDiskSpaceTarget == null ? 0:this.usedDiskSpaceTarget.hashCode();
					result = prime * result + THIS_VALUE;
					}

					{
					THIS_VALUE = this.dataEngineTempMaxSize == null ? 0:this.dataEngineTempMaxSize.hashCode();
					result = prime * result + THIS_VALUE;
					}
				}

		if( Bean.getContext() == null )
			DiagnosticLog.setArguments( new String[ 5 ] );

		return  result;
	}


	/**
	 * Copies field by field: a null list stays null, any other list is replaced by what ListCopier
	 * returns, and the boxed numbers are immutable, so they are shared.
	 */
	public DiskManagerSettings( final DiskManagerSettings  that , ArgumentHolder argumentHolder_ )
	{
		this.diskAllocations = that.diskAllocations == null ? null : ListCopier.copy( that.diskAllocations );
		this.reservedDiskFreeSpace = that.reservedDiskFreeSpace;
		this.cleanUpFreeSpaceThreshold = that.cleanUpFreeSpaceThreshold;
		this.usedDiskSpaceTarget = that.usedDiskSpaceTarget;
		this.dataEngineTempMaxSize = that.dataEngineTempMaxSize;
	}
	/**
	 * Does the same copying as the copy constructor, applied to an existing instance, so its
	 * fields are overwritten in place.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final DiskManagerSettings that ) {
		this.diskAllocations = that.diskAllocations == null ? null : ListCopier.copy( that.diskAllocations );
		this.reservedDiskFreeSpace = that.reservedDiskFreeSpace;
		this.cleanUpFreeSpaceThreshold = that.cleanUpFreeSpaceThreshold;
		this.usedDiskSpaceTarget = that.usedDiskSpaceTarget;
		this.dataEngineTempMaxSize = that.dataEngineTempMaxSize;
	}

	/**
	 * Delegates to the copy constructor with a null argument holder, so the new bean gets the list
	 * that ListCopier returns.
	 */
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		final DiskManagerSettings theNewBean = new DiskManagerSettings( this , null );
		return  theNewBean;
	}
}
