/*
 * Data source backed by an external database engine built from a connection-definition resource.
 * The static factory create checks that the resource is available and that the license allows
 * external engines, loads drivers, and builds a QueryBinding from JSON-bound JDBC options. It then
 * derives the name, title and label from the engine's vendor type; any failure is reported and
 * yields null. Each instance hands the same engine to queries, sessions and metadata lookups, and
 * connect checks it by borrowing and returning one pooled connection. User-facing text comes from
 * a static string table filled when the class loads.
 */
package com.quarelia;

import java.sql.Connection;
import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.dm._legacy.LegacyAssertions;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryExecutor4;
import com.quarelia.resman.ResourceKey;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ActivityLogs;
import com.quarelia.util.AppCheckedException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Licensing;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class ExternalDbSource extends DataSourceBase2<NullVersionMigrator> {

	/**
	 * Table of 14 strings filled by the static block below; other members pick entries by fixed
	 * index, so the order of entries matters.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 15;
		int key = 127;
		boolean lastPart = false;
		int pos = -1;
		// Entries are read in sequence. The first entry is 15 chars long, and each later entry's
		// length is the char just before it. When the first segment is used up, a second segment
		// is read with its own starting length and key, and the loop stops after that one.
		if (packed.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				// the next entry's length precedes it
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 33;
			key = 66;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
	}

	/**
	 * Declared after the static block, so the table is already filled when this initializer reads
	 * its name. The level is raised to INFO only when debug flags are initialized and the license
	 * is not restricted.
	 */
	public static final Logger logger = LoggingSetup.configureLogger(
			strings[9],
			conf -> {
				if(DebugFlags3.isInitialized() && !Licensing.isRestricted()) {
					conf.setLevel(Level.INFO);
				}
			});
	
	private final QueryBinding engine;
	private final String label;
	
	private ExternalDbSource(QueryBinding engine, String name, String title, String label) {
		super(name, title);
		this.label = label;
		this.engine = engine;
	}

	// Decodes one entry of the packed string table.
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 3;
					break;
			}
			// Each char is XORed with the key combined with one of seven masks, picked by position
			// mod 7, so running the same decode twice restores the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// Interned so that equal table entries share one String instance.
		return new String(chars).intern();
	}
	
	@Override
	public QueryBinding getEngine(int embeddedCompilerReuseID) {
		return engine;
	}

	@Override
	public AbstractDialect getMetadata() {
		return engine.getContext();
	}

	@Override
	public boolean sameEngine(QueryBinding engine2) {
		// Objects.equals also treats two null engines as the same.
		return Objects.equals(engine, engine2);
	}

	@Override
	public QueryExecutor4 createQuery() {
		return new ScopedQueryBase(this, engine);
	}
	
	@Override
	public NullVersionMigrator createSession(CacheRequest si, ResourceKey rKey, boolean isStatusLoaded) {
		return new NullVersionMigrator(this, this, si, isStatusLoaded);
	}

	@Override
	public Logger getLogger() {
		return logger;
	}
	
	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public boolean isLocal() {
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getTypeName() {
		return strings[8];
	}
	
	@Override protected void connect() throws Exception {
		boolean assertionsEnabled = LegacyAssertions.isEnabled();
		final ActivityLog activityLog = ActivityLogs.begin();
		try {
			try {
				QueryBinding engine = getEngine(0);
				if (engine == null) {
					throw new LocalizedException2(strings[3]);
				}
				DatabaseVendorConnectionOptions options = engine.getOptions();
				// The connection is borrowed and released straight away, only to prove the options
				// reach the database; nothing stays open.
				Connection con = ConnectionPools.DEFAULT.get(options, null);
				ConnectionPools.DEFAULT.release(options, con);
				logger.info(strings[2] + options.getVendorType().getSummary(options));
			} catch (Exception e) {
				ErrorReporter3.reportQuietly(e);
				e.printStackTrace();
				String message = e.getMessage();
				throw new LocalizedException2(strings[4] + message);
			}
		} catch (Throwable e) {
			activityLog.end(strings[5]);
			throw e;
		}
		activityLog.end(strings[1]);
		// Only when no bean registry exists is the assertion setting set to the opposite of the
		// value read before connecting.
		if (Bean.getRegistryInstance() == null) {
			LegacyAssertions.setEnabled(!assertionsEnabled);
		}
	}

	@Override protected void logState() {
		logger.info(strings[12] + getDisplayName());
	}

	private static String describeEngine(QueryBinding engine) {
		return engine.getOptions().getVendorType().getShortName(engine.getOptions());
	}
	
	public static ExternalDbSource create(Resource dbConnectionDefinition) {
		try {
			// Returns null instead of throwing: for a null or unavailable resource, when the
			// license forbids external engines (after logging the unlicensed message), or when any
			// later step throws.
			if (dbConnectionDefinition == null) {
				return null;
			}
			if (!dbConnectionDefinition.isAvailable()) {
				return null;
			}
			if (!Licensing.getLicense().canUseExternalDBEngine) {
				final String s = Licensing.getUnlicensedMessage();
				logger.error(s);
				System.err.println(s);
				return null;
			}
			// Drivers are loaded before the engine is built from the resource's JSON, bound as
			// JdbcConnectionOptions.
			DriverLoader.instance.load();
			QueryBinding engine = QueryBinding.create(JsonBinder.resetDefaults
					.fromResource(dbConnectionDefinition, JdbcConnectionOptions.class, false)
					.toOptions());
			String engineDescription = describeEngine(engine);
			String label = Messages.translate(strings[7]) + strings[11];
			// If the vendor summary throws a checked exception, the label gets a table separator
			// and the error message instead, so creation still succeeds.
			try {
				DatabaseVendorConnectionOptions options = engine.getOptions();
				label += options.getVendorType().getSummary(options);
			} catch (AppCheckedException e) {
				label += strings[0] + e.getMessage();
			}
			// The short vendor name serves as the source's name and is also appended to the
			// translated title.
			return new ExternalDbSource(
					engine, 
					engineDescription, 
					Messages.translate(strings[10]) + strings[6] + engineDescription, 
					label);
		} catch (Exception e) {
			ErrorReporter3.reportQuietly(e);
			System.err.println(strings[13] + e);
			e.printStackTrace();
			return null;
		}
	}
}
