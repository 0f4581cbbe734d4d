/*
 * Reads and writes tournament entries in Cloud Firestore for the match-info screen, using the
 * collections tournaments, myMatches, tournamentRules, users and transactions. Live reads of a
 * tournament, its participants and the user's own entries are callbackFlows that emit Loading
 * first, then one Success or Error per snapshot, and remove their listener when collection stops.
 * One-shot reads and writes are suspend functions that catch exceptions and return a Resource
 * instead of throwing. joinTournament reads the user stored by setCurrentUser, validates the
 * entry, charges the user through processPayment, and only then writes one myMatches document per
 * entry plus a joinedPlayers increment. Teams exist only as the teamId field on myMatches
 * documents, so team sizes are always counted from those documents.
 */
package com.cydezo.battlehub.screen.matchinfo

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * One Firestore instance and one signed-in user serve every call; an instance is not tied to a
 * single tournament, so each method takes the tournament or participant id it works on.
 */
class TournamentRepository {

    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Null until setCurrentUser runs; joinTournament is the only method that reads it and returns
     * a "User not logged in" error while it is null.
     */
    private var currentUser: CurrentUser? = null

    /**
     * Replaces any earlier user, so later joins charge and record entries under these values.
     */
    fun setCurrentUser(userId: String, userName: String, userEmail: String, avatar: String) {
        currentUser = CurrentUser(userId, userName, userEmail, avatar)
    }

    // Get tournament data with real-time updates
    fun getTournament(tournamentId: String): Flow<Resource<TournamentData>> = callbackFlow {
        // Emitted before the listener is attached, so collectors get a loading state before the
        // first snapshot arrives.
        trySend(Resource.Loading())

        // The snapshot listener fires with the current document and again on each change, so the
        // flow keeps emitting until the collector cancels it.
        val listener = firestore.collection("tournaments")
            .document(tournamentId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // Errors are sent as values rather than closing the flow, leaving the
                    // collector to decide how to react.
                    trySend(Resource.Error(error.message ?: "Unknown error"))
                    return@addSnapshotListener
                }

                // A missing document, including one deleted while it is being observed, is
                // reported as an Error, not as an empty Success.
                if (snapshot != null && snapshot.exists()) {
                    try {
                        val tournament = snapshot.toObject(TournamentData::class.java)
                        if (tournament != null) {
                            // id is overwritten with the document key, so it matches the Firestore
                            // id whatever the stored fields hold.
                            trySend(Resource.Success(tournament.copy(id = snapshot.id)))
                        } else {
                            trySend(Resource.Error("Failed to parse tournament data"))
                        }
                    } catch (e: Exception) {
                        // Mapping exceptions from toObject become an Error value in the flow
                        // instead of escaping the listener callback.
                        trySend(Resource.Error("Data parsing error: ${e.message}"))
                    }
                } else {
                    trySend(Resource.Error("Tournament not found"))
                }
            }

