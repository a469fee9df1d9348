package tuning;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPhraseBinding;

public final class BindingHolder extends RecyclerView.ViewHolder {
   public final ItemPhraseBinding binding;

   public BindingHolder(ItemPhraseBinding binding) {
      // The binding's root view becomes this holder's item view.
      super(binding.root);
      this.binding = binding;
   }
}
