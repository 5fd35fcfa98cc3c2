/*
 * Identifies a report tab as a node in a tree: a top-level tab has a null tabName and hangs off
 * its ReportKey, while each child tab names itself and points to its parent tab. The path,
 * qualified-name and parent-key methods recurse up parentTab until they reach the top-level tab or
 * the report key, so a child needs a non-null parent. The display-name and no-op checks inspect
 * FragmentChange values of bidirectional updates. Copying rebuilds the whole parent chain, and
 * matches and hashCode walk the same three fields. Message keys and separators come from a string
 * table built once at class load.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.AppResources;
import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment key identifying a report tab.
 */
@TypeInfo(value = "ReportTabFragmentKey", group = "ProjectModel")
@ApiMarker
public class ReportTab extends ReflectiveBean implements FragmentKey {

    /**
     * The report this tab belongs to; it supplies the report id and title, is the parent key of a
     * top-level tab and ends the qualified-name recursion.
     */
    @FieldTagThree
    public ReportKey reportKey;
    public ReportTab parentTab;     // Non-null for child tab to indicate parent tab.
    public String tabName;          // name of child tab, or null for top level tab.

    public ReportTab() {
    }

    @Override
    public String toString() {
        // This goes through getFullPath, so it throws IllegalStateException for a child tab whose
        // parentTab is null.
        return super.toString() + "" + getFullPath() + "";
    }

    /**
     * Full path including parent tabs.
     */
    public String getFullPath() {
        // A top-level tab ends the recursion with a fixed string.
        if (tabName == null) {
            return strings[2];
        }
        // A named tab without a parent breaks the tree invariant, so this fails fast instead of
        // recursing into null.
        if (parentTab == null) {
            throw new IllegalStateException();
        }
        // Each level appends its own name after the parent's full path, so the result lists the
        // names from the top of the tree down.
        return parentTab.getFullPath() + "" + tabName;
    }

    @Override
    public String getReportTitle() {
        return reportKey.getReportId();
    }

    /** The id of the report that the tab belongs to. */
    @Override
    public String getReportId() {
        return reportKey.getReportId();
    }

    @Override
    public String getDisplayName(FragmentChange change) {
        String label = getPrefixedTabPath();
        // The label is replaced only for a top-level tab on a bidirectional update whose old and
        // new values agree on the filtered fields; both values must be ReportTabFragmentValue or
        // the casts throw ClassCastException.
        if (tabName == null && change.type == ChangeType.UPDATE && change.isBidi()) {
            ReportTabFragmentValue ov = (ReportTabFragmentValue) change.oldValue;
            ReportTabFragmentValue nv = (ReportTabFragmentValue) change.newValue;

            if (BeanUtils.equalsFiltered(ov, nv, FieldFilter.including(ReportTabFragmentValue.class, strings[7]).toFilter())) {
                label = Messages.get(strings[12]);
            }
        }

        return Messages.format(strings[9], label, reportKey.ensureReportPrefix());
    }

    String getPrefixedTabPath() {
        String tabPath = getTabPath();
        String prefix = Messages.get(strings[0]);
        // This is a case-insensitive prefix test; a path shorter than the prefix never matches, so
        // it gets wrapped.
        if (!tabPath.regionMatches(true, 0, prefix, 0, prefix.length())) {
            tabPath = Messages.format(strings[11], tabPath);
        }
        return tabPath;
    }

    /**
     * @return the tab path
     */
    protected String getTabPath() {
        // A tab with no parent is the top-level tab and yields a fixed string instead of a name.
        if (parentTab == null) {
            return strings[10];
        }
        // Children of the top-level tab start the path with their bare name, so the top-level
        // tab's text never appears inside a child path.
        if (parentTab.parentTab == null) {
            return tabName;
        }

        // Deeper tabs join with a separator; for root R, child A under R and grandchild B under A,
        // B yields A's path "A", then the separator, then "B".
        return parentTab.getTabPath() + strings[5] + tabName;
    }

