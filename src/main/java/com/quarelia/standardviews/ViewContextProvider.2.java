package com.quarelia.standardviews;

public interface ViewContextProvider
  {
  ViewContext2 getViewContext();
  }
