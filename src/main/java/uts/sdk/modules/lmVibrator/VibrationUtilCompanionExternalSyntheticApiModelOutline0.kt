package uts.sdk.modules.lmVibrator
