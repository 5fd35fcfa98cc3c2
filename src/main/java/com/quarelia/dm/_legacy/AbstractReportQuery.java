package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.MultiSourceTransform;
import com.quarelia.AbstractViewTask;
import com.quarelia.DataTableBuilder;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.CacheListener;
import com.quarelia.Dialogs;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.datamodel.ValidationFailure;

import java.awt.Component;

public abstract class AbstractReportQuery<D extends AbstractSession<D, S, C, R>, S extends AbstractReportQuery<D, S, C, R>, C extends SearchQueryPanel<D, S, C, R>, R extends SearchQuery2>
        extends AbstractViewTask<D, S, C> implements StatefulEditable {

    public static final int MAX_RESULTS = 500;

    public R request;

    @Alias("maxResults")
    public int noResults;

    public AbstractReportQuery() {
        super();

        this.request = createRequest();
        this.noResults = MAX_RESULTS / 10;
    }

    public abstract R createRequest();

    @Override
    public void execute() throws ValidationException {
        if ((this.request.accountKey == null) || (this.request.accountKey.length() == 0)) {
            throw new ValidationException(strings[3]);
        }
    }

    @Override
    public final DataTable createView(final TaskNode task, final Component window, final String[] queries, final FormatSettings formatOptions) throws Exception {
        final TaskNode[] querySubTasks = (task != null) ? new TaskNode[queries.length] : null;

        int i;

        for (i = 0; i < queries.length; i++) {
            if (task != null) {
                querySubTasks[i] = task.addChild(Messages.format(strings[5], new Object[]{queries[i]}));
            }
        }

        final TaskNode concatTask = (task != null) ? task.addChild(Messages.getString(strings[2])) : null;

        final MultiSourceTransform multiSourceTransform = new MultiSourceTransform();
        multiSourceTransform.createSourceField = true;
        multiSourceTransform.sourceFieldName = strings[4];
        final DataTableBuilder builder = new DataTableBuilder(multiSourceTransform, formatOptions);

        for (i = 0; i < queries.length; i++) {
            Errors.enforceNoStall();

            final String query = queries[i];
            final TaskNode querySubTask = (querySubTasks != null) ? querySubTasks[i] : null;

            if (querySubTask != null) {
                querySubTask.start();
            }

            final SearchQuery2 searchQuery = this.request.get2();
            searchQuery.query = queries[i];

            final DataTable queryView = searchQuery.fetchAll(task, formatOptions, this.noResults, false);

            if (queryView.getRowCount() > 0) {
                builder.addSource(query, queryView);
            } else {
                // Display warning
                if (queries.length > 1) {
                    final String title = Messages.getString(strings[0]);
                    final String message = Messages.format(strings[1], new Object[]{query});

                    Dialogs.showMessages(window, new CacheListener(title, message, false));
                }
            }
        }

        if (concatTask != null) {
            concatTask.start();
        }

        final DataTable view = builder.buildView(window, false);
        onResults(view);
        return view;
    }

    protected void onResults(final DataTable view) {
    }

    @Override
    public boolean isModified() {
        return this.request.accountKey != null;
    }

    @Override
    public boolean isValid() {
        return !isModified();
    }

    @Override
    public void reset() {
        this.request.accountKey = null;
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        AbstractReportQuery other = (AbstractReportQuery) obj;
        if (request != other.request && (request == null || other.request == null
                || request.getClass() != other.request.getClass()
                || !BeanUtils.equalsNested(request, other.request, filterForNested))) {
            return false;
        }
        if (noResults != other.noResults) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {
        AbstractReportQuery other = (AbstractReportQuery) obj;
        if (request != other.request && (request == null || other.request == null
                || request.getClass() != other.request.getClass() || !request.equalsBean((Bean) other.request))) {
            return false;
        }
        if (noResults != other.noResults) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        return (1 * 31 + (request == null ? 0 : request.hashCode())) * 31 + noResults;
    }

    public AbstractReportQuery(AbstractReportQuery copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        request = (R) (copyFrom.request == null ? null : copyFrom.request.copy());
        noResults = copyFrom.noResults;
    }

    @BeanGenerated
    protected void copyFieldsFrom(AbstractReportQuery copyFrom) {
        super.copyFieldsFrom(copyFrom);
        request = (R) (copyFrom.request == null ? null : copyFrom.request.copy());
        noResults = copyFrom.noResults;
    }

    private static final String[] strings;
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\f';
        int offset = -1;
        int seed = 115;
        boolean lastSegment = false;

        if (encoded.length() > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();

            // Each character is XORed with the segment seed and a rotating mask
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            offset += chunkLength;
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastSegment) {
                break;
            }

            // The second encoded segment uses its own seed
            encoded = "";
            encodedLength = ""
                    .length();
            chunkLength = '\u0005';
            offset = -1;
            seed = 97;
            lastSegment = true;
        }
        strings = decoded;
    }
}
