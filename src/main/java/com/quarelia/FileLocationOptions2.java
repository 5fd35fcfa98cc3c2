/*
 * Base type for file location options. The static create factory picks the local-file or URL
 * subclass from the resource, and each subclass supplies its target group and its own fields.
 * Because the base declares no instance fields, equality is always true and the hash is constant.
 * A static state number, reset to zero at class load, drives stateCode.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.res.Resource;

@TypeInfo(group="CommonApi", value="FileLocationOptions")
public abstract class FileLocationOptions2 extends ReflectiveBean
{
	private static int state;

	static
	{
		// When the class initialises, it records itself in ReflectionSource.loadedClass and then
		// resets the shared state to zero.
		ReflectionSource.loadedClass = FileLocationOptions2.class;
		setState( 0 );
	}

	public FileLocationOptions2()
	{
	}

	public abstract FileLocationOptionsGroup getTarget();

	/**
	 * The local file resource of this location, or null where the location is not a local file.
	 */
	public Resource getLocation()
	{
		return null;
	}
	
	public static FileLocationOptions2 create( Resource resource )
	{
		// resource must be non-null, and isLocal alone decides which subclass is built.
		if ( resource.isLocal() )
			return new FileLocationOptions( resource );
		else
			return new UrlLocationOptions( resource );
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj, BeanFilter filterForNested )
	{
		FileLocationOptions2 other = (FileLocationOptions2) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual( Bean obj )
	{
		FileLocationOptions2 other = (FileLocationOptions2) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// The hash is constant because there are no fields to hash, which keeps it consistent with
		// fieldsEqual returning true.
		return 1;
	}

	/**
	 * Left empty so that subclass copy constructors and copyFieldsFrom can chain here without
	 * copying anything.
	 */
	public FileLocationOptions2( FileLocationOptions2 copyFrom, CopyMarker marker )
	{
	}

	@MethodAnnotation
	protected void copyFieldsFrom( FileLocationOptions2 copyFrom )
	{
	}

	public static void setState( int state )
	{
		FileLocationOptions2.state = state;
	}

	public static int getStateNumber()
	{
		return state;
	}

	// 82 while the state is still zero, otherwise 0
	public static int stateCode()
	{
		if ( getStateNumber() == 0 )
			return 82;
		return 0;
	}
}
