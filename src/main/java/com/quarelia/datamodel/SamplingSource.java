/*
 * Draws a random sample from input 0 in one of two ways. With a fixed record count, the first
 * sampled read feeds every chunk from the position's grid into one sampler and serves later pages
 * from it; with a percentage, each chunk is sampled as it is read. Both samplers are created on
 * first use and kept for the reader's life, and a zero grid skips sampling.
 */
package com.quarelia.datamodel;

import java.util.Iterator;
import java.util.List;

import com.quarelia.dm.RandomSampleOptions;
import com.quarelia.dm.SamplingApproach;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

public class SamplingSource extends AbstractReader<RandomSampleOptions> {
	
    @Override
    protected ImportResult read(String sourceID, Position2 offset, TaskNode node) throws Exception {
    	boolean keepSampling = SamplingApproach.getFlag();
    	
        DataTable ptable = null;

        // When the position's grid is zero, the chunk is returned exactly as read.
        if (offset.grid.isZero())
            ptable = context.fields.readChunk(0, offset);
        else {
            if (context.getOptions2().samplingApproach == SamplingApproach.FIXEDNUMBER) {
                if (fixedSampler == null) {
                    SafeIterable dtables = context.fields.openChunk(0, offset.grid);
                    if (dtables.isEmpty())
                        return null;
                	// Every row of every chunk is offered here before any page is fetched; when
                	// the SamplingApproach flag is false, only the first row is offered.
                	fixedSampler = SamplerFactory.create(context.getOptions2().fixedNumberOfRecords, dtables.asKeyIterable());
                	Iterator tables = dtables.iterator();
                	while (tables.hasNext()) {
                        for (List row : ((DataTable) tables.next()).getColumnData()) {
                            fixedSampler.offer(row);
                            if (!keepSampling) break;
                        }
                    	if (!keepSampling) break;
                    }
                    // Example: 100 requested and 80 seen without allowFewerRecords throws, naming
                    // 80 and 100; with it set, reading goes on.
                    if (!context.getOptions2().allowFewerRecords
                    		&& fixedSampler.totalCount() < context.getOptions2().fixedNumberOfRecords) {
                    	throw new ProcessingException(texts[1]+fixedSampler.totalCount()+texts[0]+context.getOptions2().fixedNumberOfRecords);
                    }
                }
                ptable = fixedSampler.fetchPage(offset);
            }
            else {
            	if (percentSampler == null)
            		percentSampler = new ReservoirSampler(context.getOptions2().percent);
                DataTable dtable = context.fields.readChunk(0, offset);
                ptable = percentSampler.sample(offset, dtable);
                
            }
        }
        
        if (ptable == null) return null;
        return new ImportResult(ptable);
    }
    
    protected SamplingSource(ExecutionContext2<RandomSampleOptions> context) {
        super(context);
    }

    private ClosableListSource fixedSampler = null;
    private ReservoirSampler percentSampler = null;
    
    @Override
	protected void close() {
		if (fixedSampler != null) fixedSampler.closeQuietly();
	}
    
    private static final String[] texts;
	static {
		// decodes the packed string table, one length-prefixed block at a time
		String build = "";
		int buildLength = build.length();
		int blockSize = 27;
		int i = -1;
		String[] decoded = new String[2];
		int j = 0;
		if (build.length() > 0) while (true) {
			i++;
			String substring = build.substring(i, i + blockSize);
			char[] c = substring.toCharArray();
			int k = 0;
			int key = 111;
			do {
				c[k] = (char) (c[k] ^ (key ^ (k % 7 == 3 ? 50 : (k % 7 == 0 ? 5 : (k % 7 == 1 ? 72 : (k % 7 == 4 ? 12 : (k % 7 == 5 ? 63 : (k % 7 == 2 ? 14 : 37))))))));
				k++;
			} while (k < c.length);
			String decrypt = new String(c).intern();
			decoded[j++] = decrypt;
			i += blockSize;
			if (i >= buildLength)
				break;
			blockSize = build.charAt(i);
		}
		texts = decoded;
	}

}
