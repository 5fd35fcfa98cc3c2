package com.quarelia;

import java.io.File;

import com.quarelia.util.res.ResourceFile;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.PropertyFlag;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Capacity;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader;
import com.quarelia.util.res.ResourceUtils;

public class PublishTarget extends PublishBase<ItemKind3, PublishTarget, PublishOptionsPanel> {

	public ServerCredentials uploadOptions;

	public String description;

	@PropertyFlag
	public boolean openTargetAfterPublishing;

	/** Whether {@link #targetLocation} is a path on this machine rather than an address (as {@link FileTarget#local}). */
	public boolean local;

	/** The document's location (a path or an address), as the document options kept it before targets (DocumentBean). */
	public String targetLocation;

	/** How the document's name is stamped with the time, as the document options kept it before targets. */
	public FormatOptions timestampOptions;

	public PublishTarget() {
		super();
		this.uploadOptions = new ServerCredentials();
		this.openTargetAfterPublishing = false;
	}

	/** A target at a document location: a path on this machine (local) or an address. */
	public PublishTarget(boolean local) {
		this();
		this.local = local;
	}

	@Override
	public com.quarelia.ItemKind3 getContent() {
		return ItemKind3.INSTANCE;
	}

	/** The file at the target's location; null where the target has no location. */
	@Override
	public Resource getResource() {
		if (targetLocation == null) {
			return null;
		}
		return local ? new Resource(new File(targetLocation)) : ResourceLoader.load(targetLocation);
	}

	@Override
	public String getTypeName() {
		return uploadOptions.name;
	}

	@Override
	public void initialize() throws ValidationException {
		this.uploadOptions.validateName();
	}

	@Override
	public void export(MessageLog msg, ResourceFile target, Capacity capacity, ResourceFile... source) throws Exception {
		ZipPackager zip = new ZipPackager(target, source, uploadOptions.name, description);
		try {
			zip.pack(msg, uploadOptions);
			if (openTargetAfterPublishing)
				ResourceUtils.openResource(null, ResourceLoader.load(uploadOptions.buildLink()));
		} catch (Exception e) {
			throw asPublishException(e);
		}
	}

	private static Exception asPublishException(Exception e) {
		return e;
	}
	@Override
	public String getLabel() {
		String url = uploadOptions.buildLink();
		return Messages.get(labelParts[0]) + labelParts[3] + url + labelParts[2] + url + labelParts[1];
	}

	private static final String[] labelParts;

	static {
		String[] parts = new String[4];
		int count = unpack("", 43, parts, 0);
		unpack("", 2, parts, count);
		labelParts = parts;
	}

	// Splits a packed string into chunks, each chunk after the first being preceded by its length as a char
	private static int unpack(String packed, int firstLength, String[] target, int count) {
		int length = firstLength;
		int position = 0;
		if (packed.length() == 0) return count; else while (true) {
			target[count++] = decode(packed.substring(position, position + length));
			position += length;
			if (position >= packed.length()) {
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	// each character is XOR-ed with 101 and a repeating seven-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int[] key = {59, 98, 13, 60, 114, 33, 93};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (101 ^ key[i % 7]));
		}
		return new String(chars).intern();
	}

	@Override
	public boolean isModified() {
		return uploadOptions.isModified();
	}

	@Override
	public void reset() {
		uploadOptions.reset();
	}

	@Override
	public boolean isValid() {
		return uploadOptions.isValid();
	}

	@Override
	public boolean isAcceptable(WorkspacePanel workspacePanel) {
		uploadOptions.isAcceptable(workspacePanel);
		return true;
	}

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		PublishTarget other = (PublishTarget) obj;
		if (uploadOptions != other.uploadOptions && (uploadOptions == null || other.uploadOptions == null
				|| !BeanComparison.nestedEquals(uploadOptions, other.uploadOptions, filterForNested))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (openTargetAfterPublishing != other.openTargetAfterPublishing) {
			return false;
		}
		if (local != other.local) {
			return false;
		}
		if (targetLocation == null ? other.targetLocation != null : !targetLocation.equals(other.targetLocation)) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean equalsBean(Bean obj) {
		PublishTarget other = (PublishTarget) obj;
		if (uploadOptions != other.uploadOptions && (uploadOptions == null || other.uploadOptions == null
				|| !uploadOptions.equalsBean((Bean) other.uploadOptions))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (openTargetAfterPublishing != other.openTargetAfterPublishing) {
			return false;
		}
		if (local != other.local) {
			return false;
		}
		if (targetLocation == null ? other.targetLocation != null : !targetLocation.equals(other.targetLocation)) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		return ((1 * 31 + (uploadOptions == null ? 0 : uploadOptions.hashCode())) * 31
				+ (description == null ? 0 : description.hashCode())) * 31 + (openTargetAfterPublishing ? 1231 : 1237);
	}

	public PublishTarget(PublishTarget copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		uploadOptions = copyFrom.uploadOptions == null ? null : new ServerCredentials(copyFrom.uploadOptions, null);
		description = copyFrom.description;
		openTargetAfterPublishing = copyFrom.openTargetAfterPublishing;
		local = copyFrom.local;
		targetLocation = copyFrom.targetLocation;
		timestampOptions = copyFrom.timestampOptions == null ? null : new FormatOptions(copyFrom.timestampOptions, null);
	}

	@Generated
	protected void copyState(PublishTarget copyFrom) {
		super.copyState(copyFrom);
		uploadOptions = copyFrom.uploadOptions == null ? null : new ServerCredentials(copyFrom.uploadOptions, null);
		description = copyFrom.description;
		openTargetAfterPublishing = copyFrom.openTargetAfterPublishing;
		local = copyFrom.local;
		targetLocation = copyFrom.targetLocation;
		timestampOptions = copyFrom.timestampOptions == null ? null : new FormatOptions(copyFrom.timestampOptions, null);
	}

	@Override
	@Generated
	public Bean copy() {
		return new PublishTarget(this, null);
	}
}
