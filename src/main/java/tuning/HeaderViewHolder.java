package tuning;

import androidx.recyclerview.widget.RecyclerView;
import app.wood.db.HolderChain;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
   public final HolderChain binding;

   public HeaderViewHolder(HolderChain binding) {
      super(binding.root);
      this.binding = binding;
   }
}
