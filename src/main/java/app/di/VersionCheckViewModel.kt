/*
 * Fetches a remote config once, when the view model is created, and turns it into two UI states.
 * The first is a formatted date, set when a version requirement above 29 takes effect in the
 * future. The second is a flag that becomes true once that moment has passed. Any exception while
 * fetching is swallowed, so on failure the date stays null and the flag stays false.
 */
package app.di

import app.account.UserRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.ViewUtils

class VersionCheckViewModel(
    val registrationManager: UserRepository
) : ViewModel() {

    val dateState = MutableStateFlow<String?>(null)
    /**
     * Collectors skip the initial null and any repeat of the same date string.
     */
    val dateDisplay = dateState.filterNotNull().distinctUntilChanged()

    val requiredFlag = MutableStateFlow(false)
    init {
        // The empty handler drops any failure from fetchConfig without a trace.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val config = registrationManager.fetchConfig()
            val nowEpochSeconds = ZonedDateTime.now().toEpochSecond()

            // Suppose requiredSinceEpochSecond is an hour from now: the date is shown and the flag
            // stays false. If it was one second ago, only the flag is set. If it equals the
            // current second exactly, neither is set.
            if (config != null && 29 < config.minRequiredVc && nowEpochSeconds < config.requiredSinceEpochSecond) {
                ViewUtils.relay(config.toString())
                val requiredInstant = Instant.ofEpochSecond(config.requiredSinceEpochSecond)
                val requiredDate = ZonedDateTime.ofInstant(requiredInstant, ZoneId.systemDefault())
                // The date is rendered in the device's time zone as day/month/year.
                dateState.update { DateTimeFormatter.ofPattern("dd/MM/yyyy").format(requiredDate) }
            }

            requiredFlag.update {
                config != null && 29 < config.minRequiredVc && nowEpochSeconds > config.requiredSinceEpochSecond
            }
        }
    }
}
