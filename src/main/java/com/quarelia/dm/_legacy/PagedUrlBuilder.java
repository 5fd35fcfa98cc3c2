package com.quarelia.dm._legacy;

import com.quarelia.ControlFlags;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Utility that helps build GetMethod URLs for paged API response.
 * Copies the registered parameters into every URL, substitutes page numbers.
 */
public class PagedUrlBuilder {
   private final String baseUrl;
   private final ArrayList<NameValuePair> params = new ArrayList();

   private String sizeParam = null;

   private String pageParam = null;
   private String nextPageParam = null;

   private int pageSize = -1;
   private int maxResults = 5000;
   private String[] fieldNames = null;

   public PagedUrlBuilder( String baseUrl ) {
      this.baseUrl = baseUrl;
   }

   /** Register a parameter to be included in all URLs. */
   public void addParam( String name, String value ) {
      addParam( new NameValuePair( name, value ) );
   }

   /** Register a parameter to be included in all URLs. */
   public void addParam( NameValuePair param ) {
      params.add( param );
   }

   public int getPageSize() {
      return pageSize;
   }

   /** Set the name of the query parameter that limits the number of records on a page. */
   public void setSizeParam( String name, int size ) {
      sizeParam = name;
      pageSize = size;
   }

   /** Set the name of the query parameter to receive the page number. */
   public void setPageParam( String name ) {
      pageParam = name;
   }

   /** Set the name of the query parameter to receive the index of the first result in the next page. */
   public void setNextPageParam( String name ) {
      nextPageParam = name;
   }

   public void setMaxResults( int max ) {
      maxResults = max;
   }

   public int getMaxResults() {
      return maxResults;
   }


   public String[] getFieldNames() {
      return fieldNames;
   }

   public void setFieldNames( String[] fieldNames ) {
      this.fieldNames = fieldNames;
   }

   /** Obtain the URL to fetch a page of results, or null at the end of the list of URLs. */
   public String buildUrl( final int pageNum, int resultNum ) throws IOException {
      // runtime switch consulted by the paging branches below
      boolean flag = ControlFlags.isSet();
      if( resultNum >= maxResults )
         return null;

      ArrayList<NameValuePair> queryString = new ArrayList<NameValuePair>( params );

      if( sizeParam != null ) {
         int pageSizeLimit = maxResults - resultNum;
         if( pageSizeLimit < pageSize ) {
            queryString.add( new NameValuePair( sizeParam, String.valueOf( pageSizeLimit ) ) );
         }
         else {
            queryString.add( new NameValuePair( sizeParam, String.valueOf( pageSize ) ) );
         }
      }

      paging:
      {
         if( pageParam != null ) {
            queryString.add( new NameValuePair( pageParam, String.valueOf( pageNum ) ) );
            if( flag )
               break paging;
         }
         if( nextPageParam != null ) {
            queryString.add( new NameValuePair( nextPageParam, String.valueOf( resultNum + 1 ) ) );
            if( flag )
               break paging;
         }
         if( pageNum > 1 )
            return null; // only the first page is available
      }

      // no params, no paging info
      if( queryString.size() == 0 )
         return baseUrl;

      // Merge the query string we've built with the original from the base URL.
      String baseQueryString = new URL( baseUrl ).getQuery();
      GetMethod methodForQueryString = new GetMethod( baseUrl );
      methodForQueryString.setQueryString( queryString.toArray( new NameValuePair[] {} ) );
      String paramString = baseQueryString == null && flag ? methodForQueryString.getQueryString() : "&" + methodForQueryString.getQueryString();

      // Remove the old query string from the base URL
      String urlWithoutQueryString = baseUrl;
      int ix = urlWithoutQueryString.indexOf( '?' );
      if( ix >= 0 )
         urlWithoutQueryString = urlWithoutQueryString.substring( 0, ix );

      return urlWithoutQueryString + "?" + ( baseQueryString == null ? "" : baseQueryString ) + paramString;
   }
}
