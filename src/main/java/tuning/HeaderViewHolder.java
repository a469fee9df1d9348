package tuning;

import androidx.recyclerview.widget.RecyclerView;
import app.wood.db.HolderChain;

import android.widget.LinearLayout;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
   public final HolderChain binding;

   public HeaderViewHolder(HolderChain binding) {
      // The root must be a LinearLayout, or the cast throws.
      super((LinearLayout)binding.root);
      this.binding = binding;
   }
}
