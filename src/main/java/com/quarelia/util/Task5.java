package com.quarelia.util;

public abstract class Task5<T, E extends Exception> {
   public SessionContext owner;
   public boolean interactive = false;
   private static String token;

   public abstract T call() throws E;
   
   public TaskNode getStatus() {
      if (getOwner()==null) return null;
      return owner.getTaskNode();
   }

   /** The progress node of the task ({@link #getStatus()}), that the task hands on to the work it runs. */
   public TaskNode getValue() {
      return getStatus();
   }

   /** The progress node of the task, that the task reads its input under ({@link #getStatus()}). */
   public TaskNode getInput() {
      return getStatus();
   }

   /** The progress node of the task, that the task reports its work to ({@link #getStatus()}). */
   public TaskNode getProgress() {
      return getStatus();
   }

   /** The progress node of the task, that the work it runs reads its resources under ({@link #getStatus()}). */
   public TaskNode getContext() {
      return getStatus();
   }

   /** The progress node of the task, under the name its subclasses read it by ({@link #getStatus()}). */
   public TaskNode getTaskNode() {
      return getStatus();
   }

   /** The same as {@link #getStatus()}. */
   public TaskNode getNode() {
      return getStatus();
   }

   public SessionContext getOwner() {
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
