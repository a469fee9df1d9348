package tuning;

import app.ui.wood.MeasureListAdapter;
import app.wood.db.ItemTypeResolver;

import errors.UnsupportedLanguageException;

/**
 * Maps each list row to a view type: Header rows get 3 and Entry rows get 1.
 */
public final class SectionAdapter extends ItemTypeResolver {
   public final MeasureListAdapter adapter;

   public SectionAdapter(MeasureListAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public final int getItemViewType(int position) {
      ListItem item = (ListItem)this.adapter.items.get(position);
      int viewType;
      if (item instanceof Header) {
         viewType = 3;
      } else {
         // Any other ListItem subclass throws, so a new row type needs a branch here.
         if (!(item instanceof Entry)) {
            throw new UnsupportedLanguageException();
         }

         viewType = 1;
      }

      return viewType;
   }
}
