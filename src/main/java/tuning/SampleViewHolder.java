package tuning;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemSampleBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SampleViewHolder extends RecyclerView.ViewHolder {
   public final ItemSampleBinding binding;

   public SampleViewHolder(ItemSampleBinding binding) {
      // The root must be a ConstraintLayout, or the cast throws.
      super((ConstraintLayout)binding.root);
      this.binding = binding;
   }
}
