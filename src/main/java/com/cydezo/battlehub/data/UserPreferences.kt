/*
 * Reads the stored email from the context's preferences DataStore and can wipe every stored
 * preference.
 */
package com.cydezo.battlehub.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

class UserPreferences(private val context: Context) {

    companion object {
        private val USER_UID = stringPreferencesKey("user_uid")
        private val USER_NAME = stringPreferencesKey("user_name")
        private val USER_PHOTO = stringPreferencesKey("user_photo")
        private val USER_EMAIL = stringPreferencesKey("user_email")
    }

    suspend fun getEmail(): String {
        // first() takes one current snapshot of the preferences and then stops collecting.
        val prefs = context.dataStore.data.first()
        // A missing email yields an empty string, never null.
        return prefs[USER_EMAIL] ?: ""
    }

    suspend fun clearUserData() {
        context.dataStore.edit { it.clear() }
    }
}
