package tuning;

import app.ui.wood.MeasureListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.NoWhenBranchMatchedException;

/**
 * Maps each list row to its span: Header rows take 3 (the whole grid width) and Entry rows 1.
 */
public final class SectionAdapter extends GridLayoutManager.SpanSizeLookup {
   public final MeasureListAdapter adapter;

   public SectionAdapter(MeasureListAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public final int getSpanSize(int position) {
      ListItem item = (ListItem)((java.util.List<?>)this.adapter.getListenerOrRows()).get(position);
      int viewType;
      if (item instanceof Header) {
         viewType = 3;
      } else {
         // Any other ListItem subclass throws, so a new row type needs a branch here.
         if (!(item instanceof Entry)) {
            throw new NoWhenBranchMatchedException();
         }

         viewType = 1;
      }

      return viewType;
   }
}
