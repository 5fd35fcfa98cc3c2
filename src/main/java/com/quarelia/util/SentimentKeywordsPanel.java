/*
 * Edits a SentimentKeywordSettings object through a single FileOpenPanel. buildContent creates,
 * prepares and installs it and then adds it to the form; showSettings copies the keyword source
 * into it, applySettings copies its value back, and updateControlStates lets it refresh itself.
 * Every later method uses the field assigned in buildContent, so buildContent must run first.
 */
package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.FormBuildException;
import com.quarelia.FormPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * Panel for the task settings
 */
public class SentimentKeywordsPanel extends AbstractSettingsPanel<TaskFactory, SentimentKeywordSettings, SentimentKeywordsPanel> {

    private FileOpenPanel sentimentKeywords;

    public SentimentKeywordsPanel(Callback4 callback, DataTable2 table, EditorFactory factory, SortedValueSource valueSource, boolean editable) {
        super(callback, table, factory, valueSource, editable);
    }

    @Override
    public TaskFactory createEmptySettings() {
        return TaskFactory.INSTANCE;
    }

    @Override
    protected void buildContent(FormPanel panel) throws FormBuildException {
        sentimentKeywords = new FileOpenPanel(panel, resources);
        sentimentKeywords.prepare(panel);
        sentimentKeywords.install(panel);
        panel.add(sentimentKeywords, componentKey);
    }

    @Override
    protected void showSettings(SentimentKeywordSettings settings) {
        sentimentKeywords.setValue(settings.sentimentKeywordSource);
    }

    @Override
    protected void applySettings(SentimentKeywordSettings settings) throws ValidationException {
        // The value is copied back as the file panel returns it; this method performs no check of
        // its own and throws no ValidationException itself.
        settings.sentimentKeywordSource = sentimentKeywords.getValue();
    }

    @Override
    protected void updateControlStates() {
        sentimentKeywords.updateState();
    }


    private static final String componentKey = "";

}
