/*
 * Holds the entity selections and column choices for one web-media report and turns them into a
 * WebMediaReportRequest. validate requires agencies, branches and clients to be non-empty.
 * createRequest then builds one filter from each selection that is present, with clients first,
 * and adds the chosen columns in order. createRequest reads clients and columns without null
 * checks, so it needs validate to have passed and columns to be set. Equality, hashing and copying
 * each handle the superclass first and then the same ten array fields in a fixed order.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportRequest;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.WebMediaFilter;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.WebMediaReportColumn;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.WebMediaReportFilter;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.WebMediaReportRequest;

import com.quarelia.ColumnDescriptor;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class ReportData
        extends AbstractReportQuery2<DataSourceType, ReportData, ReportEntitySelector> {
    /**
     * Required by validate, but createRequest builds no filter from it.
     */
    public EntityItem[] agencies;
    /**
     * Required by validate, but createRequest builds no filter from it.
     */
    public EntityItem[] branches;
    /**
     * Required by validate, and the only selection createRequest turns into a filter every time.
     */
    public EntityItem[] clients;
    /**
     * Optional selection; like the five fields after it, it adds one filter in createRequest only
     * when non-null and non-empty.
     */
    public EntityItem[] advertisers;
    public EntityItem[] actionTags;
    public EntityItem[] mediaPlans;
    public EntityItem[] buys;
    public EntityItem[] costPackages;
    public EntityItem[] placements;
    /**
     * Output columns; each element's apiReportColumn goes into the request in array order, and the
     * array must be non-null when createRequest runs.
     */
    public ColumnDescriptor[] columns;
    /**
     * Validation messages read by validate: index 1 for agencies, 0 for branches and 2 for
     * clients.
     */
    private static final String[] TEXTS;

    // Message texts are stored encoded as length-prefixed chunks
    static {
        String[] texts = new String[3];
        int count = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 28;
        int pos = -1;
        // The first chunk is 28 characters long, and the character after each chunk holds the next
        // chunk's length. The loop stops once pos reaches the blob length.
        if (encoded.length() > 0) while (true) {
            pos++;
            texts[count++] = decode(encoded.substring(pos, pos + chunkLength), 82);
            pos += chunkLength;
            if (pos >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        TEXTS = texts;
    }

    /**
     * Same XOR-with-salt scheme, with its own seven-value key cycle; for example, index 7 wraps to
     * 7 % 7 = 0 and uses key 117.
     */
    private static String decode(String chunk, int salt) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 122;
                    break;
                case 5:
                    key = 38;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (salt ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Leaves every selection null, so validate rejects the bean until agencies, branches and
     * clients are set.
     */
    public ReportData() {
    }

    @Override
    public DataSourceType getSelf() {
        return DataSourceType.INSTANCE;
    }

    @Override
    public void validate() throws ValidationException {
        // Superclass checks run first, so their failures take precedence. The three required
        // selections are then checked in the order agencies, branches, clients, and the first
        // missing one throws.
        super.validate();
        if (this.agencies == null || this.agencies.length == 0) {
            throw new ValidationException(TEXTS[1]);
        }
        if (this.branches == null || this.branches.length == 0) {
            throw new ValidationException(TEXTS[0]);
        }
        if (this.clients == null || this.clients.length == 0) {
            throw new ValidationException(TEXTS[2]);
        }
    }

    @Override
    public ReportRequest createRequest() {
        WebMediaReportRequest request = new WebMediaReportRequest();

        List<WebMediaFilter> filters = new ArrayList<WebMediaFilter>();
        // Relies on clients being non-empty, as validate ensures; a null clients array would throw
        // here.
        filters.add(createFilter(this.clients, WebMediaReportFilter.ClientGUID));
        // Each optional selection is skipped when null or empty, and the filter order is fixed.
        // For example, with only clients and buys set the request gets two filters, ClientGUID
        // then BuyGUID.
        if (this.advertisers != null && this.advertisers.length > 0) {
            filters.add(createFilter(this.advertisers, WebMediaReportFilter.AdvertiserGUID));
        }
        if (this.actionTags != null && this.actionTags.length > 0) {
            filters.add(createFilter(this.actionTags, WebMediaReportFilter.ActionGUID));
        }
        if (this.mediaPlans != null && this.mediaPlans.length > 0) {
            filters.add(createFilter(this.mediaPlans, WebMediaReportFilter.MediaPlanGUID));
        }
        if (this.buys != null && this.buys.length > 0) {
            filters.add(createFilter(this.buys, WebMediaReportFilter.BuyGUID));
        }
        if (this.costPackages != null && this.costPackages.length > 0) {
            filters.add(createFilter(this.costPackages, WebMediaReportFilter.PackageGUID));
        }
        if (this.placements != null && this.placements.length > 0) {
            filters.add(createFilter(this.placements, WebMediaReportFilter.PlacementGUID));
        }
        WebMediaFilter[] filterArray = filters.toArray(new WebMediaFilter[0]);
        request.setFilters(filterArray);

        // The column array has the same length and order as columns; an empty columns array yields
        // an empty one.
        WebMediaReportColumn[] columnArray = new WebMediaReportColumn[this.columns.length];
        for (int i = 0; i < this.columns.length; i++) {
            columnArray[i] = this.columns[i].apiReportColumn;
        }
        request.setColumns(columnArray);

        return request;
    }

    /**
     * Maps each item to its getIdentifier value, keeping order, and pairs the strings with the
     * filter type; for example, three advertisers give an AdvertiserGUID filter with three
     * identifiers.
     */
    private static WebMediaFilter createFilter(EntityItem[] values, WebMediaReportFilter filter) {
        String[] valueArray = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            valueArray[i] = values[i].getIdentifier();
        }
        return new WebMediaFilter(valueArray, filter);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // Returns false early if the superclass comparison fails. Each array field is then
        // compared with the nested filter: the same reference or both null is equal, exactly one
        // null is unequal.
        if (!super.isEqualTo(obj, filterForNested)) {
            return false;
        }
        final ReportData _otherCasted = (ReportData) obj;
        if ((agencies != _otherCasted.agencies) && ((agencies == null) || (_otherCasted.agencies == null) || !BeanUtils3.equalsWithFilter(agencies, _otherCasted.agencies, filterForNested))) {
            return false;
        }
        if ((branches != _otherCasted.branches) && ((branches == null) || (_otherCasted.branches == null) || !BeanUtils3.equalsWithFilter(branches, _otherCasted.branches, filterForNested))) {
            return false;
        }
        if ((clients != _otherCasted.clients) && ((clients == null) || (_otherCasted.clients == null) || !BeanUtils3.equalsWithFilter(clients, _otherCasted.clients, filterForNested))) {
            return false;
        }
        if ((advertisers != _otherCasted.advertisers) && ((advertisers == null) || (_otherCasted.advertisers == null) || !BeanUtils3.equalsWithFilter(advertisers, _otherCasted.advertisers, filterForNested))) {
            return false;
        }
        if ((actionTags != _otherCasted.actionTags) && ((actionTags == null) || (_otherCasted.actionTags == null) || !BeanUtils3.equalsWithFilter(actionTags, _otherCasted.actionTags, filterForNested))) {
            return false;
        }
        if ((mediaPlans != _otherCasted.mediaPlans) && ((mediaPlans == null) || (_otherCasted.mediaPlans == null) || !BeanUtils3.equalsWithFilter(mediaPlans, _otherCasted.mediaPlans, filterForNested))) {
            return false;
        }
        if ((buys != _otherCasted.buys) && ((buys == null) || (_otherCasted.buys == null) || !BeanUtils3.equalsWithFilter(buys, _otherCasted.buys, filterForNested))) {
            return false;
        }
        if ((costPackages != _otherCasted.costPackages) && ((costPackages == null) || (_otherCasted.costPackages == null) || !BeanUtils3.equalsWithFilter(costPackages, _otherCasted.costPackages, filterForNested))) {
            return false;
        }
        if ((placements != _otherCasted.placements) && ((placements == null) || (_otherCasted.placements == null) || !BeanUtils3.equalsWithFilter(placements, _otherCasted.placements, filterForNested))) {
            return false;
        }
        if ((columns != _otherCasted.columns) && ((columns == null) || (_otherCasted.columns == null) || !BeanUtils3.equalsWithFilter(columns, _otherCasted.columns, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Unfiltered version with the same field order and null handling, but arrays are compared
        // with deepEquals.
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final ReportData _otherCasted = (ReportData) obj;
        if ((agencies != _otherCasted.agencies) && ((agencies == null) || (_otherCasted.agencies == null) || !BeanUtils3.deepEquals(agencies, _otherCasted.agencies))) {
            return false;
        }
        if ((branches != _otherCasted.branches) && ((branches == null) || (_otherCasted.branches == null) || !BeanUtils3.deepEquals(branches, _otherCasted.branches))) {
            return false;
        }
        if ((clients != _otherCasted.clients) && ((clients == null) || (_otherCasted.clients == null) || !BeanUtils3.deepEquals(clients, _otherCasted.clients))) {
            return false;
        }
        if ((advertisers != _otherCasted.advertisers) && ((advertisers == null) || (_otherCasted.advertisers == null) || !BeanUtils3.deepEquals(advertisers, _otherCasted.advertisers))) {
            return false;
        }
        if ((actionTags != _otherCasted.actionTags) && ((actionTags == null) || (_otherCasted.actionTags == null) || !BeanUtils3.deepEquals(actionTags, _otherCasted.actionTags))) {
            return false;
        }
        if ((mediaPlans != _otherCasted.mediaPlans) && ((mediaPlans == null) || (_otherCasted.mediaPlans == null) || !BeanUtils3.deepEquals(mediaPlans, _otherCasted.mediaPlans))) {
            return false;
        }
        if ((buys != _otherCasted.buys) && ((buys == null) || (_otherCasted.buys == null) || !BeanUtils3.deepEquals(buys, _otherCasted.buys))) {
            return false;
        }
        if ((costPackages != _otherCasted.costPackages) && ((costPackages == null) || (_otherCasted.costPackages == null) || !BeanUtils3.deepEquals(costPackages, _otherCasted.costPackages))) {
            return false;
        }
        if ((placements != _otherCasted.placements) && ((placements == null) || (_otherCasted.placements == null) || !BeanUtils3.deepEquals(placements, _otherCasted.placements))) {
            return false;
        }
        if ((columns != _otherCasted.columns) && ((columns == null) || (_otherCasted.columns == null) || !BeanUtils3.deepEquals(columns, _otherCasted.columns))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Multiplier-31 chain seeded with the superclass hash, one step per array field in the
        // order the equality methods use; a null array adds 0 at its step.
        int result = super.hashCode();
        result = ((31 * result) + (agencies == null ? 0 : BeanUtils3.hashOf(agencies)));
        result = ((31 * result) + (branches == null ? 0 : BeanUtils3.hashOf(branches)));
        result = ((31 * result) + (clients == null ? 0 : BeanUtils3.hashOf(clients)));
        result = ((31 * result) + (advertisers == null ? 0 : BeanUtils3.hashOf(advertisers)));
        result = ((31 * result) + (actionTags == null ? 0 : BeanUtils3.hashOf(actionTags)));
        result = ((31 * result) + (mediaPlans == null ? 0 : BeanUtils3.hashOf(mediaPlans)));
        result = ((31 * result) + (buys == null ? 0 : BeanUtils3.hashOf(buys)));
        result = ((31 * result) + (costPackages == null ? 0 : BeanUtils3.hashOf(costPackages)));
        result = ((31 * result) + (placements == null ? 0 : BeanUtils3.hashOf(placements)));
        result = ((31 * result) + (columns == null ? 0 : BeanUtils3.hashOf(columns)));
        return result;
    }

    /**
     * marker is not read; the super call copies inherited state before the arrays are copied.
     */
    public ReportData(ReportData copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Null arrays stay null; otherwise the source array and a clone of it are passed to
        // ListCopier.copyElements, and the result is cast and stored.
        this.agencies = ((copyFrom.agencies) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.agencies, copyFrom.agencies.clone());
        this.branches = ((copyFrom.branches) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.branches, copyFrom.branches.clone());
        this.clients = ((copyFrom.clients) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.clients, copyFrom.clients.clone());
        this.advertisers = ((copyFrom.advertisers) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone());
        this.actionTags = ((copyFrom.actionTags) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.actionTags, copyFrom.actionTags.clone());
        this.mediaPlans = ((copyFrom.mediaPlans) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.mediaPlans, copyFrom.mediaPlans.clone());
        this.buys = ((copyFrom.buys) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.buys, copyFrom.buys.clone());
        this.costPackages = ((copyFrom.costPackages) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.costPackages, copyFrom.costPackages.clone());
        this.placements = ((copyFrom.placements) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.placements, copyFrom.placements.clone());
        // columns gets only a shallow clone: the array is new, but its ColumnDescriptor elements
        // are shared with copyFrom.
        this.columns = ((copyFrom.columns) == null) ? null : copyFrom.columns.clone();
        // The ColumnDescriptor marker is set only when no registry instance is present.
        if (Bean.getRegistryInstance() == null) {
            ColumnDescriptor.setMarker("");
        }
    }

    @MethodAnnotation
    protected void copyFields(ReportData copyFrom) {
        super.copyFields(copyFrom);
        this.agencies = ((copyFrom.agencies) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.agencies, copyFrom.agencies.clone());
        this.branches = ((copyFrom.branches) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.branches, copyFrom.branches.clone());
        this.clients = ((copyFrom.clients) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.clients, copyFrom.clients.clone());
        this.advertisers = ((copyFrom.advertisers) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone());
        this.actionTags = ((copyFrom.actionTags) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.actionTags, copyFrom.actionTags.clone());
        this.mediaPlans = ((copyFrom.mediaPlans) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.mediaPlans, copyFrom.mediaPlans.clone());
        this.buys = ((copyFrom.buys) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.buys, copyFrom.buys.clone());
        this.costPackages = ((copyFrom.costPackages) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.costPackages, copyFrom.costPackages.clone());
        this.placements = ((copyFrom.placements) == null) ? null : (EntityItem[]) ListCopier.copyElements(copyFrom.placements, copyFrom.placements.clone());
        this.columns = ((copyFrom.columns) == null) ? null : copyFrom.columns.clone();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns an independent bean through the copy constructor.
        return new ReportData(this, null);
    }

}
