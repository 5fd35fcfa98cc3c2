package com.quarelia;

import java.io.IOException;

public interface OpenableResource<T extends FieldValue> extends FieldValue<T> {

  SettingBase open() throws IOException;

}
