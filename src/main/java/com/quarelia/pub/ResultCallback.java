package com.quarelia.pub;

public interface ResultCallback {
  void onResult(ActionContext actionData);
}
