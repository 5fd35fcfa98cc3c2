/*
 * Runs a twitter4j user lookup as a named task, given either numeric user IDs or screen names.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TypedTask;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.User;

public class UserLookupTask extends TypedTask<ResponseList<User>> {

  final Object ids;
  final Twitter twitter;

  public UserLookupTask(String name, Object ids, Twitter twitter) {
    super(name);
    this.ids = ids;
    this.twitter = twitter;
  }

  @Override
  protected ResponseList<User> compute() throws Exception {
    if (ids instanceof long[]) return twitter.lookupUsers((long[]) ids);
    // The assertion only runs when assertions are enabled; otherwise an argument that is neither
    // array type fails with a ClassCastException on the cast.
    assert ids instanceof String[];
    return twitter.lookupUsers((String[]) ids);
  }

  @Override
  public boolean isTrusted() {
    return false;
  }

}
