/*
 * Plain holder grouping a filter, descriptor, value and owner, with no behavior.
 */
package com.quarelia;


class BindingRecord
{

    BindingRecord( )
    {
    }

   BaseFilter binding;
   DataSource3 descriptor;
   Object value;
   Owner owner;
}
