package com.cydezo.battlehub.appupdate

import androidx.lifecycle.ViewModel

/**
 * The view model SplashScreen takes by default; it holds no state of its own.
 */
class AppUpdateViewModel : ViewModel()
