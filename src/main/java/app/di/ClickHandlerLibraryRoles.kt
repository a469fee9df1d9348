// Converted copies of library code (material's clear-text, dropdown and password-toggle end icons and a date
// picker listener) that the shrinker had merged into ClickHandler. No job reaches them; this file is left out of the
// compile (pom.xml).

            6 -> {
                // Each case casts host to its own type, so an index paired with the wrong host
                // throws ClassCastException.
                val holder = host as d_2
                val et = holder.i
                // Nothing is cleared or notified when the field is absent.
                if (et != null) {
                    et.text?.clear()
                    holder.q()
                }
            }
            /**
             * Cases 7 and 14 only forward to the host and read nothing themselves.
             */
            7 -> {
                (host as j_2).u()
            }
            8 -> {
                val vh = host as w_2
                val tv = vh.f
                if (tv != null) {
                    // The cursor position is read before switching the transformation method and
                    // restored afterwards, so toggling visibility keeps the caret where it was.
                    val s = tv.selectionEnd
                    val t = vh.f
                    // A field masked by the password transformation turns to plain text; any other
                    // field, including one with a custom transformation, becomes masked.
                    if (t != null && t.transformationMethod is PasswordTransformationMethod) {
                        vh.f.setTransformationMethod(null)
                    } else {
                        vh.f.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    // selectionEnd is negative when the field has no selection, and setSelection
                    // would reject it.
                    if (s >= 0) {
                        vh.f.setSelection(s)
                    }
                    vh.q()
                }
            }
            14 -> {
                (host as n_2).h()
            }
