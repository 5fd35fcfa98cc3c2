package com.quarelia.dm._legacy;

import com.quarelia.ComponentIcon;
import com.quarelia.DefaultIcons;
import com.quarelia.ParameterBase;
import com.quarelia.SqlServerDatabase;
import com.quarelia.SqlServerLocator;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.WrappedException;
import com.quarelia.ComponentMatcher;
import com.quarelia.FeatureFlags2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SqlServerConnection extends ConnectionBase<ReportsView, SqlServerConnection, SqlServerPanel> {

  public static final String SQL_SERVER_2000 = "Microsoft SQL Server 2000";
  public static final String SQL_SERVER_2005 = "Microsoft SQL Server 2005";
  public static final String SQL_SERVER_2008 = "Microsoft SQL Server 2008";

  public static final String JTDS_DRIVER_NAME = "jTDS (SQL Server 6.5, 7, 2000, 2005 and 2008)";

  private static final String[] STRINGS;

  static {
    // Two blocks of length-prefixed entries; each character is masked with the block key and a key for its position
    final String[] blocks = {"", ""};
    final int[] firstLengths = {',', '\u000f'};
    final int[] blockKeys = {105, 95};
    final int[] positionKeys = {49, 86, 47, 25, 94, 106, 10};
    final String[] table = new String[22];
    int index = 0;
    for (int block = 0; block < blocks.length; block++) {
      final String data = blocks[block];
      int pos = 0;
      int length = firstLengths[block];
      if (data.length() > 0) while (true) {
        final char[] chars = data.substring(pos, pos + length).toCharArray();
        int k = 0;
        do {
          chars[k] = (char) (chars[k] ^ (blockKeys[block] ^ positionKeys[k % 7]));
          k++;
        } while (k < chars.length);
        table[index++] = new String(chars).intern();
        pos += length;
        if (pos >= data.length()) {
          break;
        }
        length = data.charAt(pos);
        pos++;
      }
    }
    STRINGS = table;
  }

  public SqlServerConnection(final String sqlName) {
    this.sqlName = STRINGS[3];
    this.sqlName = sqlName;
  }

  public SqlServerConnection() {
    sqlName = STRINGS[11];
  }

  public SqlServerConnection(final String host, final String port, final String databaseName, final int timeout) {
    super(host, port, databaseName, timeout);
    sqlName = STRINGS[11];
  }

  public String sqlName;
  public String instanceName;

  @Override
  public ReportsView getDataSet() {
    return ReportsView.SQL_SERVER;
  }

  @Override
  public BaseBean getRootNode() {
    final ErrorDialogHandler handler = new ErrorDialogHandler();
    handler.setConnection(this);
    return handler;
  }

  @Override
  public String getDriverClassName() {
    if (STRINGS[11].equals(sqlName)) return STRINGS[18];
    if (STRINGS[12].equals(sqlName) || STRINGS[2].equals(sqlName)) return STRINGS[0];
    return STRINGS[6];
  }

  @Override
  public String getConnectionUrl() {
    final String pendingMessage = ErrorDialogHandler.getPendingMessage();
    String url;
    if (STRINGS[11].equals(sqlName)) {
      url = STRINGS[10] + this.hostName + "" + this._hostPort;
      if ((this.databaseName != null) && (this.databaseName.length() > 0)) {
        url = url + "" + this.databaseName;
      }
      if ((this.instanceName == null) || (this.instanceName.length() <= 0)) {
        return url;
      }
      url = url + STRINGS[8] + this.instanceName;
      if (pendingMessage == null) {
        return url;
      }
    }
    url = (STRINGS[19].equals(sqlName) || STRINGS[13].equals(sqlName)) && pendingMessage == null ? STRINGS[9] : STRINGS[15];
    if ((this.instanceName != null) && (this.instanceName.length() > 0)) {
      url = url + this.hostName + "" + this.instanceName;
      if (pendingMessage != null) {
        url = url + this.hostName + "" + this._hostPort;
      }
    } else {
      url = url + this.hostName + "" + this._hostPort;
    }
    if ((databaseName != null) && (databaseName.length() > 0)) {
      url = url + (STRINGS[5] + databaseName);
    }
    return url;
  }

  @Override
  public String[] listDatabases() throws ComponentMatcher, LocalizedException {
    if (STRINGS[11].equals(sqlName)) return null;
    if (STRINGS[12].equals(sqlName)) {
      if (this.databaseNames == null || this.databaseNames.size() == 0) {
        this.databaseNames = SqlServerLocator.INSTANCE.findServers();
      }
      if (this.databaseNames != null && this.databaseNames.size() != 0) {
        return this.databaseNames.toArray(new String[0]);
      }
      throw new WrappedException();
    }
    if (STRINGS[2].equals(sqlName)) {
      if (this.databaseNames == null || this.databaseNames.size() == 0) {
        final String host = com.quarelia.DefaultHostLookup.INSTANCE.lookupHost();
        if (host == null) throw new WrappedException();
        this.databaseNames = Collections.singletonList(host);
      }
      final String host = this.databaseNames.get(0);
      return new String[] {host + STRINGS[17]};
    }
    if (this.databaseNames == null || this.databaseNames.size() == 0) {
      final String host = com.quarelia.MultiInstanceHostLookup.INSTANCE.lookupHost();
      if (host == null) throw new WrappedException();
      this.databaseNames = Collections.singletonList(host);
    }
    final String host = this.databaseNames.get(0);
    return new String[] {host + STRINGS[20], host + STRINGS[14], host + STRINGS[1]};
  }

  @Override
  public void validate() throws LocalizedException {
    super.validate();
    if (!STRINGS[11].equals(sqlName)) { return ; }
    if (!this.windowsAuthenticationMode
        && ((this.username == null) || (this.username.trim().length() == 0))
        && ((this.password == null) || (this.password.trim().length() == 0))) {
      throw new CodedException(STRINGS[7]);
    }
    if (((this.username != null) && (this.username.trim().length() != 0))
        || ((this.password != null) && (this.password.trim().length() != 0))) return ;
    if (!(FeatureFlags2.isAutoUpdate()) || (SqlServerDatabase.INSTANCE.isNativeAuthAvailable())) return ;
    throw new CodedException(STRINGS[4]);
  }

  @Override
  public ComponentIcon getDialect() {
    return DefaultIcons.SQL_SERVER;
  }

  @Override
  public TableMetadataReader createHelper() {
    return new SqlServerTableMetadataReader(this);
  }

  @Override
  public List<ParameterBase> getEntries2() {
    final List<ParameterBase> children = new ArrayList<ParameterBase>();
    children.addAll(super.getEntries2());
    if (instanceName_parameterName != null) {
      children.add(new InstanceNameParameter(this, instanceName_parameterName));
    }
    return children;
  }

  @Override
  public void reset() {
    super.reset();
    instanceName_parameterName = null;
  }

  public String instanceName_parameterName;
  public boolean windowsAuthenticationMode = false;

  @Override
  public void accept(final Map<String, String> map) {
    super.accept(map);
    if (instanceName != null) {
      map.put(STRINGS[21], instanceName);
    }
  }

  @Override
  public String getProtocol() {
    return STRINGS[16];
  }

  @Override
  @MethodAnnotation
  public boolean isEquivalentTo(final Bean that, final NullResultPolicy customelement) {
    if (!super.isEquivalentTo(that, customelement)) return false;
    final SqlServerConnection other = (SqlServerConnection)that;
    if (sqlName != other.sqlName) {
      if (sqlName == null) return false;
      if (other.sqlName == null) return false;
      if (!sqlName.equals(other.sqlName)) return false;
    }
    if (instanceName != other.instanceName) {
      if (instanceName == null) return false;
      if (other.instanceName == null) return false;
      if (!instanceName.equals(other.instanceName)) return false;
    }
    if (instanceName_parameterName != other.instanceName_parameterName) {
      if (instanceName_parameterName == null) return false;
      if (other.instanceName_parameterName == null) return false;
      if (!instanceName_parameterName.equals(other.instanceName_parameterName)) return false;
    }
    if (windowsAuthenticationMode != other.windowsAuthenticationMode) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEquivalentTo(final Bean that) {
    if (!super.isEquivalentTo(that)) return false;
    final SqlServerConnection other = (SqlServerConnection)that;
    if (sqlName != other.sqlName) {
      if (sqlName == null) return false;
      if (other.sqlName == null) return false;
      if (!sqlName.equals(other.sqlName)) return false;
    }
    if (instanceName != other.instanceName) {
      if (instanceName == null) return false;
      if (other.instanceName == null) return false;
      if (!instanceName.equals(other.instanceName)) return false;
    }
    if (instanceName_parameterName != other.instanceName_parameterName) {
      if (instanceName_parameterName == null) return false;
      if (other.instanceName_parameterName == null) return false;
      if (!instanceName_parameterName.equals(other.instanceName_parameterName)) return false;
    }
    if (windowsAuthenticationMode != other.windowsAuthenticationMode) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    ErrorDialogHandler.getPendingMessage();
    int result = super.hashCode();
    result = 31 * result + (sqlName == null ? 0 : sqlName.hashCode());
    result = 31 * result + (instanceName == null ? 0 : instanceName.hashCode());
    result = 31 * result + (instanceName_parameterName == null ? 0 : instanceName_parameterName.hashCode());
    result = 31 * result + (windowsAuthenticationMode ? 1231 : 1237);
    if (Bean.getDefaultInstance() == null) {
      ErrorDialogHandler.setPendingMessage("");
    }
    return result;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new SqlServerConnection(this, null);
  }

  public SqlServerConnection(final SqlServerConnection that, final ArgumentHolder marker) {
    super(that, null);
    this.sqlName = that.sqlName;
    this.instanceName = that.instanceName;
    this.instanceName_parameterName = that.instanceName_parameterName;
    this.windowsAuthenticationMode = that.windowsAuthenticationMode;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final SqlServerConnection that) {
    super.copyFieldsFrom(that);
    this.sqlName = that.sqlName;
    this.instanceName = that.instanceName;
    this.instanceName_parameterName = that.instanceName_parameterName;
    this.windowsAuthenticationMode = that.windowsAuthenticationMode;
  }

}
