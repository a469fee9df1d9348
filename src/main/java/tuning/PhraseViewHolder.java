package tuning;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PhraseItemBinding;

public final class PhraseViewHolder extends RecyclerView.ViewHolder {
   public final PhraseItemBinding binding;

   public PhraseViewHolder(PhraseItemBinding binding) {
      // The binding's root view becomes this holder's item view.
      super(binding.root);
      this.binding = binding;
   }
}
