/*
 * Holds the persisted description of a locally stored table as a Bean that reads and writes itself
 * as XML. The description covers identifiers, data engine name, regional settings, block type, raw
 * block tracking, fingerprint and timestamps. readXml moves the two legacy column-mapping fields
 * into readingMeta and normalizes each field's format options. writeXml swaps
 * readingMeta.fieldMetas for a list with default format options left out, then restores the
 * original list. Equality, hashing and both copy paths all walk the same seventeen fields, handing
 * nested beans and collections to their own methods, BeanUtils3 or ListCopier.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.RegionalSettings;
import com.quarelia.util.res.DataFingerprint;

@TypeInfo("localStorageTableBean")
public class LocalStorageTable
extends Bean<LocalStorageTable> {

    /**
     * The copy constructor and copyFrom share these string and boxed fields rather than copying
     * them, which is enough because they are immutable. In both equality methods, a null on
     * exactly one side makes the field unequal.
     */
    public String uuid;
    public String displayName;
    public String storageRefId;
    public String dataEngineName;
    /**
     * When null, getRegionalInfo falls back to FormatSettings.system() instead of resolving it.
     */
    public RegionalSettings regionalCtx;
    /**
     * Compared by identity in both equality methods and hashed by its ordinal, so its contribution
     * to hashCode is the same in every run.
     */
    public BlockType2 type;
    public String dataGuid;

    /**
     * Legacy column order, kept only so readXml can move it into readingMeta; writeXml reports it
     * if it is still set.
     */
    @Alias("engineTableColumnOrder")
    public ArrayList<String> LEGACY_engineTableColumnOrder;           
    
    /**
     * Legacy column-name-to-field-name map, handled the same way as the legacy column order: moved
     * into readingMeta by readXml and reported by writeXml.
     */
    @Alias("engineTableColumnNamesToFieldNames")
    public HashMap<String,String> LEGACY_engineTableColumnNamesToFieldNames;  
    
    /**
     * writeXml dereferences this without a null check, so it must be set before writing. readXml
     * leaves it non-null on every path, and the default constructor sets it too.
     */
    public ReadingMeta readingMeta;

    public String rawBlockGuid;
    public Long rawBlockSnapshotVersion;
    public Boolean rawBlockConversionSuccessful;
    
    public DataFingerprint dataStorageFingerprint;
    public String lastModifiedByStorageRefId;

    public Long lastDateModified;
    public Long clientLastQueryDate;

    // encoded message texts, decoded once when the class is loaded
    private static final String[] STRINGS;

    static {
        // decoded has room for three entries, one for each STRINGS index used by readXml, writeXml
        // and getRegionalInfo.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length comes from this character constant. Each later length is the
        // character stored right after the preceding chunk.
        int chunkLength = ':';
        int pos = -1;
        if (packedLength > 0) while (true) {
            // pos starts at -1, so the first increment lands on 0. On later passes the same
            // increment skips the length character read at the end of the previous pass.
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                // Each character is XORed with a key picked by its position modulo 7 and combined
                // with a fixed mask, so the key pattern restarts every seven characters within a
                // chunk.
                switch (j % 7) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 112;
                        break;
                    case 4:
                        key = 114;
                        break;
                    case 5:
                        key = 41;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (49 ^ key));
                j++;
            } while (j < chars.length);
            // Interning lets each decoded text share one instance with any equal string constant.
            decoded[count++] = new String(chars).intern();
            // The loop ends once the next chunk would start at or beyond the end of the packed
            // text. Otherwise the character at pos becomes the next chunk's length.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }
    
    /**
     * Starts with an empty ReadingMeta so that writeXml, which dereferences readingMeta, also
     * works on a freshly constructed instance.
     */
    public LocalStorageTable() {
        super();
        readingMeta = new ReadingMeta();
    }
    
    /**
     * Copies each field from the request. The nested objects are taken as the request returns
     * them, without duplicating them.
     */
    public LocalStorageTable(CacheRequest request) {
        super();
        readingMeta = new ReadingMeta();
        this.uuid = request.getTableId();
        this.displayName = request.getTableName();
        this.storageRefId = request.getStorageId();
        this.dataEngineName = request.getOwnerLocation();
        // getOwnerInfo() must return non-null here, or this throws NullPointerException.
        this.regionalCtx = request.getOwnerInfo().getRegionalSettings();
        this.type = request.getType();
        this.dataGuid = request.getDataGuid();
        // This replaces the ReadingMeta created two lines above. If the request returns null,
        // readingMeta stays null, and writeXml cannot run until it is set again.
        this.readingMeta = request.getReadingMeta();
        this.rawBlockGuid = request.getRawBlockGuid();
        this.rawBlockSnapshotVersion = request.getRawBlockSnapshotVersion();
        this.rawBlockConversionSuccessful = request.getRawBlockConversionSuccessful();
        this.dataStorageFingerprint = request.getDataStorageFingerprint();
        this.lastModifiedByStorageRefId = request.getLastModifiedByStorageRefId();
        this.lastDateModified = request.getLastDateModified();
        this.clientLastQueryDate = request.getClientLastQueryDate();
    }
    
	@Override
	public void readXml(SerializerOptions options, Element dataElement)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // These three fields are cleared before delegating, so the checks below see only what
        // super.readXml assigns from this element and not values left from earlier state.
        this.readingMeta = null;
        this.LEGACY_engineTableColumnNamesToFieldNames = null;
        this.LEGACY_engineTableColumnOrder = null;
        super.readXml(options, dataElement);
        
        // legacy column mappings next to a reading meta are reported and dropped
        if ((this.readingMeta != null) && (this.LEGACY_engineTableColumnNamesToFieldNames != null || this.LEGACY_engineTableColumnOrder != null)) {
            // Having both forms at once is inconsistent. readingMeta wins: the report goes through
            // STRINGS[0], and the legacy values are discarded so they never reach the migration
            // branch below.
            ErrorReporter2.report((Object) STRINGS[0]);
            this.LEGACY_engineTableColumnNamesToFieldNames = null;
            this.LEGACY_engineTableColumnOrder = null;
        }
        // Reached when the element carried no reading meta. Afterwards readingMeta is non-null on
        // every path, which the fieldMetas check below relies on. Example: a legacy order [a, b]
        // ends up as readingMeta.engineTableColumnOrder [a, b], with both legacy fields null.
        if (this.readingMeta == null) {
            
            // in case there's no reading meta - create one with column mappings
            this.readingMeta = new ReadingMeta();
            
            // move column remappings over to the read meta where they belong
            this.readingMeta.engineTableColumnNamesToFieldNames = this.LEGACY_engineTableColumnNamesToFieldNames;
            this.readingMeta.engineTableColumnOrder = this.LEGACY_engineTableColumnOrder; 
            this.LEGACY_engineTableColumnNamesToFieldNames = null;
            this.LEGACY_engineTableColumnOrder = null;
        }
        
        // replace FALSE removeHTMLMarkup and default _dateView values with NULL
        if (this.readingMeta.fieldMetas != null) {
            // A freshly built DataFormatOptions supplies the default date view that each field's
            // _dateView is compared against.
            DataFormatOptions defaults = new DataFormatOptions();
            this.readingMeta.fieldMetas.forEach(fieldMeta -> {
                String marker = RuntimeFlags.getMarker();
                // A field without format options gets a fresh DataFormatOptions. When
                // RuntimeFlags.getMarker() returns null, the cleanup for that field ends at this
                // point.
                if (fieldMeta.formatOptions == null) {
                    fieldMeta.formatOptions = new DataFormatOptions();
                    if (marker == null) {
                        return;
                    }
                }
                // The null check has to come first, because comparing with false unboxes the
                // Boolean.
                if (fieldMeta.formatOptions.removeHTMLMarkup != null && fieldMeta.formatOptions.removeHTMLMarkup == false) {
                    // get rid of old removeHTMLMarkup but keep NULL and TRUE values
                    fieldMeta.formatOptions.removeHTMLMarkup = null;
                }
                // The comparison uses == against the default instance's date view. A null
                // _dateView is left untouched, as is any value that doesn't match.
                if (fieldMeta.formatOptions._dateView != null && fieldMeta.formatOptions._dateView == defaults.getDateView()) {
                    // get rid of old _dateView but keep NULL values and anything different from the default
                    fieldMeta.formatOptions._dateView = null;
                }
            });
        }
	}
	
    @Override
	public NamedElement writeXml(SerializerOptions options) {
        // The legacy fields should already have been moved by readXml. If either is still set, it
        // is reported through STRINGS[1], and the write continues regardless.
        if (null != this.LEGACY_engineTableColumnNamesToFieldNames || null != this.LEGACY_engineTableColumnOrder) {
            ErrorReporter2.report((Object) STRINGS[1]);
        }
        // store a reference to list with field metas
        ArrayList<ColumnDef> fieldMetas = this.readingMeta.fieldMetas;
        try {
            // format options holding the default values
            DataFormatOptions defaults = new DataFormatOptions();
            if (fieldMetas != null) {
                // write a temporary list in which default format options are left out;
                // the original list is put back afterwards
                this.readingMeta.fieldMetas = new ArrayList<ColumnDef>();
                fieldMetas.forEach(fieldMeta -> {
                    // if this fieldMeta has format options that match the default - add a copy without them
                    ColumnDef toAdd;
                    // Only options that equal the defaults are dropped, and only on a duplicate,
                    // so the in-memory field meta keeps its own options. Example: a field with
                    // default options is written without them, and readXml gives it a fresh
                    // DataFormatOptions on the way back in.
                    if (fieldMeta.formatOptions != null && fieldMeta.formatOptions.equals(defaults)) {
                        toAdd = (ColumnDef)fieldMeta.duplicate();
                        toAdd.formatOptions = null;
                    } else {
                        toAdd = fieldMeta;
                    }
                    this.readingMeta.fieldMetas.add(toAdd);
                });
            }
            // super.writeXml serializes the filtered list because it runs while the swap is in
            // place.
            return super.writeXml(options);
        } finally {
            // Restores the caller's list. Without this, the object would keep the filtered copies
            // after writing.
            this.readingMeta.fieldMetas = fieldMetas;
        }
	}

	/**
	 * Returns the system format settings when no regional context is set.
	 */
	public FormatSettings getRegionalInfo() {
        if (this.regionalCtx == null) {
            return FormatSettings.system();
        }
        // Otherwise passes regionalCtx::resolve, labelled with STRINGS[2], to
        // MessageDialogs.runInScope and returns whatever that call returns.
        return MessageDialogs.runInScope(STRINGS[2], this.regionalCtx::resolve);
    }
    
    /**
     * Compares all seventeen fields in declaration order and returns false at the first mismatch.
     * Nested beans go through BeanUtils3 with filterForNested passed along.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // An argument of another class throws ClassCastException. A null argument gets past the
        // cast and then throws NullPointerException at the first field access.
        final LocalStorageTable other = (LocalStorageTable) obj;
        // Every nullable field uses the same test: equal references, including both null, pass,
        // while a single null or unequal values fail.
        if (this.uuid != other.uuid && (this.uuid == null || other.uuid == null || !this.uuid.equals(other.uuid))) {
            return false;
        }
        if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))) {
            return false;
        }
        if (this.storageRefId != other.storageRefId && (this.storageRefId == null || other.storageRefId == null || !this.storageRefId.equals(other.storageRefId))) {
            return false;
        }
        if (this.dataEngineName != other.dataEngineName && (this.dataEngineName == null || other.dataEngineName == null || !this.dataEngineName.equals(other.dataEngineName))) {
            return false;
        }
        if (this.regionalCtx != other.regionalCtx && (this.regionalCtx == null || other.regionalCtx == null || !BeanUtils3.beanEquals(this.regionalCtx, other.regionalCtx, filterForNested))) {
            return false;
        }
        // The type is compared by identity, which holds equal values only because it is an enum,
        // as its use of ordinal() in hashCode shows.
        if (this.type != other.type) {
            return false;
        }
        if (this.dataGuid != other.dataGuid && (this.dataGuid == null || other.dataGuid == null || !this.dataGuid.equals(other.dataGuid))) {
            return false;
        }
        // Collections must also have the same runtime class, so an ArrayList subclass never
        // matches a plain ArrayList here even with the same elements.
        if (this.LEGACY_engineTableColumnOrder != other.LEGACY_engineTableColumnOrder && (this.LEGACY_engineTableColumnOrder == null || other.LEGACY_engineTableColumnOrder == null || this.LEGACY_engineTableColumnOrder.getClass() != other.LEGACY_engineTableColumnOrder.getClass() || !BeanUtils3.getField(this.LEGACY_engineTableColumnOrder, other.LEGACY_engineTableColumnOrder, filterForNested))) {
            return false;
        }
        if (this.LEGACY_engineTableColumnNamesToFieldNames != other.LEGACY_engineTableColumnNamesToFieldNames && (this.LEGACY_engineTableColumnNamesToFieldNames == null || other.LEGACY_engineTableColumnNamesToFieldNames == null || this.LEGACY_engineTableColumnNamesToFieldNames.getClass() != other.LEGACY_engineTableColumnNamesToFieldNames.getClass() || !BeanUtils3.getField(this.LEGACY_engineTableColumnNamesToFieldNames, other.LEGACY_engineTableColumnNamesToFieldNames, filterForNested))) {
            return false;
        }
        if (this.readingMeta != other.readingMeta && (this.readingMeta == null || other.readingMeta == null || !BeanUtils3.beanEquals(this.readingMeta, other.readingMeta, filterForNested))) {
            return false;
        }
        if (this.rawBlockGuid != other.rawBlockGuid && (this.rawBlockGuid == null || other.rawBlockGuid == null || !this.rawBlockGuid.equals(other.rawBlockGuid))) {
            return false;
        }
        if (this.rawBlockSnapshotVersion != other.rawBlockSnapshotVersion && (this.rawBlockSnapshotVersion == null || other.rawBlockSnapshotVersion == null || !this.rawBlockSnapshotVersion.equals(other.rawBlockSnapshotVersion))) {
            return false;
        }
        if (this.rawBlockConversionSuccessful != other.rawBlockConversionSuccessful && (this.rawBlockConversionSuccessful == null || other.rawBlockConversionSuccessful == null || !this.rawBlockConversionSuccessful.equals(other.rawBlockConversionSuccessful))) {
            return false;
        }
        if (this.dataStorageFingerprint != other.dataStorageFingerprint && (this.dataStorageFingerprint == null || other.dataStorageFingerprint == null || !BeanUtils3.beanEquals(this.dataStorageFingerprint, other.dataStorageFingerprint, filterForNested))) {
            return false;
        }
        if (this.lastModifiedByStorageRefId != other.lastModifiedByStorageRefId && (this.lastModifiedByStorageRefId == null || other.lastModifiedByStorageRefId == null || !this.lastModifiedByStorageRefId.equals(other.lastModifiedByStorageRefId))) {
            return false;
        }
        if (this.lastDateModified != other.lastDateModified && (this.lastDateModified == null || other.lastDateModified == null || !this.lastDateModified.equals(other.lastDateModified))) {
            return false;
        }
        if (this.clientLastQueryDate != other.clientLastQueryDate && (this.clientLastQueryDate == null || other.clientLastQueryDate == null || !this.clientLastQueryDate.equals(other.clientLastQueryDate))) {
            return false;
        }
        return true;
    }
    /**
     * Performs the same field-by-field walk as isEqualFiltered, but without a filter. Nested beans
     * use their own isEqualTo, and the legacy map uses BeanUtils3.mapEquals.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final LocalStorageTable other = (LocalStorageTable)obj;
        if (this.uuid != other.uuid && (this.uuid == null || other.uuid == null || !this.uuid.equals(other.uuid))) {
            return false;
        }
        if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))) {
            return false;
        }
        if (this.storageRefId != other.storageRefId && (this.storageRefId == null || other.storageRefId == null || !this.storageRefId.equals(other.storageRefId))) {
            return false;
        }
        if (this.dataEngineName != other.dataEngineName && (this.dataEngineName == null || other.dataEngineName == null || !this.dataEngineName.equals(other.dataEngineName))) {
            return false;
        }
        if (this.regionalCtx != other.regionalCtx && (this.regionalCtx == null || other.regionalCtx == null || !this.regionalCtx.isEqualTo(other.regionalCtx))) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (this.dataGuid != other.dataGuid && (this.dataGuid == null || other.dataGuid == null || !this.dataGuid.equals(other.dataGuid))) {
            return false;
        }
        if (this.LEGACY_engineTableColumnOrder != other.LEGACY_engineTableColumnOrder && (this.LEGACY_engineTableColumnOrder == null || other.LEGACY_engineTableColumnOrder == null || this.LEGACY_engineTableColumnOrder.getClass() != other.LEGACY_engineTableColumnOrder.getClass() || !BeanUtils3.getField(this.LEGACY_engineTableColumnOrder, other.LEGACY_engineTableColumnOrder))) {
            return false;
        }
        if (this.LEGACY_engineTableColumnNamesToFieldNames != other.LEGACY_engineTableColumnNamesToFieldNames && (this.LEGACY_engineTableColumnNamesToFieldNames == null || other.LEGACY_engineTableColumnNamesToFieldNames == null || this.LEGACY_engineTableColumnNamesToFieldNames.getClass() != other.LEGACY_engineTableColumnNamesToFieldNames.getClass() || !BeanUtils3.mapEquals(this.LEGACY_engineTableColumnNamesToFieldNames, other.LEGACY_engineTableColumnNamesToFieldNames))) {
            return false;
        }
        if (this.readingMeta != other.readingMeta && (this.readingMeta == null || other.readingMeta == null || !this.readingMeta.isEqualTo((Bean)other.readingMeta))) {
            return false;
        }
        if (this.rawBlockGuid != other.rawBlockGuid && (this.rawBlockGuid == null || other.rawBlockGuid == null || !this.rawBlockGuid.equals(other.rawBlockGuid))) {
            return false;
        }
        if (this.rawBlockSnapshotVersion != other.rawBlockSnapshotVersion && (this.rawBlockSnapshotVersion == null || other.rawBlockSnapshotVersion == null || !this.rawBlockSnapshotVersion.equals(other.rawBlockSnapshotVersion))) {
            return false;
        }
        if (this.rawBlockConversionSuccessful != other.rawBlockConversionSuccessful && (this.rawBlockConversionSuccessful == null || other.rawBlockConversionSuccessful == null || !this.rawBlockConversionSuccessful.equals(other.rawBlockConversionSuccessful))) {
            return false;
        }
        if (this.dataStorageFingerprint != other.dataStorageFingerprint && (this.dataStorageFingerprint == null || other.dataStorageFingerprint == null || !this.dataStorageFingerprint.isEqualTo((Bean)other.dataStorageFingerprint))) {
            return false;
        }
        if (this.lastModifiedByStorageRefId != other.lastModifiedByStorageRefId && (this.lastModifiedByStorageRefId == null || other.lastModifiedByStorageRefId == null || !this.lastModifiedByStorageRefId.equals(other.lastModifiedByStorageRefId))) {
            return false;
        }
        if (this.lastDateModified != other.lastDateModified && (this.lastDateModified == null || other.lastDateModified == null || !this.lastDateModified.equals(other.lastDateModified))) {
            return false;
        }
        if (this.clientLastQueryDate != other.clientLastQueryDate && (this.clientLastQueryDate == null || other.clientLastQueryDate == null || !this.clientLastQueryDate.equals(other.clientLastQueryDate))) {
            return false;
        }
        return true;
    }
    /**
     * Combines the same seventeen fields that both equality methods compare, so hashing and
     * equality cover matching state.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        String marker = RuntimeFlags.getMarker();
        int result = 1;
        // Each step multiplies by 31 and adds the field's hash, with null counting as 0. Example:
        // with uuid and displayName null, result goes 1 → 31 → 961. The int is allowed to wrap on
        // overflow.
        result = 31 * result + ((this.uuid == null) ? 0 : this.uuid.hashCode());
        result = 31 * result + ((this.displayName == null) ? 0 : this.displayName.hashCode());
        result = 31 * result + ((this.storageRefId == null) ? 0 : this.storageRefId.hashCode());
        result = 31 * result + ((this.dataEngineName == null) ? 0 : this.dataEngineName.hashCode());
        result = 31 * result + ((this.regionalCtx == null) ? 0 : this.regionalCtx.hashCode());
        // The ordinal is used instead of the enum's identity hash so that the value is the same
        // from run to run.
        result = 31 * result + (this.type == null ? 0 : this.type.ordinal());
        result = 31 * result + ((this.dataGuid == null) ? 0 : this.dataGuid.hashCode());
        result = 31 * result + ((this.LEGACY_engineTableColumnOrder == null) ? 0 : this.LEGACY_engineTableColumnOrder.hashCode());
        result = 31 * result + ((this.LEGACY_engineTableColumnNamesToFieldNames == null) ? 0 : this.LEGACY_engineTableColumnNamesToFieldNames.hashCode());
        result = 31 * result + ((this.readingMeta == null) ? 0 : this.readingMeta.hashCode());
        result = 31 * result + ((this.rawBlockGuid == null) ? 0 : this.rawBlockGuid.hashCode());
        result = 31 * result + ((this.rawBlockSnapshotVersion == null) ? 0 : this.rawBlockSnapshotVersion.hashCode());
        result = 31 * result + ((this.rawBlockConversionSuccessful == null) ? 0 : this.rawBlockConversionSuccessful.hashCode());
        result = 31 * result + ((this.dataStorageFingerprint == null) ? 0 : this.dataStorageFingerprint.hashCode());
        result = 31 * result + ((this.lastModifiedByStorageRefId == null) ? 0 : this.lastModifiedByStorageRefId.hashCode());
        result = 31 * result + ((this.lastDateModified == null) ? 0 : this.lastDateModified.hashCode());
        result = 31 * result + ((this.clientLastQueryDate == null) ? 0 : this.clientLastQueryDate.hashCode());
        if (marker != null) {
            Bean.updateMarkers(new String[3]);
        }
        return result;
    }
    /**
     * Makes an independent copy: nested beans are rebuilt through their own copy constructors, and
     * both legacy collections are copied through ListCopier. A null nested field stays null, so
     * readingMeta can end up null here.
     */
    public LocalStorageTable(final LocalStorageTable other, ArgumentHolder holder) {
        this.uuid = other.uuid;
        this.displayName = other.displayName;
        this.storageRefId = other.storageRefId;
        this.dataEngineName = other.dataEngineName;
        // A new RegionalSettings is built so that changes to the copy don't reach the original's
        // object.
        this.regionalCtx = (other.regionalCtx == null) ? null : new RegionalSettings(other.regionalCtx, (ArgumentHolder)null);
        this.type = other.type;
        this.dataGuid = other.dataGuid;
        this.LEGACY_engineTableColumnOrder = ((other.LEGACY_engineTableColumnOrder == null) ? null : ListCopier.copyList(other.LEGACY_engineTableColumnOrder));
        this.LEGACY_engineTableColumnNamesToFieldNames = ((other.LEGACY_engineTableColumnNamesToFieldNames == null) ? null : ListCopier.copyMap(other.LEGACY_engineTableColumnNamesToFieldNames));
        this.readingMeta = ((other.readingMeta == null) ? null : new ReadingMeta(other.readingMeta, (ArgumentHolder)null));
        this.rawBlockGuid = other.rawBlockGuid;
        this.rawBlockSnapshotVersion = other.rawBlockSnapshotVersion;
        this.rawBlockConversionSuccessful = other.rawBlockConversionSuccessful;
        this.dataStorageFingerprint = ((other.dataStorageFingerprint == null) ? null : new DataFingerprint(other.dataStorageFingerprint, (ArgumentHolder)null));
        this.lastModifiedByStorageRefId = other.lastModifiedByStorageRefId;
        this.lastDateModified = other.lastDateModified;
        this.clientLastQueryDate = other.clientLastQueryDate;
        if (Bean.markerState() == null) {
            RuntimeFlags.setMarker("");
        }
    }
    /**
     * Performs the same field copy as the copy constructor, applied to an existing instance. Every
     * field is overwritten, including with null where other has null.
     */
    @MethodAnnotation
    protected void copyFrom(final LocalStorageTable other) {
        this.uuid = other.uuid;
        this.displayName = other.displayName;
        this.storageRefId = other.storageRefId;
        this.dataEngineName = other.dataEngineName;
        this.regionalCtx = (other.regionalCtx == null) ? null : new RegionalSettings(other.regionalCtx, (ArgumentHolder)null);
        this.type = other.type;
        this.dataGuid = other.dataGuid;
        this.LEGACY_engineTableColumnOrder = ((other.LEGACY_engineTableColumnOrder == null) ? null : ListCopier.copyList(other.LEGACY_engineTableColumnOrder));
        this.LEGACY_engineTableColumnNamesToFieldNames = ((other.LEGACY_engineTableColumnNamesToFieldNames == null) ? null : ListCopier.copyMap(other.LEGACY_engineTableColumnNamesToFieldNames));
        this.readingMeta = ((other.readingMeta == null) ? null : new ReadingMeta(other.readingMeta, (ArgumentHolder)null));
        this.rawBlockGuid = other.rawBlockGuid;
        this.rawBlockSnapshotVersion = other.rawBlockSnapshotVersion;
        this.rawBlockConversionSuccessful = other.rawBlockConversionSuccessful;
        this.dataStorageFingerprint = ((other.dataStorageFingerprint == null) ? null : new DataFingerprint(other.dataStorageFingerprint, (ArgumentHolder)null));
        this.lastModifiedByStorageRefId = other.lastModifiedByStorageRefId;
        this.lastDateModified = other.lastDateModified;
        this.clientLastQueryDate = other.clientLastQueryDate;
    }
    /**
     * Delegates to the copy constructor and passes null for the ArgumentHolder.
     */
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new LocalStorageTable(this, null);
    }

}
