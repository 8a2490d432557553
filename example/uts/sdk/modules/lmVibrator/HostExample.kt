/*
 * Calls each VibrationUtilByJs entry once, in order, inside Robolectric's Android, and prints what
 * the shadowed default vibrator holds after each call. One shadow serves every call, so each
 * printed line shows the latest request, and the amplitude is read from ShadowVibrator's static
 * segment list instead.
 */
package uts.sdk.modules.lmVibrator

import android.os.VibratorManager
import android.os.vibrator.StepSegment
import io.dcloud.uts.UTSArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import org.robolectric.util.ReflectionHelpers
import kotlin.math.roundToInt

/** The start: calls each entry as uni-app's JS bridge does, on Robolectric's Android, and prints what the vibrator got. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test fun run() {
        val vibrator = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(VibratorManager::class.java)!!.defaultVibrator)
        // Effect segments recorded by ShadowVibrator; the amplitude step below takes the last one.
        val segments = ReflectionHelpers.getStaticField<List<Any>>(ShadowVibrator::class.java, "vibrationEffectSegments")
        fun show(call: String, shown: String) = println("$call -> $shown, vibrating=${vibrator.isVibrating}, cancelled=${vibrator.isCancelled}")

        VibrationUtilByJs.vibrateShortByJs()
        show("vibrateShortByJs()", "${vibrator.milliseconds} ms")
        VibrationUtilByJs.vibrateLongByJs()
        show("vibrateLongByJs()", "${vibrator.milliseconds} ms")
        VibrationUtilByJs.vibrateByJs(800)
        show("vibrateByJs(800)", "${vibrator.milliseconds} ms")
        // As the tests expect, 150.7 reaches the vibrator as 150, so this prints [0, 150, 100,
        // 300] with repeat 2.
        VibrationUtilByJs.vibratePatternByJs(UTSArray(0, 150.7, 100, 300), 2)
        show("vibratePatternByJs([0, 150.7, 100, 300], 2)", "pattern ${vibrator.pattern.contentToString()}, repeat ${vibrator.repeat}")
        VibrationUtilByJs.vibrateWithAmplitudeByJs(400, 300)
        // StepSegment keeps amplitude as a 0–1 fraction, so times 255 and rounded gives the 1–255
        // scale, and the requested 300 prints as 255 after clamping.
        val amplitude = ((segments.last() as StepSegment).amplitude * 255).roundToInt()
        show("vibrateWithAmplitudeByJs(400, 300)", "${vibrator.milliseconds} ms, amplitude $amplitude")
        VibrationUtilByJs.cancelVibrationByJs()
        show("cancelVibrationByJs()", "asked to stop")
    }
}
