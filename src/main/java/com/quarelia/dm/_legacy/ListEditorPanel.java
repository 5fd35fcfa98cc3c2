package com.quarelia.dm._legacy;

import com.quarelia.FormPanel;

/**
 * The form that edits a list of {@link SelectionEntry}s; its checkable list (SimpleCompletionTask) refreshes it when
 * its checks change.
 */
class ListEditorPanel extends FormPanel {
}
