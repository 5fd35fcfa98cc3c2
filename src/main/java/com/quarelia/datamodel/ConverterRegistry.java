/*
 * Maps each supported database type to the converter that turns its connection options into a
 * legacy data source; the map is filled once in the static initializer and read through the
 * generic get.
 */
package com.quarelia.datamodel;

import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.DatabaseType;
import com.quarelia.DefaultSourceType;
import com.quarelia.JdbcDriverOptionsSupport;
import com.quarelia.LocationDescriptor;
import com.quarelia.MySqlConnectionType;
import com.quarelia.OracleDatabase;
import com.quarelia.PostgreSqlConnectionType;
import com.quarelia.SqlServerDatabase;
import com.quarelia.SybaseDescriptors;
import com.quarelia.StandardVendorTypes;
import com.quarelia.dm._legacy.AbstractDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a map containing converters from database types to LegacyConverters.
 */
class ConverterRegistry
{
	/**
	 * Written only by register during class initialization and only read afterwards.
	 */
	private static final Map<DatabaseType<?>, LegacyConverter<?, ?>> converters = new HashMap<>();
	
	static
	{
		register 
		(
			LocationDescriptor.INSTANCE,
			AccessLegacyConverter.INSTANCE
		);		
		register 
		(
			JdbcDriverOptionsSupport.INSTANCE,
			JdbcDriverConnectionConverter.INSTANCE
		);
		register 
		(
			MySqlConnectionType.INSTANCE, 
			LegacyNetworkMapper.instance
		);
		register
		(
			OracleDatabase.INSTANCE,
			OracleConnectionConverter.INSTANCE
		);
		register
		(
			PostgreSqlConnectionType.INSTANCE,
			DatabaseConnectionMapper.INSTANCE
		);
		register
		(
			SqlServerDatabase.INSTANCE, 
			SqlServerConnectionConverter.INSTANCE
		);
		register
		(
			SybaseDescriptors.INSTANCE, 
			LegacyConnectionMapper.INSTANCE
		);
		register
		(
			DefaultSourceType.INSTANCE, 
			StandardConnectionMapper.instance
		);
		register
		(
			StandardVendorTypes.VECTOR, 
			VectorwiseConnectionMapper.instance
		);
	}
	
	/**
	 * The shared type parameter O pairs each key with a converter for the same options type, which
	 * is what makes the cast in get hold; registering the same type again replaces its converter.
	 */
	private static <O extends DatabaseVendorConnectionOptions,L extends AbstractDataSource> 
		void register(DatabaseType<O> type, LegacyConverter<O, L> converter)
	{
		converters.put(type, converter);
	}
	
	@SuppressWarnings("unchecked")
	public static <O extends DatabaseVendorConnectionOptions,L extends AbstractDataSource> 
		LegacyConverter<O, L> get(DatabaseType<O> type)
	{
		// Returns null when the type was never registered.
		return (LegacyConverter<O, L>) converters.get(type);
	}
}
