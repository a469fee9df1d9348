package tuning;

import app.wood.db.BaseHolder;

import bindings.SectionBinding;

public final class BindingHolder extends BaseHolder {
   public final SectionBinding binding;

   public BindingHolder(SectionBinding binding) {
      // The binding's root view becomes this holder's item view.
      super(binding.root);
      this.binding = binding;
   }
}
