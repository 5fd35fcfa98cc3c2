/*
 * Defines a sub-action of an IOX file script that checks one named workflow block and, depending
 * on behaviour, validates its options, replaces them, or both. execute works inside
 * project.runWith on the model: it finds the block, checks its definition name and its registry
 * definition, and passes the current, expected and new options to BaseStandardView.applyOptions.
 * Only when that result succeeds does it assign newOptions and print the changes, errors and
 * warnings. addDefaultAction builds a template instance for a parent script, and the copy
 * constructor, copyFieldsFrom, both isEqualTo methods and hashCode all cover the same five fields.
 * All user-facing text comes from the messages array filled by the static initializer.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.RecordFilterRuleOptions;
import com.quarelia.datamodel.RuleMatch;
import com.quarelia.datamodel.RecordFilterOptions;
import com.quarelia.entity.BaseStandardView;
import com.quarelia.entity.ReconfigureBlockValidationResult;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ThrowingConsumer;
import com.quarelia.util.ValueUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.jdom2.Element;

/**
 * Registered under its own class name, so scripts can name this sub-action type.
 */
@TypeInfo("IOXFileActionReconfigureBlockOptions")
public class IOXFileActionReconfigureBlockOptions extends IOXFileSubAction {

    /**
     * Instances built in code, such as the template from addDefaultAction, start as
     * VALIDATE_AND_REPLACE, but loadFromXml falls back to REPLACE instead. execute recognises
     * VALIDATE_AND_REPLACE, VALIDATE_ONLY and REPLACE.
     */
    public FileAction2 behaviour = FileAction2.VALIDATE_AND_REPLACE;

    /**
     * Name of the target block to reconfigure options on
     */
    public String blockName = null;
    
    /**
     * Definition name the target block is expected to have
     */
    public String blockDefinitionName = null; 

    /**
     * Old options to check against
     */
    @Alias("oldOptions")
    public BlockOptions expectedOptions = null;
    
    /**
     * New options
     */
    public BlockOptions newOptions = null;

    /**
     * Leaves every field at its declared default; addDefaultAction starts from this constructor
     * and then fills the fields.
     */
    public IOXFileActionReconfigureBlockOptions() {
    }
    
