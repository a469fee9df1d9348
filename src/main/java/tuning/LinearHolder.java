package tuning;

import androidx.recyclerview.widget.RecyclerView;
import app.wood.db.ItemPhraseSectionBinding;

import android.widget.LinearLayout;

public final class LinearHolder extends RecyclerView.ViewHolder {
   public final ItemPhraseSectionBinding binding;

   public LinearHolder(ItemPhraseSectionBinding binding) {
      // The root must be a LinearLayout, or the cast throws.
      super((LinearLayout)binding.root);
      this.binding = binding;
   }
}
