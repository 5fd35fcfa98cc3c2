package com.quarelia;

import com.quarelia.util.Owner;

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
