/*
 * A bean describing one stored report variant: a custom name, a creation timestamp, the creating
 * Identity and the file name it has on disk. Its annotations exclude it from naming, serialization
 * and deserialization and attach Identity storage that is not persisted. Equality, hashing and
 * both copy paths go over the same four fields, with the creator copied as a separate bean.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;

@BeanOptions(
        naming = Visibility.EXCLUDE,
        serialization = Visibility.EXCLUDE,
        deserialization = Visibility.EXCLUDE
)
@Storage(
        value = Identity.class,
        description = "Storing of identity",
        persisted = false
)
@TypeInfo(
        group = "ReportVariantApi",
        value = "ReportVariantMeta"
)
public class ReportVariant extends ReflectiveBean
{
	public String customName;

	/**
	 * Both equality methods compare this by exact value, and the hash folds it in as its high 32
	 * bits XOR its low 32 bits.
	 */
	public long createTimestamp;

	public Identity creator;

	public String fileNameOnDisk;

	public ReportVariant()
	{
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean _other, NullResultPolicy matchNull)
	{
		ReportVariant other = (ReportVariant)_other;
		if (!(this.customName == other.customName || (this.customName != null && other.customName != null && this.customName.equals(other.customName)))) return false;
		if (this.createTimestamp != other.createTimestamp) return false;
		// The creator must have the same runtime class on both sides before BeanUtils3.deepEquals
		// compares it with the caller's matchNull policy; two null creators match.
		if (!(this.creator == other.creator || (this.creator != null && other.creator != null && this.creator.getClass() == other.creator.getClass() && BeanUtils3.deepEquals(this.creator, other.creator, matchNull)))) return false;
		if (!(this.fileNameOnDisk == other.fileNameOnDisk || (this.fileNameOnDisk != null && other.fileNameOnDisk != null && this.fileNameOnDisk.equals(other.fileNameOnDisk)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean _other)
	{
		ReportVariant other = (ReportVariant)_other;
		if (!(this.customName == other.customName || (this.customName != null && other.customName != null && this.customName.equals(other.customName)))) return false;
		if (this.createTimestamp != other.createTimestamp) return false;
		// Here the creator's own matches decides instead of deepEquals, so matchNull plays no
		// part.
		if (!(this.creator == other.creator || (this.creator != null && other.creator != null && this.creator.getClass() == other.creator.getClass() && this.creator.matches((Bean)other.creator)))) return false;
		if (!(this.fileNameOnDisk == other.fileNameOnDisk || (this.fileNameOnDisk != null && other.fileNameOnDisk != null && this.fileNameOnDisk.equals(other.fileNameOnDisk)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result = 1;
		Bean[] beans = IOXFileSubAction.getBeans();
		result = result * 31 + (this.customName == null ? 0 : this.customName.hashCode());
		// Example: createTimestamp 2^32 gives 0x100000001 after the XOR, and the int cast keeps 1.
		result = result * 31 + ((int)(this.createTimestamp ^ (this.createTimestamp >>> 32)));
		result = result * 31 + (this.creator == null ? 0 : this.creator.hashCode());
		result = result * 31 + (this.fileNameOnDisk == null ? 0 : this.fileNameOnDisk.hashCode());
		if (beans != null) Bean.fillStrings(new String[4]);
		return result;
	}

	public ReportVariant(ReportVariant undeleted, ArgumentHolder argHolderInstance)
	{
		super();
		IOXFileSubAction.getBeans();
		this.customName = undeleted.customName;
		this.createTimestamp = undeleted.createTimestamp;
		// The creator is copied through its copy(), so the new variant does not share the Identity
		// bean; the strings and the timestamp are copied as values.
		this.creator = (Identity)(undeleted.creator == null ? null : undeleted.creator.copy());
		this.fileNameOnDisk = undeleted.fileNameOnDisk;
		if (Bean.getRegistryInstance() == null) IOXFileSubAction.setBeans(new Bean[5]);
	}

	@MethodAnnotation
	protected void assignFrom(ReportVariant undeleted)
	{
		this.customName = undeleted.customName;
		this.createTimestamp = undeleted.createTimestamp;
		// assignFrom overwrites all four fields of an existing instance the same way, including a
		// fresh copy of the creator.
		this.creator = (Identity)(undeleted.creator == null ? null : undeleted.creator.copy());
		this.fileNameOnDisk = undeleted.fileNameOnDisk;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ReportVariant(this, null);
	}
}
