package com.quarelia.datamodel;

import java.util.TreeSet;

import org.jdom2.Element;

import com.quarelia.DisablePreviewDataOptions;
import com.quarelia.DropboxFileLocationOptions;
import com.quarelia.EmbeddedFileLocationOptions;
import com.quarelia.FieldFilterRegistry;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.Gen2StorageFileLocationOptions;
import com.quarelia.GoogleCloudStorageFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.UploadFileLocationOptions;
import com.quarelia.IodEmbeddedEntryOptions;
import com.quarelia.PostRequestLocationOptions;
import com.quarelia.RetryOnIOErrorOptions;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.SshRemoteFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.WebDavFileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;

@RestApiSpec( {
		@ApiInfo(path = "Where is your data file?", value = { @RestApiTypeDoc(summary = "locationOptions"),
				@RestApiTypeDoc(summary = "archiveOptions") }),
		@ApiInfo(path = "Authentication", value = @RestApiTypeDoc(path = "locationOptions/authentication")),
		@ApiInfo(path = "Location extra", value = @RestApiTypeDoc(path = "locationOptions")),
		@ApiInfo(path = "Format", value = @RestApiTypeDoc(path = "readerOptions")),
		@ApiInfo(path = "Source", value = @RestApiTypeDoc(path = "readerOptions")),
		@ApiInfo(path = "Header", value = @RestApiTypeDoc(path = "readerOptions")),
		@ApiInfo(path = "Data", value = @RestApiTypeDoc(path = "readerOptions")),
		@ApiInfo(path = "New field", value = @RestApiTypeDoc(path = "readerOptions")),
		@ApiInfo(name = "Mapping", path = "Mapping", value = @RestApiTypeDoc(path = "readerOptions")),
		@ApiInfo(path = "Advanced", hidden = true, value = { @RestApiTypeDoc(path = "retryOnInputErrorOptions"),
				@RestApiTypeDoc(path = "disablePreviewDataOptions") }) })
@TypeInfo(group = "DataManagerApi", value = "FileSourceOptions")
public class FileSourceOptions extends BlockOptions {

	public static TreeSet<String> reservedNames;

	public static final String[] fieldNames;

	static {
		// Decodes the encoded string table used below
		String[] strings = new String[25];
		int count = 0;
		String[] encoded = { "", "" };
		char[] firstLengths = { '\u0003', '\r' };
		int[] keys = { 119, 8 };
		int[] mask = { 80, 62, 76, 82, 23, 64, 58 };
		for (int part = 0; part < encoded.length; part++) {
			String data = encoded[part];
			int segmentLength = firstLengths[part];
			int pos = 0;
			if (data.length() > 0) while (true) {
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
				}
				strings[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				segmentLength = data.charAt(pos);
				pos++;
			}
		}

		FileSourceOptions.reservedNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		FileSourceOptions.reservedNames.add(ResourceStrings.getCurrentText());
		FileSourceOptions.reservedNames.add(strings[20]);
		FileSourceOptions.reservedNames.add(Messages.lookup(strings[13]));
		FileSourceOptions.reservedNames.add(Messages.lookup(strings[2]));
		FileSourceOptions.reservedNames.add(Messages.lookup(strings[10]));
		FileSourceOptions.reservedNames.add(Messages.lookup(strings[19]));
		FileSourceOptions.reservedNames.add(strings[1]);
		FileSourceOptions.reservedNames.add(strings[5]);
		FileSourceOptions.reservedNames.add(strings[8]);
		FileSourceOptions.reservedNames.add(strings[12]);
		FileSourceOptions.reservedNames.add("");
		FileSourceOptions.reservedNames.add(strings[17]);

		FieldFilterRegistry.filters.register(FieldFilter.excluding(FileSourceOptions.class, strings[3], strings[23]),
				FieldFilter.excluding(DelimitedReaderOptions.class, strings[21], strings[16]));

		fieldNames = new String[] { strings[22], strings[6], strings[14], strings[18], strings[24], strings[9],
				strings[7], strings[11], strings[4], strings[0], strings[15] };
	}

	@ApiMarker
	@RestFieldOptions({ FileLocationOptions.class,
			UploadFileLocationOptions.class, UrlLocationOptions.class, PostRequestLocationOptions.class,
			SshRemoteFileLocationOptions.class, HdfsFileLocationOptions.class, IodEmbeddedEntryOptions.class,
			GoogleDriveFileLocationOptions.class, DropboxFileLocationOptions.class, S3FileLocationOptions.class,
			GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class,
			WebDavFileLocationOptions.class, EmbeddedFileLocationOptions.class
	})
	@ColumnSpec(label = "Location type", required = true, targetType = IodEmbeddedEntryOptions.class
			, allowedExtensions = { "iox", "ioz", "ior", "ilf", "js", "png", "jpg", "gif", "html", "css", "lock" }
	)
	public FileLocationOptions2 locationOptions;

