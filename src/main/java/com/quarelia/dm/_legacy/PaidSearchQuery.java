/*
 * Models a paid search report query. It holds entity selections and report columns, checks that
 * agencies, branches and clients are chosen, and turns the client, advertiser and action tag
 * selections into filters on a PaidSearchReportRequest. Callers should run validate before
 * createRequest, because createRequest reads clients and columns without null checks. The Bean
 * methods compare, hash and copy all six array fields on top of the parent's state. Validation
 * messages come from a string table that the static initializer decodes once, when the class
 * loads.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.PaidSearchFilter;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.PaidSearchReportColumn;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.PaidSearchReportFilter;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.PaidSearchReportRequest;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportRequest;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Paid search report query filtered by clients, advertisers and action tags.
 */
public class PaidSearchQuery extends AbstractReportQuery2<QueryKind, PaidSearchQuery, ResultKind> {

    /**
     * Agencies and branches are required by validate and take part in equality, hashing and
     * copying, but createRequest never puts them into the request.
     */
    public EntityItem[] agencies;

    public EntityItem[] branches;

    public EntityItem[] clients;

    public EntityItem[] advertisers;

    public EntityItem[] actionTags;

    /**
     * Each element's apiReportColumn becomes one selected column of the request, in array order.
     */
    public ReportColumn3[] columns;

    public PaidSearchQuery() {
    }

    @Override
    public QueryKind getSelf() {
        return QueryKind.INSTANCE;
    }

    @Override
    public void validate() throws ValidationException {
        // The parent check runs first, so its failure is reported before any of the selection
        // checks below.
        super.validate();

        // The checks stop at the first null or empty selection, so only one message is raised, in
        // the order agencies, branches, clients; each uses its own entry of the string table.
        if ((this.agencies == null) || (this.agencies.length == 0)) {
            throw new ValidationException(strings[0]);
        } else if ((this.branches == null) || (this.branches.length == 0)) {
            throw new ValidationException(strings[2]);
        } else if ((this.clients == null) || (this.clients.length == 0)) {
            throw new ValidationException(strings[1]);
        }
    }

    @Override
    public ReportRequest createRequest() {
        final PaidSearchReportRequest request = new PaidSearchReportRequest();

        int i;

        // Filter
        final List<PaidSearchFilter> filters = new ArrayList<PaidSearchFilter>();

        // The client filter is always added, so clients must be non-null here, which validate
        // guarantees.
        filters.add(buildFilter(this.clients, PaidSearchReportFilter.ClientGUID));

        // Optional filters are added only when the selection is non-empty, so an empty array adds
        // no filter at all rather than a filter with no identifiers.
        if ((this.advertisers != null) && (this.advertisers.length > 0)) {
            filters.add(buildFilter(this.advertisers, PaidSearchReportFilter.AdvertiserGUID));
        }

        if ((this.actionTags != null) && (this.actionTags.length > 0)) {
            filters.add(buildFilter(this.actionTags, PaidSearchReportFilter.ActionGUID));
        }

        // With clients and action tags set but no advertisers, this passes two filters, the client
        // filter first.
        request.setFilters(filters.toArray(new PaidSearchFilter[0]));

        // Columns
        final PaidSearchReportColumn[] selectedColumns = new PaidSearchReportColumn[this.columns.length];

        // Columns must be non-null; a zero-length array yields a request with an empty column
        // list.
        for (i = 0; i < this.columns.length; i++) {
            selectedColumns[i] = this.columns[i].apiReportColumn;
        }

        request.setColumns(selectedColumns);

        return request;
    }

