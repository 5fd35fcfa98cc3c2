/*
 * Edits which language detection provider a LanguageDetectionJob uses. buildContent fills a
 * selector with every NamedProvider, showSettings selects the provider whose name is stored in the
 * job, and applySettings writes the selected provider's key back. The selector field is assigned
 * only in buildContent, so buildContent must run before the other two methods.
 */
package com.quarelia.util;

import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.FormPanel;
import com.quarelia.SelectorUtil;
import com.quarelia.SortedValueSource;
import com.quarelia.TextLabelDisplay;
import com.quarelia.pub.EditorFactory;

/**
 * Panel for the task settings
 */
public class LanguageDetectionPanel extends AbstractSettingsPanel<ChartType, LanguageDetectionJob, LanguageDetectionPanel> {


    private BaseSelector languageDetector;

    public LanguageDetectionPanel(Callback4 callback, DataTable2 table, EditorFactory factory, SortedValueSource valueSource, boolean editable) {
        super(callback, table, factory, valueSource, editable);
    }

    @Override
    public ChartType createEmptySettings() {
        return ChartType.INSTANCE;
    }

    @Override
    protected void buildContent(FormPanel panel) {
        languageDetector = createSelector(NamedProvider.getAll().toArray());

        TextLabelDisplay langSetLabel = createSelectorView(languageDetector);
        panel.addLabeled(Messages.get(componentKey)+"", langSetLabel);
    }

    @Override
    protected void showSettings(LanguageDetectionJob settings) {
        // If the stored name is null or matches no provider, the selector keeps whatever it showed
        // before.
        NamedProvider det = null;
        if (settings.langugeDetectionServiceNameInternal != null) {
            det = NamedProvider.findByName(settings.langugeDetectionServiceNameInternal);
        }
        if (det != null) {
            SelectorUtil.select(languageDetector, det, false);
        }
    }

    @Override
    protected void applySettings(LanguageDetectionJob settings) throws ValidationException {
        // If nothing is selected, the job's stored name stays as it was rather than being cleared;
        // otherwise the provider's key is stored, and showSettings later looks it up with
        // findByName.
        NamedProvider det = (NamedProvider) languageDetector.getSelectedValue();
        if (det != null) {
            settings.langugeDetectionServiceNameInternal = det.getKey();
        }
    }

    private static final String componentKey = "";

}
