/*
 * Holds one point-in-time set of CPU, memory, heap, file-descriptor and disk readings as public
 * fields, and renders them in two ways. toReport builds multi-line readable text through
 * SizeAndTimeFormatter, while toStringList and columnNames produce parallel 24-entry lists of
 * cells and headers for tabular output. Every label and header comes from the STRINGS table, which
 * the static initializer fills once at class load, so all these methods depend on its index
 * layout. toStringList treats -1 in a primitive field and null in a Long field as an absent
 * reading. The equality, hashing and copy methods each walk the same 24 fields, so a new field has
 * to be added to every one of them.
 */
package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SizeAndTimeFormatter;

import java.util.List;

/**
 * A reflective bean whose whole state is its public fields. Callers set those fields directly
 * after the no-argument constructor, and every field counts toward equality and hashing.
 */
@TypeInfo(group = "ResourceManager", value = "resourceVMSnapshot")
public class ResourceSnapshot extends ReflectiveBean {

    /**
     * Wherever it is shown, this value is divided by 1,000,000 with integer division. A value of
     * -1 makes toStringList emit an empty cell.
     */
    public long processCpuTime;
    /**
     * Load readings are fractions. toReport multiplies them by 100 and truncates, so 0.237 prints
     * as 23, while toStringList prints them raw with no -1 check.
     */
    public double systemCpuLoad;
    public double processCpuLoad;
    /**
     * Sizes in bytes. toReport passes them to formatBytes, while toStringList divides by 1,048,576
     * and drops the remainder.
     */
    public long committedVirtualMemorySize;
    public long totalSwapSpaceSize;
    public long freeSwapSpaceSize;
    public long freePhysicalMemorySize;
    public long totalPhysicalMemorySize;
    public long heapUsageInit;
    public long heapUsageUsed;
    public long heapUsageCommitted;
    /**
     * A value of -1 makes toReport print a fixed label in place of a byte size.
     */
    public long heapUsageMax;
    public long nonHeapUsageInit;
    public long nonHeapUsageUsed;
    public long nonHeapUsageCommitted;
    public long nonHeapUsageMax;
    /**
     * Boxed so that null can mean the reading was not taken. toReport skips the whole descriptor
     * block when openFileDescriptorCount is null.
     */
    public Long openFileDescriptorCount;
    public Long maxFileDescriptorCount;
    /**
     * toReport unboxes both of these without a null check, so both must be set before it is
     * called.
     */
    public Long physicalDiskSize;
    public Long physicalUsableDiskSpace;

    /**
     * An optional disk pair. toReport shows it only when both of its values are non-null.
     */
    public Long monetdbDataEnginePhysicalDiskSize;
    public Long monetdbDataEnginePhysicalUsableDiskSpace;

    /**
     * A second optional disk pair, gated in toReport exactly like the previous one and checked
     * independently of it.
     */
    public Long workflowAppTempPhysicalUsableDiskSpace;
    public Long workflowAppTempPhysicalDiskSize;

