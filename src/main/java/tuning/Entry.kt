package tuning

import common.PhraseText

/** A phrase row of the tuning list (kind 1), under its section's Header. */
class Entry(val phrase: PhraseText) : ListItem(1)
