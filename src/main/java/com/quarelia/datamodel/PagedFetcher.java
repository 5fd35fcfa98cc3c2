/*
 * Collects entities from a paged remote listing. fetchAll requests pages of PAGE_SIZE starting at
 * page 0, stops after a short page or after MAX_PAGES pages, and then sorts the results with a
 * KeyComparator built from this fetcher. Subclasses only supply fetchPage and label.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.message.ListPaging;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.rpc.ServiceException;

abstract class PagedFetcher<ELEMENT> {

  /**
   * At most MAX_PAGES pages of PAGE_SIZE results each are fetched.
   */
  private static final int PAGE_SIZE = 100;
  private static final int MAX_PAGES = 5;

  protected final List<ELEMENT> fetchAll(String server) throws RemoteException, ServiceException {
    List<ELEMENT> accumulated = new ArrayList<>();
    for (int pageNumber = 0; pageNumber < MAX_PAGES; pageNumber++) {
      List<ELEMENT> page = fetchPage(server, new ListPaging(pageNumber, PAGE_SIZE));
      accumulated.addAll(page);
      // A page shorter than PAGE_SIZE means the listing has ended. For example, pages of 100, 100
      // and 37 stop after the third page with 237 items. Full pages continue only up to a cap of
      // 500 items.
      if (page.size() < PAGE_SIZE) break;
    }
    Collections.sort(accumulated, new KeyComparator(this));
    return accumulated;
  }

  protected abstract String label(ELEMENT entity);

  protected abstract List<ELEMENT> fetchPage(String server, ListPaging paging) throws RemoteException, ServiceException;

}
