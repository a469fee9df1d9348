package app.wood.db

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

// The tag selects which of the held behaviours an instance provides.
class DelegateHolder {
    var tag: Int = 0

    /**
     * Payload whose meaning depends on tag; stays null when built through the (tag, flag)
     * constructor.
     */
    var value: Any? = null

    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    /**
     * Takes the value first and the tag second, the reverse order of the (tag, flag) constructor.
     */
    constructor(computeValue: Any?, i: Int) {
        tag = i
        value = computeValue
    }

    /**
     * Tag 5 carries an Activity as value.
     */
    constructor(activity: Activity) {
        tag = 5
        value = activity
    }

    constructor(imageView: ImageView?,
                editText: TextInputEditText?,
                button: Button?,
                textView: TextView?
    ) {
        // Tag 12 keeps the edit text as value, which may be null.
        tag = 12
        value = editText
    }

    override fun toString(): String {
        return when (tag) {
            // Only tag 8 gets custom text; concatenation turns a null value into
            // "ContentInfoCompat{null}".
            8 -> "ContentInfoCompat{" + value + "}"
            else -> super.toString()
        }
    }

}
