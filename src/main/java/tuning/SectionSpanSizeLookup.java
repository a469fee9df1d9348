package tuning;

import app.ui.wood.MeasureListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.NoWhenBranchMatchedException;

/**
 * Maps each list row to its span: Header rows take 3 (the whole grid width) and Entry rows 1.
 */
public final class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   public final MeasureListAdapter adapter;

   public SectionSpanSizeLookup(MeasureListAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public final int getSpanSize(int position) {
      // The cast throws if the adapter's rows are not a List, and an out-of-range position throws
      // too.
      ListItem item = (ListItem)((java.util.List<?>)this.adapter.getListenerOrRows()).get(position);
      int spanSize;
      if (item instanceof Header) {
         // This value must match the grid's span count, or a header will no longer fill exactly
         // one row.
         spanSize = 3;
      } else {
         // Any other ListItem subclass throws, so a new row type needs a branch here.
         if (!(item instanceof Entry)) {
            throw new NoWhenBranchMatchedException();
         }

         spanSize = 1;
      }

      return spanSize;
   }
}
