/*
 * Holds an analysis input, its tree context and an exception; all start null.
 */
package com.quarelia.queryapi;

import com.quarelia.ContextualException;
import com.quarelia.TreeNode2;

class Slot<INPUT extends FormulaAnalysisInput2>
{
    INPUT value = null;

    TreeNode2 context = null;

    ContextualException listener = null;
}