    /**
     * The label and header table, filled once by the static initializer. Code reads it only by
     * fixed index, so every entry must keep its position.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table: two packed strings, each split into length-prefixed chunks.
    static {
        // Fixed capacity of 56 slots. toReport reads index 55, the last slot.
        String[] decoded = new String[56];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is set here. Each later chunk's length is read from the single
        // character that follows the previous chunk.
        int chunkLength = 25;
        int key = 119;
        int pos = -1;
        boolean secondPass = false;
        // Each iteration decodes one chunk. pos starts at -1 and is incremented first, so it lands
        // on 0 for the first chunk and steps over the length character before each later chunk.
        if (packedLength > 0) while (true) {
            pos++;
            // The substring ends at pos + chunkLength, so each chunk must lie wholly inside the
            // packed input or StringIndexOutOfBoundsException is thrown.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, so positions
                // 0, 7 and 14 share a mask. Each mask is combined with the key of the current
                // pass.
                switch (j % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                // XOR with key ^ mask is applied to each character of the chunk, one position at a
                // time.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal decoded labels share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // If input remains, the character at pos holds the next chunk's length, and the next
            // pos++ moves past it to the chunk's first character.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Once the second packed string is used up, the table is complete and the loop ends.
            if (secondPass) {
                break;
            }
            // Switches to the second packed string, with its own first-chunk length of 2 and key
            // of 6, and resets pos so decoding starts again at its first character.
            secondPass = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 2;
            key = 6;
            pos = -1;
        }
        // Assigned once, after all decoding, so every reader sees the finished table.
        STRINGS = decoded;
    }

    /**
     * Builds the report section by section: CPU, physical memory and swap, virtual memory, heap
     * and non-heap, disks, then file descriptors. Ratios reach formatPercent as fractions. With a
     * zero total, the double division yields NaN or Infinity rather than throwing.
     */
    public String toReport() {
        StringBuilder sb = new StringBuilder();

        sb.append(STRINGS[14]);
        // The integer division runs before the cast to double, so 2,500,000 becomes 2 and the
        // remainder is already gone when formatDuration receives it.
        sb.append(STRINGS[17] + SizeAndTimeFormatter.getCurrent().formatDuration((double) (processCpuTime / 1000000)));
        // Multiplying by 100 and casting to int truncates toward zero, so 0.999 prints as 99 and
        // 0.004 prints as 0.
        sb.append(STRINGS[34] + (int) (processCpuLoad * 100d) + "");
        sb.append(STRINGS[39] + (int) (systemCpuLoad * 100d) + "");
        sb.append(STRINGS[12]);
        // Free memory is shown as bytes, then as a fraction of the total (4 GiB free of 16 GiB
        // passes 0.25), then as the total.
        sb.append(STRINGS[35] + SizeAndTimeFormatter.getCurrent().formatBytes(freePhysicalMemorySize)
                + STRINGS[54] + SizeAndTimeFormatter.getCurrent().formatPercent((double) freePhysicalMemorySize / (double) totalPhysicalMemorySize) 
                + STRINGS[1] + SizeAndTimeFormatter.getCurrent().formatBytes(totalPhysicalMemorySize));
        // Swap follows the same free, fraction and total layout as physical memory, with the
        // separators that the disk lines also use.
        sb.append(STRINGS[25] + SizeAndTimeFormatter.getCurrent().formatBytes(freeSwapSpaceSize)
                + STRINGS[8] + SizeAndTimeFormatter.getCurrent().formatPercent((double) freeSwapSpaceSize / (double) totalSwapSpaceSize) + STRINGS[21] + SizeAndTimeFormatter.getCurrent().formatBytes(totalSwapSpaceSize));
        sb.append(STRINGS[50]);
        // Committed virtual memory is formatted even when it is -1, because only the heap and
        // non-heap max values get a substitute label.
        sb.append(STRINGS[42] + SizeAndTimeFormatter.getCurrent().formatBytes(committedVirtualMemorySize));
        sb.append(STRINGS[13]);
        sb.append(STRINGS[18]);

        // The heap line lists init, used, committed and max. STRINGS[4] follows init, STRINGS[46]
        // separates the rest, and a max of -1 takes the label at index 27.
        sb.append(STRINGS[41] + SizeAndTimeFormatter.getCurrent().formatBytes(heapUsageInit) 
                + STRINGS[4] + SizeAndTimeFormatter.getCurrent().formatBytes(heapUsageUsed)
                + STRINGS[46] + SizeAndTimeFormatter.getCurrent().formatBytes(heapUsageCommitted)
                + STRINGS[46] + ((heapUsageMax == -1) ? STRINGS[27] : SizeAndTimeFormatter.getCurrent().formatBytes(heapUsageMax))
                + STRINGS[7]);

        // Same layout as the heap line, except that STRINGS[46] also follows init and a max of -1
        // takes the label at index 29.
        sb.append(STRINGS[45] + SizeAndTimeFormatter.getCurrent().formatBytes(nonHeapUsageInit)
                + STRINGS[46] + SizeAndTimeFormatter.getCurrent().formatBytes(nonHeapUsageUsed)
                + STRINGS[46] + SizeAndTimeFormatter.getCurrent().formatBytes(nonHeapUsageCommitted)
                + STRINGS[46] + ((nonHeapUsageMax == -1) ? STRINGS[29] : SizeAndTimeFormatter.getCurrent().formatBytes(nonHeapUsageMax))
                + STRINGS[55]);

        sb.append(STRINGS[38]);
        sb.append(STRINGS[6]);
        // Both fields must be non-null, because unboxing null throws NullPointerException. The
        // cast makes the ratio a double division, so 50 GB usable of 200 GB gives 0.25.
        sb.append(STRINGS[16] 
                + SizeAndTimeFormatter.getCurrent().formatBytes(physicalUsableDiskSpace.longValue())
                + STRINGS[8] + SizeAndTimeFormatter.getCurrent().formatPercent((double) physicalUsableDiskSpace.longValue() / physicalDiskSize.longValue())
                + STRINGS[21] + SizeAndTimeFormatter.getCurrent().formatBytes(physicalDiskSize.longValue()));

            // Appended only when both readings exist, so a pair with one value missing prints
            // nothing instead of failing on unboxing.
            if (monetdbDataEnginePhysicalDiskSize != null && monetdbDataEnginePhysicalUsableDiskSpace != null) {

                sb.append(STRINGS[23] 
                        + SizeAndTimeFormatter.getCurrent().formatBytes(monetdbDataEnginePhysicalUsableDiskSpace.longValue())
                        + STRINGS[8] + SizeAndTimeFormatter.getCurrent().formatPercent((double) monetdbDataEnginePhysicalUsableDiskSpace.longValue() / monetdbDataEnginePhysicalDiskSize.longValue())
                        + STRINGS[21] + SizeAndTimeFormatter.getCurrent().formatBytes(monetdbDataEnginePhysicalDiskSize.longValue()));
                
            }

            // Same pairing rule as the previous disk.
            if (workflowAppTempPhysicalDiskSize != null && workflowAppTempPhysicalUsableDiskSpace != null) {

                sb.append(STRINGS[31] 
                        + SizeAndTimeFormatter.getCurrent().formatBytes(workflowAppTempPhysicalUsableDiskSpace.longValue())
                        + STRINGS[8] + SizeAndTimeFormatter.getCurrent().formatPercent((double) workflowAppTempPhysicalUsableDiskSpace.longValue() / workflowAppTempPhysicalDiskSize.longValue())
                        + STRINGS[21] + SizeAndTimeFormatter.getCurrent().formatBytes(workflowAppTempPhysicalDiskSize.longValue()));
                
            }

        // Only the open count gates this block. A null maxFileDescriptorCount is concatenated as
        // the text null.
        if (openFileDescriptorCount != null) {
            sb.append(STRINGS[37]);
            sb.append(STRINGS[15] + openFileDescriptorCount);
            sb.append(STRINGS[11] + maxFileDescriptorCount
                    + STRINGS[44]);
        }
        return sb.toString();
    }

