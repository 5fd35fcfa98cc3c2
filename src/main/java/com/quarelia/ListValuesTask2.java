package com.quarelia;

import com.quarelia.util.ResultTask2;

class ListValuesTask2 extends ResultTask2<String[]> {

          final DataTable context;

          final int index;

          ListValuesTask2(DataTable context, int index) {
            super();
            this.context = context;
            this.index = index;

          }

             @Override
             public String[] call() {
                return ValueLister.listValues(context, index, getInput());
              }

}
