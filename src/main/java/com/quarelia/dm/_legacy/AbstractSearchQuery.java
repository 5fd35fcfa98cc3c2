package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import twitter4j.Twitter;

/**
 * AbstractSearchQuery represents an concrete search parameters. Whereas AbstractSearchDefinition is an entity in the configuration, not including such search paramaeters should be included in generating it's hash id as these will differ betwwen different invocations
 */
public abstract class AbstractSearchQuery<D extends AbstractNamedItem<D,R,C>,R extends AbstractSearchQuery<D,R,C>,C extends AbstractSettingsPanel2<D,R,C>>  extends Bean  {

    public AbstractSearchQuery() {
    }

    /**
     * Returns the detail descriptor.
     *
     * @return the detail descriptor.
     */
    public abstract D getDefinition();
            
    /**
     * Validate the specific query for this search.
     * 
     */
    public abstract  void validate() throws ContextException;
    

    /**
     * Executes a query for this search.
     * 
     * @param parentTask Task, which will provide progress indications.
     * @param options SearchOptions for the specific search
     * @param twitter Instance of Twitter
     * @param localeSettings the locale settings to use to convert values to terms for the search
     * @return A datatable that contains the cols for the specific search
     * @throws Exception
     */
    public abstract DataTable execute(
            TaskNode parentTask,
            SearchOptions options,
            Twitter twitter, 
            FormatSettings localeSettings ) throws Exception;

    @Override
    @BeanGenerated
    public boolean equals(Bean obj, final NullResultPolicy filterForNested) {
        final AbstractSearchQuery other = (AbstractSearchQuery) obj;
        return true;
    }

    @Override
    @BeanGenerated
    public boolean isEqual(Bean obj) {
        final AbstractSearchQuery other = (AbstractSearchQuery) obj;
        return true;
    }

    // the search parameters take no part in the hash
    @Override
    @BeanGenerated
    public int hashCode() {
        return 1;
    }

    public AbstractSearchQuery(final AbstractSearchQuery copyFrom, final ArgumentHolder marker) {
    }

    @BeanGenerated
    protected void copyFields(final AbstractSearchQuery copyFrom) {
    }
}
