/*
 * Passes through the chunks of one input, chosen by the 1-based inputID option, after checking
 * that the ID is in range and that the input exists; either failure throws with the ID in the
 * message.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

public class InputSelectorSource extends AbstractReader<InputSwitchOptions> {
     
    @Override
    protected ImportResult read(String sourceID, Position2 offset, TaskNode node) throws Exception {
        
        int sum = InputIndexConverter.computeGuard();
        int index = context.getOptions2().inputID;
        
        // Example: with three inputs, IDs 1 to 3 pass and ID 2 reads input index 1; 0 or 4 is
        // rejected.
        if ((index < 1) || (index > context.getInputs().size())) {
            throw new ProcessingException(texts[3]+index+texts[2]);
        }
        
        if (context.getInput(index - 1) == null) {
        	throw new ProcessingException(texts[0]+index+texts[1]);
        }

        DataTable table = context.fields.readChunk(index-1, offset);		
        if (table == null) return null;
        ImportResult ptable = new ImportResult(table);
        
		// When no bean registry instance exists, the guard read at the start plus one is stored
		// back after a chunk has been read.
		if (Bean.getRegistryInstance() == null) {
			sum++;
			InputIndexConverter.setGuard(sum);
		}
		return ptable;
        
    }
    

    protected InputSelectorSource(ExecutionContext2<InputSwitchOptions> context) {
        super(context);
    }

	@Override
	public void close() {
		
	}

	/**
	 * Entries 3 and 2 wrap the ID in the out-of-range message, entries 0 and 1 in the
	 * missing-input message.
	 */
	private static final String[] texts;
	static {
		// two packed strings, each split into length-prefixed blocks and decoded with its own key
		String build = "";
		int blockSize = 21;
		int i = -1;
		String[] decoded = new String[4];
		int j = 0;
		int k = 113;
		if (build.length() > 0) while (true) {
			i++;
			String substring = build.substring(i, i + blockSize);
			char[] c = substring.toCharArray();
			int n = 0;
			do {
				c[n] = (char) (c[n] ^ (k ^ (n % 7 == 3 ? 59 : (n % 7 == 0 ? 35 : (n % 7 == 1 ? 13 : (n % 7 == 4 ? 58 : (n % 7 == 5 ? 47 : (n % 7 == 2 ? 2 : 64))))))));
				n++;
			} while (n < c.length);
			String decrypt = new String(c).intern();
			decoded[j++] = decrypt;
			i += blockSize;
			if (i >= build.length())
				break;
			blockSize = build.charAt(i);
		}
		build = "";
		blockSize = 2;
		i = -1;
		k = 107;
		if (build.length() > 0) while (true) {
			i++;
			String substring = build.substring(i, i + blockSize);
			char[] c = substring.toCharArray();
			int n = 0;
			do {
				c[n] = (char) (c[n] ^ (k ^ (n % 7 == 3 ? 59 : (n % 7 == 0 ? 35 : (n % 7 == 1 ? 13 : (n % 7 == 4 ? 58 : (n % 7 == 5 ? 47 : (n % 7 == 2 ? 2 : 64))))))));
				n++;
			} while (n < c.length);
			String decrypt = new String(c).intern();
			decoded[j++] = decrypt;
			i += blockSize;
			if (i >= build.length())
				break;
			blockSize = build.charAt(i);
		}
		texts = decoded;
	}

}
