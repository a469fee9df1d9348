/*
 * RecyclerView view holder built on the root of an ItemSampleBinding; it keeps the binding so the
 * row's views can be reached later.
 */
package tuning;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemSampleBinding;

public final class SampleViewHolder extends RecyclerView.ViewHolder {
   public final ItemSampleBinding binding;

   public SampleViewHolder(ItemSampleBinding binding) {
      super(binding.root);
      this.binding = binding;
   }
}
