/*
 * Triggers device vibration through static companion functions that each take the app context from
 * UTSAndroid, look up the system Vibrator and choose an API path by SDK level. The one-shot,
 * pattern and amplitude calls share that lookup. Nothing is cached, so every call resolves the
 * service again, and cancelVibration stops whatever an earlier call started.
 */
package uts.sdk.modules.lmVibrator

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray

/**
 * 通用振动工具类
 * 跨版本兼容的振动功能，自动适配Android版本差异
 */
open class VibrationUtil {

    companion object {
        /**
         * 获取Vibrator实例
         * 自动处理Android版本差异
         */
        private fun getVibrator(context: Context): Vibrator {
            // From API 31 (S) the default vibrator sits behind VibratorManager; older levels fetch
            // Vibrator through the deprecated service key.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ 使用VibratorManager
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                // Android 12以下使用Vibrator
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }

        /**
         * 短振动 - 200ms
         */
        fun vibrateShort() {
            vibrate(200)
        }

        /**
         * 长振动 - 500ms
         */
        fun vibrateLong() {
            vibrate(500)
        }

        /**
         * 指定时长振动
         * @param duration 振动时长(毫秒)
         */
        fun vibrate(duration: Long) {
            // The !! throws NullPointerException if UTSAndroid has no app context yet.
            val context = UTSAndroid.getAppContext()!!
            val vibrator = getVibrator(context)
            
            // On devices without vibration hardware the call silently does nothing.
            if (vibrator.hasVibrator()) {
                // VibrationEffect exists from API 26, and DEFAULT_AMPLITUDE leaves the strength to
                // the device.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0+ 使用VibrationEffect
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(duration)
                }
            }
        }

        /**
         * 模式振动
         * @param pattern 振动模式数组 [延时, 振动, 延时, 振动...]
         * @param repeat 开始重复的索引，-1表示不重复
         */
        fun vibratePattern(pattern: UTSArray<Number>, repeat: Int = -1) {
            val context = UTSAndroid.getAppContext()!!
            val vibrator = getVibrator(context)
            
            if (vibrator.hasVibrator()) {
                // Each element is truncated to Long, so 150.7 becomes 150 ms; entries alternate
                // delay and vibration, starting with a delay.
                val longPattern = pattern.map { it.toLong() }.toLongArray()
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0+ 使用VibrationEffect
                    vibrator.vibrate(VibrationEffect.createWaveform(longPattern, repeat))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(longPattern, repeat)
                }
            }
        }

        /**
         * 带震动强度控制的振动 (Android 12+)
         * @param duration 振动时长(毫秒)
         * @param amplitude 振动强度 1-255
         */
        fun vibrateWithAmplitude(duration: Number, amplitude: Number = 255) {
            // Amplitude is only applied from API 31; below that the amplitude argument is dropped
            // and vibrate gives a default-strength pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val context = UTSAndroid.getAppContext()!!
                val vibrator = getVibrator(context)
                
                if (vibrator.hasVibrator()) {
                    // coerceIn clamps the strength to 1..255, so 0 becomes 1 and 300 becomes 255.
                    vibrator.vibrate(VibrationEffect.createOneShot(
                        duration.toLong(),
                        amplitude.toInt().coerceIn(1, 255)
                    ))
                }
            } else {
                // Android 12以下回退到简单振动
                vibrate(duration.toLong())
            }
        }

        /**
         * 取消所有正在进行的振动
         */
        fun cancelVibration() {
            val context = UTSAndroid.getAppContext()!!
            val vibrator = getVibrator(context)
            vibrator.cancel()
        }
    }
}
