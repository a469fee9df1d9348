package app.dialog

// The activities that host the edit dialogs; each dialog casts its activity to one of these.

/** MellaVexActivity, host of WoodDetailFragment. */
interface WoodSelectionActions

/** MellaVexStackActivity, host of StackDetailFragment. */
interface StackSelectionActions

/** QualitiesActivity, host of AddQualityDialogFragment and ManageQualityDialogFragment. */
interface ManageQuality

/** SpeciesActivity, host of AddSpeciesDialogFragment and ManageSpeciesDialogFragment. */
interface ManageSpecies

/** TuningPhrasesMenuActivity, host of PhraseDialogFragment. */
interface PhraseDialogActions
