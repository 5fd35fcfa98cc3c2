package com.quarelia.datamodel;

import com.quarelia.SybaseConnectionOptions;
import com.quarelia.bean.BeanState;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.DatabaseConnection;

public class LegacyConnectionMapper extends LegacyConverter<SybaseConnectionOptions, DatabaseConnection> {

  public final static LegacyConnectionMapper INSTANCE;
  private static int marker;
  private static final String[] STRINGS;

  // Decodes the packed string table.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0004';
    int pos = -1;
    setMarker(0);
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 82;
            break;
          case 1:
            mask = 85;
            break;
          case 2:
            mask = 59;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 13;
            break;
        }
        chars[j] = (char) (chars[j] ^ (57 ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    STRINGS = decoded;
    INSTANCE = new LegacyConnectionMapper();
  }
  
  private LegacyConnectionMapper() {
  }

  @Override
  public boolean supports(AbstractDataSource dataSrc) {
    return dataSrc instanceof DatabaseConnection;
  }

  @Override
  protected SybaseConnectionOptions createOptions(DatabaseConnection dbc, Logger2 log) {
    final SybaseConnectionOptions opts = new SybaseConnectionOptions();
    opts.host = dbc.hostName;
    int flag = markerFlag();
    opts.port = dbc._hostPort;
    opts.databaseName = dbc.databaseName;
    
    log.write(STRINGS[1], dbc.hostName_parameterName);
    log.write(STRINGS[0], dbc.port_parameterName);
    log.write(STRINGS[2], dbc.databaseName_parameterName);

    if (flag == 0) {
      BeanState.setMarkers(new String[4]);
    }

    return opts;
  }

  @Override
  protected DatabaseConnection createLegacy(SybaseConnectionOptions opts) {
    DatabaseConnection dbc = new DatabaseConnection();
    dbc.hostName = opts.host;
    int flag = markerFlag();
    dbc._hostPort = opts.port;
    dbc.databaseName = opts.databaseName;
    if (BeanState.getMarkers() == null) {
      flag++;
      setMarker(flag);
    }
    return dbc;
  }

  public static void setMarker(int marker) {
    LegacyConnectionMapper.marker = marker;
  }

  public static int getMarker() {
    return marker;
  }

  public static int markerFlag() {
    if (getMarker() == 0) {
      return 76;
    }
    return 0;
  }

}
