package app.model

/** The vendor's page that the premium offer opens: the one link the app holds. */
object UpgradeLinks {
    /**
     * As a const val, this value is inlined into callers at compile time, so changing it means
     * rebuilding them.
     */
    const val url = "https://vendor.example/privacy-policy/"
}