    /**
     * The checks run in a fixed order: block exists, blockDefinitionName is set, definition names
     * match, definition is found, reconfigurable and visible, then applyOptions. Each failure
     * throws LocalizedException2 before setOptions is reached, so a failed check leaves the
     * block's options as they were.
     */
    @Override
    public void execute(final PrintWriter p, PrintWriter err, final ItemInfo item) throws Exception {
        if (customTitle != null) {
            p.println(messages[27] + customTitle + messages[34]);
        }
        
        // Holds copies of this action and of the target block, keyed by entries of messages, taken
        // before any option is changed.
        final Map<String, Bean> preRun = new HashMap<String, Bean>();
        
        try {
            Project project = item.getProject();
            preRun.put(messages[24], ValueUtils.copyBean(this));
	        project.runWith((ThrowingConsumer<ProjectModel3, Exception>) model -> {
	                
	                Block block = BlockGraph.findBlockIn(model.workflow, blockName);
	                if (block == null) {
	                	throw new LocalizedException2(messages[33] + blockName + messages[26]);
	                } else {
	                	// copy the block before we do anything
	                	preRun.put(messages[16], ValueUtils.copyBean(block));
	                }
	                
	                // This check comes after the block lookup, so a missing block is reported
	                // before a missing definition name.
	                if (blockDefinitionName == null)
	                    throw new LocalizedException2(messages[8]);
	                
	                // the block must still have the expected definition
	                if (!ValueUtils.equalObjects(block.definitionName, blockDefinitionName)) {
	                	// Both definition names go to System.err so the mismatch can be diagnosed,
	                	// while the exception carries only a fixed message.
	                	System.err.println(block.definitionName + messages[5] + blockDefinitionName);
	                	throw new LocalizedException2(messages[6]);// to abort
	                }
	
	                BlockDefinition def = DefinitionRegistry.findDefinition(block.definitionName);
	                // A definition that is not registered and one that is not reconfigurable get
	                // the same message, printed to the output and also used in the exception.
	                if (def == null || !def.isReconfigurable()) {
	                	p.println(messages[29] + block.name);
	                	throw new LocalizedException2(messages[19] + block.name);
	                }
	                if (!def.isVisible()) {
	                    p.println(messages[14] + block.name + messages[31]);
	                    throw new LocalizedException2(messages[28] + block.name + messages[3]);
	                }
	                
	                // tell the user which action we're taking
	                if (behaviour == FileAction2.VALIDATE_AND_REPLACE) {
	                    p.println(messages[25]);
	                } else if (behaviour == FileAction2.VALIDATE_ONLY) {
	                    p.println(messages[12]);
	                } else if (behaviour == FileAction2.REPLACE) {
	                    p.println(messages[20]);
	                }
	                
	                // validate the old and new options against the block
	                ReconfigureBlockValidationResult result = BaseStandardView.applyOptions(model, block.name, behaviour, block.options, expectedOptions, newOptions);
	                if (!result.isSuccess) {
	                    p.println(messages[7]);
	                	p.println(messages[11]);
	                	p.println(messages[0]);
	                    p.println(messages[30] + result.userMessage);
	                    if (!result.changes.isEmpty()) {
	                    	// On failure the changes are joined with the separator in messages[9],
	                    	// while the success report below joins them with newlines.
	                    	p.println(TextUtils.join(result.changes, messages[9]));
	                    }
	                    throw new LocalizedException2(result.userMessage);
	                }
	                
	                p.println(messages[0]);
	                p.println(messages[32]);
	                p.println(messages[0]);
	                
	                if (behaviour == FileAction2.REPLACE) {
	                    // The block receives the value returned by ValueUtils.copyBean rather than
	                    // the action's own newOptions object.
	                    block.setOptions(ValueUtils.copyBean(newOptions));
	                    p.println(messages[21]);
	                } else if (behaviour == FileAction2.VALIDATE_AND_REPLACE) {
	                	block.setOptions(ValueUtils.copyBean(newOptions));
	                    p.println(messages[17]);
	                } else if (behaviour == FileAction2.VALIDATE_ONLY) {
	                    p.println(messages[1]);
	                } else {
	                    // A behaviour outside the three handled modes still reaches applyOptions
	                    // and only stops here, after validation and before any report.
	                    throw new UnsupportedOperationException(behaviour.name());
	                }
	                
	                // VALIDATE_ONLY has already printed its message and skips this report.
	                if (behaviour == FileAction2.REPLACE || behaviour == FileAction2.VALIDATE_AND_REPLACE) {
		                // report the changes, errors and warnings of the reconfiguration
		                if (result.changes.isEmpty()) {
		                    p.println(messages[10]);
		                } else {
		                    String changes = TextUtils.join(result.changes, "\n");
			                p.println(messages[15] + blockName + messages[22]);
			                p.println(changes);
		                }
		        		if (!result.configurationErrors.isEmpty()) {
		        			// Each error becomes one line, prefixed with messages[4]; warnings
		        			// below use messages[13] the same way.
		        			String allErrors = TextUtils.join(result.configurationErrors.stream().map(e -> {
		        				return messages[4] + e.message;
		        			}).collect(Collectors.toList()), "\n");
		        			p.println(messages[18]);
		        			p.println(allErrors);
		        		}
		        		if (!result.configurationWarnings.isEmpty()) {
		        			String allWarnings = TextUtils.join(result.configurationWarnings.stream().map(w -> {
		        				return messages[13] + w.message;
		        			}).collect(Collectors.toList()), "\n");
		        			p.println(messages[2]);
		        			p.println(allWarnings);
		        		}
	                }
	        });
        }
        catch (LocalizedException2 exc) {
            throw exc;
        } catch (RuntimeException exc) {
            throw exc;
        }
    }
    
