/*
 * Loads per-type withdrawal limits from one Firestore settings document and looks up a single
 * type's limits, falling back to defaults when a type or the document is missing.
 */
package com.cydezo.battlehub.screen.withdraw

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

object WithdrawalManager {
    private val db = FirebaseFirestore.getInstance()

    suspend fun getWithdrawalSettings() : Map<String, WithdrawalSetting> {
        return try {
            val doc = db.collection("settings").document("withdrawal-settings").get().await()

            if (!doc.exists()) {
                return emptyMap()
            }

            val data = doc.data ?: return emptyMap()

            // Each top-level field is one withdrawal type; a non-map value yields all defaults,
            // e.g. {upi: {min: 100}} gives WithdrawalSetting(true, 100.0, 0.0).
            data.mapValues { (_, value) ->
                val map = value as? Map<*, *> ?: emptyMap<Any, Any>()
                WithdrawalSetting(
                    enabled = map["enabled"] as? Boolean ?: true,
                    min = (map["min"] as? Number)?.toDouble() ?: 0.0,
                    max = (map["max"] as? Number)?.toDouble() ?: 0.0
                )
            }

        } catch (e: Exception) {
            // Any read or parse failure is swallowed and reported as no settings.
            emptyMap()
        }
    }

    fun getSettingForType(type: String, settings: Map<String, WithdrawalSetting>): WithdrawalSetting {
        // Unknown types get the all-default setting, so callers never receive null.
        return settings[type] ?: WithdrawalSetting()
    }
}
