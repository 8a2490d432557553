/*
 * Checks VibrationUtilByJs against Robolectric's shadow of the default vibrator: each test calls
 * one or a few entries and asserts the duration, pattern, repeat index or amplitude the shadow
 * recorded. Together the tests fix the expected rules: 200 and 500 ms presets, fractional pattern
 * values truncated, repeat -1 when omitted, amplitude clamped to 1..255, and no request at all
 * when the device reports no vibrator.
 */
package uts.sdk.modules.lmVibrator

import android.os.VibratorManager
import android.os.vibrator.StepSegment
import io.dcloud.uts.UTSArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import org.robolectric.util.ReflectionHelpers
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class VibrationUtilByJsTest {
    /**
     * JUnit builds a new instance for each test, so each test looks this shadow up afresh, and the
     * !! throws if the platform returns no VibratorManager.
     */
    private val vibrator = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(VibratorManager::class.java)!!.defaultVibrator)

    /**
     * Turns the last recorded StepSegment amplitude, a 0–1 fraction, back to the 0–255 scale: 128
     * is stored near 0.502, and 0.502 × 255 rounds to 128.
     */
    private fun lastAmplitude(): Int {
        val segments = ReflectionHelpers.getStaticField<List<Any>>(ShadowVibrator::class.java, "vibrationEffectSegments")
        return ((segments.last() as StepSegment).amplitude * 255).roundToInt()
    }

    @Test fun shortVibratesFor200Ms() {
        VibrationUtilByJs.vibrateShortByJs()
        assertTrue(vibrator.isVibrating)
        assertEquals(200L, vibrator.milliseconds)
    }

    @Test fun longVibratesFor500Ms() {
        VibrationUtilByJs.vibrateLongByJs()
        assertEquals(500L, vibrator.milliseconds)
    }

    @Test fun vibratesForGivenDuration() {
        VibrationUtilByJs.vibrateByJs(1234)
        assertEquals(1234L, vibrator.milliseconds)
    }

    @Test fun patternWithRepeatIndex() {
        VibrationUtilByJs.vibratePatternByJs(UTSArray(0, 100, 50, 200), 1)
        assertArrayEquals(longArrayOf(0, 100, 50, 200), vibrator.pattern)
        assertEquals(1, vibrator.repeat)
    }

    @Test fun patternValuesTruncatedAndNotRepeatedByDefault() {
        VibrationUtilByJs.vibratePatternByJs(UTSArray(10.9, 150.7, 20, 80.2))
        assertArrayEquals(longArrayOf(10, 150, 20, 80), vibrator.pattern)
        assertEquals(-1, vibrator.repeat)
    }

    @Test fun vibratesWithAmplitude() {
        VibrationUtilByJs.vibrateWithAmplitudeByJs(300, 128)
        assertEquals(300L, vibrator.milliseconds)
        assertEquals(128, lastAmplitude())
    }

    @Test fun amplitudeClampedTo1Through255() {
        VibrationUtilByJs.vibrateWithAmplitudeByJs(100, 0)
        assertEquals(1, lastAmplitude())
        VibrationUtilByJs.vibrateWithAmplitudeByJs(100, 300)
        assertEquals(255, lastAmplitude())
    }

    @Test fun cancelStopsRepeatingPattern() {
        // Repeat index 0 loops the whole pattern, so only the cancel can leave the vibrator idle.
        VibrationUtilByJs.vibratePatternByJs(UTSArray(0, 100, 100), 0)
        VibrationUtilByJs.cancelVibrationByJs()
        assertTrue(vibrator.isCancelled)
        assertFalse(vibrator.isVibrating)
    }

    @Test fun deviceWithoutVibratorIsAskedNothing() {
        // With no vibrator reported, the shadow must keep its defaults: 0 ms and a null pattern.
        vibrator.setHasVibrator(false)
        VibrationUtilByJs.vibrateShortByJs()
        VibrationUtilByJs.vibratePatternByJs(UTSArray(0, 100), 0)
        VibrationUtilByJs.vibrateWithAmplitudeByJs(100, 50)
        assertFalse(vibrator.isVibrating)
        assertEquals(0L, vibrator.milliseconds)
        assertNull(vibrator.pattern)
    }
}
