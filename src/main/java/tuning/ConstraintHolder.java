package tuning;

import app.wood.db.BaseHolder;

import bindings.ConstraintBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintHolder extends BaseHolder {
   public final ConstraintBinding binding;

   public ConstraintHolder(ConstraintBinding binding) {
      // The root must be a ConstraintLayout, or the cast throws.
      super((ConstraintLayout)binding.root);
      this.binding = binding;
   }
}
