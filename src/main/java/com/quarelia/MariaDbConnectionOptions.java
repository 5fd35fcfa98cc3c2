/*
 * Connection settings for a MariaDB database, adding host, port and database name to the inherited
 * ConnectionSettings state and reporting DatabaseTypeConstants.INSTANCE as the vendor type.
 * Equality, hashing and copying each handle the inherited state through the superclass first and
 * then the three local fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "CommonApi", value = "MariaDbConnectionOptions", description = "MariaDB", enabled = false)
public class MariaDbConnectionOptions extends ConnectionSettings {

		public MariaDbConnectionOptions() {
				super();
				// A new instance defaults to port 3306; host and databaseName start as null.
				port = 3306;
		}

		@Override
		public DatabaseType getVendorType() {
				return DatabaseTypeConstants.INSTANCE;
		}

		@ColumnSpec(label = "Host")
		public String host;

		/**
		 * The column spec bounds the port to 0–65535, the range of TCP port numbers, though the
		 * int field itself accepts any value.
		 */
		@ColumnSpec(label = "Port", min = 0d, max = 65535d)
		public int port;

		@ColumnSpec(label = "Database name")
		public String databaseName;

		@Override
		@GeneratedMethod
		public boolean isEqualToNested(Bean obj,  NullResultPolicy filterForNested) {
				// The superclass comparison runs first, so a mismatch in inherited fields returns
				// false before host, port or databaseName are checked.
				if (!super.isEqualToNested(obj, filterForNested))
						return false;
				else {
						final MariaDbConnectionOptions other = (MariaDbConnectionOptions) obj;
						return host!=other.host && (host==null || other.host==null || !host.equals(other.host)) ? false : port!=other.port ? false : databaseName!=other.databaseName && (databaseName==null || other.databaseName==null || !databaseName.equals(other.databaseName)) ? false : true;
				}
		}

		@Override
		@GeneratedMethod
		public boolean isEqualTo(Bean obj) {
				if (!super.isEqualTo(obj))
						return false;
				else {
						final MariaDbConnectionOptions other = (MariaDbConnectionOptions) obj;
						return host!=other.host && (host==null || other.host==null || !host.equals(other.host)) ? false : port!=other.port ? false : databaseName!=other.databaseName && (databaseName==null || other.databaseName==null || !databaseName.equals(other.databaseName)) ? false : true;
				}
		}

		@Override
		@GeneratedMethod
		public int hashCode() {
				final String tag = DatabaseTypeConstants.currentTag();
				int prime = 31;
				// Seeds the hash with the superclass hash so inherited fields count. Port is added
				// as its raw int, so after multiplying by 31, port 3306 adds 3306.
				int result = super.hashCode();
				result = result * prime + (host==null ? 0 : host.hashCode());
				result = result * prime + port;
				result = result * prime + (databaseName==null ? 0 : databaseName.hashCode());
				if (tag == null)
						Bean.checkArgs(new String[1]);
				return result;
		}

		/**
		 * Copy constructor
		 */
		public MariaDbConnectionOptions(MariaDbConnectionOptions copyFrom, ArgumentHolder marker) {
				// The superclass copy constructor copies the inherited fields; the three local
				// fields are strings or an int and are assigned directly.
				super(copyFrom, null);
				final String tag = DatabaseTypeConstants.currentTag();
				host = copyFrom.host;
				port = copyFrom.port;
				databaseName = copyFrom.databaseName;
				if (Bean.getRegistryInstance() == null)
						DatabaseTypeConstants.setTag("");
		}

		@GeneratedMethod
		protected void copyFields(MariaDbConnectionOptions copyFrom) {
				// Inherited fields are overwritten first, in the same order the copy constructor
				// uses.
				super.copyFields(copyFrom);
				host = copyFrom.host;
				port = copyFrom.port;
				databaseName = copyFrom.databaseName;
		}

		@Override
		@GeneratedMethod
		public Bean copy() {
				return new MariaDbConnectionOptions(this, null);
		}
}
