/*
 * Configures a storage block: a global storage table name and a snapshot behaviour that decides
 * whether existing stored data is kept, overwritten or appended to during a workflow run. The two
 * static helpers test the behaviour only when the block's registered definition is a
 * ViewableBlockType, so any other block kind gets false. Equality, hashing and both copy paths
 * handle the same two fields after the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "ViewableStorageOptions")
public class ViewableStorageOptions extends BlockOptions {
	
	/**
	 * Left null by the no-argument constructor. The annotation marks it required and searchable in
	 * the editor, where it is stored under the key storagetable.
	 */
	@ColumnSpec(label = "Storage name (global)",
				helpText = "Identifies the storage table name to store / query / visualise data. Storage tables are ***global***, i.e. available across the whole app, usable in any files and by all users.  Pick an existing one, or enter a new name and press Enter to create a new table.",
				type = FieldType2.CHOICE,
				cardinality = Cardinality.ONE_AND_HALF,
				required = true,
				key = "storagetable",
				searchable = true,
				requirement = @RestRequirementOptions(hint = "Enter or select \"Storage name\"")
	)
	public String storageName;
	
	@ColumnSpec(type = FieldType2.CHOICE,
			label = "Snapshot behaviour",
			description = "During workflow execution whether to keep and use existing storage data or to overwrite it with the incoming input data.",
			widget = WidgetType.INLINED,
			layout = Layout.LIST,
			cardinality = Cardinality.TWO)
	public SnapshotBehaviour snapshotBehaviour;
	
	/**
	 * Only snapshotBehaviour gets a default, FILL_ONCE, so a new instance has no storage name
	 * until one is set.
	 */
	public ViewableStorageOptions() {
		super();
		this.snapshotBehaviour = SnapshotBehaviour.FILL_ONCE;
	}
	
	public static boolean isFillOnce(final Block block) {
		final Object def = DefinitionRegistry.lookup(block);
		// The && short-circuits, so the options are cast to ViewableStorageOptions only after the
		// definition check passes. Because the parameter is a raw Block, the compiler does not
		// check the options type.
		return (def instanceof ViewableBlockType) && ((ViewableStorageOptions)block.getOptions()).snapshotBehaviour == SnapshotBehaviour.FILL_ONCE;
	}
	
	public static boolean isAppendRows(final Block<ViewableStorageOptions> block) {
		final Object def = DefinitionRegistry.lookup(block);
		// Unlike isFillOnce, the typed parameter lets the compiler check that the options are
		// ViewableStorageOptions, so no cast is needed.
		return (def instanceof ViewableBlockType) && block.getOptions().snapshotBehaviour == SnapshotBehaviour.APPEND_ROWS;
	}


	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean obj,final NullResultPolicy filterForNested) {
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final ViewableStorageOptions o = (ViewableStorageOptions) obj;
		// Identical references, including both null, pass. Otherwise a null on one side fails and
		// two non-null names are compared with equals.
		if (this.storageName != o.storageName && (this.storageName == null || o.storageName == null || !this.storageName.equals(o.storageName))) {
			return false;
		}
		// Enum constants are single instances, so an identity comparison is enough.
		if (this.snapshotBehaviour != o.snapshotBehaviour) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final ViewableStorageOptions o = (ViewableStorageOptions) obj;
		if (this.storageName != o.storageName && (this.storageName == null || o.storageName == null || !this.storageName.equals(o.storageName))) {
			return false;
		}
		if (this.snapshotBehaviour != o.snapshotBehaviour) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + ((this.storageName == null) ? 0 : this.storageName.hashCode());
		// Uses the enum ordinal, so reordering the SnapshotBehaviour constants changes hash
		// values; a null behaviour adds 0.
		hash = hash * 31 + ((this.snapshotBehaviour == null) ? 0 : this.snapshotBehaviour.ordinal());
		return hash;
	}

	/**
	 * Both fields hold immutable values, a String and an enum constant, so sharing them with
	 * copyFrom gives an independent copy.
	 */
	public ViewableStorageOptions(final ViewableStorageOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.storageName = copyFrom.storageName;
		this.snapshotBehaviour = copyFrom.snapshotBehaviour;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ViewableStorageOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.storageName = copyFrom.storageName;
		this.snapshotBehaviour = copyFrom.snapshotBehaviour;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ViewableStorageOptions(this, null);
	}

}
