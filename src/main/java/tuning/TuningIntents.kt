package tuning

/** What a sample row asks of TuningActivity (DispatchLambda 10): Start a slot or ClearPhrase. */
interface TuningIntent

/** What the phrase list asks of TuningPhrasesMenuActivity (DispatchLambda 11): SelectedPhrase or ClearSection. */
interface PhraseIntent

/** What TuningSamplesViewModel asks of its screen: listen for the next sample, or close after saving. */
enum class ViewSignal { START, SUBMIT }
