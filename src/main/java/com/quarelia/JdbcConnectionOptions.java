/*
 * Holds the five strings that describe a JDBC connection (driver jar, driver class, URL, user
 * name, password) as a reflective bean and turns them into a JdbcConnectionOptions2 through
 * toOptions. Equality through matches and matchesNested, hashCode, the copy constructor and
 * assignFrom all walk the same five fields in the same order. A field added here has to be added
 * to each of them so that equal beans keep hashing alike. copy builds a new instance through the
 * copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.dm._legacy.LegacyFlags;
import com.quarelia.util.res.ResourceLoader2;

@TypeInfo(
        group = "PublicJsonOptions",
        value = "PublicJdbcConnectionOptions"
)
@Deprecated
@TypeAnnotation
public class JdbcConnectionOptions extends ReflectiveBean
{
	public String driverJar;
	public String driverClass;
	public String jdbcUrl;
	public String username;
	public String password;

	public JdbcConnectionOptions()
	{
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean _other, NullResultPolicy matchNull)
	{
		// The cast throws ClassCastException when _other is another bean type, and a null _other
		// fails on the first field read. Each check below treats two nulls as equal and one null
		// as unequal, and otherwise uses String.equals. matchNull is not read, so this gives the
		// same answer as matches.
		JdbcConnectionOptions other = (JdbcConnectionOptions)_other;
		if (!(this.driverJar == other.driverJar || (this.driverJar != null && other.driverJar != null && this.driverJar.equals(other.driverJar)))) return false;
		if (!(this.driverClass == other.driverClass || (this.driverClass != null && other.driverClass != null && this.driverClass.equals(other.driverClass)))) return false;
		if (!(this.jdbcUrl == other.jdbcUrl || (this.jdbcUrl != null && other.jdbcUrl != null && this.jdbcUrl.equals(other.jdbcUrl)))) return false;
		if (!(this.username == other.username || (this.username != null && other.username != null && this.username.equals(other.username)))) return false;
		if (!(this.password == other.password || (this.password != null && other.password != null && this.password.equals(other.password)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean _other)
	{
		JdbcConnectionOptions other = (JdbcConnectionOptions)_other;
		if (!(this.driverJar == other.driverJar || (this.driverJar != null && other.driverJar != null && this.driverJar.equals(other.driverJar)))) return false;
		if (!(this.driverClass == other.driverClass || (this.driverClass != null && other.driverClass != null && this.driverClass.equals(other.driverClass)))) return false;
		if (!(this.jdbcUrl == other.jdbcUrl || (this.jdbcUrl != null && other.jdbcUrl != null && this.jdbcUrl.equals(other.jdbcUrl)))) return false;
		if (!(this.username == other.username || (this.username != null && other.username != null && this.username.equals(other.username)))) return false;
		if (!(this.password == other.password || (this.password != null && other.password != null && this.password.equals(other.password)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Each field folds in as result*31 plus its String hash, and a null field adds 0; with all
		// five fields null the result is 31^5 = 28629151.
		int result = 1;
		boolean legacy = LegacyFlags.isEnabled();
		result = result * 31 + (this.driverJar == null ? 0 : this.driverJar.hashCode());
		result = result * 31 + (this.driverClass == null ? 0 : this.driverClass.hashCode());
		result = result * 31 + (this.jdbcUrl == null ? 0 : this.jdbcUrl.hashCode());
		result = result * 31 + (this.username == null ? 0 : this.username.hashCode());
		result = result * 31 + (this.password == null ? 0 : this.password.hashCode());
		if (legacy) Bean.fillStrings(new String[4]);
		return result;
	}

	public JdbcConnectionOptions(JdbcConnectionOptions undeleted, ArgumentHolder argHolderInstance)
	{
		super();
		// String fields are immutable, so copying the references gives an independent copy;
		// argHolderInstance is not read.
		this.driverJar = undeleted.driverJar;
		this.driverClass = undeleted.driverClass;
		this.jdbcUrl = undeleted.jdbcUrl;
		this.username = undeleted.username;
		this.password = undeleted.password;
	}

	@MethodAnnotation
	protected void assignFrom(JdbcConnectionOptions undeleted)
	{
		this.driverJar = undeleted.driverJar;
		this.driverClass = undeleted.driverClass;
		this.jdbcUrl = undeleted.jdbcUrl;
		this.username = undeleted.username;
		this.password = undeleted.password;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new JdbcConnectionOptions(this, null);
	}

	public JdbcConnectionOptions2 toOptions()
	{
		JdbcConnectionOptions2 x = new JdbcConnectionOptions2();
		// Only a non-null driverJar is loaded and wrapped as a file location; with null, the new
		// object keeps its own driverJarLocationOptions value.
		if( driverJar != null ) x.driverJarLocationOptions = FileLocationOptions2.create(ResourceLoader2.load(driverJar));
		x.driverClass = driverClass;
		x.jdbcUrl = jdbcUrl;
		// These writes need the new JdbcConnectionOptions2 to already hold a passwordOptions
		// object, otherwise they throw NullPointerException.
		x.passwordOptions.username = username;
		x.passwordOptions.password = password;
		return x;
	}
}