    /**
     * Returns one cell per column, in columnNames order. Sizes become whole mebibytes
     * (1,610,612,736 bytes gives 1536). Absent readings become empty strings so that every row
     * keeps 24 cells.
     */
    public List<String> toStringList() {
        // List.of rejects null elements, so every branch must yield a string. The disk pairs list
        // usable space before total size, unlike the field order, and columnNames follows this
        // order.
        List<String> toStringList = List.of(
                (processCpuTime == -1) ? "" : Long.toString(processCpuTime / 1000000),
                Double.toString(systemCpuLoad),
                Double.toString(processCpuLoad),
                (committedVirtualMemorySize == -1) ? "" : Long.toString(committedVirtualMemorySize / (1024 * 1024)),
                (totalSwapSpaceSize == -1) ? "" : Long.toString(totalSwapSpaceSize / (1024 * 1024)),
                (freeSwapSpaceSize == -1) ? "" : Long.toString(freeSwapSpaceSize / (1024 * 1024)),
                (freePhysicalMemorySize == -1) ? "" : Long.toString(freePhysicalMemorySize / (1024 * 1024)),
                (totalPhysicalMemorySize == -1) ? "" : Long.toString(totalPhysicalMemorySize / (1024 * 1024)),
                (heapUsageInit == -1) ? "" : Long.toString(heapUsageInit / (1024 * 1024)),
                (heapUsageUsed == -1) ? "" : Long.toString(heapUsageUsed / (1024 * 1024)),
                (heapUsageCommitted == -1) ? "" : Long.toString(heapUsageCommitted / (1024 * 1024)),
                (heapUsageMax == -1) ? "" : Long.toString(heapUsageMax / (1024 * 1024)),
                (nonHeapUsageInit == -1) ? "" : Long.toString(nonHeapUsageInit / (1024 * 1024)),
                (nonHeapUsageUsed == -1) ? "" : Long.toString(nonHeapUsageUsed / (1024 * 1024)),
                (nonHeapUsageCommitted == -1) ? "" : Long.toString(nonHeapUsageCommitted / (1024 * 1024)),
                (nonHeapUsageMax == -1) ? "" : Long.toString(nonHeapUsageMax / (1024 * 1024)),
                (openFileDescriptorCount == null) ? "" : Long.toString(openFileDescriptorCount),
                (maxFileDescriptorCount == null) ? "" : Long.toString(maxFileDescriptorCount),
                (physicalUsableDiskSpace == null) ? "" : Long.toString(physicalUsableDiskSpace / (1024 * 1024)),
                (physicalDiskSize == null) ? "" : Long.toString(physicalDiskSize / (1024 * 1024)),
                    (monetdbDataEnginePhysicalUsableDiskSpace == null) ? "" : Long.toString(monetdbDataEnginePhysicalUsableDiskSpace / (1024 * 1024)),
                    (monetdbDataEnginePhysicalDiskSize == null) ? "" : Long.toString(monetdbDataEnginePhysicalDiskSize / (1024 * 1024)),
                     (workflowAppTempPhysicalUsableDiskSpace == null) ? "" : Long.toString(workflowAppTempPhysicalUsableDiskSpace / (1024 * 1024)),
                     (workflowAppTempPhysicalDiskSize == null) ? "" : Long.toString(workflowAppTempPhysicalDiskSize / (1024 * 1024))
        );
        // Checked only when assertions are enabled. It guards the one-to-one pairing of cells with
        // headers, which are both 24 long.
        assert toStringList.size() == columnNames().size();
        return toStringList;

    }