    @Override
    public void addDefaultAction(IOXFileAction action) {
        // The template leaves blockName null, so the script must name a block before it can run,
        // and it keeps the field default VALIDATE_AND_REPLACE.
        IOXFileActionReconfigureBlockOptions sub = new IOXFileActionReconfigureBlockOptions();
        sub.blockDefinitionName = messages[23];
        
        // create an empty NEW filter
        RecordFilterOptions emptyNewFilter = new RecordFilterOptions();
        // RuleMatch.ANY is set on both filters, so the new and old templates share the same match
        // mode.
        emptyNewFilter.match = RuleMatch.ANY;
        sub.newOptions = emptyNewFilter;
        
        // create an empty OLD filter
        RecordFilterOptions emptyOldFilter = new RecordFilterOptions();
        emptyOldFilter.match = RuleMatch.ANY;
        // Only this old filter gets an empty rule; the new filter stays with no rules.
        sub.expectedOptions = emptyOldFilter;
        
        // fill in an empty rule 
        emptyOldFilter.rules.add(new RecordFilterRuleOptions());
        
        // add empty filter option to parent script
        action.subActions.add(sub);
    }
    
    @Override
    public void loadFromXml(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // behaviour defaults to REPLACE when the XML does not set it
        behaviour = null;
        
        // Clearing behaviour before the superclass fills the fields from XML means a null
        // afterwards can only come from XML that leaves the behaviour unset.
        super.loadFromXml(options, e);
        
        if (behaviour == null) {
            behaviour = FileAction2.REPLACE;
        }
    }

