/*
 * Exposes the activity's ViewModelStore as a no-argument function, so ViewModels stored there
 * share that activity's lifetime.
 */
package com.cydezo.battlehub.screen.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
