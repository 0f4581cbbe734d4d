package com.cydezo.battlehub.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The preferences file behind UserPreferences; one instance per process.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")
