/*
 * Holds the output metadata of one block as a reflective bean: its output name, field list,
 * processed and total record counts with display strings, a preview sample, a quality value,
 * completion state, a sample count and a data GUID. After the base class deserializes it,
 * deserialize regroups preview records kept in the older row layout into columns, sized by the
 * field list. The equalsBean overloads and hashCode walk the same fields in the same order. The
 * copy constructor and copyFields copy the list and the preview through helpers and share every
 * other value. toString labels its lines with prefixes that a static initializer builds from a
 * chunked, XOR-masked string table.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ElementBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.HashUtil;

@TypeInfo(group="DataManagerApi", value="BlockOutputMeta")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, naming=Visibility.EXCLUDE)
public class BlockOutputMeta extends ReflectiveBean {

	/** Prefixes used by {@link #toString()}. */
	private static final String[] TO_STRING_PREFIXES;

	// Decodes the string table: chunks of the encoded text are XOR-ed with a rotating key.
	static {
		// Three slots, matching indices 0 to 2 that toString reads; count advances once per
		// decoded chunk.
		String[] decoded = new String[3];
		// Installs a fresh four-slot overrides array each time the class initializes. The later
		// declaration of stringOverrides has no initializer, so it does not reset this value.
		BlockOutputMeta.setStringOverrides(new String[4]);
		String encoded = "";
		int count = 0;
		// The first chunk has a fixed length of 7. After each chunk, the character that follows it
		// gives the length of the next chunk.
		int chunkLength = 7;
		// Starting at -1 lets the increment at the top of the loop skip the length character. For
		// example, chunk one covers 0..6, offset then becomes 7 (the length char), and the next
		// pass starts reading at 8.
		int offset = -1;
		// The loop runs only for non-empty input, and it ends once offset passes the end of the
		// text.
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				// The key cycles through seven values by position within the chunk, restarting at
				// 0 for each chunk.
				switch (pos % 7) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 81;
						break;
					case 3:
						key = 30;
						break;
					case 4:
						key = 54;
						break;
					case 5:
						key = 47;
						break;
					default:
						key = 13;
						break;
				}
				// Each character is masked with 47 ^ key, not with the key alone.
				chars[pos] = (char) (chars[pos] ^ (47 ^ key));
				pos++;
			} while (pos < chars.length);
			// Interned so that equal prefixes share one String instance.
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encoded.length()) {
				chunkLength = encoded.charAt(offset);
			} else {
				break;
			}
		}
		TO_STRING_PREFIXES = decoded;
	}

	public String outputName;
	
	/**
	 * Its size is the column count used to regroup old-layout preview records in deserialize. When
	 * it is null, that regrouping is skipped.
	 */
	public ArrayList<FieldMeta> fields;

	/**
	 * The number of records processed (output) by the block. See also {@link #totalRecords}.
	 */
	public Long numberRecordsProcessed;
	/** User-friendly abbrev of {@link #numberRecordsProcessed}. */
	public String numberRecordsProcessedAbbrev;
	/** User-friendly formatted representation of {@link #numberRecordsProcessed}. */
	public String numberRecordsProcessedFormatted;
	
	/** The total number of records output, if known. */
	public Long totalRecords;
	/** User-friendly abbrev of {@link #totalRecords}. */
	public String totalRecordsAbbrev;
	/** User-friendly formatted representation of {@link #totalRecords}. */
	public String totalRecordsFormatted;

	/** A sample of the records processed by the block. */
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	@ElementBinding(PreviewDataBinding.class)
	@Alias("previewRecords3")
	public PreviewData previewData;
	
	/**
	 * Compared by identity in equalsBean and hashed by its ordinal().
	 */
	public BlockMetaRegistry dataQuality;
	
	public boolean executionComplete;
	/**
	 * Compared with equals, with the same null rules as the other boxed fields.
	 */
	public Long executionCompleteTimestamp;
	
	public Long sampleDataRecordCount;
	public String sampleDataRecordCountFormatted;
	
	/**
	 * Part of equality and the hash, so clearDataGuid changes both.
	 */
	public String dataGuid;
	
	/**
	 * Fields not set here keep Java defaults: null references, and false for executionComplete.
	 */
	public BlockOutputMeta() {
		this.fields = null;
		this.numberRecordsProcessed = null;
		this.numberRecordsProcessedAbbrev = null;
		this.numberRecordsProcessedFormatted = null;
		this.totalRecords = null;
		this.totalRecordsAbbrev = null;
		this.totalRecordsFormatted = null;
		this.previewData = null;
	}
	
	/**
	 * After this call, two beans that differ only in dataGuid compare equal, provided both are
	 * cleared.
	 */
	public void clearDataGuid() {
		dataGuid = null;
	}
	
	@Override
	public String toString() {
		// Emits only outputName, fields and numberRecordsProcessed, each after its table prefix
		// and on its own line. A null value prints as "null".
		final StringBuilder sb = new StringBuilder();
		sb.append(TO_STRING_PREFIXES[1]+outputName+"\n");
		sb.append(TO_STRING_PREFIXES[0]+fields+"\n");
		sb.append(TO_STRING_PREFIXES[2]+numberRecordsProcessed+"\n");
		return sb.toString();
	}
	
	@Override
	public void deserialize(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The base pass fills the annotated fields first, so previewData and fields are populated
		// before the checks below.
		super.deserialize(options, element);
		
		// Handle previewData
		if (previewData!=null && previewData.__records_old!=null) {
			// Records already in the serialized form are left as they are.
			if (previewData.__records_ser!=null) return;
			// Without the field list the column count is unknown, so nothing is regrouped.
			if (fields==null) return;
			// Reassemble the records into arrays-of-fields (according to the # of fields known from the metadata)
			if (previewData.__records_old.size()==0 || previewData.__records_old.get(0).size()==fields.size()) { // OK
				previewData.fillColumns(previewData.__records_old, fields.size());
				// Cleared after conversion, so a second deserialize pass does not regroup again.
				previewData.__records_old = null;
			}
			else {
				// Record width does not match the known fields: leave the records untouched.
			}
		}
	}
	
	public static String timestampToken() {
		// Hex digest of the current millisecond count written as decimal text. Two calls in the
		// same millisecond return the same token.
		return HashUtil.digestHex(""+System.currentTimeMillis());
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a BlockOutputMeta: the cast throws ClassCastException otherwise, and a null
		// obj fails on the first field access.
		final BlockOutputMeta other = (BlockOutputMeta) obj;
		// The pattern for each field: the same reference (including both null) continues, exactly
		// one null returns false, and otherwise equals decides. The first mismatch ends the walk.
		if (outputName == other.outputName) {
		} else if (outputName == null || other.outputName == null) {
			return false;
		} else if (!(outputName.equals(other.outputName))) {
			return false;
		}
		if (fields == other.fields) {
		} else if (fields == null || other.fields == null) {
			return false;
		} else if (fields.getClass() != other.fields.getClass()) {
			return false;
		} else if (!(com.quarelia.bean.BeanUtils3.getField(fields, other.fields, filterForNested))) {
			return false;
		}
		if (numberRecordsProcessed == other.numberRecordsProcessed) {
		} else if (numberRecordsProcessed == null || other.numberRecordsProcessed == null) {
			return false;
		} else if (!(numberRecordsProcessed.equals(other.numberRecordsProcessed))) {
			return false;
		}
		if (numberRecordsProcessedAbbrev == other.numberRecordsProcessedAbbrev) {
		} else if (numberRecordsProcessedAbbrev == null || other.numberRecordsProcessedAbbrev == null) {
			return false;
		} else if (!(numberRecordsProcessedAbbrev.equals(other.numberRecordsProcessedAbbrev))) {
			return false;
		}
		if (numberRecordsProcessedFormatted == other.numberRecordsProcessedFormatted) {
		} else if (numberRecordsProcessedFormatted == null || other.numberRecordsProcessedFormatted == null) {
			return false;
		} else if (!(numberRecordsProcessedFormatted.equals(other.numberRecordsProcessedFormatted))) {
			return false;
		}
		if (totalRecords == other.totalRecords) {
		} else if (totalRecords == null || other.totalRecords == null) {
			return false;
		} else if (!(totalRecords.equals(other.totalRecords))) {
			return false;
		}
		if (totalRecordsAbbrev == other.totalRecordsAbbrev) {
		} else if (totalRecordsAbbrev == null || other.totalRecordsAbbrev == null) {
			return false;
		} else if (!(totalRecordsAbbrev.equals(other.totalRecordsAbbrev))) {
			return false;
		}
		if (totalRecordsFormatted == other.totalRecordsFormatted) {
		} else if (totalRecordsFormatted == null || other.totalRecordsFormatted == null) {
			return false;
		} else if (!(totalRecordsFormatted.equals(other.totalRecordsFormatted))) {
			return false;
		}
		if (previewData == other.previewData) {
		} else if (previewData == null || other.previewData == null) {
			return false;
		} else if (!(com.quarelia.bean.BeanUtils3.compareField(previewData, other.previewData, filterForNested))) {
			return false;
		}
		if (dataQuality != other.dataQuality) {
			return false;
		}
		if (executionComplete != other.executionComplete) {
			return false;
		}
		if (executionCompleteTimestamp == other.executionCompleteTimestamp) {
		} else if (executionCompleteTimestamp == null || other.executionCompleteTimestamp == null) {
			return false;
		} else if (!(executionCompleteTimestamp.equals(other.executionCompleteTimestamp))) {
			return false;
		}
		if (sampleDataRecordCount == other.sampleDataRecordCount) {
		} else if (sampleDataRecordCount == null || other.sampleDataRecordCount == null) {
			return false;
		} else if (!(sampleDataRecordCount.equals(other.sampleDataRecordCount))) {
			return false;
		}
		if (sampleDataRecordCountFormatted == other.sampleDataRecordCountFormatted) {
		} else if (sampleDataRecordCountFormatted == null || other.sampleDataRecordCountFormatted == null) {
			return false;
		} else if (!(sampleDataRecordCountFormatted.equals(other.sampleDataRecordCountFormatted))) {
			return false;
		}
		if (dataGuid == other.dataGuid) {
		} else if (dataGuid == null || other.dataGuid == null) {
			return false;
		} else if (!(dataGuid.equals(other.dataGuid))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		// Same walk as the policy overload, but the preview is compared with its own equalsBean
		// and no policy is passed.
		final BlockOutputMeta other = (BlockOutputMeta) obj;
		if (outputName == other.outputName) {
		} else if (outputName == null || other.outputName == null) {
			return false;
		} else if (!(outputName.equals(other.outputName))) {
			return false;
		}
		if (fields == other.fields) {
		} else if (fields == null || other.fields == null) {
			return false;
		} else if (fields.getClass() != other.fields.getClass()) {
			return false;
		} else if (!(com.quarelia.bean.BeanUtils3.getField(fields, other.fields))) {
			return false;
		}
		if (numberRecordsProcessed == other.numberRecordsProcessed) {
		} else if (numberRecordsProcessed == null || other.numberRecordsProcessed == null) {
			return false;
		} else if (!(numberRecordsProcessed.equals(other.numberRecordsProcessed))) {
			return false;
		}
		if (numberRecordsProcessedAbbrev == other.numberRecordsProcessedAbbrev) {
		} else if (numberRecordsProcessedAbbrev == null || other.numberRecordsProcessedAbbrev == null) {
			return false;
		} else if (!(numberRecordsProcessedAbbrev.equals(other.numberRecordsProcessedAbbrev))) {
			return false;
		}
		if (numberRecordsProcessedFormatted == other.numberRecordsProcessedFormatted) {
		} else if (numberRecordsProcessedFormatted == null || other.numberRecordsProcessedFormatted == null) {
			return false;
		} else if (!(numberRecordsProcessedFormatted.equals(other.numberRecordsProcessedFormatted))) {
			return false;
		}
		if (totalRecords == other.totalRecords) {
		} else if (totalRecords == null || other.totalRecords == null) {
			return false;
		} else if (!(totalRecords.equals(other.totalRecords))) {
			return false;
		}
		if (totalRecordsAbbrev == other.totalRecordsAbbrev) {
		} else if (totalRecordsAbbrev == null || other.totalRecordsAbbrev == null) {
			return false;
		} else if (!(totalRecordsAbbrev.equals(other.totalRecordsAbbrev))) {
			return false;
		}
		if (totalRecordsFormatted == other.totalRecordsFormatted) {
		} else if (totalRecordsFormatted == null || other.totalRecordsFormatted == null) {
			return false;
		} else if (!(totalRecordsFormatted.equals(other.totalRecordsFormatted))) {
			return false;
		}
		if (previewData == other.previewData) {
		} else if (previewData == null || other.previewData == null) {
			return false;
		} else if (!(previewData.equalsBean(other.previewData))) {
			return false;
		}
		if (dataQuality != other.dataQuality) {
			return false;
		}
		if (executionComplete != other.executionComplete) {
			return false;
		}
		if (executionCompleteTimestamp == other.executionCompleteTimestamp) {
		} else if (executionCompleteTimestamp == null || other.executionCompleteTimestamp == null) {
			return false;
		} else if (!(executionCompleteTimestamp.equals(other.executionCompleteTimestamp))) {
			return false;
		}
		if (sampleDataRecordCount == other.sampleDataRecordCount) {
		} else if (sampleDataRecordCount == null || other.sampleDataRecordCount == null) {
			return false;
		} else if (!(sampleDataRecordCount.equals(other.sampleDataRecordCount))) {
			return false;
		}
		if (sampleDataRecordCountFormatted == other.sampleDataRecordCountFormatted) {
		} else if (sampleDataRecordCountFormatted == null || other.sampleDataRecordCountFormatted == null) {
			return false;
		} else if (!(sampleDataRecordCountFormatted.equals(other.sampleDataRecordCountFormatted))) {
			return false;
		}
		if (dataGuid == other.dataGuid) {
		} else if (dataGuid == null || other.dataGuid == null) {
			return false;
		} else if (!(dataGuid.equals(other.dataGuid))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Initializes the registry before hashing.
		BlockMetaRegistry.initialize();
		final int prime = 31;
		int result = 1;
		result = prime * result + (outputName == null ? 0 : outputName.hashCode());
		result = prime * result + (fields == null ? 0 : fields.hashCode());
		result = prime * result + (numberRecordsProcessed == null ? 0 : numberRecordsProcessed.hashCode());
		result = prime * result + (numberRecordsProcessedAbbrev == null ? 0 : numberRecordsProcessedAbbrev.hashCode());
		result = prime * result + (numberRecordsProcessedFormatted == null ? 0 : numberRecordsProcessedFormatted.hashCode());
		result = prime * result + (totalRecords == null ? 0 : totalRecords.hashCode());
		result = prime * result + (totalRecordsAbbrev == null ? 0 : totalRecordsAbbrev.hashCode());
		result = prime * result + (totalRecordsFormatted == null ? 0 : totalRecordsFormatted.hashCode());
		result = prime * result + (previewData == null ? 0 : previewData.hashCode());
		// Uses the ordinal to match the identity comparison in equalsBean.
		result = prime * result + (dataQuality == null ? 0 : dataQuality.ordinal());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (executionComplete ? 1231 : 1237);
		result = prime * result + (executionCompleteTimestamp == null ? 0 : executionCompleteTimestamp.hashCode());
		result = prime * result + (sampleDataRecordCount == null ? 0 : sampleDataRecordCount.hashCode());
		result = prime * result + (sampleDataRecordCountFormatted == null ? 0 : sampleDataRecordCountFormatted.hashCode());
		result = prime * result + (dataGuid == null ? 0 : dataGuid.hashCode());
		// Installs a four-slot shared bean array when none is set yet.
		if (Bean.getSharedBeans() == null) BlockMetaRegistry.setSharedBeans(new Bean[4]);
		return result;
	}

	/**
	 * copyFrom must be non-null. The list goes through ListCopier.copy and the preview through the
	 * PreviewData copy constructor. Every other field, including dataQuality, is assigned by
	 * reference.
	 */
	public BlockOutputMeta(BlockOutputMeta copyFrom, ArgumentHolder marker) {
		this.outputName = copyFrom.outputName;
		this.fields = (copyFrom.fields == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fields));
		this.numberRecordsProcessed = copyFrom.numberRecordsProcessed;
		this.numberRecordsProcessedAbbrev = copyFrom.numberRecordsProcessedAbbrev;
		this.numberRecordsProcessedFormatted = copyFrom.numberRecordsProcessedFormatted;
		this.totalRecords = copyFrom.totalRecords;
		this.totalRecordsAbbrev = copyFrom.totalRecordsAbbrev;
		this.totalRecordsFormatted = copyFrom.totalRecordsFormatted;
		this.previewData = (copyFrom.previewData == null ? null : new PreviewData(copyFrom.previewData, (ArgumentHolder)null));
		this.dataQuality = copyFrom.dataQuality;
		this.executionComplete = copyFrom.executionComplete;
		this.executionCompleteTimestamp = copyFrom.executionCompleteTimestamp;
		this.sampleDataRecordCount = copyFrom.sampleDataRecordCount;
		this.sampleDataRecordCountFormatted = copyFrom.sampleDataRecordCountFormatted;
		this.dataGuid = copyFrom.dataGuid;
	}

	/**
	 * Overwrites every field of this existing bean from copyFrom, using the same copying rules as
	 * the copy constructor.
	 */
	@MethodAnnotation protected void copyFields(BlockOutputMeta copyFrom) {
		this.outputName = copyFrom.outputName;
		this.fields = (copyFrom.fields == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fields));
		this.numberRecordsProcessed = copyFrom.numberRecordsProcessed;
		this.numberRecordsProcessedAbbrev = copyFrom.numberRecordsProcessedAbbrev;
		this.numberRecordsProcessedFormatted = copyFrom.numberRecordsProcessedFormatted;
		this.totalRecords = copyFrom.totalRecords;
		this.totalRecordsAbbrev = copyFrom.totalRecordsAbbrev;
		this.totalRecordsFormatted = copyFrom.totalRecordsFormatted;
		this.previewData = (copyFrom.previewData == null ? null : new PreviewData(copyFrom.previewData, (ArgumentHolder)null));
		this.dataQuality = copyFrom.dataQuality;
		this.executionComplete = copyFrom.executionComplete;
		this.executionCompleteTimestamp = copyFrom.executionCompleteTimestamp;
		this.sampleDataRecordCount = copyFrom.sampleDataRecordCount;
		this.sampleDataRecordCountFormatted = copyFrom.sampleDataRecordCountFormatted;
		this.dataGuid = copyFrom.dataGuid;
	}

	@Override
	@MethodAnnotation public Bean copyBean() {
		// Passes a null marker to the copy constructor.
		return new BlockOutputMeta(this, null);
	}

	/**
	 * Replaces the shared static array for the whole class.
	 */
	public static void setStringOverrides(String[] overrides) {
		BlockOutputMeta.stringOverrides = overrides;
	}

	public static String[] getStringOverrides() {
		return BlockOutputMeta.stringOverrides;
	}
	private static String[] stringOverrides;
}
