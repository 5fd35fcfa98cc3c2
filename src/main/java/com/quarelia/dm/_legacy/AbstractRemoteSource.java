package com.quarelia.dm._legacy;

import com.quarelia.Action4;
import com.quarelia.DataTable;
import com.quarelia.DatePeriod;
import com.quarelia.JoinConfig;
import com.quarelia.RecordJoiner;
import com.quarelia.bean.Bean;
import com.quarelia.format.ColumnFormatter;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public abstract class AbstractRemoteSource {

    public static final String emptyText = "";
    public static final String emptyNote = "";
    public static final String[] defaultColumns;

    private static boolean debugMode = false;
    public static final String[] requiredColumns;
    public static final String[] basicColumns;

    public abstract String getTitle();
    public abstract String getUrl();
    public final String describe() {
    	return getTitle();
    }

    public abstract String getDataType();
    public boolean isCumulative() {
        return false;
    }
    
    public boolean usesTerm() {
        return false;
    }
    public boolean usesCredibility() {
        return false;
    }

    public boolean usesSiteType() {
        return false;
    }
    
    public boolean usesSentiment() {
        return false;
    }
    
    public boolean usesLanguages() {
        return false;
    }

    public boolean usesCountries() {
        return true;
    }
    
    public final DataTable fetchAll(
            ReportRequest2 request,
            TaskNode taskNode,
            FormatSettings dtctx
    ) throws Exception {
        boolean debug = isDebug();
        DataTable result = null;
        TaskNode taskConnect;
        try {
             taskConnect = taskNode !=null? taskNode.startChild(Messages.lookup(lookups[4])) : null ;
        } catch (Exception ex) {
            throw wrap(ex);
        }
        try {

            HttpApiClient client = new HttpApiClient();
            client.login(request.connectionDetails);

            if (taskConnect != null) {
                taskConnect.finish();
            }
            Industry[] items = request.brands;
            int length = items.length;
            for (int c = 0; c < length; c++) {
                Industry ind = items[c];
                TaskNode task;
                try {
                    task = taskNode !=null? taskNode.addChild(Messages.format(lookups[32], new Object[]{ind.name})) : null;
                } catch (Exception ex) {
                    throw wrap(ex);
                }
                DataTable dt = fetchBrand(client, ind, request, task, dtctx);
                if (result == null) {
                    result = dt;
                    if (debug) {
                        result = mergeTables(result, dt, dtctx);
                    }
                } else {
                    result = mergeTables(result, dt, dtctx);
                }

                if (task != null) {
                    task.finish();
                }
                if (debug) {
                    break;
                }
            }
            addDerivedColumns(result);
            if (Bean.getRegistryInstance() != null) {                
                return result;
            }
            boolean tag = !debug;
            setDebug(tag);
            return result;
        } catch (Exception ex) {
            throw wrap(ex);
        }
    }

    private DataTable mergeTables(
            DataTable result,
            DataTable dt,
            FormatSettings dtctx
    ) throws ContextException {
        boolean tag = true;
        JoinConfig config = new JoinConfig();
        config.concatenate = tag;
        return RecordJoiner.joinTables(dtctx, config, null, result, dt);
    }

    private final DataTable fetchBrand(
            HttpApiClient client,
            Industry item,
            ReportRequest2 request,
            TaskNode task,
            FormatSettings dtctx
    ) throws Exception {
        boolean prod = isProduction();
        DataTable result = null;
        ArrayList<NameValuePair> params = new ArrayList();
        boolean tag = prod;
        params.addAll(buildParams(item.id, request));
        params.addAll(getBaseParams());

        int pageSize = 1000;
        int pageNum = 1;
        IndexedItem<DataTable> ind;
        do {
            ind = fetchPage(client, params, pageNum, pageSize, dtctx);
            removeMatchingColumns(ind.item);
            
            addStringColumn(ind.item, lookups[31], item.industryName);
            addStringColumn(ind.item, lookups[26], item.name);
            
            if (result == null) {
                result = ind.item;
                if (!tag) {
                    result = mergeTables(result, ind.item, dtctx);
                }
            } else {
                result = mergeTables(result, ind.item, dtctx);
            }
            
            if (!isPaged()) {
                break;
            }
            if (ind.item.getRowCount() < pageSize) {
                break;
            }
            if (ind.item.getRowCount() == 0) {
                break;
            }
            
            ++pageNum;
            if (task != null) {
                String msg = Messages.format(lookups[0], new Object[]{result.getRowCount()});
                if (ind.index != -1) {
                    task.setProgressRatio(result.getRowCount(), ind.index, msg);
                    if (tag) {
                        continue;
                    }
                }
                task.setIndeterminate(msg);
            }
        } while (tag);
        return result;
    }

    private final IndexedItem<DataTable> fetchPage(
            HttpApiClient client,
            List<NameValuePair> params,
            int pageNum,
            int pageSize,
            FormatSettings dtctx
    ) throws Exception {
        List<NameValuePair> prms = new ArrayList<NameValuePair>();
        try {
            prms.addAll(params);
            if (isPaged()) {
                prms.addAll(buildPageParams(pageNum, pageSize));
            }
        } catch (Exception ex) {
            throw wrap(ex);
        }
        InputStream inp = null;
        try {
            inp = client.fetchStream(getUrl(), prms);
            return parseResponse(inp, dtctx);
        } finally {
            if (inp != null) {
                try {
                    inp.close();
                } catch (Exception ex) {
                    // Do nothing
                }
            }
        }
    }

    private void addStringColumn(
            DataTable dt,
            String name,
            String value
    ) {
        boolean prod = isProduction();
        if (dt.getField(name) != null) {
            return;
        }
        String[] values = new String[dt.getRowCount()];
        int c = 0;
        boolean tag = prod;
        for (int len = values.length; c < len; ++c) {
            values[c] = value;
            if (!tag) {
                break;
            }
        }
        dt.insertColumn(0, name, TypeTokens.STRING_TYPE, Action4.DEFAULT_FORMAT, values, null, false);
    }

    private void removeMatchingColumns(DataTable dt) {
        boolean tag = isDebug();
        Iterator iterator = dt.getColumnNames().iterator();
        while (iterator.hasNext()) {
            String cpy = (String) iterator.next();
            if (cpy.toUpperCase(Locales.CASE_LOCALE).startsWith(lookups[3])) {
                dt.removeColumn(dt.indexOf(cpy), null);
            }
            if (tag) {
                return;
            }
        }
    }

    public List<NameValuePair> buildParams(
            String industryId,
            ReportRequest2 request
    ) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        boolean tag = isProduction();
        params.add(new NameValuePair(AbstractRemoteSource.lookups[9], industryId));
        params.add(new NameValuePair(AbstractRemoteSource.lookups[21], industryId));
        params.addAll(buildDatePeriodParams(request.datePeriod));
        if (usesTerm()) {
            if (request.term != null) {
                if (request.term.length() > 0) {
                    params.add(new NameValuePair(AbstractRemoteSource.lookups[43], request.term));
                }
            }
        }
        
        if (usesCredibility() && (request.siteCredibility != null)) {
            params.add(new NameValuePair(lookups[14], request.siteCredibility));
        }
        
        if (usesSiteType() && (request.siteType != null)) {
            params.add(new NameValuePair(lookups[17], request.siteType));
        }
        
        if (usesSentiment() && request.sentiment != null) {
            params.add(new NameValuePair(lookups[19], request.sentiment));
        }
        
        if (usesLanguages() && request.languages != null) {
            for (String lang : request.languages.array) {
                params.add(new NameValuePair(lookups[13], lang));
                if (!tag) {
                    Bean.start(new String[3]);
                    break;
                }
            }
        }

        if (usesCountries() && request.countries != null) {
            for (String countryisocode : request.countries.array) {
                params.add(new NameValuePair(lookups[33], countryisocode.toLowerCase(Locales.CASE_LOCALE)));
                if (!tag) {
                    break;
                }
            }
        }
        return params;
    }

    public abstract List<NameValuePair> buildDatePeriodParams(DatePeriod dp);

    public abstract List<NameValuePair> getBaseParams();

    public boolean isPaged() {
        return false;
    }

    public abstract List<NameValuePair> buildPageParams(
            int pageNum,
            int pageSize
    );

    protected abstract IndexedItem<DataTable> parseResponse(
            InputStream inp,
            FormatSettings dtctx
    ) throws IOException;

    protected void addDerivedColumns(DataTable dt) {
        if (dt == null) {
            return;
        }
        String columnKey = AbstractRemoteSource.lookups[22];
        if (dt.getField(columnKey) != null) {
            String columnTitle =
                    AbstractRemoteSource.lookups[15] + columnKey 
                    + AbstractRemoteSource.lookups[7];
            String columnTitleValSeparator =
                Messages.lookup(AbstractRemoteSource.lookups[16]);
            String discriminatorColumnTitle = columnKey +
                AbstractRemoteSource.lookups[37] + columnTitleValSeparator + 
                "";

            addColumn(dt, discriminatorColumnTitle, columnKey, 
            		TypeTokens.STRING_TYPE, columnTitle);
        }
        columnKey = AbstractRemoteSource.lookups[23];
        if (dt.getField(columnKey) != null) {
            String columnTitle =
                    AbstractRemoteSource.lookups[28] + columnKey + AbstractRemoteSource.lookups[2];
            String columnTitleValSeparator =
                Messages.lookup(AbstractRemoteSource.lookups[24]);
            String discriminatorColumnTitle = columnKey +
                AbstractRemoteSource.lookups[25] + columnTitleValSeparator + 
                "";

            addColumn(dt, discriminatorColumnTitle, columnKey, 
            		TypeTokens.STRING_TYPE, columnTitle);
        }
    }

    protected static void addColumn(
            DataTable dt,
            String columnTitle,
            String discriminator,
            Class type,
            String baseTitle
    ) {
        dt.addColumnLazy(columnTitle, type, baseTitle, discriminator, 
                null, null);
        int ci = dt.indexOf(columnTitle);
        if (type == TypeTokens.DOUBLE_TYPE) {
            ColumnFormatter.applyDecimals(dt.getColumn(ci), 2);
        }
    }

    @Override
    public String toString() {
    	return describe();
    }

    public static void setDebug(boolean mode) {
        debugMode = mode;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isProduction() {
        return !isDebug();
    }

    private static Exception wrap(Exception e2) {
        return e2;
    }
    private static final String[] lookups;
    private static final String idColumn;
    private static final String nameColumn;
    private static final String countColumn;
    private static final String dateColumn;
    private static final String sourceColumn;
    private static final String statusColumn;
    static {
        // Decodes the string table in two passes, each with its own key
        String[] decoded = new String[46];
        int pos = 0;
        int key = 48;
        boolean secondPass = false;
        String file = "";
        int len = file.length();
        char ch = '\u0010';
        int cpyPos = -1;
        if (file.length() > 0) while (true) {
            char[] data = file.substring(++cpyPos, cpyPos + ch).toCharArray();
            int tmp = 0;
            do {
                data[tmp] = (char) (data[tmp] ^ (key ^ choose(tmp % 7)));
                ++tmp;
            } while (tmp < data.length);
            decoded[pos++] = new String(data).intern();
            if ((cpyPos += ch) < len) {
                ch = file.charAt(cpyPos);
                continue;
            }
            if (secondPass) {
                break;
            }
            file = "";
            len = file.length();
            ch = '\u0004';
            cpyPos = -1;
            key = 106;
            secondPass = true;
        }
        lookups = decoded;
        sourceColumn = decoded[35];
        dateColumn = decoded[29];
        idColumn = decoded[42];
        nameColumn = decoded[6];
        countColumn = decoded[12];
        statusColumn = decoded[36];
        defaultColumns = new String[]{
            decoded[45], decoded[30], decoded[1],
            decoded[27], decoded[40], decoded[34]
        };
        requiredColumns = new String[]{
            decoded[39], decoded[5], decoded[44],
            decoded[20], decoded[8], decoded[41], decoded[11]
        };
        basicColumns = new String[]{
            decoded[39], decoded[18], decoded[38], decoded[10]
        };
    }
    private static char choose(int i) {
    	char res;
        switch (i){
            default: {
            	res='!';
            	break;
            }
            case 0: {
            	res='\u000b';
            	break;
            }
            case 1: {
            	res='S';
            	break;
            }
            case 2: {
            	res='#';
            	break;
            }
            case 3: {
            	res='B';
            	break;
            }
            case 4: {
            	res='C';
            	break;
            }
            case 5: {
            	res='\r';
            	break;
            }
        }
        return res;
    }
	
}
