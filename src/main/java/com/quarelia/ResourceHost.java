package com.quarelia;

import java.awt.Font;
import java.net.URL;
import java.util.function.Predicate;

import javax.swing.Action;

import com.quarelia.util.BuildInfo;
import com.quarelia.util.res.Resource;

public interface ResourceHost extends Refreshable {

	Resource getResources();
	void findEntries(String path, Predicate<String> pathFilter);
	boolean hasValue(String key, String value);
	void reportError(Exception e);

    ProjectModelHost getProjectModelHost();

    DataTable2 getDataTable();

    BuildInfo getBuildInfo();

    EditorBase getEditor();

    Action getAction();

    HostPanel getHostPanel();

    void setText(String str);

    TextUndoSupport getUndoSupport();

    Font getFont();

    URL getBaseUrl();

    String getText();

    HostSettings getHostSettings();

    @Override
    void refresh();

    Callbacks getCallbacks();

    boolean isActive();

    HtmlEditorHelper getHelp();

    Renderer getRenderer();
}