        // Suspends until the collector cancels, then detaches the listener so no further snapshots
        // are delivered.
        awaitClose { listener.remove() }
    }

    // Get all participants for a tournament with real-time updates
    fun getParticipants(tournamentId: String): Flow<Resource<List<Participant>>> = callbackFlow {
        trySend(Resource.Loading())

        // Each myMatches document is one entry, so a user holding two slots in the tournament
        // appears twice in the list.
        val listener = firestore.collection("myMatches")
            .whereEqualTo("matchId", tournamentId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(Resource.Error(error.message ?: "Error fetching participants"))
                    return@addSnapshotListener
                }

                try {
                    // Documents that fail to map are dropped by mapNotNull, and a null snapshot
                    // yields an empty list, so Success may carry no participants.
                    val participants = snapshot?.documents?.mapNotNull { document ->
                        document.toObject(Participant::class.java)?.copy(id = document.id)
                    } ?: emptyList()

                    // The whole current list is sent on every snapshot, not only the documents
                    // that changed.
                    trySend(Resource.Success(participants))
                } catch (e: Exception) {
                    trySend(Resource.Error("Participants parsing error: ${e.message}"))
                }
            }

        awaitClose { listener.remove() }
    }

    // Get user's entries for a tournament
    fun getMyEntries(tournamentId: String, userId: String): Flow<Resource<List<Participant>>> = callbackFlow {
        trySend(Resource.Loading())

        // The two equality filters narrow to this user's entries in this tournament; their count
        // is the same slot count that joinTournament checks against its per-type limit.
        val listener = firestore.collection("myMatches")
            .whereEqualTo("matchId", tournamentId)
            .whereEqualTo("userId", userId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(Resource.Error(error.message ?: "Error fetching your entries"))
                    return@addSnapshotListener
                }

                try {
                    val entries = snapshot?.documents?.mapNotNull { document ->
                        document.toObject(Participant::class.java)?.copy(id = document.id)
                    } ?: emptyList()

                    trySend(Resource.Success(entries))
                } catch (e: Exception) {
                    trySend(Resource.Error("My entries parsing error: ${e.message}"))
                }
            }

        awaitClose { listener.remove() }
    }

    // Get tournament rule by ID
    suspend fun getTournamentRule(ruleId: String): Resource<TournamentRule> {
        return try {
            // A single read through await; any exception from it is turned into an Error by the
            // catch below.
            val snapshot = firestore.collection("tournamentRules").document(ruleId).get().await()
            if (snapshot.exists()) {
                val rule = snapshot.toObject(TournamentRule::class.java)
                // A null from toObject becomes the parse error; otherwise the rule is returned
                // with id set to the document key.
                rule?.let {
                    Resource.Success(it.copy(id = snapshot.id))
                } ?: Resource.Error("Failed to parse rule data")
            } else {
                Resource.Error("Rule not found")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Error fetching rule")
        }
    }

    // Get available teams with vacant slots
    suspend fun getAvailableTeams(tournamentId: String, tournamentType: String): Resource<List<TeamWithVacancies>> {
        // Unlike the live flows, participants are read once here, so the returned teams reflect
        // the moment of the call.
        return try {
            // The println calls only trace the computation; the returned value does not depend on
            // them.
            println("\ud83d\ude80 DEBUG - getAvailableTeams called")
            println("\ud83d\udccb Tournament ID: $tournamentId")
            println("\ud83c\udfae Tournament Type: $tournamentType")

            val participantsSnapshot = firestore.collection("myMatches")
                .whereEqualTo("matchId", tournamentId)
                .get()
                .await()

            println("\u2705 Participants snapshot size: ${participantsSnapshot.size()}")

            // Each mapped participant is logged before it is kept; a document that does not map is
            // logged with null fields and then dropped.
            val participants = participantsSnapshot.documents.mapNotNull { document ->
                val participant = document.toObject(Participant::class.java)?.copy(id = document.id)
                println("\ud83d\udc64 Participant: ${participant?.userName}, Team: ${participant?.teamId}, Slots: ${participant?.slots}")
                participant
            }

            println("\ud83d\udcca Total participants: ${participants.size}")

            // Debug participant grouping
            val teamsMap = participants.groupBy { it.teamId }
            println("\ud83c\udfc6 Total teams found: ${teamsMap.size}")

            teamsMap.forEach { (teamId, teamParticipants) ->
                println("\ud83d\udd0d Team ID: $teamId, Members: ${teamParticipants.size}")
                teamParticipants.forEach { participant ->
                    println("   - Member: ${participant.userName} (${participant.inGameName})")
                }
            }

            // Team size per tournament type, with any other type counting as 1; for solo and
            // unknown types the result is therefore always empty, because every grouped team has
            // at least one member.
            val maxPlayers = when (tournamentType) {
                "solo" -> 1
                "duo" -> 2
                "squad" -> 4
                else -> 1
            }

            println("\ud83d\udccf Max team size for $tournamentType: $maxPlayers")

            // Example: in a squad tournament a team with 3 entries gives 4 - 3 = 1 vacant slot and
            // is kept; a full team gives 0 and an overfilled one a negative count, and both are
            // filtered out.
            val teamsWithVacancies = teamsMap.map { (teamId, teamParticipants) ->
                val vacantSlots = maxPlayers - teamParticipants.size
                TeamWithVacancies(
                    teamId = teamId,
                    teamName = "Team ${teamId.takeLast(4)}",
                    currentMembers = teamParticipants.size,
                    vacantSlots = vacantSlots,
                    teamMembers = teamParticipants.map { it.userName }
                )
            }.filter { it.vacantSlots > 0 }

            println("\ud83c\udfaf Available teams with vacant slots: ${teamsWithVacancies.size}")

            teamsWithVacancies.forEach { team ->
                println("   \u2705 Team: ${team.teamName}, Current: ${team.currentMembers}, Vacant: ${team.vacantSlots}")
            }

            // Only logs; an empty list is still returned as Success.
            if (teamsWithVacancies.isEmpty()) {
                println("\u26a0\ufe0f No available teams found. Possible reasons:")
                println("   - All teams are full")
                println("   - Team grouping failed")
                println("   - No participants in tournament")
            }

            Resource.Success(teamsWithVacancies)
        } catch (e: Exception) {
            println("\u274c ERROR in getAvailableTeams: ${e.message}")
            e.printStackTrace()
            Resource.Error(e.message ?: "Error fetching teams")
        }
    }

    // Join tournament with proper team handling
    suspend fun joinTournament(
        tournamentId: String,
        entries: List<PlayerEntry>,
        teamChoice: TeamChoice,
        accessCode: String?
    ): Resource<Boolean> {
        // Checks run in order: login, tournament exists, per-user slot limit, access code, total
        // capacity, then team rules. Each failure returns an Error before any money moves, and
        // processPayment runs only after all of them pass.
        val user = currentUser ?: return Resource.Error("User not logged in")

        return try {
            // Get tournament
            val tournamentSnapshot = firestore.collection("tournaments")
                .document(tournamentId)
                .get()
                .await()

            if (!tournamentSnapshot.exists()) {
                return Resource.Error("Tournament not found")
            }

            // toObject yields null for an unmappable document; the elvis return stops here instead
            // of continuing with default values.
            val tournament = tournamentSnapshot.toObject(TournamentData::class.java)
                ?: return Resource.Error("Invalid tournament data")

            // Check tournament type and find max slots
            val maxSlots = when (tournament.tournamentType) {
                "solo" -> 1
                "duo" -> 2
                "squad" -> 4
                else -> 1
            }

            // Check user's current entries
            val userEntriesSnapshot = firestore.collection("myMatches")
                .whereEqualTo("matchId", tournamentId)
                .whereEqualTo("userId", user.userId)
                .get()
                .await()

            // Each existing myMatches document counts as one slot the user already holds.
            val currentUserSlots = userEntriesSnapshot.size()
            val requestedSlots = entries.size

            // Check if user can join based on tournament type
            val newTotalSlots = currentUserSlots + requestedSlots
            // Example: in a duo tournament, a user already holding 1 slot who requests 2 entries
            // reaches 3 > 2 and is refused; requesting 1 gives 2 and passes.
            if (newTotalSlots > maxSlots) {
                return Resource.Error("You can only join $maxSlots slot(s) in this ${tournament.tournamentType} tournament")
            }

            // Check access code for private tournaments
            if (tournament.tournamentVisibility == "private") {
                // The code is required only when tournamentVisibility is "private", and the
                // comparison is exact, so any difference in case or spacing fails.
                if (accessCode == null || accessCode != tournament.accessCode) {
                    return Resource.Error("Invalid access code")
                }
            }

            // Check if enough slots are available
            if (tournament.joinedPlayers + entries.size > tournament.totalPlayers) {
                // Uses the joinedPlayers value read above; e.g. 98 joined of 100 with 3 entries
                // gives 101 > 100 and is refused.
                return Resource.Error("Not enough slots available")
            }

            // Determine team ID and check team size accordingly
            val teamId = when (teamChoice) {
                is TeamChoice.NewTeam -> {
                    // The solo team id depends only on the user id; because the check above caps a
                    // solo user at one slot, it names that single entry.
                    if (tournament.tournamentType == "solo") {
                        "solo_${user.userId}" // Solo tournaments always get new team
                    } else {
                        // For duo/squad, check if we can create new team
                        val allParticipantsSnapshot = firestore.collection("myMatches")
                            .whereEqualTo("matchId", tournamentId)
                            .get()
                            .await()

                        // Capacity is totalPlayers divided by team size using integer division;
                        // e.g. 50 players in squad gives 12 teams, leaving two slots that no new
                        // team can open.
                        val maxTeams = when (tournament.tournamentType) {
                            "duo" -> tournament.totalPlayers / 2
                            "squad" -> tournament.totalPlayers / 4
                            else -> tournament.totalPlayers
                        }

                        // Counts distinct teamId values among all entries in the tournament, so a
                        // team with several members counts once; documents that fail to map are
                        // ignored.
                        val existingTeams = allParticipantsSnapshot.documents
                            .mapNotNull { it.toObject(Participant::class.java)?.teamId }
                            .distinct()
                            .size

                        // Once the team count reaches the cap, the user must pick an existing
                        // team; below it, a new id is built from the current time and the user id.
                        if (existingTeams >= maxTeams) {
                            return Resource.Error("Maximum teams reached for this tournament. Please join an existing team.")
                        }
                        "team_${System.currentTimeMillis()}_${user.userId}"
                    }
                }
                is TeamChoice.ExistingTeam -> {
                    // Validate that selected team has enough vacant slots for ALL entries
                    val selectedTeamSnapshot = firestore.collection("myMatches")
                        .whereEqualTo("matchId", tournamentId)
                        .whereEqualTo("teamId", teamChoice.teamId)
                        .get()
                        .await()

                    // Size is the number of entries already carrying this teamId in this
                    // tournament; an id with no entries gives 0.
                    val currentTeamSize = selectedTeamSnapshot.size()
                    // Solo and unknown types allow one member, so joining an existing team there
                    // fails once it has any entry.
                    val maxTeamSize = when (tournament.tournamentType) {
                        "duo" -> 2
                        "squad" -> 4
                        else -> 1
                    }

                    // Example: a squad team with 3 entries plus 2 new entries gives 5 > 4 and is
                    // refused, even though one slot is free.
                    if (currentTeamSize + entries.size > maxTeamSize) {
                        return Resource.Error("Selected team doesn't have enough slots available")
                    }
                    teamChoice.teamId
                }
            }

            // Calculate total amount and process payment
            val totalAmount = entries.size * tournament.entryFee

            // Process payment once every check has passed
            val paymentResult = processPayment(
                userId = user.userId,
                userEmail = user.userEmail,
                tournamentId = tournamentId,
                tournamentTitle = tournament.tournamentTitle,
                totalAmount = totalAmount,
                slots = entries.size
            )

            // Example: 3 entries at an entryFee of 20 give a totalAmount of 60, passed with slots
            // = 3. A payment Error ends the join before any participant document is written.
            if (paymentResult is Resource.Error) {
                return Resource.Error(paymentResult.message ?: "Payment failed")
            }

            // The cast holds because processPayment returns only Success or Error; its data is the
            // transaction id stored on every entry of this join.
            val transactionId = (paymentResult as Resource.Success).data

            // Use batch write for atomicity
            val batch = firestore.batch()

            // Create participant entries for each player
            entries.forEachIndexed { index, entry ->
                val participantId = "${tournamentId}_${user.userId}_${System.currentTimeMillis()}_${index}"

                // Every entry of one join gets the same teamId, transactionId, paidAmount and
                // slots; slots and paidAmount describe the whole join, not one entry or the user's
                // overall total. E.g. 2 entries at 20 each both store slots 2 and paidAmount 40.
                val participant = hashMapOf(
                    "userId" to user.userId,
                    "userName" to user.userName,
                    "userEmail" to user.userEmail,
                    "avatar" to user.avatar,
                    "inGameName" to entry.inGameName,
                    "matchId" to tournamentId,
                    "matchTitle" to tournament.tournamentTitle,
                    "gameName" to tournament.gameName,
                    "entryFee" to tournament.entryFee,
                    "teamId" to teamId,
                    "slots" to entries.size, // SAME slots value for all entries
                    "status" to "upcoming",
                    "points" to 0,
                    "totalKills" to 0,
                    "position" to 0,
                    "prizeWon" to 0,
                    "isRewarded" to false,
                    "joinedAt" to Timestamp.now(),
                    "matchType" to "tournament",
                    "transactionId" to transactionId,
                    "paidAmount" to totalAmount,
                    "paymentStatus" to "completed"
                )

                // Ids combine tournament, user, current time and loop index; the index keeps ids
                // distinct within one join even when the time is the same across iterations.
                val participantRef = firestore.collection("myMatches").document(participantId)
                batch.set(participantRef, participant)
            }

            // Update tournament joined players count (only once with total entries), added to the
            // stored count, so a join made meanwhile by another user is kept
            val tournamentRef = firestore.collection("tournaments").document(tournamentId)
            // Incremented by the number of entries, keeping one joinedPlayers unit per myMatches
            // document, which is what the capacity check above relies on.
            batch.update(tournamentRef, "joinedPlayers", FieldValue.increment(entries.size.toLong()))

            // Commit all operations in a single batch
            batch.commit().await()

            Resource.Success(true)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Failed to join tournament")
        }
    }

    /**
     * Takes the amount from the user's three balances in a fixed order, bonus then deposit then
     * winnings, and commits the new balances together with a DEBIT record in one batch. It returns
     * the generated transaction id, or an Error prefixed with "Payment failed".
     */
    private suspend fun processPayment(
        userId: String,
        userEmail: String,
        tournamentId: String,
        tournamentTitle: String,
        totalAmount: Int,
        slots: Int
    ): Resource<String> {
        return try {
            // Get user's current balance
            val userSnapshot = firestore.collection("users")
                .document(userId)
                .get()
                .await()

            if (!userSnapshot.exists()) {
                return Resource.Error("User not found")
            }

            val userData = userSnapshot.data ?: return Resource.Error("User data not found")

            // Missing or non-numeric balance fields count as 0, and stored decimals are truncated
            // by toInt.
            val currentBonus: Int = (userData["bonusBalance"] as? Number)?.toInt() ?: 0
            val currentDeposit: Int = (userData["depositBalance"] as? Number)?.toInt() ?: 0
            val currentWinnings: Int = (userData["winningsBalance"] as? Number)?.toInt() ?: 0

            val totalBalance = (currentBonus + currentDeposit + currentWinnings)

            // Example: bonus 10, deposit 30 and winnings 50 give 90; a 100 charge is refused,
            // while a 60 charge passes.
            if (totalBalance < totalAmount) {
                return Resource.Error("Insufficient balance. Required: \u20b9$totalAmount, Available: \u20b9$totalBalance")
            }

            // Calculate deductions
            var bonusDeduction = 0
            var depositDeduction = 0
            var winningsDeduction = 0

            // The positive balances always sum to at least totalBalance, which covers totalAmount,
            // so remainingAmount ends at 0 after the three steps below.
            var remainingAmount = totalAmount

            // Continuing the example with 60: bonus covers 10 and leaves 50, deposit covers 30 and
            // leaves 20, and winnings covers the last 20.
            if (currentBonus > 0 && remainingAmount > 0) {
                bonusDeduction = minOf(currentBonus, remainingAmount)
                remainingAmount -= bonusDeduction
            }

            if (currentDeposit > 0 && remainingAmount > 0) {
                depositDeduction = minOf(currentDeposit, remainingAmount)
                remainingAmount -= depositDeduction
            }

            if (currentWinnings > 0 && remainingAmount > 0) {
                winningsDeduction = minOf(currentWinnings, remainingAmount)
                remainingAmount -= winningsDeduction
            }

            // Generate transaction ID
            val transactionId = "TXN_${System.currentTimeMillis()}_${(100000..999999).random()}"

            // Use batch for atomicity
            val batch = firestore.batch()

            // Update user balance
            val userRef = firestore.collection("users").document(userId)
            // Only balances that are actually reduced are written, so a field nothing is taken
            // from stays as it is.
            val balanceUpdates = mutableMapOf<String, Any>()

            if (bonusDeduction > 0) {
                balanceUpdates["bonusBalance"] = currentBonus - bonusDeduction
            }
            if (depositDeduction > 0) {
                balanceUpdates["depositBalance"] = currentDeposit - depositDeduction
            }
            if (winningsDeduction > 0) {
                balanceUpdates["winningsBalance"] = currentWinnings - winningsDeduction
            }

            batch.update(userRef, balanceUpdates)

            // Create transaction record
            val transactionRef = firestore.collection("transactions").document(transactionId)
            // The record is keyed by the transaction id, built from the current time and a random
            // number in 100000..999999. It stores the split across balances so each part of the
            // debit can be traced.
            val transactionData = hashMapOf(
                "userId" to userId,
                "userEmail" to userEmail,
                "amount" to totalAmount,
                "category" to "Tournament Entry",
                "type" to "DEBIT",
                "status" to "completed",
                "matchId" to tournamentId,
                "description" to "Entry for $slots slot(s) in $tournamentTitle",
                "createdAt" to Timestamp.now(),
                "bonusDeduction" to bonusDeduction,
                "depositDeduction" to depositDeduction,
                "winningsDeduction" to winningsDeduction
            )

            batch.set(transactionRef, transactionData)

            // Commit all changes
            batch.commit().await()

            // The id returned here is stored by joinTournament on each entry; this batch is
            // committed on its own, before the batch of entries.
            Resource.Success(transactionId)
        } catch (e: Exception) {
            // Every failure, including a failed commit, gets this prefix, and joinTournament
            // passes the message on as its own error.
            Resource.Error("Payment failed: ${e.message ?: "Unknown error"}")
        }
    }

    // Update in-game name (only if tournament hasn't started)
    suspend fun updateInGameName(participantId: String, newName: String): Resource<Boolean> {
        // Reads the entry, then its tournament through the entry's matchId, and writes only
        // inGameName; the edit is allowed only while tournamentStatus is exactly "upcoming".
        return try {
            val snapshot = firestore.collection("myMatches")
                .document(participantId)
                .get()
                .await()

            if (!snapshot.exists()) {
                return Resource.Error("Participant not found")
            }

            val participant = snapshot.toObject(Participant::class.java)
                ?: return Resource.Error("Invalid participant data")

            // Check if tournament has started
            val tournamentSnapshot = firestore.collection("tournaments")
                .document(participant.matchId)
                .get()
                .await()

            if (!tournamentSnapshot.exists()) {
                return Resource.Error("Tournament not found")
            }

            val tournament = tournamentSnapshot.toObject(TournamentData::class.java)
                ?: return Resource.Error("Invalid tournament data")

            // Check if tournament hasn't started
            if (tournament.tournamentStatus != "upcoming") {
                // Any other status, including an empty or unexpected one, is treated as started.
                return Resource.Error("Cannot edit in-game name after tournament has started")
            }

            // Update the name
            firestore.collection("myMatches")
                .document(participantId)
                .update("inGameName", newName)
                .await()

            Resource.Success(true)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Failed to update name")
        }
    }

    // Check if user can edit in-game name
    suspend fun canEditInGameName(participantId: String): Resource<Boolean> {
        // Uses the same reads and status test as updateInGameName without writing. A started
        // tournament gives Success(false), not an Error, so callers can tell a closed edit from a
        // failed lookup.
        return try {
            val snapshot = firestore.collection("myMatches")
                .document(participantId)
                .get()
                .await()

            if (!snapshot.exists()) {
                return Resource.Error("Participant not found")
            }

            val participant = snapshot.toObject(Participant::class.java)
                ?: return Resource.Error("Invalid participant data")

            // Check if tournament has started
            val tournamentSnapshot = firestore.collection("tournaments")
                .document(participant.matchId)
                .get()
                .await()

            if (!tournamentSnapshot.exists()) {
                return Resource.Error("Tournament not found")
            }

            val tournament = tournamentSnapshot.toObject(TournamentData::class.java)
                ?: return Resource.Error("Invalid tournament data")

            val canEdit = tournament.tournamentStatus == "upcoming"
            Resource.Success(canEdit)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Error checking edit permission")
        }
    }

    /**
     * Resolves the tournament's ruleId and delegates to getTournamentRule. An empty ruleId returns
     * a built-in rule with id "default" and a fresh timestamp instead of a lookup.
     */
    suspend fun getTournamentRulesByTournamentId(tournamentId: String): Resource<TournamentRule> {
        return try {
            // First get tournament to find ruleId
            val tournamentSnapshot = firestore.collection("tournaments")
                .document(tournamentId)
                .get()
                .await()

            if (!tournamentSnapshot.exists()) {
                return Resource.Error("Tournament not found")
            }

            val tournament = tournamentSnapshot.toObject(TournamentData::class.java)
                ?: return Resource.Error("Invalid tournament data")

            if (tournament.ruleId.isEmpty()) {
                // Return default rules if no specific rule is set
                return Resource.Success(
                    TournamentRule(
                        id = "default",
                        content = "Default tournament rules apply. Please contact tournament organizer for specific rules.",
                        rules = listOf(
                            "Follow fair play guidelines",
                            "No cheating or hacking allowed",
                            "Respect other players and organizers",
                            "Tournament admin decisions are final",
                            "Stable internet connection required",
                            "Join match on time or risk disqualification"
                        ),
                        createdAt = Timestamp.now()
                    )
                )
            }

            // getTournamentRule catches its own exceptions, so a failed or missing rule comes back
            // as its Error values rather than reaching the catch below.
            getTournamentRule(tournament.ruleId)
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Error fetching tournament rules")
        }
    }
}
