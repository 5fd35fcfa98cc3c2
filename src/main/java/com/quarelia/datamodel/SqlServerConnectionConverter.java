/*
 * A singleton converter between a SqlServerConnection legacy data source and
 * SqlServerConnectionOptions. It copies host, port, instance, database and authentication mode,
 * and translates the legacy sqlName string to a SqlDriver and back. The driver names and logged
 * parameter names come from the static sqlNames table, which the static initializer fills in two
 * blocks before creating INSTANCE. The static initCounter steers both driver-selection blocks:
 * createOptions reads it through getInitCode, which maps 0 to 12 and anything else to 0, while
 * createLegacy reads it directly and increments it when no registry instance exists.
 */
package com.quarelia.datamodel;

import com.quarelia.SqlAuthMode;
import com.quarelia.SqlDriver;
import com.quarelia.SqlServerConnectionOptions;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.SqlServerConnection;
import com.quarelia.util.ValueUtils;

/**
 * Converts between {@link SqlServerConnection} and
 * {@link SqlServerConnectionOptions}.
 */
public class SqlServerConnectionConverter extends LegacyConverter<SqlServerConnectionOptions, SqlServerConnection>
{
    public static final SqlServerConnectionConverter INSTANCE;

    private SqlServerConnectionConverter() {
        // Singleton
    }

    private static final String[] sqlNames;

    private static int initCounter;

    public static void setInitCounter(int initCounter) {
        SqlServerConnectionConverter.initCounter = initCounter;
    }

    public static int getInitCounter() {
        return SqlServerConnectionConverter.initCounter;
    }

    public static int getInitCode() {
        if(SqlServerConnectionConverter.getInitCounter() == 0) {
            return 12;
        }

        return 0;
    }

    static {
        // Decodes the encoded name table, stored in two blocks.
        String[] array = new String[11];
        int count = 0;
        String encodedNames = "";
        int encodedLength = "".length();
        // The counter starts at 0 here, so getInitCode returns 12 until something changes it.
        SqlServerConnectionConverter.setInitCounter(0);
        int chunkLength = 45;
        int offset = -1;
        int xorKey = 44;
        boolean lastBlock = false;
        // Two blocks are read in turn: the first with chunk length 45 and XOR key 44, the second
        // with length 25 and key 92. Each is combined per character with a seven-value key that
        // cycles by position, and lastBlock ends the loop once the second block is used up.
        if (encodedNames.length() > 0) while (true) {
            offset++;
            char[] chars = encodedNames.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 7) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 115;
                        break;
                    case 4:
                        key = 55;
                        break;
                    case 5:
                        key = 67;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (xorKey ^ key));
                position++;
            } while (position < chars.length);
            array[count++] = new String(chars).intern();
            // The character after each chunk gives the next chunk's length; when a block is
            // exhausted, the state below switches to the second block.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encodedNames.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encodedNames = "";
            encodedLength = "".length();
            chunkLength = 25;
            offset = -1;
            xorKey = 92;
            lastBlock = true;
        }
        sqlNames = array;
        // INSTANCE is created only after sqlNames has been filled.
        INSTANCE = new SqlServerConnectionConverter();
    }

    @Override
    public boolean supports(AbstractDataSource dataSource) {
        return dataSource instanceof SqlServerConnection;
    }

    @Override protected SqlServerConnectionOptions createOptions(SqlServerConnection l, Logger2 logger)
    {
        // With initCounter at 0, phase is 12, so each matching branch leaves the labelled block
        // right after setting its driver. For example, a sqlName equal to sqlNames[2] gives
        // SQL_SERVER_2005, sqlNames[10] gives SQL_SERVER_2008, and an unmatched name falls to
        // JTDS_JDBC.
        int phase = SqlServerConnectionConverter.getInitCode();

        SqlServerConnectionOptions options = new SqlServerConnectionOptions();

        selectDriver:
        {
            if (ValueUtils.equalObjects(l.sqlName, sqlNames[3])) {
                options.driver = SqlDriver.SQL_SERVER_2000;
                if (phase != 0) {
                    break selectDriver;
                }
                Bean.setStrings(new String[2]);
            }
            if (ValueUtils.equalObjects(l.sqlName, sqlNames[2])) {
                options.driver = SqlDriver.SQL_SERVER_2005;
                if (phase != 0) {
                    break selectDriver;
                }
            }
            if (ValueUtils.equalObjects(l.sqlName, sqlNames[10])) {
                options.driver = SqlDriver.SQL_SERVER_2008;
                if (phase == 0) {
                    options.driver = SqlDriver.JTDS_JDBC;
                }
            }
            else {
                options.driver = SqlDriver.JTDS_JDBC;
            }
        }

        options.host = l.hostName;
        options.port = l._hostPort;

        options.instanceName = l.instanceName;

        options.databaseName = l.databaseName;

        // A true windowsAuthenticationMode maps to WINDOWS and false maps to SQL_SERVER;
        // createLegacy inverts this with an equality test.
        options.authentication = l.windowsAuthenticationMode
                ? SqlAuthMode.WINDOWS
                : SqlAuthMode.SQL_SERVER;

        // Entries 5, 8, 6 and 4 of sqlNames label the host, port, instance and database parameter
        // names passed to the logger.
        logger.write(sqlNames[5], l.hostName_parameterName);
        logger.write(sqlNames[8], l.port_parameterName);
        logger.write(sqlNames[6], l.instanceName_parameterName);
        logger.write(sqlNames[4], l.databaseName_parameterName);

        return options;
    }

    @Override protected SqlServerConnection createLegacy(SqlServerConnectionOptions o)
    {
        // Here phase is initCounter itself. With a counter of 0, SQL_SERVER_2000 writes
        // sqlNames[9] and SQL_SERVER_2005 writes sqlNames[1], each leaving the block at once;
        // SQL_SERVER_2008 writes sqlNames[7], and any other driver writes sqlNames[0].
        int phase = SqlServerConnectionConverter.getInitCounter();

        SqlServerConnection legacyOptions = new SqlServerConnection();

        selectName:
        {
            if (o.driver == SqlDriver.SQL_SERVER_2000) {
                legacyOptions.sqlName = sqlNames[9];
                if (phase == 0) {
                    break selectName;
                }
            }
            if (o.driver == SqlDriver.SQL_SERVER_2005) {
                legacyOptions.sqlName = sqlNames[1];
                if (phase == 0) {
                    break selectName;
                }
            }
            if (o.driver == SqlDriver.SQL_SERVER_2008) {
                legacyOptions.sqlName = sqlNames[7];
                if (phase != 0) {
                    legacyOptions.sqlName = sqlNames[0];
                }
            }
            else {
                legacyOptions.sqlName = sqlNames[0];
            }
        }

        legacyOptions.hostName = o.host;
        legacyOptions._hostPort = o.port;

        legacyOptions.instanceName = o.instanceName;

        legacyOptions.databaseName = o.databaseName;

        legacyOptions.windowsAuthenticationMode = o.authentication == SqlAuthMode.WINDOWS;

        // With no registry instance the counter is incremented, which changes which branches later
        // calls of both converter methods take.
        if(Bean.getRegistryInstance() == null) {
            SqlServerConnectionConverter.setInitCounter(++phase);
        }

        return legacyOptions;
    }
}
