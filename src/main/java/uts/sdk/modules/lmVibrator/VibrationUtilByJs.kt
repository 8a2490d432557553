/*
 * Exposes each VibrationUtil companion function under a ByJs name for calls from script code.
 * Arguments are passed on unchanged, including the default repeat of -1 and amplitude of 255.
 */
package uts.sdk.modules.lmVibrator

import io.dcloud.uts.UTSArray

/**
 * TypeScript接口类
 * 为JavaScript提供静态方法调用接口
 */
open class VibrationUtilByJs: VibrationUtil() {
    companion object {
        fun vibrateShortByJs() {
            VibrationUtil.vibrateShort()
        }
        
        fun vibrateLongByJs() {
            VibrationUtil.vibrateLong()
        }
        
        /**
         * duration here is a Long, unlike the Number taken by vibrateWithAmplitudeByJs.
         */
        fun vibrateByJs(duration: Long) {
            VibrationUtil.vibrate(duration)
        }
        
        fun vibratePatternByJs(pattern: UTSArray<Number>, repeat: Int = -1) {
            VibrationUtil.vibratePattern(pattern, repeat)
        }
        
        fun vibrateWithAmplitudeByJs(duration: Number, amplitude: Number = 255) {
            VibrationUtil.vibrateWithAmplitude(duration, amplitude)
        }
        
        fun cancelVibrationByJs() {
            VibrationUtil.cancelVibration()
        }
    }
}
