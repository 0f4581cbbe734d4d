// Stand-in for Cloud Firestore's com.google.firebase.firestore.auth.User (the signed-in identity
// a Firestore client acts for); the app names the type only.
package com.google.firebase.firestore.auth

/**
 * Carries no uid or authentication state, unlike Firestore's User.
 */
class User
