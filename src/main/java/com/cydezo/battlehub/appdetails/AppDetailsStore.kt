/*
 * Persists app links and contact details as string preferences and reads them back one field at a
 * time as flows. saveAppDetails writes all eleven keys inside a single edit, and clear empties the
 * store through the same route. getField maps the store's data stream so that each emission
 * carries the current value for the key it is given. Callers pass one of the companion keys to
 * getField.
 */
package com.cydezo.battlehub.appdetails

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppDetailsStore(private val context: Context) {

    /**
     * These strings are the stored key names, so renaming one leaves values saved under the old
     * name unreachable.
     */
    companion object {
        val WEBSITE = stringPreferencesKey("website")
        val PRIVACY_POLICY = stringPreferencesKey("privacyPolicy")
        val TERMS_CONDITIONS = stringPreferencesKey("termsConditions")
        val ABOUT_US = stringPreferencesKey("aboutUs")
        val PLAY_CONSOLE = stringPreferencesKey("playConsole")
        val YOUTUBE = stringPreferencesKey("youtube")
        val INSTAGRAM = stringPreferencesKey("instagram")
        val FACEBOOK = stringPreferencesKey("facebook")
        val TELEGRAM = stringPreferencesKey("telegram")
        val TWITTER = stringPreferencesKey("twitter")
        val SUPPORT_EMAIL = stringPreferencesKey("supportEmail")
    }

    suspend fun saveAppDetails(details: AppDetails) {
        // All writes run in one edit transaction, so readers never see a partly updated set.
        getDataStore(context).edit { preferences ->
            preferences[WEBSITE] = details.website
            preferences[PRIVACY_POLICY] = details.privacyPolicy
            preferences[TERMS_CONDITIONS] = details.termsConditions
            preferences[ABOUT_US] = details.aboutUs
            preferences[PLAY_CONSOLE] = details.playConsole
            preferences[YOUTUBE] = details.youtube
            preferences[INSTAGRAM] = details.instagram
            preferences[FACEBOOK] = details.facebook
            preferences[TELEGRAM] = details.telegram
            preferences[TWITTER] = details.twitter
            preferences[SUPPORT_EMAIL] = details.supportEmail
        }
    }

    fun getField(key: Preferences.Key<String>): Flow<String> {
        // This emits again whenever the store changes, and an absent key emits an empty string
        // rather than null.
        return getDataStore(context).data.map { preferences ->
            preferences[key] ?: ""
        }
    }

    suspend fun clear() {
        getDataStore(context).edit { preferences ->
            preferences.clear()
        }
    }
}