    /**
     * Both option objects are duplicated through copy(), so the new action never shares them with
     * x; a null option stays null. The strings and the enum are reused as they are.
     */
    public IOXFileActionReconfigureBlockOptions(IOXFileActionReconfigureBlockOptions x, ArgumentHolder marker) {
        super(x, null);
        this.blockName = x.blockName;
        this.blockDefinitionName = x.blockDefinitionName;
        this.expectedOptions = (BlockOptions) (x.expectedOptions == null ? null : x.expectedOptions.copy());
        this.newOptions = (BlockOptions) (x.newOptions == null ? null : x.newOptions.copy());
        this.behaviour = x.behaviour;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(IOXFileActionReconfigureBlockOptions x) {
        super.copyFieldsFrom(x);
        this.blockName = x.blockName;
        this.blockDefinitionName = x.blockDefinitionName;
        this.expectedOptions = (BlockOptions) (x.expectedOptions == null ? null : x.expectedOptions.copy());
        this.newOptions = (BlockOptions) (x.newOptions == null ? null : x.newOptions.copy());
        this.behaviour = x.behaviour;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Uses the copy constructor, so the result holds its own option objects.
        return new IOXFileActionReconfigureBlockOptions(this, null);
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean x, NullResultPolicy filterForNested) {
        // Two null strings count as equal and one null as unequal. Options must have the same
        // runtime class and then match under BeanUtils3.equalsNested with the given policy, so
        // filters of different classes differ even when their contents agree.
        if (!super.isEqualTo(x, filterForNested)) return false;
        IOXFileActionReconfigureBlockOptions y = (IOXFileActionReconfigureBlockOptions)x;
        if (this.blockName != y.blockName) if (this.blockName == null || y.blockName == null || !this.blockName.equals(y.blockName)) return false;
        if (this.blockDefinitionName != y.blockDefinitionName) if (this.blockDefinitionName == null || y.blockDefinitionName == null || !this.blockDefinitionName.equals(y.blockDefinitionName)) return false;
        if (this.expectedOptions != y.expectedOptions) if (this.expectedOptions == null || y.expectedOptions == null || this.expectedOptions.getClass() != y.expectedOptions.getClass() || !BeanUtils3.equalsNested(this.expectedOptions, y.expectedOptions, filterForNested)) return false;
        if (this.newOptions != y.newOptions) if (this.newOptions == null || y.newOptions == null || this.newOptions.getClass() != y.newOptions.getClass() || !BeanUtils3.equalsNested(this.newOptions, y.newOptions, filterForNested)) return false;
        if (this.behaviour != y.behaviour) return false;
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean x) {
        // Same field rules as the overload above, except that options are compared with their own
        // isEqualTo and no policy is passed on.
        if (!super.isEqualTo(x)) return false;
        IOXFileActionReconfigureBlockOptions y = (IOXFileActionReconfigureBlockOptions)x;
        if (this.blockName != y.blockName) if (this.blockName == null || y.blockName == null || !this.blockName.equals(y.blockName)) return false;
        if (this.blockDefinitionName != y.blockDefinitionName) if (this.blockDefinitionName == null || y.blockDefinitionName == null || !this.blockDefinitionName.equals(y.blockDefinitionName)) return false;
        if (this.expectedOptions != y.expectedOptions) if (this.expectedOptions == null || y.expectedOptions == null || this.expectedOptions.getClass() != y.expectedOptions.getClass() || !this.expectedOptions.isEqualTo(y.expectedOptions)) return false;
        if (this.newOptions != y.newOptions) if (this.newOptions == null || y.newOptions == null || this.newOptions.getClass() != y.newOptions.getClass() || !this.newOptions.isEqualTo(y.newOptions)) return false;
        if (this.behaviour != y.behaviour) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds each field into the superclass hash with a factor of 31, and a null field adds 0.
        // With a null blockName, for example, h only becomes h * 31 at that step. behaviour
        // contributes its ordinal, so the value depends on the enum's declaration order.
        int h = super.hashCode();
        h = h * 31 + (this.blockName == null ? 0 : this.blockName.hashCode());
        h = h * 31 + (this.blockDefinitionName == null ? 0 : this.blockDefinitionName.hashCode());
        h = h * 31 + (this.expectedOptions == null ? 0 : this.expectedOptions.hashCode());
        h = h * 31 + (this.newOptions == null ? 0 : this.newOptions.hashCode());
        h = h * 31 + (this.behaviour == null ? 0 : this.behaviour.ordinal());
        return h;
    }
    
    /* ============================================================
     * STRINGS
     */

	private static final String[] messages;

	// decodes the encoded message strings once when the class loads
	static {
		// The array has 35 slots, matching messages[0] through messages[34] used above.
		String[] decoded = new String[35];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '*';
		int pos = -1;
		int key = 3;
		boolean secondBlob = false;
		// The blob is read in chunks: the initial chunkLength gives the first chunk's size, and
		// the character just after each chunk gives the size of the next. pos++ steps over that
		// length character before each chunk is taken.
		if (blob.length() != 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask depends on the position within the chunk modulo 7, so every seventh
				// character reuses the same mask.
				switch (index % 7) {
					case 0:
						mask = 11;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 79;
						break;
					case 4:
						mask = 74;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 99;
						break;
				}
				// Each character is XORed with key combined with the mask; applying the same XOR
				// again gives back the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Each decoded chunk fills the next slot in order, so chunk position decides which
			// messages index it becomes.
			decoded[count++] = new String(chars).intern();
			// pos now points at the length character of the next chunk, or past the end of the
			// blob.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			// The second blob is decoded with its own key and its own first chunk length;
			// secondBlob makes the loop stop when that blob runs out.
			blob = "";
			blobLength = "".length();
			chunkLength = '\u001d';
			pos = -1;
			key = 88;
			secondBlob = true;
		}
		// Assigned once, after all decoding, so the final field is set exactly once when the class
		// loads.
		messages = decoded;
	}
}