	@ColumnSpec(requiredIf = @RestParameter(name = "archiveOptions", matchMode = ConditionOperator.NOT_EMPTY), label = "Archive options", description = "Archive extraction settings (e.g. password). Only applies when the file is a compressed archive such as ZIP; leave unset for plain files.", advanced = true)
	public ArchiveOptions archiveOptions = null;

	@ApiMarker
	@RestFieldOptions({ DelimitedReaderOptions.class,
			ExcelReaderOptions.class, OmniReaderOptions.class, JsonReaderOptions.class,
			XmlReaderOptions.class, TextReaderOptions.class, TextLinesReaderOptions.class, IodReaderOptions.class,
			IsdReaderOptions.class, AvroReaderOptions.class, ParquetReaderOptions.class,
			LogReaderOptions.class, PstReaderOptions.class, XptReaderOptions.class, })
	@ColumnSpec(label = "Type", dependsOn = @DependsOn("readerOptions"), requiredIf = @RestParameter(name = "readerOptions", matchMode = ConditionOperator.NOT_EMPTY), fieldType = FieldType2.BEAN_CHOICE)
	public FileReaderOptions readerOptions = null;

	@ColumnSpec(requiredIf = @RestParameter(name = "retryOnInputErrorOptions", matchMode = ConditionOperator.NOT_EMPTY), label = "Retry on I/O error", advanced = true)
	public RetryOnIOErrorOptions retryOnInputErrorOptions = null;

	@ColumnSpec(requiredIf = @RestParameter(name = "disablePreviewDataOptions", matchMode = ConditionOperator.NOT_EMPTY), label = "Disable preview data", advanced = true)
	public DisablePreviewDataOptions disablePreviewDataOptions = null;

	public FileSourceOptions() {

		super();
		this.locationOptions = new FileLocationOptions();
	}

	/**
	 * Called after deserialization. Adds a DisablePreviewDataOptions when retry on
	 * I/O error is set and none was loaded.
	 */
	@Override
	public void loadFromElement(SerializerOptions opt, Element element)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {

		super.loadFromElement(opt, element);

		if (retryOnInputErrorOptions != null
				&& disablePreviewDataOptions == null) {
			disablePreviewDataOptions = new DisablePreviewDataOptions();
		}
	}

	/**
	 * Creates the descriptor with a temporary DisablePreviewDataOptions when retry
	 * on I/O error is set and none exists; the previous value is restored afterwards.
	 */
	@Override
	public NamedElement resolve(SerializerOptions options) {

		DisablePreviewDataOptions backup = disablePreviewDataOptions;
		if (retryOnInputErrorOptions != null
				&& disablePreviewDataOptions == null) {
			disablePreviewDataOptions = new DisablePreviewDataOptions();
		}

		NamedElement result;
		try {
			result = super.resolve(options);
		} finally {
			disablePreviewDataOptions = backup; // Restore
		}
		return result;
	}

