package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.pub.FieldMarker;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageException;
import com.quarelia.util.ServiceException2;

@TypeInfo(group = "ProjectModel", aliases = {"Devices"}, value = "DataTable")
public class TableData extends ReflectiveBean  {
    @FieldTagThree
    public DataTableRef ref;

    @FieldTagThree
    public DerivedNode source;

    @FieldMarker @ComputedField
    public SchemaFieldsQueryOutput schema;

    @FieldTagThree @FieldMarkerF
    public ArrayList<DeviceQuery> queries;

    public String customTitle;

    @FieldMarker @ComputedField
    public String healthWatermark;

    public boolean isLicenceUpgradeRequired;

    @FieldTagThree
    public FieldsConfig fieldsConfig;

    @FieldTagThree @FieldMarkerF
    public ArrayList<DeviceDefault> deviceDefaults;

    @FieldTagThree @FieldMarkerF
    public ArrayList<FieldHierarchy> fieldHierarchies;

    @FieldTagThree @FieldMarkerF
    public ArrayList<NamedGrouping> namedGroupings;

    @FieldTagThree @FieldMarkerF
    public ArrayList<NamedMeasure> namedMeasures;

    @FieldTagThree @FieldMarkerF
    public ArrayList<NamedFieldData> namedFields;

    public TableData() {
        this.ref = DataTableRef.ofDefaultTableId();
        this.schema = null;
        queries = new ArrayList<>();
        fieldsConfig = new FieldsConfig();
        deviceDefaults = new ArrayList<>();
        fieldHierarchies = new ArrayList<>();
        namedGroupings = new ArrayList<>();
        namedMeasures = new ArrayList<>();
        namedFields = new ArrayList<>();
    }

    @Override
    public void loadFromElement(final SerializerOptions options, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (options.maxDepth!=null && options.maxDepth==12) {
            throw new MessageException(strings);
        }
        source = null;
        ref = null;
        super.loadFromElement(options, element);
        if (schema!=null) {
            // the schema is never kept from the document
            schema = null;
        }

        if (ref==null) {
            throw new ServiceException2();
        }

        if (null!=source) {
            return; // early exit
        }

        if (options.maxDepth!=null && options.maxDepth>11) {
            throw LocalizedException2.createInfo();
        }

        // provide default source from the original input index
        if (ref._originalInputIndex == null) {
            return;
        }
        source = new InputDerivedNode(ref._originalInputIndex);
    }

    @Override
    public NamedElement resolve(SerializerOptions opts) {
        if (opts!=null) { if (!opts.lenient) {
            if (ref==null) {
                throw new IllegalStateException();
            }
            if (source==null) {
                throw new IllegalStateException();
            }
        } }

        return super.resolve(opts);
    }


    public FieldList getSchemaDefinition() {

        if (null==schema) {
            return null;
        }

        return this.schema.toQuery();
    }


