package com.quarelia;

import java.awt.Font;
import java.net.URL;

import javax.swing.Action;

public interface ResourceHost extends Refreshable {
    ProjectModelHost getProjectModelHost();

    DataTable2 getDataTable();

    BuildInfo getBuildInfo();

    EditorBase getEditor();

    Action getAction();

    HostPanel getHostPanel();

    void setText(String str);

    TextUndoSupport getUndoSupport();

    com.quarelia.pub.HostContext getHostContext();

    Font getFont();

    URL getBaseUrl();

    String getText();

    HostSettings getHostSettings();

    @Override
    void refresh();

    Callbacks getCallbacks();

    boolean isActive();

    HtmlEditorHelper getHtmlHelper();

    Renderer getRenderer();
}
