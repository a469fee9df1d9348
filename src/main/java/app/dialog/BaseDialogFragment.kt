package app.dialog

/** The base of the app's dialogs: a DialogFragment built on its layout. */
typealias BaseDialogFragment = androidx.fragment.app.DialogFragment
