package app.db

import app.account.UserRepository
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.valtator.voicecaliper.internal.access.UserData
import kotlinx.coroutines.flow.update

/**
 * Turns the stored `users/<uid>` record into the subscription state: active while
 * subscriptionTimestamp + subscriptionDays days lies after nowEpochSec, with the days left
 * counted up to whole days. No record means no subscription.
 */
class AccountStatusListener(val repository: UserRepository, val nowEpochSec: Long) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val data = snapshot.getValue(UserData::class.java)
        val start = data?.subscriptionTimestamp
        val days = data?.subscriptionDays
        // Seconds left. For example, start 0, 1 day and now 3600 give 82800, shown as (82800 +
        // 86399) / 86400 = 1 day; 0 or less means inactive.
        val left = if (start == null || days == null) 0L else start + days * 86400L - nowEpochSec
        repository._state.update {
            it.copy(
                hasActiveSubscription = left > 0,
                remainingSubscriptionDays = if (left > 0) ((left + 86399) / 86400).toInt() else null,
            )
        }
    }

    /** A cancelled read leaves the state as it was. */
    override fun onCancelled(error: DatabaseError) {
    }
}