    /**
     * The header row for toStringList: position i names cell i, so reordering either list
     * misaligns every column after the change. A new unmodifiable list is built on each call.
     */
    public static List<String> columnNames() {
        List<String> columnNames = List.of(
                STRINGS[24],
                STRINGS[53],
                STRINGS[2],
                STRINGS[3],
                STRINGS[5],
                STRINGS[47],
                STRINGS[22],
                STRINGS[43],
                STRINGS[28],
                STRINGS[48],
                STRINGS[26],
                STRINGS[30],
                STRINGS[33],
                STRINGS[49],
                STRINGS[40],
                STRINGS[9],
                STRINGS[19],
                STRINGS[0],
                STRINGS[20],
                STRINGS[36],
                STRINGS[32],
                STRINGS[10],
                STRINGS[51],
                STRINGS[52]
        );
        return columnNames;
    }
	
	//=====================================================================================
	// equals
	//
	
    @Override
    @BeanMarker public boolean isEqualTo(final BeanInfo another) {
        // Returns false at the first differing field and true only if all 24 fields match. Any
        // other BeanInfo type makes the cast throw ClassCastException, and a null argument throws
        // NullPointerException at the first field read.
        final ResourceSnapshot _another = (ResourceSnapshot) another;
        if (this.processCpuTime != _another.processCpuTime) { return false; }
        // Comparing bit patterns makes NaN equal to NaN and treats 0.0 and -0.0 as different,
        // which matches how hashCode hashes these fields.
        if (Double.doubleToLongBits(this.systemCpuLoad) != Double.doubleToLongBits(_another.systemCpuLoad)) { return false; }
        if (Double.doubleToLongBits(this.processCpuLoad) != Double.doubleToLongBits(_another.processCpuLoad)) { return false; }
        if (this.committedVirtualMemorySize != _another.committedVirtualMemorySize) { return false; }
        if (this.totalSwapSpaceSize != _another.totalSwapSpaceSize) { return false; }
        if (this.freeSwapSpaceSize != _another.freeSwapSpaceSize) { return false; }
        if (this.freePhysicalMemorySize != _another.freePhysicalMemorySize) { return false; }
        if (this.totalPhysicalMemorySize != _another.totalPhysicalMemorySize) { return false; }
        if (this.heapUsageInit != _another.heapUsageInit) { return false; }
        if (this.heapUsageUsed != _another.heapUsageUsed) { return false; }
        if (this.heapUsageCommitted != _another.heapUsageCommitted) { return false; }
        if (this.heapUsageMax != _another.heapUsageMax) { return false; }
        if (this.nonHeapUsageInit != _another.nonHeapUsageInit) { return false; }
        if (this.nonHeapUsageUsed != _another.nonHeapUsageUsed) { return false; }
        if (this.nonHeapUsageCommitted != _another.nonHeapUsageCommitted) { return false; }
        if (this.nonHeapUsageMax != _another.nonHeapUsageMax) { return false; }
        // Identical references, including both being null, pass at once. Otherwise, a null on
        // either side or unequal values return false.
        if ((this.openFileDescriptorCount != _another.openFileDescriptorCount) && ((this.openFileDescriptorCount == null) || (_another.openFileDescriptorCount == null) || !this.openFileDescriptorCount.equals(_another.openFileDescriptorCount))) { return false; }
        if ((this.maxFileDescriptorCount != _another.maxFileDescriptorCount) && ((this.maxFileDescriptorCount == null) || (_another.maxFileDescriptorCount == null) || !this.maxFileDescriptorCount.equals(_another.maxFileDescriptorCount))) { return false; }
        if ((this.physicalDiskSize != _another.physicalDiskSize) && ((this.physicalDiskSize == null) || (_another.physicalDiskSize == null) || !this.physicalDiskSize.equals(_another.physicalDiskSize))) { return false; }
        if ((this.physicalUsableDiskSpace != _another.physicalUsableDiskSpace) && ((this.physicalUsableDiskSpace == null) || (_another.physicalUsableDiskSpace == null) || !this.physicalUsableDiskSpace.equals(_another.physicalUsableDiskSpace))) { return false; }
        if ((this.monetdbDataEnginePhysicalDiskSize != _another.monetdbDataEnginePhysicalDiskSize) && ((this.monetdbDataEnginePhysicalDiskSize == null) || (_another.monetdbDataEnginePhysicalDiskSize == null) || !this.monetdbDataEnginePhysicalDiskSize.equals(_another.monetdbDataEnginePhysicalDiskSize))) { return false; }
        if ((this.monetdbDataEnginePhysicalUsableDiskSpace != _another.monetdbDataEnginePhysicalUsableDiskSpace) && ((this.monetdbDataEnginePhysicalUsableDiskSpace == null) || (_another.monetdbDataEnginePhysicalUsableDiskSpace == null) || !this.monetdbDataEnginePhysicalUsableDiskSpace.equals(_another.monetdbDataEnginePhysicalUsableDiskSpace))) { return false; }
        if ((this.workflowAppTempPhysicalUsableDiskSpace != _another.workflowAppTempPhysicalUsableDiskSpace) && ((this.workflowAppTempPhysicalUsableDiskSpace == null) || (_another.workflowAppTempPhysicalUsableDiskSpace == null) || !this.workflowAppTempPhysicalUsableDiskSpace.equals(_another.workflowAppTempPhysicalUsableDiskSpace))) { return false; }
        if ((this.workflowAppTempPhysicalDiskSize != _another.workflowAppTempPhysicalDiskSize) && ((this.workflowAppTempPhysicalDiskSize == null) || (_another.workflowAppTempPhysicalDiskSize == null) || !this.workflowAppTempPhysicalDiskSize.equals(_another.workflowAppTempPhysicalDiskSize))) { return false; }
        return true;
    }

