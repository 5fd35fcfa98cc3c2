/*
 * Describes a JDBC data source by driver class, connection URL and a driver jar file or folder,
 * and plugs it into the data-source framework. It reports the JDBC dataset, finds driver files on
 * disk, builds a root node bound to itself, writes the URL into a preference map and supplies
 * display text. Labels and keys come from a static string table built once when the class loads.
 * Equality, hashing and copying chain to the superclass before handling the three fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ConfigException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.RuntimeFlags2;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JdbcDriverSettings extends AbstractDataSource<NotesView, JdbcDriverSettings, JdbcDriverPanel> {

	public String driverClass;
	public String jdbcUrl;
	public String jarFile;

	public JdbcDriverSettings() {}

	public JdbcDriverSettings(String name, String description, String driverClass, String jdbcUrl, String jarFile) {
		super(name, description);
		this.driverClass = driverClass;
		this.jdbcUrl = jdbcUrl;
		this.jarFile = jarFile;
	}

	@Override
	public NotesView getDataSet() {
		return NotesView.JDBC;
	}

	@Override
	public String getUrl() {
		return driverClass;
	}

	@Override
	public String getPassword() {
		return jdbcUrl;
	}

	@Override
	public String[] getColumnNames() throws ConfigException {
		// A null or blank jarFile yields null rather than an empty array. A folder yields the
		// trimmed paths of the files the JarFileFilter accepts, or null when none remain. A single
		// file is returned as given only when its lower-cased name ends with the suffix from the
		// string table. For example, a folder holding two accepted files gives an array of their
		// two paths.
		if ((jarFile == null) || (jarFile.trim().length() == 0)) return null;
		else { // check driver file(s)
			File jfp = new File(jarFile);
			if (jfp.isDirectory()) { // find contained driver files
				File[] files = jfp.listFiles(new JarFileFilter(this));
				List<String> flist = new ArrayList();
				for (File f : files) { // add paths of the accepted files to flist
					String name = f.getPath().trim();
					if (name.length() > 0) flist.add(name);
				}
				return flist.isEmpty() ? null : flist.toArray(new String[flist.size()]);
			} else { // use jarFile if its name has the expected suffix
				// Lower-casing with the invariant locale keeps the suffix check the same under any
				// default locale.
				if (!jfp.getName().toLowerCase(Locales.INVARIANT).endsWith(stringTable3[2])) return null;
				else return new String[] { jarFile };
			}
		}
	}

	@Override
	public BaseBean getRootNode() {
		// Builds a new root node on each call and ties it to these settings.
		final JdbcRootNode pu = new JdbcRootNode();
		pu.setConnection(this);
		return pu;
	}

	@Override
	public String toString() {
		return stringTable3[6] + jdbcUrl + stringTable3[0] + driverClass + stringTable3[1] + jarFile + "\n" + super.toString();
	}

	@Override
	public String getDisplayName() {
		// Only the file name of jarFile is appended, not its folder, so /opt/drv/driver.jar adds
		// driver.jar.
		String rv = stringTable3[4] + Messages.get(stringTable3[7]) + "";
		if (this.jarFile != null) {
			File f = new File(this.jarFile);
			rv += "" + f.getName();
		}
		return rv;
	}

	@Override
	public boolean supportsChanges() {
		// When the runtime flag reports expiry, changes are refused regardless of what the
		// superclass would allow.
		if (RuntimeFlags2.INSTANCE.isExpired()) return false;
		else return super.supportsChanges();
	}

	@Override
	public void accept(Map<String, String> pref) {
		// The superclass fills the map first. The URL is then stored under a table key only when
		// set, so a null URL leaves any existing entry for that key untouched.
		super.accept(pref);
		if (jdbcUrl != null) pref.put(stringTable3[3], jdbcUrl);
	}

	@Override
	public String getDescription() {
		return stringTable3[5];
	}

//vgen

	@MethodAnnotation()
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) return false;
		final JdbcDriverSettings other = (JdbcDriverSettings) obj;
		// The reference check comes first, so two nulls count as equal; otherwise both must be
		// non-null and equal.
		if (driverClass != other.driverClass && (driverClass == null || other.driverClass == null || !driverClass.equals(other.driverClass))) return false;
		if (jdbcUrl != other.jdbcUrl && (jdbcUrl == null || other.jdbcUrl == null || !jdbcUrl.equals(other.jdbcUrl))) return false;
		if (jarFile != other.jarFile && (jarFile == null || other.jarFile == null || !jarFile.equals(other.jarFile))) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public boolean equalsValue(final Bean obj) {
		if (!super.equalsValue(obj)) return false;
		final JdbcDriverSettings other = (JdbcDriverSettings) obj;
		if (driverClass != other.driverClass && (driverClass == null || other.driverClass == null || !driverClass.equals(other.driverClass))) return false;
		if (jdbcUrl != other.jdbcUrl && (jdbcUrl == null || other.jdbcUrl == null || !jdbcUrl.equals(other.jdbcUrl))) return false;
		if (jarFile != other.jarFile && (jarFile == null || other.jarFile == null || !jarFile.equals(other.jarFile))) return false;
		return true;
	}

	@MethodAnnotation()
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = (31 * hashCode) + (driverClass == null ? 0 : driverClass.hashCode());
		hashCode = (31 * hashCode) + (jdbcUrl == null ? 0 : jdbcUrl.hashCode());
		hashCode = (31 * hashCode) + (jarFile == null ? 0 : jarFile.hashCode());
		return hashCode;
	}

	public JdbcDriverSettings(JdbcDriverSettings copyFrom, ArgumentHolder deepCopyArgument) {
		super(copyFrom, null);
		this.driverClass = copyFrom.driverClass;
		this.jdbcUrl = copyFrom.jdbcUrl;
		this.jarFile = copyFrom.jarFile;
	}
	
	@MethodAnnotation()
	protected void copyFieldsFrom(final JdbcDriverSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.driverClass = copyFrom.driverClass;
		this.jdbcUrl = copyFrom.jdbcUrl;
		this.jarFile = copyFrom.jarFile;
	}
	
	@MethodAnnotation()
	@Override
	public Bean copy() {
		return new JdbcDriverSettings(this, null);
	}
//vgen
	static final String[] stringTable3;

	static {
		// decode the string table; the second part uses another key and completes the table
		String[] tab = new String[8];
		int j = 0;
		String st = "";
		int stl = st.length();
		int m = 15;
		int k = -1;
		int key = 20;
		boolean lastPart = false;
		// Each chunk of m characters is XORed position by position with key XOR a mask that
		// repeats every seven positions. The character right after a chunk gives the next chunk's
		// length.
		if (stl > 0) while (true) {
			k++;
			char[] b = st.substring(k, k + m).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 118;
					break;
				}
				b[i] = (char) (b[i] ^ (key ^ mask));
				i++;
			} while (i < b.length);
			tab[j++] = new String(b).intern();
			k += m;
			if (k < stl) {
				m = st.charAt(k);
				continue;
			}
			// After the first part, the loop restarts on the second part with key 73 and a first
			// chunk length of 10; finishing the second part ends the loop.
			if (lastPart) break;
			st = "";
			stl = st.length();
			m = '\n';
			k = -1;
			key = 73;
			lastPart = true;
		}
		stringTable3 = tab;
	}
}
