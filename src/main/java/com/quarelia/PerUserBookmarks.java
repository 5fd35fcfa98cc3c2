package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The bookmarks of every user, one entry per user: the form in which the server's bookmarks file holds them.
 */
public class PerUserBookmarks extends ReflectiveBean
{

   /** Each user's bookmarks. */
   public ArrayList<UserBookmarks> usersBookmarks;


   public PerUserBookmarks()
   {
      this.usersBookmarks = new ArrayList<UserBookmarks>();
   }
}
