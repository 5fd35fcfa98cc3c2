/*
 * Holds a disk manager's state as a bean: its settings, the physical disk size, the usable disk
 * space and a list of disk allocation runtimes. There are two equality paths. beanEqualsNested
 * hands a NullResultPolicy down to the nested settings and list comparisons in BeanUtils3, while
 * beanEquals uses the plain comparisons. The copy constructor and assignFrom give the same result:
 * settings and the list get fresh copies, and the Long values are shared. copy() reuses the copy
 * constructor.
 */
package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group="ResourceManager", value="diskManagerModel")
public class DiskManagerModel extends ReflectiveBean {
   //===============================================================================================
   // Bean Fields
   //===============================================================================================

   public DiskManagerSettings settings;
   public Long  physicalDiskSize;
   public Long  physicalUsableDiskSpace;
   public ArrayList<DiskAllocationRuntime> diskAllocations;

   //===============================================================================================
   // Constructors
   //===============================================================================================

   // Bean Constructor
   public DiskManagerModel() {
   }

   
   //===============================================================================================
   // Methods: Equality, Hash Code, Copy Constructor, Assign Method, Copy Method
   //===============================================================================================

   @Override 
   @MethodAnnotation
   public boolean beanEqualsNested(Bean obj, NullResultPolicy filterForNested) {
      // A null obj causes a NullPointerException on the first field read, and an obj of another
      // bean type causes a ClassCastException.
      DiskManagerModel other = ((DiskManagerModel)obj);
      // The test passes when both references are the same or both are null, fails when just one is
      // null, and otherwise compares the values with the filter applied.
      if (settings != other.settings && (settings == null || other.settings == null || !BeanUtils3.equalWithFilter(settings, other.settings, filterForNested))) {
         return false;
      }
      if (physicalDiskSize != other.physicalDiskSize && (physicalDiskSize == null || other.physicalDiskSize == null || !physicalDiskSize.equals(other.physicalDiskSize))) {
         return false;
      }
      if (physicalUsableDiskSpace != other.physicalUsableDiskSpace && (physicalUsableDiskSpace == null || other.physicalUsableDiskSpace == null || !physicalUsableDiskSpace.equals(other.physicalUsableDiskSpace))) {
         return false;
      }
      // The list classes must match exactly, so an ArrayList subclass with equal elements still
      // compares unequal.
      if (diskAllocations != other.diskAllocations && (diskAllocations == null || other.diskAllocations == null || diskAllocations.getClass() != other.diskAllocations.getClass() || !BeanUtils3.listsEqualWithFilter(diskAllocations, other.diskAllocations, filterForNested))) {
         return false;
      }
      return true;
   }
   /**
    * Same field checks as beanEqualsNested, but without a filter. Settings are compared with their
    * own beanEquals.
    */
   @Override 
   @MethodAnnotation
   public boolean beanEquals(Bean obj) {
      DiskManagerModel other = ((DiskManagerModel)obj);
      if (settings != other.settings && (settings == null || other.settings ==  null || !settings.beanEquals(other.settings))) {
         return false;
      }
      if (physicalDiskSize != other.physicalDiskSize && (physicalDiskSize == null || other.physicalDiskSize == null || !physicalDiskSize.equals(other.physicalDiskSize))) {
         return false;
      }
      if (physicalUsableDiskSpace != other.physicalUsableDiskSpace && (physicalUsableDiskSpace == null || other.physicalUsableDiskSpace == null || !physicalUsableDiskSpace.equals(other.physicalUsableDiskSpace))) {
         return false;
      }
      if (diskAllocations != other.diskAllocations && (diskAllocations == null || other.diskAllocations == null || diskAllocations.getClass() != other.diskAllocations.getClass() || !BeanUtils3.listsEqual(diskAllocations, other.diskAllocations))) {
         return false;
      }
      return true;
   }
   @Override 
   @MethodAnnotation
   public int hashCode() {
      int hash = 1;
      // Uses the usual 31-multiplier fold, with 0 for a null field. With all four fields null the
      // result is 1×31⁴ = 923521.
      hash = hash * 31 + (settings == null ? 0 : settings.hashCode());
      hash = hash * 31 + (physicalDiskSize == null ? 0 : physicalDiskSize.hashCode());
      hash = hash * 31 + (physicalUsableDiskSpace == null ? 0 : physicalUsableDiskSpace.hashCode());
      // This relies on ArrayList.hashCode, which is built from the elements and not from the
      // list's identity.
      hash = hash * 31 + (diskAllocations == null ? 0 : diskAllocations.hashCode());
      return hash;
   }

   /**
    * The marker argument is not read. copy() passes null for it.
    */
   public DiskManagerModel (DiskManagerModel copyFrom, ArgumentHolder marker) {
      // The settings are copied through the DiskManagerSettings copy constructor, so changing them
      // in the copy does not affect the source.
      settings = copyFrom.settings == null ? null : new DiskManagerSettings(copyFrom.settings, null);
      // Long is immutable, so sharing the reference is enough.
      physicalDiskSize = copyFrom.physicalDiskSize;
      physicalUsableDiskSpace = copyFrom.physicalUsableDiskSpace;
      // The list goes through ListCopier, so adding or removing entries in the copy leaves the
      // source list unchanged.
      diskAllocations = copyFrom.diskAllocations == null ? null : ListCopier.copy(copyFrom.diskAllocations);
   }

   /**
    * Overwrites every field with the copyFrom values, using the same copying rules as the copy
    * constructor. Null fields in copyFrom become null here.
    */
   @MethodAnnotation
   protected void assignFrom(final DiskManagerModel copyFrom) {
      settings = copyFrom.settings == null ? null : new DiskManagerSettings(copyFrom.settings, null);
      physicalDiskSize = copyFrom.physicalDiskSize;
      physicalUsableDiskSpace = copyFrom.physicalUsableDiskSpace;
      diskAllocations = copyFrom.diskAllocations == null ? null : ListCopier.copy(copyFrom.diskAllocations);
   }

   @Override 
   @MethodAnnotation
   public Bean copy() {
      // Returns a new, independent instance built by the copy constructor.
      return new DiskManagerModel(this, null);
   }

}