    /**
     * Compares the same 24 fields by the same rules as isEqualTo, so both methods return the same
     * result for the same pair.
     */
    @Override
    @BeanMarker public boolean isEqualToNested(final BeanInfo another, final BeanFilter filterForNested) {
        final ResourceSnapshot _another = (ResourceSnapshot) another;
        if (this.processCpuTime != _another.processCpuTime) { return false; }
        if (Double.doubleToLongBits(this.systemCpuLoad) != Double.doubleToLongBits(_another.systemCpuLoad)) { return false; }
        if (Double.doubleToLongBits(this.processCpuLoad) != Double.doubleToLongBits(_another.processCpuLoad)) { return false; }
        if (this.committedVirtualMemorySize != _another.committedVirtualMemorySize) { return false; }
        if (this.totalSwapSpaceSize != _another.totalSwapSpaceSize) { return false; }
        if (this.freeSwapSpaceSize != _another.freeSwapSpaceSize) { return false; }
        if (this.freePhysicalMemorySize != _another.freePhysicalMemorySize) { return false; }
        if (this.totalPhysicalMemorySize != _another.totalPhysicalMemorySize) { return false; }
        if (this.heapUsageInit != _another.heapUsageInit) { return false; }
        if (this.heapUsageUsed != _another.heapUsageUsed) { return false; }
        if (this.heapUsageCommitted != _another.heapUsageCommitted) { return false; }
        if (this.heapUsageMax != _another.heapUsageMax) { return false; }
        if (this.nonHeapUsageInit != _another.nonHeapUsageInit) { return false; }
        if (this.nonHeapUsageUsed != _another.nonHeapUsageUsed) { return false; }
        if (this.nonHeapUsageCommitted != _another.nonHeapUsageCommitted) { return false; }
        if (this.nonHeapUsageMax != _another.nonHeapUsageMax) { return false; }
        if ((this.openFileDescriptorCount != _another.openFileDescriptorCount) && ((this.openFileDescriptorCount == null) || (_another.openFileDescriptorCount == null) || !this.openFileDescriptorCount.equals(_another.openFileDescriptorCount))) { return false; }
        if ((this.maxFileDescriptorCount != _another.maxFileDescriptorCount) && ((this.maxFileDescriptorCount == null) || (_another.maxFileDescriptorCount == null) || !this.maxFileDescriptorCount.equals(_another.maxFileDescriptorCount))) { return false; }
        if ((this.physicalDiskSize != _another.physicalDiskSize) && ((this.physicalDiskSize == null) || (_another.physicalDiskSize == null) || !this.physicalDiskSize.equals(_another.physicalDiskSize))) { return false; }
        if ((this.physicalUsableDiskSpace != _another.physicalUsableDiskSpace) && ((this.physicalUsableDiskSpace == null) || (_another.physicalUsableDiskSpace == null) || !this.physicalUsableDiskSpace.equals(_another.physicalUsableDiskSpace))) { return false; }
        if ((this.monetdbDataEnginePhysicalDiskSize != _another.monetdbDataEnginePhysicalDiskSize) && ((this.monetdbDataEnginePhysicalDiskSize == null) || (_another.monetdbDataEnginePhysicalDiskSize == null) || !this.monetdbDataEnginePhysicalDiskSize.equals(_another.monetdbDataEnginePhysicalDiskSize))) { return false; }
        if ((this.monetdbDataEnginePhysicalUsableDiskSpace != _another.monetdbDataEnginePhysicalUsableDiskSpace) && ((this.monetdbDataEnginePhysicalUsableDiskSpace == null) || (_another.monetdbDataEnginePhysicalUsableDiskSpace == null) || !this.monetdbDataEnginePhysicalUsableDiskSpace.equals(_another.monetdbDataEnginePhysicalUsableDiskSpace))) { return false; }
        if ((this.workflowAppTempPhysicalUsableDiskSpace != _another.workflowAppTempPhysicalUsableDiskSpace) && ((this.workflowAppTempPhysicalUsableDiskSpace == null) || (_another.workflowAppTempPhysicalUsableDiskSpace == null) || !this.workflowAppTempPhysicalUsableDiskSpace.equals(_another.workflowAppTempPhysicalUsableDiskSpace))) { return false; }
        if ((this.workflowAppTempPhysicalDiskSize != _another.workflowAppTempPhysicalDiskSize) && ((this.workflowAppTempPhysicalDiskSize == null) || (_another.workflowAppTempPhysicalDiskSize == null) || !this.workflowAppTempPhysicalDiskSize.equals(_another.workflowAppTempPhysicalDiskSize))) { return false; }
        return true;
    }

