/*
 * Converts between legacy OperationBlock objects and new Block nodes holding OPTIONS, with
 * subclasses supplying the operation-specific steps. canConvert accepts only operation blocks that
 * have both an internal definition name and an operation of the subclass's type. createNode then
 * builds options from that operation through createOptionsNode, and createLegacyBlock goes the
 * other way through createOperation. Both directions read or update a static integer flag that the
 * class initialiser sets to 112.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ParamRegistry;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemInfo;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.OperationBlock;

public abstract class AbstractOperationConverter<OPTIONS extends BlockOptions, OPERATION extends AbstractDatasetView> extends Diagnostics2<OPTIONS,OperationBlock> {

	@Override
	public final boolean canConvert(BlockBase block) {
		if (!(block instanceof OperationBlock)) return false;
		final OperationBlock op = (OperationBlock) block;
		// Blocks missing either the definition name or the operation are rejected before
		// isOperationType runs, so subclasses receive a non-null view.
		if (op.operationDefinitionNameInternal==null || op.operation==null) return false;
		return isOperationType(op.operation);
	}

	/**
	 * Subclasses return true for the view types they handle; canConvert leaves its final decision
	 * to this method.
	 */
	public abstract boolean isOperationType(final AbstractDatasetView op);

	@Override
	protected final Block<OPTIONS> createNode(final OperationBlock block, final FormatSettings format, final ParamRegistry registry) {
		final int status = getFlag();
		final AbstractDatasetView op = block.operation;

		// When the operation asks for automatic conversion, a notice naming the block and the
		// current system user is shown before conversion goes on.
		if (block.operation.autoConvertData) {
			// auto conversion of data type
			String notice = MESSAGES[0];
			String name = block.name;
			String user = SystemInfo.getUserName();
			String log = MESSAGES[2] + name + MESSAGES[1] + user + "";
			MessageDialogs.showNotice(notice, log);
		}
		
		final Block<OPTIONS> block2 = new Block<OPTIONS>();
		final OptionNameMapper mapper = new OptionNameMapper(registry);
		// The cast to OPERATION is unchecked; it relies on canConvert having accepted only views
		// that isOperationType recognises.
		final OPTIONS x = createOptionsNode((OPERATION) op, format, mapper);
		// applyTo must run after createOptionsNode returns, because the options object it acts on
		// exists only from then on.
		mapper.applyTo(x);
		block2.setOptions(x);
		// status holds the static flag as read on entry, so a flag change made inside
		// createOptionsNode does not affect this test.
		if (status == 0)
			Bean.initialize(new String[4]);
		return block2;
	}

	public abstract OPTIONS createOptionsNode(final OPERATION op, final FormatSettings format, final Logger2 messages); 

	@Override
	protected final OperationBlock createLegacyBlock(final Block<OPTIONS> block, final FormatSettings format) {
		// getStatusCode gives 78 when the flag is zero and 0 otherwise; that value, plus one if
		// Bean.getStateFlags() returns null, becomes the new flag.
		int status = getStatusCode();
		OperationBlock bean = new OperationBlock();
		final AbstractDatasetView op = createOperation(block.getOptions(), format);
		// Fills the name field that canConvert requires to be non-null, taken from the new
		// operation's dataset.
		bean.operationDefinitionNameInternal = op.getDataset().getName();
		bean.operation = op;
		if (Bean.getStateFlags() == null) {
			status++;
			setFlag(status);
		}
		return bean;
	}

	public abstract OPERATION createOperation(final OPTIONS options, final FormatSettings format); 

	
	public abstract AbstractTreeSpec getOperationType();
	// Encoded message texts, decoded when the class loads
 	private static final String[] MESSAGES;
 	
    /**
     * Static, so every subclass and every converter instance share one value; createNode reads it
     * and createLegacyBlock may overwrite it.
     */
    private static int flag;
    public static void setFlag(int flag) {
    	AbstractOperationConverter.flag = flag;
    }
    public static int getFlag() {
    	return flag;
    }
    public static int getStatusCode(){
    	return getFlag() == 0?78:0;
    }
    static{
    	String[] strings = new String[3];
    	int count = 0;
    	AbstractOperationConverter.setFlag(112);
    	String token = "";
    	int tokenLen = token.length();
    	int b = 20;
		int j = -1;
		// Each chunk's characters are XOR-ed with a key that cycles through seven values, and each
		// result is interned into the next MESSAGES slot.
		if (token.length() > 0) while (true) {
			j++;
			char[] raw = token.substring(j, j+b).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:mask = 117; break;
				case 1:mask = 97 ; break;
				case 2:mask = 12 ; break;
				case 3:mask = 115; break;
				case 4:mask = 115; break;
				case 5:mask = 76 ; break;
				default:mask = 94 ; break;
				}
				raw[i] ^= (116 ^ mask);
				i++;
			} while (i < raw.length);
			
			strings[count++] = new String(raw).intern();
			// The character just past a chunk gives the next chunk's length; the j++ at the top of
			// the loop then steps over that character.
			if ((j += b) < tokenLen) {
				b = token.charAt(j);
			} else break;
		}
		MESSAGES = strings;
    }
}
