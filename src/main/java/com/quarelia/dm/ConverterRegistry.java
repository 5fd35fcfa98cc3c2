package com.quarelia.dm;

import com.quarelia.ConnectionSettings;
import com.quarelia.DatabaseType;
import com.quarelia.DefaultSourceType;
import com.quarelia.JdbcDriverOptionsSupport;
import com.quarelia.LocationDescriptor;
import com.quarelia.NetworkSourceType;
import com.quarelia.OracleDatabase;
import com.quarelia.Owner2;
import com.quarelia.SqlServerDatabase;
import com.quarelia.SybaseDescriptors;
import com.quarelia.VectorwiseType;
import com.quarelia.dm._legacy.AbstractDataSource;

import java.util.HashMap;
import java.util.Map;
import com.quarelia.datamodel.LegacyConverter;

/**
 * This is a map containing converters from database types to LegacyConverters.
 */
class ConverterRegistry
{
	private static final Map<DatabaseType<?>, LegacyConverter<?, ?>> converters = new HashMap<>();
	
	static
	{
		register 
		(
			LocationDescriptor.INSTANCE,
			LocationConverter.INSTANCE
		);		
		register 
		(
			JdbcDriverOptionsSupport.INSTANCE,
			JdbcDriverConnectionConverter.INSTANCE
		);
		register 
		(
			NetworkSourceType.INSTANCE, 
			LegacyNetworkMapper.instance
		);
		register
		(
			OracleDatabase.INSTANCE,
			OracleConnectionConverter.INSTANCE
		);
		register
		(
			Owner2.INSTANCE,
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
			VectorwiseType.INSTANCE, 
			VectorwiseConnectionMapper.instance
		);
	}
	
	private static <O extends ConnectionSettings,L extends AbstractDataSource> 
		void register(DatabaseType<O> type, LegacyConverter<O, L> converter)
	{
		converters.put(type, converter);
	}
	
	@SuppressWarnings("unchecked")
	public static <O extends ConnectionSettings,L extends AbstractDataSource> 
		LegacyConverter<O, L> find(DatabaseType<O> type)
	{
		return (LegacyConverter<O, L>) converters.get(type);
	}
}
