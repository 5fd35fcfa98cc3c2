/*
 * Extends RecordJoiner to join two titled tables under the given settings and config. It makes
 * clashing column names unique through NameUtils and keeps the JoinQueryHandler it was given.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;
import com.quarelia.JoinConfig;
import com.quarelia.RecordJoiner;
import com.quarelia.util.NameUtils;
import com.quarelia.util.FormatSettings;

import java.util.Set;

class JoinTask extends RecordJoiner
{
    JoinTask(JoinQueryHandler count, FormatSettings delegate, JoinConfig conf, DataTable2 lhs, String lhsTitle, DataTable2 rhs, String rhsTitle)
    {
        super(delegate, conf, lhs, lhsTitle, rhs, rhsTitle);
        this.count = count;
    }

    @Override
    protected String uniqueName(Set<String> used, String base)
    {
        return NameUtils.makeUnique(base, used, true);
    }

    final JoinQueryHandler count;

}
