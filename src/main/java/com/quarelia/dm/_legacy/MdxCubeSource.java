package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.Node3;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Generated;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.NameUtils;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class MdxCubeSource extends Bean implements FieldValue, StatefulEditable {

	public ServerUrlSettings connectionDetails;
	public String customMDX;
	public OlapCube cube;
	public OlapHierarchy[] dimensions;
	public OlapMeasure[] measures;
	public boolean doMaxRowCheck;
	public int maxRows;
	public boolean pivotData;

	public MdxCubeSource() {
		this.doMaxRowCheck = true;
		this.maxRows = 50000;
		this.pivotData = false;
	}

	@Override
	public Node3 getDataType() {
		return new MdxDataModel();
	}

	@Override
	public Executable derive(boolean recursive) {
		return null;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return FeatureFlags.isLegacyEnabled();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public String getLabel() {
		if (this.cube != null) {
			return NameUtils.toDisplayName(this.cube.name);
		}
		return strings[0];
	}

	@Override
	public String getFieldName() {
		return getLabel();
	}

	@Override
	public void validate() throws ContextException {
		if (this.connectionDetails == null) {
			throw new CodedException(strings[2]);
		}
		this.connectionDetails.refreshConnection();
		if (this.cube == null && this.customMDX == null) {
			throw new CodedException(strings[1]);
		} else {
			if ((this.dimensions == null || this.dimensions.length == 0) && this.customMDX == null) {
				throw new CodedException(strings[4]);
			}
			if ((this.measures == null || this.measures.length == 0) && this.customMDX == null) {
				throw new CodedException(strings[3]);
			}
		}
	}

	@Override
	public void reset() {
		this.connectionDetails.password = null;
	}

	@Override
	public boolean isModified() {
		if (this.connectionDetails == null)
			return false;
		if (this.connectionDetails.password == null)
			return false;
		return true;
	}

	@Override
	public boolean isValid() {
		if (this.isModified())
			return false;
		if (this.connectionDetails == null)
			return false;
		if (!this.connectionDetails.isPasswordRequired())
			return false;
		return true;
	}

	@Override
	public Resource getPath() {
		return null;
	}

	@Override
	public boolean isNullable() {
		return true;
	}

	@Override
	public FieldValue editIn(Component parent) throws ContextException {
		return FieldEditors.edit(this, parent);
	}

	@Override
	public Action[] createActions(Component parent) {
		return null;
	}

	public MdxCubeSource(MdxCubeSource copyFrom, ArgumentHolder marker) {
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new ServerUrlSettings(copyFrom.connectionDetails, null);
		this.customMDX = copyFrom.customMDX;
		this.cube = copyFrom.cube == null ? null : new OlapCube(copyFrom.cube, null);
		this.dimensions = copyFrom.dimensions == null ? null : ListCopier.copy(copyFrom.dimensions, copyFrom.dimensions.clone());
		this.measures = copyFrom.measures == null ? null : ListCopier.copy(copyFrom.measures, copyFrom.measures.clone());
		this.doMaxRowCheck = copyFrom.doMaxRowCheck;
		this.maxRows = copyFrom.maxRows;
		this.pivotData = copyFrom.pivotData;
	}

	@Generated
	protected void copyFields(MdxCubeSource copyFrom) {
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new ServerUrlSettings(copyFrom.connectionDetails, null);
		this.customMDX = copyFrom.customMDX;
		this.cube = copyFrom.cube == null ? null : new OlapCube(copyFrom.cube, null);
		this.dimensions = copyFrom.dimensions == null ? null : ListCopier.copy(copyFrom.dimensions, copyFrom.dimensions.clone());
		this.measures = copyFrom.measures == null ? null : ListCopier.copy(copyFrom.measures, copyFrom.measures.clone());
		this.doMaxRowCheck = copyFrom.doMaxRowCheck;
		this.maxRows = copyFrom.maxRows;
		this.pivotData = copyFrom.pivotData;
	}

	@Override
	@Generated
	public boolean isEqualTo(Bean o) {
		MdxCubeSource copy = (MdxCubeSource) o;
		if (!(this.connectionDetails == copy.connectionDetails || (this.connectionDetails != null && copy.connectionDetails != null && this.connectionDetails.isEqualTo((Bean) copy.connectionDetails)))) {
			return false;
		}
		if (!(this.customMDX == copy.customMDX || (this.customMDX != null && copy.customMDX != null && this.customMDX.equals(copy.customMDX)))) {
			return false;
		}
		if (!(this.cube == copy.cube || (this.cube != null && copy.cube != null && this.cube.isEqualTo((Bean) copy.cube)))) {
			return false;
		}
		if (!(this.dimensions == copy.dimensions || (this.dimensions != null && copy.dimensions != null && BeanUtils3.arraysEqual(this.dimensions, copy.dimensions)))) {
			return false;
		}
		if (!(this.measures == copy.measures || (this.measures != null && copy.measures != null && BeanUtils3.arraysEqual(this.measures, copy.measures)))) {
			return false;
		}
		if (this.doMaxRowCheck != copy.doMaxRowCheck) {
			return false;
		}
		if (this.maxRows != copy.maxRows) {
			return false;
		}
		if (this.pivotData != copy.pivotData) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean isEqualToNested(Bean o, NullResultPolicy filterForNested) {
		MdxCubeSource copy = (MdxCubeSource) o;
		if (!(this.connectionDetails == copy.connectionDetails || (this.connectionDetails != null && copy.connectionDetails != null && BeanUtils3.isEqual(this.connectionDetails, copy.connectionDetails, filterForNested)))) {
			return false;
		}
		if (!(this.customMDX == copy.customMDX || (this.customMDX != null && copy.customMDX != null && this.customMDX.equals(copy.customMDX)))) {
			return false;
		}
		if (!(this.cube == copy.cube || (this.cube != null && copy.cube != null && BeanUtils3.isEqual(this.cube, copy.cube, filterForNested)))) {
			return false;
		}
		if (!(this.dimensions == copy.dimensions || (this.dimensions != null && copy.dimensions != null && BeanUtils3.isEqual(this.dimensions, copy.dimensions, filterForNested)))) {
			return false;
		}
		if (!(this.measures == copy.measures || (this.measures != null && copy.measures != null && BeanUtils3.isEqual(this.measures, copy.measures, filterForNested)))) {
			return false;
		}
		if (this.doMaxRowCheck != copy.doMaxRowCheck) {
			return false;
		}
		if (this.maxRows != copy.maxRows) {
			return false;
		}
		if (this.pivotData != copy.pivotData) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		OlapQueries.getCachedStrings();
		int hash = 1;
		hash = hash * 31 + (this.connectionDetails == null ? 0 : this.connectionDetails.hashCode());
		hash = hash * 31 + (this.customMDX == null ? 0 : this.customMDX.hashCode());
		hash = hash * 31 + (this.cube == null ? 0 : this.cube.hashCode());
		hash = hash * 31 + (this.dimensions == null ? 0 : BeanUtils3.hashArray(this.dimensions));
		hash = hash * 31 + (this.measures == null ? 0 : BeanUtils3.hashArray(this.measures));
		hash = hash * 31 + (this.doMaxRowCheck ? 1231 : 1237);
		hash = hash * 31 + (this.maxRows);
		hash = hash * 31 + (this.pivotData ? 1231 : 1237);
		if (Bean.getRegistryInstance() == null) {
			OlapQueries.setCachedStrings(new String[2]);
		}
		return hash;
	}

	@Override
	@Generated
	public Bean createCopy() {
		return new MdxCubeSource(this, null);
	}

	private static final String[] strings;

	// Message texts are stored encoded in two blocks of length-prefixed entries
	static {
		String[] decoded = new String[5];
		int count = 0;
		count = decodeBlock("", 4, 93, decoded, count);
		count = decodeBlock("", 20, 72, decoded, count);
		strings = decoded;
	}

	private static int decodeBlock(String block, int firstLength, int base, String[] out, int count) {
		int length = block.length();
		int entryLength = firstLength;
		int pos = 0;
		if (block.length() == 0) return count;
		while (true) {
			char[] chars = block.substring(pos, pos + entryLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (base ^ keyAt(j)));
			}
			out[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos >= length) {
				return count;
			}
			// the character after each entry holds the length of the next one
			entryLength = block.charAt(pos);
			pos++;
		}
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 50;
		case 1:
			return 119;
		case 2:
			return 7;
		case 3:
			return 78;
		case 4:
			return 27;
		case 5:
			return 54;
		default:
			return 28;
		}
	}

}
