/*
 * Converts search-and-replace settings between the legacy ActionGroup bean, which holds an array
 * of FindReplaceAction entries, and SearchReplaceOptions, which holds a list of
 * SingleSearchOptions. createOperation builds one action per search in list order, while
 * createOptionsNode and convert turn a whole group or a lone action back into options, both
 * sharing toSearch for the field-by-field copy. For each action, parameter names are gathered in a
 * fresh OptionNameMapper and then applied to the finished search. Search modes are mapped between
 * the two SearchMode types, with NORMAL as the fallback in each direction.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionGroup;
import com.quarelia.EditorType2;
import com.quarelia.FindReplaceAction;
import com.quarelia.util.FormatSettings;

public class SearchReplaceConverter extends BeanConverter<SearchReplaceOptions, ActionGroup, FindReplaceAction>
{

    /**
     * The only instance, since the constructor is private.
     */
    public static final SearchReplaceConverter INSTANCE = new SearchReplaceConverter();
    
    private SearchReplaceConverter()
    {
    }
    
    @Override
    public AbstractTreeSpec getOperationType()
    {
        return EditorType2.DEFAULT;
    }

    @Override
    public BlockDefinition<SearchReplaceOptions> getFactory()
    {
        return SearchReplaceBlockFactories.FACTORY;
    }

    @Override
    public boolean isOperationType(AbstractDatasetView view)
    {
        return view instanceof ActionGroup;
    }

    /**
     * Throws IllegalStateException for every bean, so no single action can be taken from a group
     * through this method.
     */
    @Override
    protected FindReplaceAction getAction(ActionGroup bean)
    {
        // N/A
        throw new IllegalStateException();
    }

    @Override
    public Class<FindReplaceAction> getActionClass()
    {
        return FindReplaceAction.class;
    }

    @Override
    public ActionGroup createOperation(SearchReplaceOptions options, FormatSettings fs)
    {
        // Create action group
        ActionGroup actions = new ActionGroup();

        // Copy all
        if (options.searches.size() > 0)
        {
            // Reached only for a non-empty list, with the array sized to match it one for one;
            // with no searches the actions array is left as the new ActionGroup sets it.
            actions.actions = new FindReplaceAction[ options.searches.size() ];
            for (int i = 0; i < options.searches.size(); i++)
            {
                SingleSearchOptions search = options.searches.get(i);              
                FindReplaceAction action = new FindReplaceAction();
                // The field choice is stored on the action as a plain array of field names.
                action.fieldNames = search.searchFieldChoice.toNameArray();
                action.searchForObject = search.searchFor;
                action.matchEntireCell = search.matchEntireCell;
                action.replaceWithObject = search.replaceWith;
                action.caseSensitive = search.caseSensitive;
                // REGEX and WILDCARD map to their legacy counterparts, WILDCARD becoming
                // WILDCARDS; every other mode, null included, falls back to NORMAL.
                if (search.searchMode == SearchMode.REGEX)
                {
                    action.searchMode = com.quarelia.SearchMode.REGEX;
                }
                else if (search.searchMode == SearchMode.WILDCARD)
                {
                    action.searchMode = com.quarelia.SearchMode.WILDCARDS;
                }
                else
                {
                    action.searchMode = com.quarelia.SearchMode.NORMAL;
                }
                actions.actions[i] = action;
            }
        }
        
        return actions;
    }

    @Override
    public SearchReplaceOptions createOptionsNode(ActionGroup actions, FormatSettings fs, Logger2 logger)
    {
        // Create new options
        SearchReplaceOptions options = new SearchReplaceOptions();
        
        // Set defaults
        options.searches.clear();
        
        // Copy all
        if (actions.actions != null)
        {
            // Set searches
            for (FindReplaceAction action : actions.actions)
            {
                // A fresh mapper per action collects the parameter names that toSearch writes, so
                // applyTo puts them on this search alone and nothing carries over to the next
                // action.
                OptionNameMapper mapper = logger.createFormatter();
                SingleSearchOptions search = toSearch(action, mapper);
                mapper.applyTo(search);
                options.searches.add(search);
            }
        }
        
        // A group with a null actions array yields options with an empty search list.
        return options;
    }

    @Override
    public SearchReplaceOptions convert(FindReplaceAction action, FormatSettings fs, Logger2 logger)
    {
        // Create new options
        SearchReplaceOptions options = new SearchReplaceOptions();
        
        // Set defaults
        options.searches.clear();
        
        // Set searches
        OptionNameMapper mapper = logger.createFormatter();
        // Same steps as one pass of the createOptionsNode loop, so the result always holds exactly
        // one search.
        SingleSearchOptions search = toSearch(action, mapper);
        mapper.applyTo(search);
        options.searches.add(search);
        
        return options;
    }

    private SingleSearchOptions toSearch(FindReplaceAction action, Logger2 logger)
    {
        // Create search
        SingleSearchOptions search = new SingleSearchOptions();
        
        // Apply    
        {
            // Search Fields
            if (action.fieldNames != null)
            {
                // Null field names mean all fields; otherwise only the named fields are searched.
                search.searchFieldChoice = MultiFieldChoice.of(action.fieldNames);
            }
            else
            {
                search.searchFieldChoice = MultiFieldChoice.createAllFields();
            }
        }
        {
            // Search For
            if (action.searchForObject instanceof String)
            {
                // A search value that is not a String is not copied, leaving searchFor at the
                // default of the new SingleSearchOptions; createOperation only ever stores Strings
                // here.
                search.searchFor = (String)action.searchForObject;
            }
        }
        {        
            // Match entire cell
            search.matchEntireCell = action.matchEntireCell;
            
            // Replace With
            if (action.replaceWithObject instanceof String)
            {
                // Same rule as for the search value: only a String replacement is copied.
                search.replaceWith = (String)action.replaceWithObject;
            }
        }
        {
            // Case Sensitive
            search.caseSensitive = action.caseSensitive;
            
            // Search mode
            if(action.searchMode == com.quarelia.SearchMode.REGEX)
            {
                search.searchMode = SearchMode.REGEX;
            }
            else if (action.searchMode == com.quarelia.SearchMode.WILDCARDS)
            {
                search.searchMode = SearchMode.WILDCARD;
            }
            else
            {
                // Any legacy mode other than REGEX or WILDCARDS, null included, becomes NORMAL.
                search.searchMode = SearchMode.NORMAL;
            }
        }

        // Map parameters
        logger.write(searchParamName, action.searchFor_parameterName);
        // In both callers above, the logger given here is the OptionNameMapper that afterwards
        // applies these two names to the returned search.
        logger.write(replaceParamName, action.replaceWith_parameterName);
        
        return search;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Strings

    private static final String hiddenChars = "";
    private static final String searchParamName = hiddenChars;
    private static final String replaceParamName = hiddenChars;
    
}