	/**
	 * Combines exactly the fields that isEqualTo compares, so equal snapshots hash equally. Each
	 * step multiplies the running result by 31 before adding the next field's hash.
	 */
	@Override
	@BeanMarker public int hashCode() {
        int result = 1;
        // Folds the high 32 bits into the low 32 bits as Long.hashCode does. A value of -1 folds
        // to 0, so -1 and 0 contribute the same.
        result = 31*result + (int)(this.processCpuTime ^ (this.processCpuTime >>> 32));
        // Hashes the same bit pattern that equality compares, which keeps NaN and signed zero
        // consistent with isEqualTo.
        result = 31*result + (int)(Double.doubleToLongBits(this.systemCpuLoad) ^ (Double.doubleToLongBits(this.systemCpuLoad) >>> 32));
        result = 31*result + (int)(Double.doubleToLongBits(this.processCpuLoad) ^ (Double.doubleToLongBits(this.processCpuLoad) >>> 32));
        result = 31*result + (int)(this.committedVirtualMemorySize ^ (this.committedVirtualMemorySize >>> 32));
        result = 31*result + (int)(this.totalSwapSpaceSize ^ (this.totalSwapSpaceSize >>> 32));
        result = 31*result + (int)(this.freeSwapSpaceSize ^ (this.freeSwapSpaceSize >>> 32));
        result = 31*result + (int)(this.freePhysicalMemorySize ^ (this.freePhysicalMemorySize >>> 32));
        result = 31*result + (int)(this.totalPhysicalMemorySize ^ (this.totalPhysicalMemorySize >>> 32));
        result = 31*result + (int)(this.heapUsageInit ^ (this.heapUsageInit >>> 32));
        result = 31*result + (int)(this.heapUsageUsed ^ (this.heapUsageUsed >>> 32));
        result = 31*result + (int)(this.heapUsageCommitted ^ (this.heapUsageCommitted >>> 32));
        result = 31*result + (int)(this.heapUsageMax ^ (this.heapUsageMax >>> 32));
        result = 31*result + (int)(this.nonHeapUsageInit ^ (this.nonHeapUsageInit >>> 32));
        result = 31*result + (int)(this.nonHeapUsageUsed ^ (this.nonHeapUsageUsed >>> 32));
        result = 31*result + (int)(this.nonHeapUsageCommitted ^ (this.nonHeapUsageCommitted >>> 32));
        result = 31*result + (int)(this.nonHeapUsageMax ^ (this.nonHeapUsageMax >>> 32));
        // Null contributes 0. Otherwise Long.hashCode is used, which equals the fold applied to
        // the primitive fields.
        result = 31*result + (this.openFileDescriptorCount == null ? 0 : this.openFileDescriptorCount.hashCode());
        result = 31*result + (this.maxFileDescriptorCount == null ? 0 : this.maxFileDescriptorCount.hashCode());
        result = 31*result + (this.physicalDiskSize == null ? 0 : this.physicalDiskSize.hashCode());
        result = 31*result + (this.physicalUsableDiskSpace == null ? 0 : this.physicalUsableDiskSpace.hashCode());
        result = 31*result + (this.monetdbDataEnginePhysicalDiskSize == null ? 0 : this.monetdbDataEnginePhysicalDiskSize.hashCode());
        result = 31*result + (this.monetdbDataEnginePhysicalUsableDiskSpace == null ? 0 : this.monetdbDataEnginePhysicalUsableDiskSpace.hashCode());
        result = 31*result + (this.workflowAppTempPhysicalUsableDiskSpace == null ? 0 : this.workflowAppTempPhysicalUsableDiskSpace.hashCode());
        result = 31*result + (this.workflowAppTempPhysicalDiskSize == null ? 0 : this.workflowAppTempPhysicalDiskSize.hashCode());
        return result;
	}

