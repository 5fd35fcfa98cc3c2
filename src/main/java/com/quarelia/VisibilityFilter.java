/*
 * Visitor that sets each inner class's visibility from a map of visibility flags, first mapping
 * the class name through a map of report views.
 */
package com.quarelia;

import java.util.Map;

class VisibilityFilter extends AbstractVisitor {

    final Map visibilityMap;
    final Map nameMap;

    VisibilityFilter(Map nameMap, Map map) {
        super();
        this.nameMap = nameMap;
        this.visibilityMap = map;
    }

    @Override
    public boolean visitInnerClass(ClassNode innerClass) {

        boolean displayInTable = ControllerBase.isChecksEnabled();
        ReportView treeModel = (ReportView)nameMap.get(innerClass.name);

        // Classes with no report view under their name are rejected.
        if (treeModel == null) {
            return false;
        }

        // With no flag under the current name, the class takes the view's name and that name's
        // flag.
        if (visibilityMap.get(innerClass.name) == null) {

            boolean isVisible = true;
            if (treeModel != null) {
                innerClass.name = treeModel.name;
                isVisible = (Boolean)visibilityMap.get(treeModel.name);
            }
            innerClass.isVisible = isVisible;
            // With checks enabled the renamed class is accepted at once; otherwise the flag is
            // read again under the new name below.
            if (displayInTable) {
                return true;
            }

        }

        innerClass.isVisible = (Boolean)visibilityMap.get(innerClass.name);

        return true;
    }
}
