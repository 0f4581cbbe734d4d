/*
 * Holds the Compose state for a tournament details screen. It fills that state from
 * TournamentRepository, and reads Firestore directly only to check the user's balance.
 * loadTournamentData starts a separate coroutine for each of details, participants, rules and,
 * when a user id is given, the user's own entries; each coroutine writes its own state as results
 * arrive. setCurrentUser must run first for checkUserBalance, for the reload after a name update
 * and for refreshData to load the user's entries. Join and name-update results stay in nullable
 * states until the screen resets them to null.
 */
package com.cydezo.battlehub.screen.matchinfo

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class TournamentViewModel : ViewModel() {
    private val repository = TournamentRepository()
    private val firestore = FirebaseFirestore.getInstance()

    // User Data
    private var currentUserId: String? = null
    private var currentUserName: String? = null
    private var currentUserEmail: String? = null
    private var currentUserAvatar: String? = null

    // ViewModel States
    private val _tournamentState = mutableStateOf<Resource<TournamentData>>(Resource.Loading())
    /**
     * The public property is the same MutableState object as the private one, so the screen can
     * also write to it.
     */
    val tournamentState: MutableState<Resource<TournamentData>> = _tournamentState

    private val _participantsState = mutableStateOf<Resource<List<Participant>>>(Resource.Loading())
    val participantsState: MutableState<Resource<List<Participant>>> = _participantsState

    private val _ruleState = mutableStateOf<Resource<TournamentRule?>>(Resource.Loading())
    val ruleState: MutableState<Resource<TournamentRule?>> = _ruleState

    /**
     * Null means no join has been attempted or the last result was cleared by resetJoinState; a
     * join call moves it to Loading and then to the repository's result.
     */
    private val _joinState = mutableStateOf<Resource<Boolean>?>(null)
    val joinState: MutableState<Resource<Boolean>?> = _joinState

    private val _updateNameState = mutableStateOf<Resource<Boolean>?>(null)
    val updateNameState: MutableState<Resource<Boolean>?> = _updateNameState

    private val _myEntriesState = mutableStateOf<Resource<List<Participant>>>(Resource.Loading())
    val myEntriesState: MutableState<Resource<List<Participant>>> = _myEntriesState

    private var currentTournamentId: String? = null

    fun setCurrentUser(userId: String, userName: String, userEmail: String, avatar: String) {
        currentUserId = userId
        currentUserName = userName
        currentUserEmail = userEmail
        currentUserAvatar = avatar

        // Also pass user data to the repository
        repository.setCurrentUser(userId, userName, userEmail, avatar)
    }

    fun loadTournamentData(tournamentId: String, userId: String? = null) {
        // The id is remembered so updateInGameName can reload this tournament after a successful
        // rename.
        currentTournamentId = tournamentId

        loadTournamentDetails(tournamentId)
        loadParticipants(tournamentId)
        // Without a user id, myEntriesState is not touched and keeps its previous value, which
        // starts as Loading.
        userId?.let { loadMyEntries(tournamentId, it) }
        loadTournamentRules(tournamentId)
    }

    private fun loadTournamentDetails(tournamentId: String) {
        viewModelScope.launch {
            repository.getTournament(tournamentId).collect { resource ->
                _tournamentState.value = resource
            }
        }
    }

    private fun loadParticipants(tournamentId: String) {
        viewModelScope.launch {
            repository.getParticipants(tournamentId).collect { resource ->
                _participantsState.value = resource
            }
        }
    }

    private fun loadMyEntries(tournamentId: String, userId: String) {
        viewModelScope.launch {
            repository.getMyEntries(tournamentId, userId).collect { resource ->
                _myEntriesState.value = resource
            }
        }
    }

    // Load tournament rules by tournament ID
    private fun loadTournamentRules(tournamentId: String) {
        viewModelScope.launch {
            // Loading is shown before the suspending call, which returns one Resource rather than
            // a stream.
            _ruleState.value = Resource.Loading()
            _ruleState.value = repository.getTournamentRulesByTournamentId(tournamentId)
        }
    }

    fun joinTournament(
        tournamentId: String,
        entries: List<PlayerEntry>,
        teamChoice: TeamChoice,
        accessCode: String?
    ) {
        viewModelScope.launch {
            _joinState.value = Resource.Loading()
            _joinState.value = repository.joinTournament(
                tournamentId,
                entries,
                teamChoice,
                accessCode
            )
        }
    }

    /**
     * Check user balance before joining tournament
     */
    suspend fun checkUserBalance(tournament: TournamentData, slots: Int): Resource<Int> {
        return try {
            // currentUserId is only ever set by setCurrentUser, so calling this before it gives
            // this error.
            val userId = currentUserId ?: return Resource.Error("User not logged in")
            // For example, an entry fee of 50 with 4 slots requires 200.
            val requiredAmount = tournament.entryFee * slots

            val userDoc = firestore.collection("users").document(userId).get().await()
            if (!userDoc.exists()) {
                return Resource.Error("User not found")
            }

            val userData = userDoc.data ?: return Resource.Error("User data not found")
            // A missing or non-numeric field counts as 0, and toInt drops any fractional part.
            val bonusBalance = (userData["bonusBalance"] as? Number)?.toInt() ?: 0
            val depositBalance = (userData["depositBalance"] as? Number)?.toInt() ?: 0
            val winningsBalance = (userData["winningsBalance"] as? Number)?.toInt() ?: 0
            val totalBalance = bonusBalance + depositBalance + winningsBalance

            // For example, balances of 100, 50 and 60 give 210, which covers 200, so the result is
            // Success(210); the total is reported as is and nothing is deducted here.
            if (totalBalance >= requiredAmount) {
                Resource.Success(totalBalance)
            } else {
                Resource.Error("Insufficient balance. Required: \u20b9$requiredAmount, Available: \u20b9$totalBalance")
            }
        } catch (e: Exception) {
            // Any failure in the Firestore read is returned as an Error instead of being thrown to
            // the caller.
            Resource.Error("Balance check failed: ${e.message ?: "Unknown error"}")
        }
    }

    fun updateInGameName(participantId: String, newName: String) {
        viewModelScope.launch {
            _updateNameState.value = Resource.Loading()
            val result = repository.updateInGameName(participantId, newName)
            _updateNameState.value = result
            // Reload tournament data if successful
            if (result is Resource.Success && result.data == true) {
                currentTournamentId?.let { tid ->
                    currentUserId?.let { uid ->
                        loadTournamentData(tid, uid)
                    }
                }
            }
        }
    }

    fun resetUpdateNameState() {
        _updateNameState.value = null
    }

    fun resetJoinState() {
        _joinState.value = null
    }

    /**
     * Load available teams
     */
    suspend fun loadAvailableTeams(tournamentId: String, tournamentType: String): Resource<List<TeamWithVacancies>> {
        return repository.getAvailableTeams(tournamentId, tournamentType)
    }

    /**
     * Get user remaining slots (not filled)
     */
    fun getUserRemainingSlots(tournament: TournamentData, userId: String): Int {
        // The number of slots one user may fill depends on the tournament type; unknown types
        // count as solo.
        val mySlots = when (tournament.tournamentType) {
            "solo" -> 1
            "duo" -> 2
            "squad" -> 4
            else -> 1
        }

        // Counts the user's rows in the last participant list loaded; while that list is loading
        // or has failed, the count is 0 and the full slot number is returned.
        val myEntryCount = (participantsState.value as? Resource.Success)?.data?.count {
            it.userId == userId
        } ?: 0

        // For example, a duo with one entry gives 2 - 1 = 1; maxOf keeps the result at 0 if the
        // user has more entries than slots.
        return maxOf(0, mySlots - myEntryCount)
    }

    suspend fun canEditInGameName(participantId: String): Resource<Boolean> {
        return repository.canEditInGameName(participantId)
    }

    fun refreshData(tournamentId: String) {
        // If setCurrentUser has not run, the tournament is reloaded without the user's own
        // entries.
        val userId = currentUserId
        if (userId != null) {
            loadTournamentData(tournamentId, userId)
        } else {
            loadTournamentData(tournamentId)
        }
    }
}