    /**
     * Builds one filter for any kind of selection, whatever the parameter name says: three
     * advertisers give a three-element identifier array in the same order, tagged with
     * AdvertiserGUID.
     */
    private static PaidSearchFilter buildFilter(final EntityItem[] selectedActions, final PaidSearchReportFilter filterType) {
        final String[] guids = new String[selectedActions.length];

        int i;

        for (i = 0; i < selectedActions.length; i++) {
            guids[i] = selectedActions[i].getIdentifier();
        }

        return new PaidSearchFilter(guids, filterType);
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // Parent state is compared first, so a differing request or result count fails before any
        // array is examined.
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        PaidSearchQuery other = (PaidSearchQuery) obj;
        // Each field follows one rule: the same reference, including both null, passes; exactly
        // one null fails; otherwise the arrays are compared element by element with the nested
        // filter.
        if (agencies != other.agencies && (agencies == null || other.agencies == null
                || !BeanUtils.arrayEqualsNested(agencies, other.agencies, filterForNested))) {
            return false;
        }
        if (branches != other.branches && (branches == null || other.branches == null
                || !BeanUtils.arrayEqualsNested(branches, other.branches, filterForNested))) {
            return false;
        }
        if (clients != other.clients && (clients == null || other.clients == null
                || !BeanUtils.arrayEqualsNested(clients, other.clients, filterForNested))) {
            return false;
        }
        if (advertisers != other.advertisers && (advertisers == null || other.advertisers == null
                || !BeanUtils.arrayEqualsNested(advertisers, other.advertisers, filterForNested))) {
            return false;
        }
        if (actionTags != other.actionTags && (actionTags == null || other.actionTags == null
                || !BeanUtils.arrayEqualsNested(actionTags, other.actionTags, filterForNested))) {
            return false;
        }
        if (columns != other.columns && (columns == null || other.columns == null
                || !BeanUtils.arrayEqualsNested(columns, other.columns, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        PaidSearchQuery other = (PaidSearchQuery) obj;
        // Same null and reference rule as equalsFiltered, but the elements are compared with
        // arrayEquals and no filter.
        if (agencies != other.agencies
                && (agencies == null || other.agencies == null || !BeanUtils.arrayEquals(agencies, other.agencies))) {
            return false;
        }
        if (branches != other.branches
                && (branches == null || other.branches == null || !BeanUtils.arrayEquals(branches, other.branches))) {
            return false;
        }
        if (clients != other.clients
                && (clients == null || other.clients == null || !BeanUtils.arrayEquals(clients, other.clients))) {
            return false;
        }
        if (advertisers != other.advertisers && (advertisers == null || other.advertisers == null
                || !BeanUtils.arrayEquals(advertisers, other.advertisers))) {
            return false;
        }
        if (actionTags != other.actionTags && (actionTags == null || other.actionTags == null
                || !BeanUtils.arrayEquals(actionTags, other.actionTags))) {
            return false;
        }
        if (columns != other.columns
                && (columns == null || other.columns == null || !BeanUtils.arrayEquals(columns, other.columns))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Folds the parent hash and the six arrays with multiplier 31, with a null array counting
        // as 0; with every array null the result is the parent hash times 31 to the sixth power.
        return (((((super.hashCode() * 31 + (agencies == null ? 0 : BeanUtils.arrayHashCode(agencies))) * 31
                + (branches == null ? 0 : BeanUtils.arrayHashCode(branches))) * 31
                + (clients == null ? 0 : BeanUtils.arrayHashCode(clients))) * 31
                + (advertisers == null ? 0 : BeanUtils.arrayHashCode(advertisers))) * 31
                + (actionTags == null ? 0 : BeanUtils.arrayHashCode(actionTags))) * 31
                + (columns == null ? 0 : BeanUtils.arrayHashCode(columns));
    }

    public PaidSearchQuery(PaidSearchQuery copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Each entity array is cloned and handed, with the source array, to
        // BeanArrays.copyElements; columns is only cloned, so its elements stay shared with the
        // source.
        agencies = (EntityItem[]) (copyFrom.agencies == null ? null
                : BeanArrays.copyElements(copyFrom.agencies, copyFrom.agencies.clone()));
        branches = (EntityItem[]) (copyFrom.branches == null ? null
                : BeanArrays.copyElements(copyFrom.branches, copyFrom.branches.clone()));
        clients = (EntityItem[]) (copyFrom.clients == null ? null
                : BeanArrays.copyElements(copyFrom.clients, copyFrom.clients.clone()));
        advertisers = (EntityItem[]) (copyFrom.advertisers == null ? null
                : BeanArrays.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone()));
        actionTags = (EntityItem[]) (copyFrom.actionTags == null ? null
                : BeanArrays.copyElements(copyFrom.actionTags, copyFrom.actionTags.clone()));
        columns = copyFrom.columns == null ? null : copyFrom.columns.clone();
    }

    @BeanGenerated
    protected void copyFieldsFrom(PaidSearchQuery copyFrom) {
        // Repeats the copy constructor's field copying for an already existing instance, after the
        // parent has copied its own fields.
        super.copyFieldsFrom(copyFrom);
        agencies = (EntityItem[]) (copyFrom.agencies == null ? null
                : BeanArrays.copyElements(copyFrom.agencies, copyFrom.agencies.clone()));
        branches = (EntityItem[]) (copyFrom.branches == null ? null
                : BeanArrays.copyElements(copyFrom.branches, copyFrom.branches.clone()));
        clients = (EntityItem[]) (copyFrom.clients == null ? null
                : BeanArrays.copyElements(copyFrom.clients, copyFrom.clients.clone()));
        advertisers = (EntityItem[]) (copyFrom.advertisers == null ? null
                : BeanArrays.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone()));
        actionTags = (EntityItem[]) (copyFrom.actionTags == null ? null
                : BeanArrays.copyElements(copyFrom.actionTags, copyFrom.actionTags.clone()));
        columns = copyFrom.columns == null ? null : copyFrom.columns.clone();
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        // Passes a null marker; the constructor never reads it.
        return new PaidSearchQuery(this, null);
    }

    private static final String[] strings;
    static {
        // Holds three entries, indexed as used by validate.
        final String[] decoded = new String[3];
        int count = 0;
        final String encoded = "";
        final int encodedLength = ""
                .length();
        // The first chunk's length is stored as a char; every later length is read from the
        // character that follows the previous chunk.
        char chunkLength = '\u001c';
        int offset = -1;

        if (encoded.length() > 0) while (true) {
            // Offset starts at -1, so the first chunk begins at 0; after a chunk of 28, offset
            // points at the next length character, and the next pass skips past it.
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();

            // Each character is XORed with a fixed seed and a rotating mask
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                // Each character is XORed with the fixed seed combined with a mask chosen by its
                // position modulo 7, so the masks repeat every seven characters.
                chars[index] = (char) (chars[index] ^ (28 ^ mask));
                index++;
            } while (index < chars.length);

            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();

            offset += chunkLength;
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // There is only one encoded segment, so the loop ends once its last chunk is consumed.
            break;
        }
        strings = decoded;
    }
}
