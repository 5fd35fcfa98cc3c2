package com.quarelia;

import java.util.List;

/** A setting type that can list the values a table offers for it (StringSettingType). */
public interface SettingValueSupport<T> {

    List<T> listValues(DataTable2 table);
}
