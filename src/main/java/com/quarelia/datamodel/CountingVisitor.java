/*
 * Counts how many strings passed to addIfMatches are contained in the filter list.
 */
package com.quarelia.datamodel;

class CountingVisitor
{
  int count = 0;
  ResourceWordList filter;

  CountingVisitor(ResourceWordList filter)
  {
    this.filter = filter;
  }

  void addIfMatches(String s)
  {
    if (this.filter.contains(s)) this.count++;
  }
}
