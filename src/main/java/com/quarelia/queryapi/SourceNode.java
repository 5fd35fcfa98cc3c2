/*
 * Base for query nodes that read data rather than take other nodes as input, adding a list of
 * formula variables to the comment that QueryNode already holds. It reports no inputs: iteration
 * is empty and child visiting succeeds at once, so a walk treats each source as a leaf. Equality
 * and hashing extend QueryNode's, checking the comment part first and then the variables list.
 * Strict mode is passed on to the variables through QueryHelper2.
 */
package com.quarelia.queryapi;

import com.quarelia.ApiRequest2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

@TypeInfo(group="QueryApi", value="SourceNode")
@TypeReference(DefaultQuerySource.class)
public abstract class SourceNode extends QueryNode {

    /** The list of variable values used to customize the QueryNode. */
    @ApiNameAnnotation(value="The list of variable values used to customise the source.")
    public @FieldMarkerF ArrayList<FormulaVariable> variables;

    /**
     * Variables start as null, not as an empty list, and the equality methods treat null and an
     * empty list as different.
     */
    public SourceNode() {
        variables = null;
    }

	@Override
	public final Iterator<QueryNode> iterator() {
		// The iterator is empty, so a for-each over a source, as in printTree, getDepth and
		// getNodeIds, sees no inputs. For example, getDepth gives 1 for any source. Being final,
		// this cannot be overridden to add inputs.
		return Collections.emptyListIterator();
	}

	@Override
	protected final boolean visitChildren(RowMatcher matcher) {
		// Returning true lets QueryNode.walk report success once the matcher has accepted this
		// node, because there are no children left to check.
		return true;
	}

    @Override
    public void setStrictMode(boolean enable) throws ValidatingRestException {
        super.setStrictMode(enable);
        // The parent's strict mode is set first. The list is then replaced by whatever
        // QueryHelper2 returns.
        variables = QueryHelper2.setFlagOnAll(variables, enable);
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean __other, final NullResultPolicy filterForNested) {
        // QueryNode compares the comment first, and a mismatch there ends the check early. The
        // cast below assumes __other is a SourceNode.
        if (!super.equalsWithNested(__other, filterForNested)) {
            return false;
        }
        final SourceNode other = (SourceNode) __other;

        return
                (variables == other.variables || (variables != null && other.variables != null
                    && variables.getClass() == other.variables.getClass()
                    && BeanUtils3.listsEqual(variables, other.variables, filterForNested)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean __other) {
        if (!super.equalsValue(__other)) {
            return false;
        }
        final SourceNode other = (SourceNode) __other;

        return
                (variables == other.variables || (variables != null && other.variables != null
                    && variables.getClass() == other.variables.getClass()
                    && BeanUtils3.listsEqualValue(variables, other.variables)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        // With the comment and the variables both null, QueryNode gives 31, and this gives 31 * 31
        // + 0 = 961.
        return super.hashCode() * prime + (variables == null ? 0 : variables.hashCode());
    }

    public SourceNode(final SourceNode copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        Bean[] pendingBeans = ApiRequest2.getSharedConfigs();

        // A null variables list stays null in the copy rather than becoming an empty list.
        variables = copyFrom.variables == null ? null : ListCopier.copyList(copyFrom.variables);
        if (pendingBeans == null) {
            Bean.setTags(new String[1]);
        }
    }

    @MethodAnnotation
    protected void copyFields(final SourceNode copyFrom) {
        ApiRequest2.getSharedConfigs();
        super.copyFields(copyFrom);

        variables = copyFrom.variables == null ? null : ListCopier.copyList(copyFrom.variables);
        if (Bean.getTags() == null) {
            ApiRequest2.setSharedConfigs(new Bean[2]);
        }
    }

    static {
    	if(getKeyTable() == null) {
    		setKeyTable(new int[3]);
    	}
    }

	private static int[] keyTable;
	public static void setKeyTable(int[] keyTable) { SourceNode.keyTable = keyTable; }
	public static int[] getKeyTable() { return SourceNode.keyTable; }
}
