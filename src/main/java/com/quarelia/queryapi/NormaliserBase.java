package com.quarelia.queryapi;

abstract class NormaliserBase extends QueryNormaliser {

  abstract boolean isActive();
}