	//=====================================================================================
	// constructor, init
	//
	
	public ResourceSnapshot() {
	}

	//=====================================================================================
	// constructor, copy
	//
	
	public ResourceSnapshot(final ResourceSnapshot another, final ArgumentHolder arg0ForCopy) {
        // Copies every field one to one. The Long fields share the same immutable instances, so
        // later assignments on either object do not affect the other.
        this.processCpuTime = another.processCpuTime;
        this.systemCpuLoad = another.systemCpuLoad;
        this.processCpuLoad = another.processCpuLoad;
        this.committedVirtualMemorySize = another.committedVirtualMemorySize;
        this.totalSwapSpaceSize = another.totalSwapSpaceSize;
        this.freeSwapSpaceSize = another.freeSwapSpaceSize;
        this.freePhysicalMemorySize = another.freePhysicalMemorySize;
        this.totalPhysicalMemorySize = another.totalPhysicalMemorySize;
        this.heapUsageInit = another.heapUsageInit;
        this.heapUsageUsed = another.heapUsageUsed;
        this.heapUsageCommitted = another.heapUsageCommitted;
        this.heapUsageMax = another.heapUsageMax;
        this.nonHeapUsageInit = another.nonHeapUsageInit;
        this.nonHeapUsageUsed = another.nonHeapUsageUsed;
        this.nonHeapUsageCommitted = another.nonHeapUsageCommitted;
        this.nonHeapUsageMax = another.nonHeapUsageMax;
        this.openFileDescriptorCount = another.openFileDescriptorCount;
        this.maxFileDescriptorCount = another.maxFileDescriptorCount;
        this.physicalDiskSize = another.physicalDiskSize;
        this.physicalUsableDiskSpace = another.physicalUsableDiskSpace;
        this.monetdbDataEnginePhysicalDiskSize = another.monetdbDataEnginePhysicalDiskSize;
        this.monetdbDataEnginePhysicalUsableDiskSpace = another.monetdbDataEnginePhysicalUsableDiskSpace;
        this.workflowAppTempPhysicalUsableDiskSpace = another.workflowAppTempPhysicalUsableDiskSpace;
        this.workflowAppTempPhysicalDiskSize = another.workflowAppTempPhysicalDiskSize;
    }