    @Override
    @MethodAnnotation
    public boolean isEqualToWithFilter(final Bean o, final NullResultPolicy filterBeanValues)  {
        final TableData that = (TableData) o;

        if (this.ref!=that.ref) { if (null==this.ref || null==that.ref || !BeanUtils3.beansEqualFiltered(this.ref, that.ref, filterBeanValues)) {
            return false;
        } }

        if (this.source!=that.source) { if (null==this.source || null==that.source || this.source.getClass()!=that.source.getClass() || !BeanUtils3.beansEqualFiltered(this.source, that.source, filterBeanValues)) {
            return false;
        } }

        if (this.schema!=that.schema) { if (null==this.schema || null==that.schema || !BeanUtils3.beansEqualFiltered(this.schema, that.schema, filterBeanValues)) {
            return false;
        } }

        if (this.queries!=that.queries) { if (null==this.queries || null==that.queries || this.queries.getClass() != that.queries.getClass() || !BeanUtils3.listsEqualFiltered(this.queries, that.queries, filterBeanValues)) {
            return false;
        } }

        if (this.customTitle!=that.customTitle) { if (null==this.customTitle || null==that.customTitle || !this.customTitle.equals(that.customTitle)) {
            return false;
        } }

        if (this.healthWatermark!=that.healthWatermark) { if (null==this.healthWatermark || null==that.healthWatermark || !this.healthWatermark.equals(that.healthWatermark)) {
            return false;
        } }

        if (this.isLicenceUpgradeRequired != that.isLicenceUpgradeRequired) {
            return false;
        }

        if (this.fieldsConfig!=that.fieldsConfig) { if (null==this.fieldsConfig || null==that.fieldsConfig || !BeanUtils3.beansEqualFiltered(this.fieldsConfig, that.fieldsConfig, filterBeanValues)) {
            return false;
        } }

        if (this.deviceDefaults!=that.deviceDefaults) { if (null==this.deviceDefaults || null==that.deviceDefaults || this.deviceDefaults.getClass() != that.deviceDefaults.getClass() || !BeanUtils3.listsEqualFiltered(this.deviceDefaults, that.deviceDefaults, filterBeanValues)) {
            return false;
        } }

        if (this.fieldHierarchies!=that.fieldHierarchies) { if (null==this.fieldHierarchies || null==that.fieldHierarchies || this.fieldHierarchies.getClass() != that.fieldHierarchies.getClass() || !BeanUtils3.listsEqualFiltered(this.fieldHierarchies, that.fieldHierarchies, filterBeanValues)) {
            return false;
        } }

        if (this.namedGroupings!=that.namedGroupings) { if (null==this.namedGroupings || null==that.namedGroupings || this.namedGroupings.getClass() != that.namedGroupings.getClass() || !BeanUtils3.listsEqualFiltered(this.namedGroupings, that.namedGroupings, filterBeanValues)) {
            return false;
        } }

        if (this.namedMeasures!=that.namedMeasures) { if (null==this.namedMeasures || null==that.namedMeasures || this.namedMeasures.getClass() != that.namedMeasures.getClass() || !BeanUtils3.listsEqualFiltered(this.namedMeasures, that.namedMeasures, filterBeanValues)) {
            return false;
        } }

        if (this.namedFields!=that.namedFields) { if (null==this.namedFields || null==that.namedFields || this.namedFields.getClass() != that.namedFields.getClass() || !BeanUtils3.listsEqualFiltered(this.namedFields, that.namedFields, filterBeanValues)) {
            return false;
        } }

        return true;
    } // isEqualToWithFilter



    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o)  {
        final TableData that = (TableData) o;

        if (this.ref!=that.ref) { if (null==this.ref || null==that.ref || !this.ref.isEqualTo((Bean) that.ref)) {
            return false;
        } }

        if (this.source!=that.source) { if (null==this.source || null==that.source || this.source.getClass()!=that.source.getClass() || !this.source.isEqualTo((Bean) that.source)) {
            return false;
        } }

        if (this.schema!=that.schema) { if (null==this.schema || null==that.schema || !this.schema.equalsValue(that.schema)) {
            return false;
        } }

        if (this.queries!=that.queries) { if (null==this.queries || null==that.queries || this.queries.getClass() != that.queries.getClass() || !BeanUtils3.listsEqual(this.queries, that.queries)) {
            return false;
        } }

        if (this.customTitle!=that.customTitle) { if (null==this.customTitle || null==that.customTitle || !this.customTitle.equals(that.customTitle)) {
            return false;
        } }

        if (this.healthWatermark!=that.healthWatermark) { if (null==this.healthWatermark || null==that.healthWatermark || !this.healthWatermark.equals(that.healthWatermark)) {
            return false;
        } }

        if (this.isLicenceUpgradeRequired != that.isLicenceUpgradeRequired) {
            return false;
        }

        if (this.fieldsConfig!=that.fieldsConfig) { if (null==this.fieldsConfig || null==that.fieldsConfig || !this.fieldsConfig.isEqualTo((Bean) that.fieldsConfig)) {
            return false;
        } }

        if (this.deviceDefaults!=that.deviceDefaults) { if (null==this.deviceDefaults || null==that.deviceDefaults || this.deviceDefaults.getClass() != that.deviceDefaults.getClass() || !BeanUtils3.listsEqual(this.deviceDefaults, that.deviceDefaults)) {
            return false;
        } }

        if (this.fieldHierarchies!=that.fieldHierarchies) { if (null==this.fieldHierarchies || null==that.fieldHierarchies || this.fieldHierarchies.getClass() != that.fieldHierarchies.getClass() || !BeanUtils3.listsEqual(this.fieldHierarchies, that.fieldHierarchies)) {
            return false;
        } }

        if (this.namedGroupings!=that.namedGroupings) { if (null==this.namedGroupings || null==that.namedGroupings || this.namedGroupings.getClass() != that.namedGroupings.getClass() || !BeanUtils3.listsEqual(this.namedGroupings, that.namedGroupings)) {
            return false;
        } }

        if (this.namedMeasures!=that.namedMeasures) { if (null==this.namedMeasures || null==that.namedMeasures || this.namedMeasures.getClass() != that.namedMeasures.getClass() || !BeanUtils3.listsEqual(this.namedMeasures, that.namedMeasures)) {
            return false;
        } }

        if (this.namedFields!=that.namedFields) { if (null==this.namedFields || null==that.namedFields || this.namedFields.getClass() != that.namedFields.getClass() || !BeanUtils3.listsEqual(this.namedFields, that.namedFields)) {
            return false;
        } }

        return true;
    } // isEqualTo





    @Override
    @MethodAnnotation
    public int hashCode() {
        int r = 1;
        r = (r * 31) + ((ref==null) ? 0 : ref.hashCode());
        r = (r * 31) + ((source==null) ? 0 : source.hashCode());
        r = (r * 31) + ((schema==null) ? 0 : schema.hashCode());
        r = (r * 31) + ((queries==null) ? 0 : queries.hashCode());
        r = (r * 31) + ((customTitle==null) ? 0 : customTitle.hashCode());
        r = (r * 31) + ((healthWatermark==null) ? 0 : healthWatermark.hashCode());
        r = (r * 31) + (isLicenceUpgradeRequired?1231:1237);
        r = (r * 31) + ((fieldsConfig==null) ? 0 : fieldsConfig.hashCode());
        r = (r * 31) + ((deviceDefaults==null) ? 0 : deviceDefaults.hashCode());
        r = (r * 31) + ((fieldHierarchies==null) ? 0 : fieldHierarchies.hashCode());
        r = (r * 31) + ((namedGroupings==null) ? 0 : namedGroupings.hashCode());
        r = (r * 31) + ((namedMeasures==null) ? 0 : namedMeasures.hashCode());
        r = (r * 31) + ((namedFields==null) ? 0 : namedFields.hashCode());

        return r;
    } // hashCode





    public TableData(final TableData that, final ArgumentHolder argumentHolder)  {
        this.ref = (that.ref==null) ? null : new DataTableRef(that.ref, null);
        this.source = (DerivedNode) ((that.source==null) ? null : that.source.copy());
        this.schema = (that.schema==null) ? null : new SchemaFieldsQueryOutput(that.schema, null);
        this.queries = (that.queries==null) ? null : ListCopier.copyList(that.queries);
        this.customTitle = that.customTitle;
        this.healthWatermark = that.healthWatermark;
        this.isLicenceUpgradeRequired = that.isLicenceUpgradeRequired;
        this.fieldsConfig = (that.fieldsConfig==null) ? null : new FieldsConfig(that.fieldsConfig, null);
        this.deviceDefaults = (that.deviceDefaults==null) ? null : ListCopier.copyList(that.deviceDefaults);
        this.fieldHierarchies = (that.fieldHierarchies==null) ? null : ListCopier.copyList(that.fieldHierarchies);
        this.namedGroupings = (that.namedGroupings==null) ? null : ListCopier.copyList(that.namedGroupings);
        this.namedMeasures = (that.namedMeasures==null) ? null : ListCopier.copyList(that.namedMeasures);
        this.namedFields = (that.namedFields==null) ? null : ListCopier.copyList(that.namedFields);
    } // copy


    @MethodAnnotation
    protected void copyFieldsFrom(final TableData that)  {
        this.ref = (that.ref==null) ? null : new DataTableRef(that.ref, null);
        this.source = (DerivedNode) ((that.source==null) ? null : that.source.copy());
        this.schema = (that.schema==null) ? null : new SchemaFieldsQueryOutput(that.schema, null);
        this.queries = (that.queries==null) ? null : ListCopier.copyList(that.queries);
        this.customTitle = that.customTitle;
        this.healthWatermark = that.healthWatermark;
        this.isLicenceUpgradeRequired = that.isLicenceUpgradeRequired;
        this.fieldsConfig = (that.fieldsConfig==null) ? null : new FieldsConfig(that.fieldsConfig, null);
        this.deviceDefaults = (that.deviceDefaults==null) ? null : ListCopier.copyList(that.deviceDefaults);
        this.fieldHierarchies = (that.fieldHierarchies==null) ? null : ListCopier.copyList(that.fieldHierarchies);
        this.namedGroupings = (that.namedGroupings==null) ? null : ListCopier.copyList(that.namedGroupings);
        this.namedMeasures = (that.namedMeasures==null) ? null : ListCopier.copyList(that.namedMeasures);
        this.namedFields = (that.namedFields==null) ? null : ListCopier.copyList(that.namedFields);
    } // copyFieldsFrom



    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TableData(this, null);
    }

    private final static String strings;
    static {
        // decode the obfuscated message text
        char[] c = ""
                .toCharArray();
        int i = 0;
        if (c.length > 0) do {
            char c2;
            switch (i % 7) {
                case 0: {
                    c2 = '\u000e';
                    break;
                }
                case 1: {
                    c2 = 'H';
                    break;
                }
                case 2: {
                    c2 = '\u0016';
                    break;
                }
                case 3: {
                    c2 = '!';
                    break;
                }
                case 4: {
                    c2 = 'M';
                    break;
                }
                case 5: {
                    c2 = 'E';
                    break;
                }
                default: {
                    c2 = 'G';
                    break;
                }
            }
            c[i] ^= (char)(0x69 ^ c2);
            ++i;
        } while (i < c.length);
        strings = new String(c).intern();

    }
}
