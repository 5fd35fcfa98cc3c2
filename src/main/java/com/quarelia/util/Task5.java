package com.quarelia.util;

public abstract class Task5<T, E extends Exception> {
   public FileDialogs owner;
   public boolean interactive = false;
   private static String token;

   public abstract T call() throws E;
   
   public TaskNode getStatus() {
      if (getOwner()==null) return null;
      return owner.getTaskNode();
   }

   public FileDialogs getOwner() {
      return owner;
   }

   public static void setToken(String t) {
	   token = t;
   }
   public static String getToken() {
	   return token;
   }
   static {
	   if (getToken()==null) setToken("");
   }
}
