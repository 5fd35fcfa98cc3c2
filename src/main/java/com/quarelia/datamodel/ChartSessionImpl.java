/*
 * Fetches the latest JSON from OpenExchangeRatesClient, lets the base provider turn it into a
 * table through the supported JSON paths, then rebuilds that table with its rows ordered and
 * deduplicated. loadData is the only step that reshapes data: it wraps the base result and keeps
 * its columns and weight.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Provides the currencies the rates service knows (currency code, currency name), ordered by code.
 */
public class ChartSessionImpl<OPTIONS extends CurrencyReportOptions> extends AbstractDataProvider<OPTIONS> {

    /**
     * Source url and source id: hidden strings of the product, not in the tree.
     */
    private static final String[] STRINGS = new String[2];

    public ChartSessionImpl(OPTIONS options, TaskQueue taskManager, FormatSettings formatSettings) {
        super(options, taskManager, formatSettings);
    }

    @Override
    public AbstractBlockType getSettings() {
        return DefaultChartType.INSTANCE;
    }

    @Override
    protected WeightedKey loadData(Position2 context) throws WrappedException, GuardException, Exception {
        WeightedKey weightedKey = super.loadData(context);
        // A null base result passes through unchanged, so nothing is sorted when no data was
        // loaded.
        if (weightedKey == null) {
            return null;
        }
        // The TreeSet orders rows by FirstElementComparator, and any row it ranks equal to one
        // already added is dropped, so only the first such row survives.
        Set<List> values = new TreeSet<>(new FirstElementComparator(this));
        values.addAll((List<List>) weightedKey.key.getColumnData());
        DataTable resultset = new DataTable(weightedKey.key.getColumns(), new ArrayList<>(values));
        // The weight of the base result is carried over so the rebuilt table costs the same as the
        // one it replaces.
        return new WeightedKey(resultset, weightedKey.weight);
    }

    @Override
    protected JSONObject requestData(OPTIONS options) throws WrappedException, GuardException, Exception {
        return OpenExchangeRatesClient.INSTANCE.getLatest();
    }

    @Override
    protected String getSourceUrl() {
        return STRINGS[1];
    }

    @Override
    protected List<SingleJsonPath> getSupportedItems() {
        return PresetRegistry.getChanges();
    }

    @Override
    protected String getSourceId() {
        return STRINGS[0];
    }
}
