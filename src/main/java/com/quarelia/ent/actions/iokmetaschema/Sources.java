/*
 * Builds a bean snapshot of the data sources that feed an editor's root value, together with the
 * publish auto-refresh settings of its context. The EditorFactory constructor walks the value tree
 * through two mutually recursive helpers: addSources turns plain values into Source entries and
 * descends into stored models, and addSourcesFromModel follows blocks upstream from a model's
 * output. The settings are translated into strings taken from a static table, which the static
 * initializer fills when the class loads, before any constructor runs. The copy constructor,
 * copyFields, both equality checks and hashCode all cover the same four fields.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.DataModel;
import com.quarelia.dm._legacy.AggregateBlock;
import com.quarelia.dm._legacy.ChildModelBlock;
import com.quarelia.dm._legacy.SourceBlock;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.ent.actions.iokmetaschema.dm.Source;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.PublishSettingsManager;
import com.quarelia.FieldValue;
import com.quarelia.PublishOptions;
import com.quarelia.RefreshApplyOption;

import java.util.ArrayList;

@TypeInfo(value = "sources", group = SchemaRegistry.schemaGroup)
public class Sources extends Bean<Sources> {

    /**
     * Leaves every field at its default: sources, applyOption and refreshType are null and
     * autoRefreshEnabled is false.
     */
    public Sources() {
    }

    public Sources(EditorFactory editorFactory) {
        ArrayList<Source> sourcesList = new ArrayList<Source>();
        // The top-level call passes a null group. A root value that is not a StoredModelValue
        // therefore becomes one Source with no group, and a null root yields an empty array.
        addSources(editorFactory.getRootValue(), sourcesList, null);
        // Elements appear in depth-first visit order. Passing a zero-length array lets toArray
        // allocate one of the right size.
        this.sources = sourcesList.toArray(new Source[] {});

        // Get settings
        PublishOptions autoRefreshSettings = PublishSettingsManager.findSettings(editorFactory.getContext());
        this.autoRefreshEnabled = autoRefreshSettings.running;
        // Each recognised apply option maps to one fixed entry of the strings table. For any other
        // option its value is appended to a table entry and passed to ErrorReporter2.report, and
        // no value is assigned here, so applyOption stays null.
        if (autoRefreshSettings.applyOption == RefreshApplyOption.NOTIFY) {
            this.applyOption = strings[9];
        } else if (autoRefreshSettings.applyOption == RefreshApplyOption.RETRIEVE_AND_NOTIFY) {
            this.applyOption = strings[0];
        } else if (autoRefreshSettings.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_WHEN_IDLE) {
            this.applyOption = strings[3];
        } else if (autoRefreshSettings.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_IMMEDIATELY) {
            this.applyOption = strings[4];
        } else {
            ErrorReporter2.report((Object) (strings[8] + autoRefreshSettings.applyOption));
        }
        // The refresh types 1, 2 and 3 map to table entries 5, 6 and 7. For any other number, for
        // example 0, the number is reported and refreshType is left null.
        if (autoRefreshSettings.refreshType == 1) {
            this.refreshType = strings[5];
        } else if (autoRefreshSettings.refreshType == 2) {
            this.refreshType = strings[6];
        } else if (autoRefreshSettings.refreshType == 3) {
            this.refreshType = strings[7];
        } else {
            ErrorReporter2.report((Object) (strings[1] + autoRefreshSettings.refreshType));
        }
    }

    /**
     * groupName is the name of the SourceBlock that directly held this value, or null at the top
     * level. A null value contributes nothing.
     */
    private static void addSources(FieldValue value, ArrayList<Source> sourcesSoFar, String groupName) {

        if (value == null) {
            return;
        }
        if (value instanceof StoredModelValue) {
            // Recurse
            StoredModelValue model = (StoredModelValue) value;
            // Descends into the stored model starting from its output block and walking upstream.
            // If findOutput returns null, the call adds nothing.
            addSourcesFromModel(model.storedModel, model.storedModel.findOutput(), sourcesSoFar);
        } else {
            // Base case - this is a FieldValue that supplies data.
            sourcesSoFar.add(new Source(value, groupName));
        }
    }

    /**
     * A null block ends this branch. This covers a missing output and any upstream name that
     * findBlock cannot resolve.
     */
    private static void addSourcesFromModel(DataModel model, BlockBase block, ArrayList<Source> sourcesSoFar) {
        if (block == null) {
            return;
        }
        if (block instanceof SourceBlock) {
            SourceBlock node = (SourceBlock) block;
            // The block's name becomes the group of the sources found beneath it. When the source
            // is itself a StoredModelValue, addSourcesFromModel carries no group, so sources
            // deeper inside take the name of their innermost SourceBlock.
            addSources(node.source, sourcesSoFar, block.name);
        } else if (block instanceof ChildModelBlock) {
            // Recurse
            ChildModelBlock selection = (ChildModelBlock) block;
            // Only the child model's currently selected block is followed; other blocks in that
            // child model add nothing.
            addSourcesFromModel(selection.childModel, selection.getSelectedBlock(), sourcesSoFar);
        } else if (block instanceof AggregateBlock) {
            // Visit all connected upstream blocks
            for (String upstreamName : block.getConnectedInputs()) {
                addSourcesFromModel(model, model.findBlock(upstreamName), sourcesSoFar);
            }
        } else {
            // Any other block type is reported with its class and adds no sources.
            Class clz = block.getClass();
            ErrorReporter2.report((Object) (strings[2] + clz));
        }
    }

    @FieldAnnotation("Sources actually in use for this file's data.")
    public Source[] sources;

    @FieldAnnotation("Whether background refresh is enabled.")
    public boolean autoRefreshEnabled;

    @FieldAnnotation("When and how background data refreshes are obtained and applied.")
    public String applyOption;

    @FieldAnnotation("What kind of background refresh is in use.")
    public String refreshType;

    /**
     * Filled once by the static block below and read by the EditorFactory constructor. The
     * constructor uses indices 0 to 9, matching the ten decoded slots.
     */
    private static final String[] strings;

    static {
        // Two packed blocks, each decoded with its own key; every segment is followed by the
        // next segment's length, and each char is XORed with the key and a position mask
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '\u0013';
        int key = 49;
        boolean lastBlock = false;
        int pos = -1;
        // Each pass takes one segment, decodes it and appends it, so strings[i] is the i-th
        // segment counted across both blocks.
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                // The mask cycles with period 7 by the character's position within its segment,
                // and the key is fixed per block.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // While characters remain in the current block, the next character gives the length of
            // the next segment.
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block runs out, packed, its length, the first segment length and the
            // key are reset for the second block. lastBlock stops the loop once that block is
            // finished too.
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u001a';
            key = 13;
            pos = -1;
        }
        strings = decoded;
    }

    public Sources(Sources copyFrom, ArgumentHolder marker) {

        // A null array stays null. Otherwise the clone gives the copy its own array, which is
        // passed with the original to ListCopier.copyElements. The three scalar fields are copied
        // directly.
        this.sources = (Source[]) (copyFrom.sources == null ? null
                : ListCopier.copyElements(copyFrom.sources, copyFrom.sources.clone()));

        this.autoRefreshEnabled = copyFrom.autoRefreshEnabled;
        this.applyOption = copyFrom.applyOption;
        this.refreshType = copyFrom.refreshType;
    }

    /**
     * Does the same work as the copy constructor but writes into an existing instance.
     */
    @MethodAnnotation
    protected void copyFields(Sources copyFrom) {

        this.sources = (Source[]) (copyFrom.sources == null ? null
                : ListCopier.copyElements(copyFrom.sources, copyFrom.sources.clone()));

        this.autoRefreshEnabled = copyFrom.autoRefreshEnabled;
        this.applyOption = copyFrom.applyOption;
        this.refreshType = copyFrom.refreshType;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The marker argument only selects the copy constructor, and null is passed for it.
        return new Sources(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean valueEqualsNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for a non-Sources argument, and a null argument fails
        // at the first field access.
        Sources other = (Sources) obj;

        // An identity check comes first, so the same array or two null arrays skip the element
        // comparison. Exactly one null array makes the result unequal.
        if (this.sources != other.sources) {

            if (this.sources == null || other.sources == null) {

                return false;
            }

            // The element comparison is delegated along with the caller's filterForNested policy.
            if (!BeanUtils3.arraysEqualNested(this.sources, other.sources, filterForNested)) {
                return false;
            }
        }

        if (this.autoRefreshEnabled != other.autoRefreshEnabled) {

            return false;
        }

        // Strings are compared by reference first and then with equals, so two nulls count as
        // equal and one null does not.
        if (this.applyOption != other.applyOption) {

            if (this.applyOption == null || other.applyOption == null) {

                return false;
            }

            if (!this.applyOption.equals(other.applyOption)) {
                return false;
            }
        }

        if (this.refreshType != other.refreshType) {

            if (this.refreshType == null || other.refreshType == null) {

                return false;
            }

            if (!this.refreshType.equals(other.refreshType)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        Sources other = (Sources) obj;

        if (this.sources != other.sources) {

            if (this.sources == null || other.sources == null) {

                return false;
            }

            // Unlike valueEqualsNested, this check uses arraysEqual with no null-result policy.
            if (!BeanUtils3.arraysEqual(this.sources, other.sources)) {
                return false;
            }
        }

        if (this.autoRefreshEnabled != other.autoRefreshEnabled) {

            return false;
        }

        if (this.applyOption != other.applyOption) {

            if (this.applyOption == null || other.applyOption == null) {

                return false;
            }

            if (!this.applyOption.equals(other.applyOption)) {
                return false;
            }
        }

        if (this.refreshType != other.refreshType) {

            if (this.refreshType == null || other.refreshType == null) {

                return false;
            }

            if (!this.refreshType.equals(other.refreshType)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Uses the usual 31-multiplier scheme. Null fields add 0, and the booleans add 1231 or
        // 1237, the same values Boolean.hashCode uses.
        int result = 1;
        result = 31 * result + (this.sources == null ? 0 : BeanUtils3.arraysHashCode(this.sources));

        result = 31 * result + (this.autoRefreshEnabled ? 1231 : 1237);

        result = 31 * result + (this.applyOption == null ? 0 : this.applyOption.hashCode());

        result = 31 * result + (this.refreshType == null ? 0 : this.refreshType.hashCode());

        return result;
    }
}