	/**
	 * Overwrites all 24 fields of this instance in place, with the same assignments as the copy
	 * constructor. The two must be kept in step whenever fields change.
	 */
	@BeanMarker protected void copyFields(final ResourceSnapshot another) {
        this.processCpuTime = another.processCpuTime;
        this.systemCpuLoad = another.systemCpuLoad;
        this.processCpuLoad = another.processCpuLoad;
        this.committedVirtualMemorySize = another.committedVirtualMemorySize;
        this.totalSwapSpaceSize = another.totalSwapSpaceSize;
        this.freeSwapSpaceSize = another.freeSwapSpaceSize;
        this.freePhysicalMemorySize = another.freePhysicalMemorySize;
        this.totalPhysicalMemorySize = another.totalPhysicalMemorySize;
        this.heapUsageInit = another.heapUsageInit;
        this.heapUsageUsed = another.heapUsageUsed;
        this.heapUsageCommitted = another.heapUsageCommitted;
        this.heapUsageMax = another.heapUsageMax;
        this.nonHeapUsageInit = another.nonHeapUsageInit;
        this.nonHeapUsageUsed = another.nonHeapUsageUsed;
        this.nonHeapUsageCommitted = another.nonHeapUsageCommitted;
        this.nonHeapUsageMax = another.nonHeapUsageMax;
        this.openFileDescriptorCount = another.openFileDescriptorCount;
        this.maxFileDescriptorCount = another.maxFileDescriptorCount;
        this.physicalDiskSize = another.physicalDiskSize;
        this.physicalUsableDiskSpace = another.physicalUsableDiskSpace;
        this.monetdbDataEnginePhysicalDiskSize = another.monetdbDataEnginePhysicalDiskSize;
        this.monetdbDataEnginePhysicalUsableDiskSpace = another.monetdbDataEnginePhysicalUsableDiskSpace;
        this.workflowAppTempPhysicalUsableDiskSpace = another.workflowAppTempPhysicalUsableDiskSpace;
        this.workflowAppTempPhysicalDiskSize = another.workflowAppTempPhysicalDiskSize;
	}

	/**
	 * Builds the copy through the copy constructor with a null ArgumentHolder. The result is
	 * isEqualTo this snapshot and has the same hashCode.
	 */
	@Override
	@BeanMarker public BeanInfo copy() {
        return new ResourceSnapshot(this, null);
	}

}
