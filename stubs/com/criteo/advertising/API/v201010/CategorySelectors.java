/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

public class CategorySelectors {
}