    @Override
    public boolean isNoOpChange(FragmentChange change) {
        // The first test applies only to top-level tabs on bidirectional updates; both values must
        // be ReportTabFragmentValue or the casts throw.
        if (tabName == null && change.type == ChangeType.UPDATE && change.isBidi()) {
            ReportTabFragmentValue ov = (ReportTabFragmentValue) change.oldValue;
            ReportTabFragmentValue nv = (ReportTabFragmentValue) change.newValue;
            if (BeanUtils.equalsFiltered(ov, nv, FieldFilter.including(ReportTabFragmentValue.class, strings[6]).toFilter())) {
                // Each child order list is cut down to the elements both lists share, so added or
                // removed children are ignored. Old [A,B,C] and new [A,C,D] both become [A,C] and
                // count as a no-op, while old [A,C] and new [C,A] differ because the order
                // changed.
                List<?> ov2 = new ArrayList<>(ov.childOrder);
                ov2.retainAll(nv.childOrder);
                List<?> nv2 = new ArrayList<>(nv.childOrder);
                nv2.retainAll(ov.childOrder);
                if (ov2.equals(nv2)) {
                    return true;
                }
            }
        }

        // Any tab's bidirectional update also counts as a no-op when the values agree on the
        // fields the QueryDevice filter selects.
        if (change.type == ChangeType.UPDATE && change.isBidi()) {
            if (BeanUtils.equalsFiltered(change.oldValue, change.newValue, FieldFilter.including(QueryDevice.class, strings[3]).toFilter())) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return the parent key
     */
    @Override
    public Object getParentKey() {
        // The parent chain goes child tab, parent tab, and so on up to the top-level tab, whose
        // parent is the report key.
        if (parentTab != null) {
            return parentTab;
        }
        return reportKey;
    }

    /**
     * Returns a qualified name for this tab.
     */
    @Override
    public String getQualifiedName() {
        if (this.tabName == null) {
            return reportKey.getLookupKey();
        }
        // The name is built by recursion: this tab's name, then the parent's qualified name,
        // ending with the report key's lookup key at the top-level tab.
        return strings[8] + tabName + strings[1] + parentTab.getQualifiedName();
    }

    @Override
    public String describe(FragmentChange change) {
        String result = FragmentKey.super.describe(change);
        String vizTitle = getReportTitle();
        String tabTitle;

        // A top-level tab has no name of its own, so a fixed title stands in for it.
        if (tabName == null) {
            tabTitle = strings[4];
        } else {
            tabTitle = tabName;
        }

        result = result + "" + vizTitle + "" + tabTitle + "";
        return result;
    }

    /**
     * Assigns the given objects directly, so the new tab shares the report key and parent
     * instances with the caller.
     */
    public static ReportTab create(ReportKey vr, ReportTab pv, String tn) {
        ReportTab tmp = new ReportTab();
        tmp.reportKey = vr;
        tmp.parentTab = pv;
        tmp.tabName = tn;
        return tmp;
    }

    /**
     * Copies deeply: the report key is rebuilt and the parent tab is copied recursively, so the
     * whole chain above this tab is new objects.
     */
    public ReportTab(ReportTab o, ArgumentHolder toJson) {
        this.reportKey = o.reportKey == null ? null : new ReportKey(o.reportKey, null);
        this.parentTab = o.parentTab == null ? null : new ReportTab(o.parentTab, null);
        this.tabName = o.tabName;
    }

    @MethodAnnotation
    protected void copyStateFrom(ReportTab o) {
        this.reportKey = o.reportKey == null ? null : new ReportKey(o.reportKey, null);
        this.parentTab = o.parentTab == null ? null : new ReportTab(o.parentTab, null);
        this.tabName = o.tabName;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportTab(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean other_, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if other_ is not a ReportTab.
        ReportTab other = (ReportTab) other_;
        // Each field matches when both references are the same object or both are null; if only
        // one side is null there is no match; otherwise the nested comparison decides.
        if (reportKey == other.reportKey) {
        } else if (reportKey == null) {
            return false;
        } else if (other.reportKey == null) {
            return false;
        } else if (! BeanUtils.matchesNested(reportKey, other.reportKey, filterForNested)) {
            return false;
        }

        // The parent comparison recurses up both parent chains through BeanUtils, passing the same
        // null-result policy down.
        if (parentTab == other.parentTab) {
        } else if (parentTab == null) {
            return false;
        } else if (other.parentTab == null) {
            return false;
        } else if (! BeanUtils.matchesNested(parentTab, other.parentTab, filterForNested)) {
            return false;
        }

        if (tabName == other.tabName) {
        } else if (tabName == null) {
            return false;
        } else if (other.tabName == null) {
            return false;
        } else if (! tabName.equals(other.tabName)) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean other_) {
        // The same null rules apply here as in matchesNested, but report keys and parent tabs are
        // compared through their own matches methods.
        ReportTab other = (ReportTab) other_;
        if (reportKey == other.reportKey) {
        } else if (reportKey == null) {
            return false;
        } else if (other.reportKey == null) {
            return false;
        } else if (! reportKey.matches((Bean) other.reportKey)) {
            return false;
        }

        if (parentTab == other.parentTab) {
        } else if (parentTab == null) {
            return false;
        } else if (other.parentTab == null) {
            // Recurses up both parent chains, so two tabs match only if every ancestor matches
            // too.
            return false;
        } else if (! parentTab.matches((Bean) other.parentTab)) {
            return false;
        }

        if (tabName == other.tabName) {
        } else if (tabName == null) {
            return false;
        } else if (other.tabName == null) {
            return false;
        } else if (! tabName.equals(other.tabName)) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash starts at 31 and each field is added and then multiplied by 31; with all three
        // fields null this gives 31, then 961, then 29791.
        boolean initialized = AppResources.isInitialized();
        int result = 1 * 31;
        result += reportKey == null ? 0 : reportKey.hashCode();
        result *= 31;
        // The parent's hash recurses up the whole chain, so tabs with the same name under
        // different parents usually hash differently.
        result += parentTab == null ? 0 : parentTab.hashCode();
        result *= 31;
        result += tabName == null ? 0 : tabName.hashCode();
        if (!initialized) {
            Bean.init(new String[1]);
        }
        return result;
    }

    private static final String[] strings;
    static {
        // Each input holds length-prefixed chunks; every chunk is XOR-decoded with a per-input key.
        String[] decoded = new String[13];
        // Index of the next free slot in the table; chunks fill the slots in the order they are
        // decoded.
        int count = 0;
        String input = "";
        int inputLength = input.length();
        int chunkLength = 3;
        // Starts one before the input because the substring call pre-increments offset, so the
        // first chunk begins at index 0.
        int offset = -1;
        int key = 78;
        boolean secondInput = false;
        if (inputLength > 0) while (true) {
            // After the pre-increment the chunk starts just past the length character read at the
            // end of the previous pass.
            String chunk = input.substring(++offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk and is
                // combined with the current input's key.
                switch (pos % 7) {
                    case 0: mask = 102; break;
                    case 1: mask = 32; break;
                    case 2: mask = 42; break;
                    case 3: mask = 67; break;
                    case 4: mask = 80; break;
                    case 5: mask = 38; break;
                    default: mask = 106; break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning lets equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();

            offset += chunkLength;
            // The character right after a chunk holds the length of the next chunk in the same
            // input.
            if (offset < inputLength) {
                chunkLength = input.charAt(offset);
                continue;
            }
            // The loop ends once the second input is used up.
            if (secondInput) {
                break;
            }
            // Starts the second input with its own key and initial chunk length, and resets the
            // offset for the pre-increment.
            input = "";
            inputLength = input.length();
            chunkLength = 7;
            offset = -1;
            key = 24;
            secondInput = true;
        }
        strings = decoded;
    }
}
