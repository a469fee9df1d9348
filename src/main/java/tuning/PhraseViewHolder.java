/*
 * RecyclerView view holder built on the root of an ItemPhraseBinding; it keeps the binding so the
 * row's views can be reached later.
 */
package tuning;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPhraseBinding;

public final class PhraseViewHolder extends RecyclerView.ViewHolder {
   public final ItemPhraseBinding binding;

   public PhraseViewHolder(ItemPhraseBinding binding) {
      super(binding.root);
      this.binding = binding;
   }
}
