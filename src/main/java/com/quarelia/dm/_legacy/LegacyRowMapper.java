package com.quarelia.dm._legacy;

import com.quarelia.AppInfo;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.IdentifierSequence;
import com.quarelia.Node3;
import com.quarelia.Settings3;
import com.quarelia.SqlBuilder;
import com.quarelia.SqlErrors;
import com.quarelia.StringColumn;
import com.quarelia.bean.BeanEntry;
import com.quarelia.util.AbortedException;
import com.quarelia.util.DataLoadException;
import com.quarelia.util.DateList;
import com.quarelia.util.DialogMessage;
import com.quarelia.Dialogs;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Interrupts;
import com.quarelia.util.LongArrayList;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ReportedException;
import com.quarelia.util.UserFacingException;
import com.quarelia.util.ValueFormatter;

import java.awt.Component;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public final class LegacyRowMapper
implements Node3 {
    private ValueFormatter formatter = new ValueFormatter();

    @Override
    public ContextBinding load(FieldValue data, TaskNode executionListener, Component parentComponentOrFrame, FormatSettings dataTableToFileFormatMap) throws Exception {
        if (!(data instanceof BaseBean)) {
            throw new IllegalArgumentException(STRINGS[18] + data);
        }
        BaseBean bean = ((BaseBean)data).edit(parentComponentOrFrame);
        AccessFingerprintSource accessFingerprintSource = null;
        if (bean instanceof ResourceItem) {
            accessFingerprintSource = new AccessFingerprintSource((ResourceItem)bean);
        }
        DataTable t = this.readResult(bean, executionListener, dataTableToFileFormatMap);
        return new ContextBinding(t, accessFingerprintSource);
    }

    private DataTable readResult(BaseBean bean, TaskNode executionListener, FormatSettings dataTableToFileFormatMap) throws Exception {
        BeanEntry[] defaultBeans = BaseBean.getDefaultBeans();
        StatementConnectionHolder scsjhDB = new StatementConnectionHolder<>(bean.getConnectionSource(), executionListener);
        try {
            try {
                scsjhDB.connect();
                if (executionListener != null) {
                    executionListener.setIndeterminate(Messages.get(STRINGS[2]));
                }
            }
            catch (Error err) {
                throw LegacyRowMapper.checked(err);
            }
            CustomSqlParamValues queryListener = new CustomSqlParamValues(this, bean);
            SqlBuilder sql = bean.query(false, queryListener, true, true, null);
            int expectedRows = -1;
            try {
                if (bean.isPreQuery() && bean.getSettings().preQueryToDetermineSize) {
                    expectedRows = JdbcHelper.countRows(scsjhDB, sql);
                }
            }
            catch (Error err) {
                throw LegacyRowMapper.checked(err);
            }
            try {
                scsjhDB.setStatement(sql.prepareStatement(scsjhDB));
            }
            catch (Error err) {
                if (SqlErrors.isDriverError(err)) {
                    SQLException se = new SQLException();
                    se.initCause(err);
                    throw se;
                }
                throw err;
            }
            scsjhDB.setResultSet(((PreparedStatement)scsjhDB.getStatement()).executeQuery());
            ResultSetMetaData rsmd = scsjhDB.getResultSet().getMetaData();
            int numC = rsmd.getColumnCount();
            LinkedHashMap<String, Object> fieldValueMap = new LinkedHashMap<String, Object>();
            LinkedHashMap<String, Integer> columnIndexMap = new LinkedHashMap<String, Integer>();
            Map<String, String> userallocatedcolumnnamemap = null;
            if (bean instanceof ColumnMappingBean) {
                ColumnMappingBean jsqb = (ColumnMappingBean)bean;
                userallocatedcolumnnamemap = jsqb.getColumnMap();
                try {
                    if (userallocatedcolumnnamemap != null && userallocatedcolumnnamemap.isEmpty()) {
                        userallocatedcolumnnamemap = null;
                    }
                }
                catch (Error err) {
                    throw LegacyRowMapper.checked(err);
                }
            }
            int columnsDetected = 0;
            for (int i = 0; i < numC; ++i) {
                String columnLabel = rsmd.getColumnLabel(i + 1);
                columnSetup: {
                    try {
                        if (userallocatedcolumnnamemap != null) {
                            // columns missing from the user's mapping are left out
                            if (!userallocatedcolumnnamemap.containsKey(columnLabel)) {
                                break columnSetup;
                            }
                            columnLabel = userallocatedcolumnnamemap.get(columnLabel);
                        }
                    }
                    catch (Error err) {
                        throw LegacyRowMapper.checked(err);
                    }
                    Class clazz = null;
                    try {
                        clazz = Class.forName(rsmd.getColumnClassName(i + 1));
                    }
                    catch (Throwable t) {
                        try {
                            clazz = JdbcHelper.classForSqlType(rsmd.getColumnType(i + 1));
                        }
                        catch (Exception ex) {
                            throw new RuntimeException(STRINGS[3] + t + STRINGS[12] + ex + "");
                        }
                    }
                    Object values = null;
                    valueType: {
                        try {
                            if (LegacyRowMapper.isDateType(clazz)) {
                                values = new DateList();
                                if (defaultBeans != null) break valueType;
                            }
                            if (LegacyRowMapper.isIntegerType(clazz)) {
                                values = new LongArrayList();
                                if (defaultBeans != null) break valueType;
                            }
                            if (LegacyRowMapper.isNumericType(clazz)) {
                                values = new DoubleVector();
                                if (defaultBeans != null) break valueType;
                            }
                            values = new StringColumn(0);
                            if (!clazz.equals(String.class) && !clazz.equals(Boolean.class) && !clazz.equals(Boolean.TYPE) && !clazz.equals(Clob.class)) {
                                Dialogs.showWarning(null, Messages.get(STRINGS[19]), Messages.format(STRINGS[10], clazz.getName(), columnLabel + ""));
                            }
                        } catch (Error err) {
                            throw LegacyRowMapper.checked(err);
                        }
                    }
                    try {
                        Interrupts.check();
                        fieldValueMap.put(columnLabel, values);
                        columnIndexMap.put(columnLabel, i);
                        if (++columnsDetected >= FeatureFlags.getMaxColumns() + 1) break;
                    }
                    catch (Error error) {
                        throw LegacyRowMapper.checked(error);
                    }
                }
                if (defaultBeans == null) break;
            }
            long lastmessagetime = System.currentTimeMillis();
            int rowCount = 0;
            int maxRows = FeatureFlags.getMaxRows();
            while (scsjhDB.getResultSet().next() && rowCount <= maxRows) {
                long currenttime = System.currentTimeMillis();
                if (currenttime - lastmessagetime > 100L) {
                    lastmessagetime = currenttime;
                    progress : {
                        try {
                            if (expectedRows >= 1) {
                                if (executionListener == null) {
                                    break progress;
                                }
                                executionListener.setProgressRatio(rowCount, expectedRows);
                                if (defaultBeans != null) {
                                    break progress;
                                }
                            }
                            if (executionListener != null) {
                                executionListener.setIndeterminate(Messages.format(STRINGS[14], rowCount));
                            }
                        }
                        catch (Error err) {
                            throw LegacyRowMapper.checked(err);
                        }
                    }
                }
                for (String columnName : fieldValueMap.keySet()) {
                    Object column = fieldValueMap.get(columnName);
                    int columnIndex = columnIndexMap.get(columnName);
                    cell: {
                        try {
                            if (column instanceof DateList) {
                                Interrupts.check();
                                Date d;
                                timestamp: {
                                    try {
                                        d = scsjhDB.getResultSet().getTimestamp(columnIndex + 1);
                                    }
                                    catch (SQLException ee) {
                                        if (SqlErrors.isIgnorable(ee)) {
                                            d = null;
                                            if (defaultBeans != null) break timestamp;
                                        }
                                        if (SqlErrors.isInvalidValue(ee)) {
                                            Dialogs.showWarnings(null, new DialogMessage[]{new DialogMessage(Messages.format(STRINGS[11], columnName), Messages.format(STRINGS[9], AppInfo.getName(), columnName, AppInfo.getVersion()))});
                                            d = null;
                                            if (defaultBeans != null) break timestamp;
                                        }
                                        throw ee;
                                    }
                                }
                                try {
                                    if (d != null && !d.getClass().equals(Date.class)) {
                                        d = new Date(d.getTime());
                                    }
                                }
                                catch (Error err) {
                                    throw LegacyRowMapper.checked(err);
                                }
                                DateList col = (DateList)column;
                                col.add(d);
                                if (defaultBeans != null) break cell;
                            }
                            if (column instanceof LongArrayList) {
                                Interrupts.check();
                                long value = scsjhDB.getResultSet().getLong(columnIndex + 1);
                                try {
                                    if (value == 0L && scsjhDB.getResultSet().wasNull()) {
                                        value = Long.MIN_VALUE;
                                    }
                                }
                                catch (Error err) {
                                    throw LegacyRowMapper.checked(err);
                                }
                                LongArrayList col = (LongArrayList)column;
                                col.add(value);
                                if (defaultBeans != null) break cell;
                            }
                            if (column instanceof DoubleVector) {
                                Interrupts.check();
                                double value = scsjhDB.getResultSet().getDouble(columnIndex + 1);
                                if (value == 0.0 && scsjhDB.getResultSet().wasNull()) {
                                    value = -1.7976931348623157E308;
                                }
                                DoubleVector col = (DoubleVector)column;
                                col.add(value);
                                if (defaultBeans != null) break cell;
                            }
                            Interrupts.check();
                            Object obj = scsjhDB.getResultSet().getObject(columnIndex + 1);
                            if (obj == null) {
                                try {
                                    Interrupts.check();
                                    obj = scsjhDB.getResultSet().getString(columnIndex + 1);
                                }
                                catch (Exception ignored) {
                                    // the value stays null when it cannot be read as text
                                }
                            }
                            String s = null;
                            if (obj == null) {
                                s = null;
                            } else if (obj instanceof Clob) {
                                Clob clob = (Clob)obj;
                                int maxChars = Integer.MAX_VALUE;
                                int clobLength = (int)Math.min(clob.length(), (long)maxChars);
                                try {
                                    if (clobLength < clob.length()) {
                                        Dialogs.showWarning(null, Messages.get(STRINGS[1]), Messages.format(STRINGS[15], "" + columnName + "", maxChars));
                                    }
                                }
                                catch (Error err) {
                                    throw LegacyRowMapper.checked(err);
                                }
                                s = clob.getSubString(1L, clobLength);
                            } else if (obj instanceof Blob) {
                                s = STRINGS[16];
                            } else if (obj.getClass().isArray()) {
                                String type = obj.getClass().getComponentType().getName();
                                s = STRINGS[6] + type + STRINGS[8];
                            } else {
                                s = String.valueOf(obj);
                            }
                            if (obj != null) {
                                s = this.formatter.format(s);
                            }
                            StringColumn col = (StringColumn)column;
                            col.addValue(s);
                        }
                        catch (SQLException se) {
                            try {
                                if (SqlErrors.isConversionFailure(se)) {
                                    try {
                                        if (Settings3.verboseErrors.isEnabled()) {
                                            throw com.quarelia.util.ErrorWrapper.wrap(Messages.get(STRINGS[5]) + " " + columnName + STRINGS[0] + column.getClass(), se);
                                        }
                                    }
                                    catch (Error err) {
                                        throw LegacyRowMapper.checked(err);
                                    }
                                    throw new UserFacingException(Messages.format(STRINGS[4], columnName) + STRINGS[21] + se.getMessage());
                                }
                                throw LegacyRowMapper.checked(se);
                            } catch (Error err) {
                                throw LegacyRowMapper.checked(err);
                            }
                        }
                        catch (Exception ex) {
                            throw com.quarelia.util.ErrorWrapper.wrap(STRINGS[7] + columnName + STRINGS[17] + column.getClass(), ex);
                        }
                    }
                    if (defaultBeans == null) break;
                }
                ++rowCount;
                if (defaultBeans == null) break;
            }
            try {
                if (executionListener != null) {
                    executionListener.setProgress(1.0f, Messages.get(STRINGS[13]));
                }
            }
            catch (Error error) {
                throw LegacyRowMapper.checked(error);
            }
            String[] columnNames = new String[fieldValueMap.size()];
            Object[] values = new Object[fieldValueMap.size()];
            int i = 0;
            Iterator<String> it = fieldValueMap.keySet().iterator();
            while (it.hasNext()) {
                columnNames[i] = it.next();
                values[i] = fieldValueMap.get(columnNames[i]);
                ++i;
                if (defaultBeans == null) break;
            }
            return new DataTable(columnNames, values, bean, null, dataTableToFileFormatMap);
        }
        catch (AbortedException se) {
            throw se;
        }
        catch (UserFacingException ex) {
            throw ex;
        }
        catch (ReportedException ex) {
            throw ex;
        }
        catch (SQLException ex) {
            Interrupts.check();
            throw ex;
        }
        catch (Exception ex) {
            Interrupts.check();
            throw new DataLoadException(Messages.get(STRINGS[20]), ex);
        } finally {
            scsjhDB.close();
        }
    }

    private static boolean isDateType(Class candidate) {
        try {
            if (LegacyRowMapper.isAssignable(candidate, Date.class) || LegacyRowMapper.isAssignable(candidate, Calendar.class)) {
                return true;
            }
        }
        catch (IllegalArgumentException ex) {
            throw LegacyRowMapper.checked(ex);
        }
        return false;
    }

    private static boolean isNumericType(Class candidate) {
        try {
            if (LegacyRowMapper.isAssignable(candidate, Number.class) || candidate == Long.TYPE || candidate == Integer.TYPE || candidate == Short.TYPE || candidate == Byte.TYPE || candidate == Double.TYPE || candidate == Float.TYPE) {
                return true;
            }
        }
        catch (IllegalArgumentException ex) {
            throw LegacyRowMapper.checked(ex);
        }
        return false;
    }

    private static boolean isIntegerType(Class candidate) {
        try {
            if (LegacyRowMapper.isAssignable(candidate, Byte.class) || LegacyRowMapper.isAssignable(candidate, Short.class) || LegacyRowMapper.isAssignable(candidate, Integer.class) || LegacyRowMapper.isAssignable(candidate, Long.class) || LegacyRowMapper.isAssignable(candidate, BigInteger.class) || candidate == Long.TYPE || candidate == Integer.TYPE || candidate == Short.TYPE || candidate == Byte.TYPE) {
                return true;
            }
        }
        catch (IllegalArgumentException ex) {
            throw LegacyRowMapper.checked(ex);
        }
        return false;
    }

    private static boolean isAssignable(Class supertype, Class subtype) {
        BeanEntry[] defaultBeans = BaseBean.getDefaultBeans();
        try {
            if (subtype == supertype || subtype.equals(supertype)) {
                return true;
            }
        }
        catch (IllegalArgumentException ex) {
            throw LegacyRowMapper.checked(ex);
        }
        Class supe = null;
        try {
            supe = supertype.getSuperclass();
            if (supe != null && LegacyRowMapper.isAssignable(supe, subtype)) {
                return true;
            }
        }
        catch (IllegalArgumentException ex) {
            throw LegacyRowMapper.checked(ex);
        }
        Class[] interfaces = supertype.getInterfaces();
        if (interfaces != null) {
            Class[] all = interfaces;
            int count = all.length;
            for (int index = 0; index < count; ++index) {
                Class intfe = all[index];
                try {
                    if (LegacyRowMapper.isAssignable(intfe, subtype)) {
                        return true;
                    }
                }
                catch (IllegalArgumentException ex) {
                    throw LegacyRowMapper.checked(ex);
                }
                if (defaultBeans == null) break;
            }
        }
        return false;
    }

    public static TreeSet<IdentifierSequence> sortedNames(BaseBean bean, Component comp, Connection conn) throws Exception {
        return new TreeSet<IdentifierSequence>(TableCatalog.listTableIds(bean.getConnectionSource(), comp));
    }

    @Override
    public LegacyRowMapper getFactory() {
        LegacyRowMapper rowMapper = new LegacyRowMapper();
        return rowMapper;
    }

    private static final String[] STRINGS;

    static {
        // decodes the two encoded pools of the string table
        String[] stringTable = new String[22];
        int stringIndex = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0002';
        int key = 58;
        boolean lastPool = false;
        int pos = -1;
        if (data.length() > 0) while (true) {
            char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 104;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            stringTable[stringIndex++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPool) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '!';
            key = 69;
            pos = -1;
            lastPool = true;
        }
        STRINGS = stringTable;
    }

    private static <T extends Throwable> T checked(T t) {
        return t;
    }
}
