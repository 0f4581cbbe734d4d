/*
 * Loads the esports tournaments for one game and status from Firestore, along with the set of
 * tournament ids the user has joined, and publishes them as StateFlows for a screen. loadMatches
 * runs the two queries concurrently. The tournament query fills _allMatches, and the joined-id
 * query fills _userJoinedTournamentIds. The matches flow combines both with the show-only-joined
 * switch, so joinedByUser is always computed from the id set and never stored by the loader. A
 * separate per-tournament check writes isUserJoined and does not touch the list.
 */
package com.cydezo.battlehub.screen.matches

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class MatchViewModel : ViewModel() {
    private val db = FirebaseFirestore.getInstance()

    // All matches combined (unfiltered)
    private val _allMatches = MutableStateFlow<List<Tournament>>(emptyList())
    
    // Joined tournament IDs
    private val _userJoinedTournamentIds = MutableStateFlow<Set<String>>(emptySet())
    
    // Loading states
    private val _isLoading = MutableStateFlow(false)
    /**
     * Set to false when a load starts and back to true once the joined-id query finishes, whether
     * it succeeds, fails or is skipped. A false joinedByUser is only meaningful once this is true.
     */
    private val _joinedIdsLoaded = MutableStateFlow(false)
    
    // Other states
    private val _isUserJoined = MutableStateFlow<Boolean?>(null)
    private val _showOnlyJoined = MutableStateFlow(false)

    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    val joinedIdsLoaded: StateFlow<Boolean> = _joinedIdsLoaded.asStateFlow()
    val isUserJoined: StateFlow<Boolean?> = _isUserJoined.asStateFlow()
    val showOnlyJoined: StateFlow<Boolean> = _showOnlyJoined.asStateFlow()
    val userJoinedTournamentIds: StateFlow<Set<String>> = _userJoinedTournamentIds.asStateFlow()

    // Single effective list - ONLY joinedByUser flag changes
    val matches: StateFlow<List<Tournament>> = combine(
        _allMatches,
        _userJoinedTournamentIds,
        _showOnlyJoined
    ) { allMatches, joinedIds, showOnly ->
        val updated = allMatches.map { match ->
            match.copy(joinedByUser = joinedIds.contains(match.id))
        }
        // Recomputed whenever any of the three inputs changes. Example: all = [A, B, C], joined =
        // {B} and showOnly = true gives [B] with joinedByUser = true; with showOnly = false it
        // gives all three, and only B is flagged. WhileSubscribed(5000) keeps the combination
        // running for five seconds after the last collector leaves.
        if (showOnly) updated.filter { it.joinedByUser } else updated
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Holds the most recent load so the next call can cancel it and wait for it to finish.
     */
    private var loadJob: Job? = null

    fun loadMatches(gameId: String, status: String, email: String) {
        // The earlier load is cancelled and ends before this one starts, so its late result and
        // flags can't overwrite this one's.
        val previousLoad = loadJob
        loadJob = viewModelScope.launch {
            previousLoad?.cancelAndJoin()
            _isLoading.value = true
            // Reset here, after the previous load has fully ended, so the flag reflects only this
            // load's joined-id query.
            _joinedIdsLoaded.value = false

            // A status of "complete" is queried as "completed"; any other status is passed through
            // unchanged.
            try {
                // 1. Load tournaments (with joinedByUser = false)
                val firestoreStatus = if (status == "complete") "completed" else status
                // Both child coroutines run at the same time. The tournament list and the joined
                // ids can arrive in either order, and the combined flow re-emits on each.
                val tournamentsJob = launch {
                    val tournaments = loadTournamentsFromFirestore(gameId, firestoreStatus)
                    _allMatches.value = tournaments  // Never touch joinedByUser here
                }

                // 2. Load joined IDs (updates only joinedByUser flags via combine)
                val joinedIdsJob = launch {
                    loadUserJoinedTournaments(email)
                }

                // Waiting for both children keeps the finally block from clearing isLoading until
                // both queries are done.
                tournamentsJob.join()
                joinedIdsJob.join()
                
            } catch (e: Exception) {
                // Both helpers catch their own query errors, so this branch is mostly reached
                // through cancellation. CancellationException is an Exception, so a newer
                // loadMatches cancelling this one also clears both lists here before the newer
                // load starts.
                Log.e("MatchViewModel", "Error loading matches: ${e.message}")
                _allMatches.value = emptyList()
                _userJoinedTournamentIds.value = emptySet()
                _joinedIdsLoaded.value = true
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Never throws for query or parse errors. A failed query gives an empty list, and a document
     * that fails to parse is logged and skipped.
     */
    private suspend fun loadTournamentsFromFirestore(gameId: String, status: String): List<Tournament> {
        return try {
            val query = db.collection("tournaments")
                .whereEqualTo("gameId", gameId)
                .whereEqualTo("tournamentCategory", "esports")
                .whereEqualTo("tournamentStatus", status)
                .orderBy("tournamentTime", Query.Direction.ASCENDING)

            val snapshot = query.get().await()
            // Documents whose data is null are dropped along with the ones that fail to parse.
            snapshot.documents.mapNotNull { doc ->
                doc.data?.let { data ->
                    try {
                        // Whole numbers come back from Firestore as Long, so each count is read as
                        // Long first, then Int, else 0. For example, an entryFee of 50L becomes
                        // 50, while a Double such as 50.0 becomes 0. tournamentTime must be a Long
                        // or it becomes 0L. isRegistrationOpen defaults to true when missing, but
                        // isCancelled defaults to false.
                        Tournament(
                            id = doc.id,
                            accessCode = data["accessCode"] as? String ?: "",
                            createdAt = data["createdAt"] as? String ?: "",
                            entryFee = (data["entryFee"] as? Long)?.toInt() ?: data["entryFee"] as? Int ?: 0,
                            gameId = data["gameId"] as? String ?: "",
                            gameName = data["gameName"] as? String ?: "",
                            hostedBy = safeConvertToMap(data["hostedBy"]),
                            isCancelled = data["isCancelled"] as? Boolean ?: false,
                            isRegistrationOpen = data["isRegistrationOpen"] as? Boolean ?: true,
                            joinedPlayers = (data["joinedPlayers"] as? Long)?.toInt() ?: data["joinedPlayers"] as? Int ?: 0,
                            mapName = data["mapName"] as? String ?: "",
                            perKillPrize = (data["perKillPrize"] as? Long)?.toInt() ?: data["perKillPrize"] as? Int ?: 0,
                            prizePool = data["prizePool"] as? String ?: "",
                            roomId = data["roomId"] as? String ?: "",
                            roomPassword = data["roomPassword"] as? String ?: "",
                            sponsoredBy = data["sponsoredBy"] as? String ?: "",
                            totalPlayers = (data["totalPlayers"] as? Long)?.toInt() ?: data["totalPlayers"] as? Int ?: 0,
                            totalPrize = (data["totalPrize"] as? Long)?.toInt() ?: data["totalPrize"] as? Int ?: 0,
                            tournamentCode = (data["tournamentCode"] as? Long)?.toInt() ?: data["tournamentCode"] as? Int ?: 0,
                            tournamentBanner = data["tournamentBanner"] as? String ?: "",
                            tournamentCategory = data["tournamentCategory"] as? String ?: "",
                            tournamentStatus = data["tournamentStatus"] as? String ?: "",
                            tournamentTime = data["tournamentTime"] as? Long ?: 0L,
                            tournamentTitle = data["tournamentTitle"] as? String ?: "",
                            tournamentType = data["tournamentType"] as? String ?: "",
                            tournamentVersion = data["tournamentVersion"] as? String ?: "",
                            videoUrl = data["videoUrl"] as? String ?: "",
                            joinedByUser = false  // Set later from the joined IDs via combine
                        )
                    } catch (e: Exception) {
                        Log.e("MatchViewModel", "Error parsing tournament ${doc.id}: ${e.message}")
                        null
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("MatchViewModel", "Error querying tournaments: ${e.message}")
            emptyList()
        }
    }

    /**
     * Any non-String key or value becomes "". Example: {"name": "X", "rank": 5} gives {"name":
     * "X", "rank": ""}. Two non-String keys both map to "", and associate keeps the later one.
     * Anything that is not a Map gives an empty map.
     */
    private fun safeConvertToMap(data: Any?): Map<String, String> {
        return if (data is Map<*, *>) {
            data.entries.associate { (key, value) ->
                (key as? String ?: "") to (value as? String ?: "")
            }
        } else {
            emptyMap()
        }
    }

    private suspend fun loadUserJoinedTournaments(email: String) {
        // Skips the query for a blank email but still marks the ids as loaded, so nothing waits on
        // them.
        if (email.isBlank()) {
            Log.d("MatchViewModel", "Email is blank, skipping joined tournaments check")
            _userJoinedTournamentIds.value = emptySet()
            _joinedIdsLoaded.value = true
            return
        }
        try {
            val query = db.collection("myMatches")
                .whereEqualTo("userEmail", email)
                .whereEqualTo("matchType", "tournament")

            val snapshot = query.get().await()
            // Entries without a String matchId are dropped, and toSet removes duplicates.
            val joinedIds = snapshot.documents.mapNotNull { it.getString("matchId") }.toSet()
            _userJoinedTournamentIds.value = joinedIds  // Updates joinedByUser reactively
            Log.d("MatchViewModel", "User joined ids loaded: $joinedIds")
        } catch (e: Exception) {
            Log.e("MatchViewModel", "Error loading user matches: ${e.message}")
            _userJoinedTournamentIds.value = emptySet()
        } finally {
            // Runs after both success and failure, so joinedIdsLoaded always ends true after a
            // query attempt.
            _joinedIdsLoaded.value = true
        }
    }

    /**
     * Changes only the local id set and writes nothing to Firestore. The next loadMatches replaces
     * it with the stored state.
     */
    fun updateJoinedStatus(tournamentId: String, isJoined: Boolean) {
        // A new set is built because StateFlow emits only when the new value is unequal to the old
        // one. Adding an id that is already present, or removing one that is absent, emits
        // nothing.
        val current = _userJoinedTournamentIds.value.toMutableSet()
        if (isJoined) current.add(tournamentId) else current.remove(tournamentId)
        _userJoinedTournamentIds.value = current  // Updates joinedByUser reactively
    }

    /**
     * Reads the participants subcollection of a single tournament, which is a different source
     * from the myMatches query behind the list. This coroutine is not tracked by loadJob, so
     * loadMatches never cancels it.
     */
    fun checkJoinStatus(matchId: String, email: String) {
        viewModelScope.launch {
            try {
                val snapshot = db.collection("tournaments")
                    .document(matchId)
                    .collection("participants")
                    .whereEqualTo("email", email)
                    .get()
                    .await()
                // true if at least one participant document has this email.
                _isUserJoined.value = !snapshot.isEmpty
            } catch (e: Exception) {
                Log.e("MatchViewModel", "Error checking join status: ${e.message}")
                _isUserJoined.value = null
            }
        }
    }

    fun toggleShowOnlyJoined() {
        _showOnlyJoined.value = !_showOnlyJoined.value
    }

    fun setShowOnlyJoined(value: Boolean) {
        _showOnlyJoined.value = value
    }

    /**
     * Neither loadJob nor joinedIdsLoaded is reset, so a load still running can refill both flows
     * afterwards. showOnlyJoined keeps its value.
     */
    fun clearMatches() {
        _allMatches.value = emptyList()
        _userJoinedTournamentIds.value = emptySet()
    }
}
