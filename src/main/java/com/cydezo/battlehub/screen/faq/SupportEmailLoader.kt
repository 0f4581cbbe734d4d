/*
 * Loads the saved support email into the app details state, then asks the FAQ view model to fetch
 * FAQs.
 */
package com.cydezo.battlehub.screen.faq

import androidx.compose.runtime.MutableState
import com.cydezo.battlehub.appdetails.AppDetails
import com.cydezo.battlehub.appdetails.AppDetailsStore
import kotlinx.coroutines.flow.first

suspend fun loadSupportEmail(
    appDetailsStore: AppDetailsStore,
    faqViewModel: FAQViewModel,
    appDetailsState: MutableState<AppDetails>
) {
    // first() suspends until the store emits once, then stops collecting.
    val savedSupportEmail =
        appDetailsStore.getField(AppDetailsStore.SUPPORT_EMAIL).first()

    appDetailsState.value = AppDetails(supportEmail = savedSupportEmail)

    faqViewModel.fetchFAQs()
}
