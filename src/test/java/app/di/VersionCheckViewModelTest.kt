/*
 * Checks how VersionCheckViewModel turns the config stored at configRef into a displayed date and
 * a required flag. Each case writes a VcConfig, creates the view model and drains the main looper.
 * That way the config read's callback has run before the flows are inspected.
 */
package app.di

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.UserRepository
import app.model.SettingsStore
import com.google.firebase.database.FirebaseDatabase
import com.valtator.voicecaliper.internal.access.VcConfig
import cxcontext.CxContextProvider
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionCheckViewModelTest {
    private val repository = UserRepository(
        FirebaseDatabase.getInstance(), SettingsStore(ApplicationProvider.getApplicationContext()), CxContextProvider(),
    )

    /**
     * The config is written before the view model is created, because creating it is the only step
     * here that leads to the read.
     */
    private fun checkWith(config: VcConfig): VersionCheckViewModel {
        repository.configRef.setValue(config)
        val viewModel = VersionCheckViewModel(repository)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun requiredVersionAheadShowsItsDate() {
        // Three days ahead: the date is expected in dd/MM/yyyy form in the device time zone, and
        // the flag stays false.
        val since = Instant.now().epochSecond + 3 * 86400
        val viewModel = checkWith(VcConfig(30, since))
        val date = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(since))
        assertEquals(date, viewModel.dateState.value)
        assertFalse(viewModel.requiredFlag.value)
    }

    @Test
    fun requiredVersionPassedMarksTheAppExpired() {
        // Sixty seconds in the past: no date is shown and the flag is set.
        val viewModel = checkWith(VcConfig(30, Instant.now().epochSecond - 60))
        assertNull(viewModel.dateState.value)
        assertTrue(viewModel.requiredFlag.value)
    }
}
