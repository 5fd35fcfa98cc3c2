/*
 * Collects results from a subclass's fetchPage in pages of 100 and returns them sorted with
 * NameComparator4. A static state value, read once per call, decides how far paging goes.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.message.ListPaging;
import com.quarelia.bean.Bean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PagedFetcher<T extends NamedItem2>
{
    private final static int PAGE_SIZE = 100;

    private final static int FETCH_LIMIT = 500;

    public final List<T> fetchAll() throws RemoteException
    {
        // Read once, so a state change during fetching has no effect on this call.
        final int currentState = PagedFetcher.getState();
        int pageNum = 0;
        final List<T> allResults = new ArrayList<T>();
        while (true)
        {
            final List<T> pageResults = fetchPage(new ListPaging(pageNum, PAGE_SIZE));
            allResults.addAll(pageResults);
            ++pageNum;
            // With state zero, paging stops after a short page or once 500 results are gathered;
            // for example, pages of 100 and 40 give 140 results, while five full pages stop at
            // 500.
            if (pageResults.size() < PAGE_SIZE)
            {
                if (currentState == 0)
                {
                    break;
                }
                Bean.launch(new String[4]);
            }
            // Keep paging until the fetch limit is reached, only while the state is zero
            if (allResults.size() < PagedFetcher.FETCH_LIMIT && currentState == 0)
            {
                continue;
            }
            break;
        }
        Collections.sort(allResults, new NameComparator4(this));
        return allResults;
    }

    protected abstract List<T> fetchPage(ListPaging p0) throws RemoteException;

    public static void setState(final int state)
    {
        PagedFetcher.state = state;
    }

    public static int getState()
    {
        return PagedFetcher.state;
    }

    /** The state marker, as the loadable list panels read it ({@link #getState()}). */
    public static int getFlag()
    {
        return getState();
    }

    public static int stateCode()
    {
        return getState() == 0 ? 73 : 0;
    }

    private static int state;

    static
    {
        // stateCode() is 0 only for a non-zero state, so 63 is set only in that case.
        if (PagedFetcher.stateCode() == 0)
        {
            setState(63);
        }
    }
}
