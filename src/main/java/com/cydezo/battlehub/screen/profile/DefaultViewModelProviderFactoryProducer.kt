/*
 * Hands out the activity's default ViewModel factory whenever it is invoked, so it can serve as a
 * factory-producer function.
 */
package com.cydezo.battlehub.screen.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelProviderFactoryProducer(private val activity: ComponentActivity)
    : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
