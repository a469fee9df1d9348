package app.intent

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web link in the browser. */
object IntentUtils {
    fun openLink(context: Context, url: String) {
        // Throws ActivityNotFoundException when no installed app can view the URL.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