	/**
	 * @param obj
	 *            first object
	 * @return true if current object is equivalent to the passed in bean for all
	 *         content
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) {
			return false;
		}
		FileSourceOptions t = (FileSourceOptions) obj;
		if ((t.locationOptions != this.locationOptions)
				&& ((t.locationOptions == null) || (this.locationOptions == null)
						|| this.locationOptions.getClass() != t.locationOptions.getClass()
						|| !BeanUtils3.deepEquals(this.locationOptions, t.locationOptions, filterForNested))) {
			return false;
		}
		if ((t.archiveOptions != this.archiveOptions) && ((t.archiveOptions == null) || (this.archiveOptions == null)
				|| !BeanUtils3.deepEquals(this.archiveOptions, t.archiveOptions, filterForNested))) {
			return false;
		}
		if ((t.readerOptions != this.readerOptions) && ((t.readerOptions == null) || (this.readerOptions == null)
				|| this.readerOptions.getClass() != t.readerOptions.getClass()
				|| !BeanUtils3.deepEquals(this.readerOptions, t.readerOptions, filterForNested))) {
			return false;
		}
		if ((t.retryOnInputErrorOptions != this.retryOnInputErrorOptions) && ((t.retryOnInputErrorOptions == null)
				|| (this.retryOnInputErrorOptions == null) || !BeanUtils3
						.deepEquals(this.retryOnInputErrorOptions, t.retryOnInputErrorOptions, filterForNested))) {
			return false;
		}
		if ((t.disablePreviewDataOptions != this.disablePreviewDataOptions)
				&& ((t.disablePreviewDataOptions == null) || (this.disablePreviewDataOptions == null)
						|| !BeanUtils3.deepEquals(this.disablePreviewDataOptions, t.disablePreviewDataOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	/**
	 * Content equality with another bean.
	 * 
	 * @param obj
	 *            object to compare with
	 * @return true if this object is the same as the obj argument; false otherwise.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) {
			return false;
		}
		FileSourceOptions other = (FileSourceOptions) obj;
		if (this.locationOptions != other.locationOptions) {
			if (this.locationOptions == null || other.locationOptions == null || this.locationOptions.getClass() != other.locationOptions.getClass()
					|| !this.locationOptions.equalsContent(other.locationOptions)) {
				return false;
			}
		}
		if (this.archiveOptions != other.archiveOptions) {
			if (this.archiveOptions == null || other.archiveOptions == null || !this.archiveOptions.equalsContent(other.archiveOptions)) {
				return false;
			}
		}
		if (this.readerOptions != other.readerOptions) {
			if (this.readerOptions == null || other.readerOptions == null || this.readerOptions.getClass() != other.readerOptions.getClass()
					|| !this.readerOptions.equalsContent(other.readerOptions)) {
				return false;
			}
		}
		if (this.retryOnInputErrorOptions != other.retryOnInputErrorOptions) {
			if (this.retryOnInputErrorOptions == null || other.retryOnInputErrorOptions == null
					|| !this.retryOnInputErrorOptions.equalsContent(other.retryOnInputErrorOptions)) {
				return false;
			}
		}
		if (this.disablePreviewDataOptions != other.disablePreviewDataOptions) {
			if (this.disablePreviewDataOptions == null || other.disablePreviewDataOptions == null
					|| !this.disablePreviewDataOptions.equalsContent(other.disablePreviewDataOptions)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();

		result = prime * result + ((locationOptions == null) ? 0 : locationOptions.hashCode());
		result = prime * result + ((archiveOptions == null) ? 0 : archiveOptions.hashCode());
		result = prime * result + ((readerOptions == null) ? 0 : readerOptions.hashCode());
		result = prime * result + ((retryOnInputErrorOptions == null) ? 0 : retryOnInputErrorOptions.hashCode());
		result = prime * result
				+ ((disablePreviewDataOptions == null) ? 0 : disablePreviewDataOptions.hashCode());

		return result;
	}

	/**
	 * Internal constructor called by {@link #copy()}.
	 */
	public FileSourceOptions(final FileSourceOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);

		this.locationOptions = (FileLocationOptions2) ((copyFrom.locationOptions == null) ? null : copyFrom.locationOptions.copy());
		this.archiveOptions = (copyFrom.archiveOptions == null) ? null : new ArchiveOptions(copyFrom.archiveOptions, null);
		this.readerOptions = (FileReaderOptions) ((copyFrom.readerOptions == null) ? null : copyFrom.readerOptions.copy());
		this.retryOnInputErrorOptions = (copyFrom.retryOnInputErrorOptions == null) ? null : new RetryOnIOErrorOptions(copyFrom.retryOnInputErrorOptions, null);
		this.disablePreviewDataOptions = (copyFrom.disablePreviewDataOptions == null) ? null
				: new DisablePreviewDataOptions(copyFrom.disablePreviewDataOptions, null);
	}

	@MethodAnnotation
	protected void copyFields(final FileSourceOptions copyFrom) {
		super.copyFields(copyFrom);
		this.locationOptions = (FileLocationOptions2) ((copyFrom.locationOptions == null) ? null : copyFrom.locationOptions.copy());
		this.archiveOptions = (copyFrom.archiveOptions == null) ? null : new ArchiveOptions(copyFrom.archiveOptions, null);
		this.readerOptions = (FileReaderOptions) ((copyFrom.readerOptions == null) ? null : copyFrom.readerOptions.copy());
		this.retryOnInputErrorOptions = (copyFrom.retryOnInputErrorOptions == null) ? null : new RetryOnIOErrorOptions(copyFrom.retryOnInputErrorOptions, null);
		this.disablePreviewDataOptions = (copyFrom.disablePreviewDataOptions == null) ? null
				: new DisablePreviewDataOptions(copyFrom.disablePreviewDataOptions, null);
	}

	/**
	 * @return a copy of this object, including all sub-objects
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FileSourceOptions(this, null);
	}

}
