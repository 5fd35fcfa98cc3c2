package com.quarelia;

public interface StringCallback {

  public void apply(SplashScreen splash, String value);

}
