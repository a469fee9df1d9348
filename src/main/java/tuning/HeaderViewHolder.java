/*
 * RecyclerView view holder built on the root of an ItemPhraseSectionBinding; it keeps the binding
 * so the row's views can be reached later.
 */
package tuning;

import androidx.recyclerview.widget.RecyclerView;
import app.wood.db.ItemPhraseSectionBinding;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
   public final ItemPhraseSectionBinding binding;

   public HeaderViewHolder(ItemPhraseSectionBinding binding) {
      super(binding.root);
      this.binding = binding;
   }
}
