package com.cydezo.battlehub.notification.model

import com.google.firebase.Timestamp

// --- DATA MODEL ---
data class NotificationData(
    val body: String? = null,
    val createdAt: Timestamp? = null,
    val isGlobal: Boolean? = null,
    val saveToApp: Boolean? = null,
    val sentBy: String? = null,
    val targetUserId: String? = null,
    val title: String? = null
)
