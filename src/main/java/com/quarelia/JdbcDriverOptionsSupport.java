/*
 * Describes a generic JDBC connection type whose settings carry a driver class, a JDBC URL and a
 * driver jar location, and exposes it through one shared INSTANCE. validate checks those three
 * settings, and later lookups read them through getUrl and getDriverClass. getQueryBuilder and
 * getSqlSyntax pick a dialect and a SQL renderer from an explicit variant override. Without an
 * override, they match the URL against prefixes from a string table that the static initializer
 * fills once. applyOverrides merges settings, then tries to fill an empty driver class from the
 * drivers registered with DriverManager. A static Bean array, set through setBeans, steers
 * getClassPath, getSupportedKeys and applyOverrides.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.Catalog2;
import com.quarelia.queryapi.CustomDialect;
import com.quarelia.queryapi.DefaultSqlContext;
import com.quarelia.queryapi.DerivedDialect;
import com.quarelia.queryapi.ExtendedDialect;
import com.quarelia.queryapi.FieldOwner;
import com.quarelia.queryapi.MySqlDialect;
import com.quarelia.queryapi.PostgresDialect;
import com.quarelia.queryapi.QueryContext2;
import com.quarelia.queryapi.SQLiteDialect;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class JdbcDriverOptionsSupport extends DatabaseType<JdbcConnectionOptions2> {
	/**
	 * Five table entries chosen in the static initializer; each of them is also listed in the
	 * getSupportedKeys set.
	 */
	private static final String keyPrimary;
	private static final String keySecondary;
	private static final String keyTertiary;
	private static final String keyQuaternary;
	private static final String keyQuinary;
	
	
	/**
	 * Sole instance, since the constructor is private; it is created last in the static
	 * initializer, after the table is filled.
	 */
	public static final JdbcDriverOptionsSupport INSTANCE;
	
	private JdbcDriverOptionsSupport() {
	}
	
	@Override
	public String getDriverName() { return JdbcDriverOptionsSupport_Strings[45]; }
	@Override
	public String getDriverLabel() {
		return JdbcDriverOptionsSupport_Strings[46];
	}
	@Override
	public List<String> getAliases() {
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove aliases; the
		// label always comes first.
		return Arrays.asList(getDriverLabel(), JdbcDriverOptionsSupport_Strings[40]);
	}
	@Override
	public void validate(JdbcConnectionOptions2 oo) throws ValidationException {
		if (oo.driverJarLocationOptions == null)
			throw new ValidationException(JdbcDriverOptionsSupport_Strings[19]);
		if (oo.driverJarLocationOptions != null)
			oo.driverJarLocationOptions.getTarget().validate(oo.driverJarLocationOptions);
		if (TextUtil.isEmpty(oo.driverClass))
			throw new ValidationException(JdbcDriverOptionsSupport_Strings[39]);
		if (TextUtil.isEmpty(oo.jdbcUrl))
			throw new ValidationException(JdbcDriverOptionsSupport_Strings[23]);
	}

	@Override
	public SqlQueryRenderer getSqlSyntax(final JdbcConnectionOptions2 oo) {
		if (oo.variantOverride != null)
			return oo.variantOverride.sqlSyntax;
		final SqlQueryRenderer r = getQueryBuilder(oo).getSettingsSource();
		if (r != null)
			return r;
		final String jdbcUrl = getUrl(oo);
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[32]))
			return ValueTextFormatter.INSTANCE;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[48]))
			return DefaultIcons.INSTANCE;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[33]))
			return VendorSqlRenderer.INSTANCE;
		return SqlQueryRenderer.INSTANCE;
	}
	
	@Override
	public AbstractDialect getQueryBuilder(JdbcConnectionOptions2 oo) {
		if (oo.variantOverride != null)
			return oo.variantOverride.dbVendor;
		final String jdbcUrl = getUrl(oo);
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[25]))
			return FieldOwner.SECONDARY;
		
		// && binds tighter than ||, so this reads as A || (B && C) || (D && E): the second and
		// third prefixes match only when the URL also contains the paired substring.
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[13])
			|| jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[35]) && jdbcUrl.contains(JdbcDriverOptionsSupport_Strings[52])
			|| jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[11]) && jdbcUrl.contains(JdbcDriverOptionsSupport_Strings[34])) { 	
				return QueryContext2.SECONDARY;
		}

		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[26]))	return QueryContext2.TERTIARY;		
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[53]))	return QueryContext2.PRIMARY;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[28]))		return DerivedDialect.TERTIARY;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[2]) ||
				jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[9])) 			return PostgresDialect.instance;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[21])) 		return Catalog2.PRIMARY;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[24])) 	return Catalog2.SECONDARY;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[3]))	return Catalog2.TERTIARY;			
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[47])) return CustomDialect.INSTANCE;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[12]) ||			jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[50]) ||
				jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[20]))			return MySqlDialect.INSTANCE;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[38]))				return SQLiteDialect.INSTANCE;
		if (jdbcUrl.startsWith(JdbcDriverOptionsSupport_Strings[15])) 			return ExtendedDialect.INSTANCE;
		return DefaultSqlContext.INSTANCE;
	}
	@SuppressWarnings("deprecation")
	@Override
	public List<Resource> resolveDriverJars(final JdbcConnectionOptions2 oo) throws Exception {
		final FileLocationOptions2 loc = oo.driverJarLocationOptions;
		final FileLocationOptionsGroup target = loc.getTarget();
		Resource new_ = null;
		if (target != FileResolver.INSTANCE) {
			Resource remote = ResourceLoader2.load(target.toUrl(loc));
			try (ResourceCopier copier = target.getTransfer().open(loc, false, null, false)) {
				copier.copyFrom(remote);
			}
			final FileLocationOptions loc2 = new FileLocationOptions();
			loc2.setLocation(new_);
			oo.driverJarLocationOptions = loc2;
		}
		
		if (new_ == null)
			return null;
		else
			return Collections.singletonList(new_);
	}
	
	@Override
	public boolean isCustomDriverSupported(JdbcConnectionOptions2 oo) {
		return false;
	}
	@Override
	public String[] getClassPath(JdbcConnectionOptions2 oo) throws ValidationException {
		final Bean[] beans = getBeans();
		if (oo.driverJarLocationOptions == null)
			return null;
		final FileLocationOptionsGroup target = oo.driverJarLocationOptions.getTarget();
		if (target instanceof ResourceBinding) {
			final Resource rsrc = ((ResourceBinding)target).resolveResource(oo.driverJarLocationOptions);
			if (beans == null) {
				if (rsrc == null)
					return null;
				if (rsrc.isContainer()) { // collect the paths of the matching entries inside it
					return Arrays.asList(rsrc.list(JdbcDriverOptionsSupport_Strings[22])).stream()
							.map(r -> r.getPath()).toArray(s -> new String[s]);
				}
				return new String[] { rsrc.getPath() };
			}
		}
		throw new UnsupportedOperationException(JdbcDriverOptionsSupport_Strings[7]);
	}
	
	@Override
	public String getDriverClass(JdbcConnectionOptions2 oo) {
		return oo.driverClass;
	}
	
	@Override
	public String getUrl(JdbcConnectionOptions2 oo) {
		return oo.jdbcUrl;
	}
	
	@Override
	public Set<String> getSupportedKeys() {
		final Bean[] beans = getBeans();
		final Set<String> keys = Set.of(
				JdbcDriverOptionsSupport_Strings[16],
				JdbcDriverOptionsSupport_Strings[10],
				JdbcDriverOptionsSupport_Strings[8],
				JdbcDriverOptionsSupport_Strings[37],
				JdbcDriverOptionsSupport_Strings[36],
				JdbcDriverOptionsSupport_Strings[43],
				JdbcDriverOptionsSupport_Strings[30],
				JdbcDriverOptionsSupport_Strings[27],
				JdbcDriverOptionsSupport_Strings[42],
				JdbcDriverOptionsSupport_Strings[31],
				JdbcDriverOptionsSupport_Strings[17],
				JdbcDriverOptionsSupport_Strings[0],
				JdbcDriverOptionsSupport_Strings[44],
				JdbcDriverOptionsSupport_Strings[6],
				JdbcDriverOptionsSupport_Strings[18],
				JdbcDriverOptionsSupport_Strings[14],
				JdbcDriverOptionsSupport_Strings[41],
				JdbcDriverOptionsSupport_Strings[4],
				JdbcDriverOptionsSupport_Strings[1],
				JdbcDriverOptionsSupport_Strings[49]);
		if (beans != null)
			Bean.register(new String[4]);
		return keys;
	}

	@Override
	public String getSummary(final JdbcConnectionOptions2 oo) {
		// A table prefix plus a localized message, followed by the location's description when the
		// target returns one.
		String txt = JdbcDriverOptionsSupport_Strings[29] + Messages.get(JdbcDriverOptionsSupport_Strings[5]);
		if (oo.driverJarLocationOptions != null) {
			final String str = 
					oo.driverJarLocationOptions.getTarget().describe(oo.driverJarLocationOptions);
			if (str != null)
				txt += str;
		}
		return txt;
	}
	@Override
	public String getHelpUrl(JdbcConnectionOptions2 oo) {
		return null;
	}
	@Override
	public String getDefaultPort(JdbcConnectionOptions2 oo) {
		return null; // no default port
	}
	@Override
	public String getDefaultDatabase(JdbcConnectionOptions2 oo) {
		return null; // no default DB
	}
	@Override
	public boolean isSslRequired(JdbcConnectionOptions2 oo) {
		return false;
	}
	@Override
	public String getUser(JdbcConnectionOptions2 oo) {
		return null;
	}
	@Override
	public JdbcConnectionOptions2 createSettings() {
		return new JdbcConnectionOptions2();
	}

	@Override
	public void applyOverrides(final ConnectionSettings srcBean, final JdbcConnectionOptions2 oo) {
		final Bean[] beans = getBeans();
		super.applyOverrides(srcBean, oo);
		if (srcBean instanceof JdbcConnectionOptions2) {
			final JdbcConnectionOptions2 src = (JdbcConnectionOptions2) srcBean;
			if (TextUtil.isEmpty(src.jdbcUrl) || !TextUtil.isEmpty(oo.jdbcUrl))
				// skipped only when the override alone carries a JDBC URL
				loadDriverClass(oo);
			if (beans == null)
				return;
		}
		loadDriverClass(oo);
	}

	/**
	 * Try to load driver class based on jdbc URL if it is not empty.
	 */
	private void loadDriverClass(JdbcConnectionOptions2 oo) {
		// All three must hold: no class yet, a URL, and a jar location that resolves.
		// DriverManager.getDriver returns a registered driver that accepts the URL; if none does,
		// the SQLException is printed and driverClass stays empty.
		if (TextUtil.isEmpty(oo.driverClass))
			if (!TextUtil.isEmpty(oo.jdbcUrl))
				if (oo.driverJarLocationOptions != null
						&& oo.driverJarLocationOptions.getTarget().resolve(oo.driverJarLocationOptions) != null)
					try {
						oo.driverClass = DriverManager.getDriver(oo.jdbcUrl).getClass().getCanonicalName();
					} catch (SQLException e) {
						System.err.println(JdbcDriverOptionsSupport_Strings[51] + oo.jdbcUrl);
						e.printStackTrace();
					}
	}
	
	
	/**
	 * Shared by every caller through the static setter; whether it is null or not selects branches
	 * in getClassPath, getSupportedKeys and applyOverrides.
	 */
	private static Bean[] beans=null;
	public static void setBeans(Bean[] beans) {
		JdbcDriverOptionsSupport.beans = beans;
	}
	
	public static Bean[] getBeans() {
		return JdbcDriverOptionsSupport.beans;
	}
	
	private static final String[]
			JdbcDriverOptionsSupport_Strings;
	public static final String
			EMPTY = "";
	// decodes the packed string table
	static{
		// Holds 54 slots, filled in order through count; every index used in the class points into
		// it.
		final String[] decoded = new String[54];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 12;
		int key = 67;
		int pos = -1;
		boolean lastPart = false;
		// Each part is XORed with the key and a seven-step cycle of constants, then interned and
		// stored, and the character after a part gives the next part's length. When the first
		// packed string runs out, a second one is read with its own key and starting length, and
		// the loop then stops.
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ (i % 7 == 0 ? 96 : i % 7 == 1 ? 25 : i % 7 == 2 ? 34 : i % 7 == 3 ? 45 : i % 7 == 4 ? 20 : i % 7 == 5 ? 87 : 86);
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			partLength = 15;
			pos = -1;
			key = 103;
		}
		// Static finals must be assigned exactly once here; INSTANCE comes last so that it is
		// created after the table and keys are set.
		JdbcDriverOptionsSupport_Strings = decoded;
		keySecondary = JdbcDriverOptionsSupport_Strings[1];
		keyPrimary = JdbcDriverOptionsSupport_Strings[49];
		keyQuaternary = JdbcDriverOptionsSupport_Strings[41];
		keyTertiary = JdbcDriverOptionsSupport_Strings[4];
		keyQuinary = JdbcDriverOptionsSupport_Strings[14];
		INSTANCE = new JdbcDriverOptionsSupport();
	}
}
