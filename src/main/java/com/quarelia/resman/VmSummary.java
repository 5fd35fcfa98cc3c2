package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SizeAndTimeFormatter;

import java.util.ArrayList;

@TypeInfo(group = "ResourceManager", value = "vmSummaryBean")
public class VmSummary extends ReflectiveBean {
  public String osName;
  public String osArch;
  public int availableProcessors;
  public ResourceSnapshot resourceVmSnapshot;
  public ArrayList<DiskAllocationRuntime> diskAllocations;
  private static final String[] a;
  
  static {
    // Decodes the string table used by this class.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0003';
    int index = -1;
    int key = 84;
    boolean lastPart = false;
    if (packedLength > 0) while (true) {
      index++;
      char[] chars = packed.substring(index, index + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 68;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 106;
            break;
          case 4:
            mask = 7;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 47;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      index += partLength;
      if (index < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0012';
      index = -1;
      key = 75;
      lastPart = true;
    }
    a = decoded;
  }
  
  public VmSummary() {
  }
  
  public String summarize() {
    StringBuilder result = new StringBuilder();
    String osName = this.osName;
    String osLabel = a[5];
    result.append(osLabel + osName);
    int[] slots = EditorAccessory.getSlots();
    String osArch = this.osArch;
    String archLabel = a[11];
    result.append(archLabel + osArch);
    int processors = this.availableProcessors;
    String processorsLabel = a[8];
    result.append(processorsLabel + processors);
    ResourceSnapshot snapshot = this.resourceVmSnapshot;
    String snapshotLabel = a[3];
    result.append((snapshotLabel + (snapshot == null ? "" : this.resourceVmSnapshot.toReport())));
    if (this.diskAllocations != null) {
      String sectionHeader = a[12];
      result.append(sectionHeader);
      String columnHeader = a[10];
      result.append(columnHeader);
      ArrayList<DiskAllocationRuntime> allocations = this.diskAllocations;
      for (int index = 0; index < allocations.size(); index++) {
        DiskAllocationRuntime d = allocations.get(index);
        String displayName = d.displayName;
        String usedSpace = d.usedSpace == null ? a[1] : SizeAndTimeFormatter.getCurrent().formatBytes(d.usedSpace.longValue());
        String maxSize = d.maxSize == null ? a[0] : SizeAndTimeFormatter.getCurrent().formatBytes(d.maxSize.longValue());
        String usablePhysicalDiskSize = d.usablePhysicalDiskSize == null ? a[0] : SizeAndTimeFormatter.getCurrent().formatBytes(d.usablePhysicalDiskSize.longValue());
        String physicalDiskSize = d.physicalDiskSize == null ? a[0] : SizeAndTimeFormatter.getCurrent().formatBytes(d.physicalDiskSize.longValue());
        String currentLocation = d.currentLocation;
        String line = a[7] + displayName + a[6] + usedSpace + a[9] + maxSize + a[9] + usablePhysicalDiskSize + a[9] + physicalDiskSize + a[9] + currentLocation + a[2];
        result.append(line);
        if (slots == null) {
          break;
        }
      }
      result.append(a[4]);
    }
    return result.toString();
  }
  
  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean o, NullResultPolicy filterForNested) {
    VmSummary other = (VmSummary) o;
    if (this.osName != other.osName && (this.osName == null || other.osName == null || !this.osName.equals(other.osName))) {
      return false;
    }
    if (this.osArch != other.osArch && (this.osArch == null || other.osArch == null || !this.osArch.equals(other.osArch))) {
      return false;
    }
    if (this.availableProcessors != other.availableProcessors) {
      return false;
    }
    if (this.resourceVmSnapshot != other.resourceVmSnapshot && (this.resourceVmSnapshot == null || other.resourceVmSnapshot == null || !com.quarelia.bean.BeanUtils3.equalFiltered(this.resourceVmSnapshot, other.resourceVmSnapshot, filterForNested))) {
      return false;
    }
    if (this.diskAllocations != other.diskAllocations && (this.diskAllocations == null || other.diskAllocations == null || this.diskAllocations.getClass() != other.diskAllocations.getClass() || !com.quarelia.bean.BeanUtils3.equalLists(this.diskAllocations, other.diskAllocations, filterForNested))) {
      return false;
    }
    return true;
  }
  
  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean o) {
    VmSummary other = (VmSummary) o;
    if (this.osName != other.osName && (this.osName == null || other.osName == null || !this.osName.equals(other.osName))) {
      return false;
    }
    if (this.osArch != other.osArch && (this.osArch == null || other.osArch == null || !this.osArch.equals(other.osArch))) {
      return false;
    }
    if (this.availableProcessors != other.availableProcessors) {
      return false;
    }
    if (this.resourceVmSnapshot != other.resourceVmSnapshot && (this.resourceVmSnapshot == null || other.resourceVmSnapshot == null || !this.resourceVmSnapshot.isEqualTo((Bean) other.resourceVmSnapshot))) {
      return false;
    }
    if (this.diskAllocations != other.diskAllocations && (this.diskAllocations == null || other.diskAllocations == null || this.diskAllocations.getClass() != other.diskAllocations.getClass() || !com.quarelia.bean.BeanUtils3.equalLists(this.diskAllocations, other.diskAllocations))) {
      return false;
    }
    return true;
  }
  
  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = (1 * 31) + (this.osName == null ? 0 : this.osName.hashCode());
    return (31 * ((31 * ((31 * ((31 * result) + (this.osArch == null ? 0 : this.osArch.hashCode()))) + this.availableProcessors)) + (this.resourceVmSnapshot == null ? 0 : this.resourceVmSnapshot.hashCode()))) + (this.diskAllocations == null ? 0 : this.diskAllocations.hashCode());
  }
  
  public VmSummary(VmSummary source, ArgumentHolder marker) {
    this.osName = source.osName;
    this.osArch = source.osArch;
    this.availableProcessors = source.availableProcessors;
    this.resourceVmSnapshot = source.resourceVmSnapshot == null ? null : new ResourceSnapshot(source.resourceVmSnapshot, null);
    this.diskAllocations = source.diskAllocations == null ? null : com.quarelia.bean.ListCopier.copy(source.diskAllocations);
  }
  
  @MethodAnnotation
  protected void copyFrom(VmSummary source) {
    this.osName = source.osName;
    this.osArch = source.osArch;
    this.availableProcessors = source.availableProcessors;
    this.resourceVmSnapshot = source.resourceVmSnapshot == null ? null : new ResourceSnapshot(source.resourceVmSnapshot, null);
    this.diskAllocations = source.diskAllocations == null ? null : com.quarelia.bean.ListCopier.copy(source.diskAllocations);
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new VmSummary(this, null);
  }
}
