package app.wood.db

import android.widget.LinearLayout
import android.widget.TextView

/** A section header of the tuning list (item_phrase_section): its title and its clear action. */
class ItemPhraseSectionBinding(@JvmField val root: LinearLayout, val action: TextView, val title: TextView)
