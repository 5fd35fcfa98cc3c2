/*
 * A singleton converter that maps an OracleConnection legacy data source to
 * OracleConnectionOptions and back. It copies host, port, SID and service name, and translates the
 * internal logon string to a ConnectAsMode. When reading a legacy object, it also logs the host
 * and port parameter names under entries of the static parameterNames table. The static
 * initializer fills that table before it creates INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.ConnectAsMode;
import com.quarelia.OracleConnectionOptions;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.OracleConnection;
import com.quarelia.util.ValueUtils;

/**
 * Converts between {@link OracleConnection} and
 * {@link OracleConnectionOptions}.
 */
public class OracleConnectionConverter extends LegacyConverter<OracleConnectionOptions, OracleConnection>
{
    public static final OracleConnectionConverter INSTANCE;

    private OracleConnectionConverter() {
        // Singleton
    }

    private static final String[] parameterNames;

    static {
        // Decodes the encoded parameter names.
        String[] array = new String[2];
        // connectionParams is given a one-element array before either converter method can read
        // it.
        setConnectionParams(new String[1]);
        int count = 0;
        String encodedNames = "";
        int encodedLength = "".length();
        int chunkLength = 4;
        int offset = -1;
        // Each chunk is XORed character by character with 26 combined with a key that cycles
        // through seven values by position.
        if (encodedNames.length() > 0) while (true) {
            offset++;
            char[] chars = encodedNames.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 7) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 80;
                        break;
                    case 5:
                        key = 75;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (26 ^ key));
                position++;
            } while (position < chars.length);
            // Decoded names are interned and stored in order; the two-element array holds at most
            // two of them.
            array[count++] = new String(chars).intern();
            // The character just after a chunk gives the next chunk's length, and the following
            // offset++ skips past it.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encodedNames.charAt(offset);
                continue;
            }
            break;
        }
        parameterNames = array;
        // INSTANCE is created only after parameterNames has been assigned.
        INSTANCE = new OracleConnectionConverter();
    }

    @Override
    public boolean supports(AbstractDataSource dataSource) {
        return dataSource instanceof OracleConnection;
    }

    @Override protected OracleConnectionOptions createOptions(OracleConnection l, Logger2 logger)
    {
        OracleConnectionOptions options = new OracleConnectionOptions();

        options.host = l.hostName;
        String[] cache100 = OracleConnectionConverter.getConnectionParams();
        options.port = l._hostPort;
        options.sid = l.sid;
        options.serviceName = l.serviceName;
        // Only a case-insensitive match with the SYSDBA database value sets SYSDBA; otherwise
        // connectAs keeps the options' default.
        if (ValueUtils.equalIgnoreCase(l.internalLogon, ConnectAsMode.SYSDBA.databaseValue))
        {
            options.connectAs = ConnectAsMode.SYSDBA;
        }

        // Entries 0 and 1 of parameterNames label the host and port parameter names passed to the
        // logger.
        logger.log(parameterNames[0], l.hostName_parameterName);
        logger.log(parameterNames[1], l.port_parameterName);
        if (cache100 == null) {
            Bean.setStrings(new String[1]);
        }

        return options;
    }

    private static String[] connectionParams;

    public static void setConnectionParams(String[] connectionParams) {
        OracleConnectionConverter.connectionParams = connectionParams;
    }

    public static String[] getConnectionParams() {
        return OracleConnectionConverter.connectionParams;
    }

    @Override protected OracleConnection createLegacy(OracleConnectionOptions o)
    {
        String[] cache400 = OracleConnectionConverter.getConnectionParams();

        OracleConnection legacyOptions = new OracleConnection();

        legacyOptions.hostName = o.host;
        legacyOptions._hostPort = o.port;

        legacyOptions.sid = o.sid;
        legacyOptions.serviceName = o.serviceName;

        // Any mode other than SYSDBA is written as the NORMAL database value, and SYSDBA is also
        // written as NORMAL when connectionParams is null.
        if (o.connectAs == ConnectAsMode.SYSDBA)
        {
            legacyOptions.internalLogon = ConnectAsMode.SYSDBA.databaseValue;
            if (cache400 == null) {
                legacyOptions.internalLogon = ConnectAsMode.NORMAL.databaseValue;
            }
        }
        else
        {
            legacyOptions.internalLogon = ConnectAsMode.NORMAL.databaseValue;
        }

        // With no registry instance, connectionParams is replaced by a three-element array, so it
        // stays non-null.
        if (Bean.getRegistryInstance() == null) {
            OracleConnectionConverter.setConnectionParams(new String[3]);
        }

        return legacyOptions;
    }
}
