/*
 * Loads tutorial records from the Firestore tutorials collection, newest first, into a state flow,
 * alongside loading and error flows the screen can observe. fetchTutorialVideos must run before
 * filterVideosByTopic returns anything, since filtering reads only the last loaded list.
 */
package com.cydezo.battlehub.screen.home.videomodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class TutorialViewModel : ViewModel() {
    private val db = FirebaseFirestore.getInstance()

    private val _tutorialVideos = MutableStateFlow<List<TutorialVideo>>(emptyList())
    val tutorialVideos: StateFlow<List<TutorialVideo>> = _tutorialVideos

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    fun fetchTutorialVideos() {
        // Both are set before the coroutine starts, so observers see loading and no stale error
        // right away.
        _isLoading.value = true
        _errorMessage.value = null

        viewModelScope.launch {
            try {
                val snapshot = db.collection("tutorials")
                    .orderBy("createdAt", Query.Direction.DESCENDING)
                    .get()
                    .await()

                // Missing string fields become empty strings and a missing timestamp becomes null,
                // so one incomplete document does not fail the whole load.
                _tutorialVideos.value = snapshot.documents.map { doc ->
                    TutorialVideo(
                        id = doc.id,
                        title = doc.getString("title") ?: "",
                        topic = doc.getString("topic") ?: "",
                        youtubeUrl = doc.getString("youtubeUrl") ?: "",
                        createdAt = doc.getTimestamp("createdAt")?.toDate()
                    )
                }

                println("✅ Successfully loaded ${_tutorialVideos.value.size} videos")

            } catch (e: Exception) {
                // On failure the previous list is left in place; only the error text changes.
                _errorMessage.value = "Failed to load tutorials: ${e.message}"
                println("❌ Error loading videos: ${e.message}")
            } finally {
                // Runs on both success and failure, so loading is always cleared once the query
                // ends.
                _isLoading.value = false
            }
        }
    }

    fun filterVideosByTopic(topic: String): List<TutorialVideo> {
        // An empty query returns the whole list; otherwise a video is kept if its topic or title
        // contains the query ignoring case, so "Build" matches the topic "building".
        return if (topic.isEmpty()) {
            tutorialVideos.value
        } else {
            tutorialVideos.value.filter {
                it.topic.contains(topic, ignoreCase = true) ||
                        it.title.contains(topic, ignoreCase = true)
            }
        }
    }
}
