/*
 * Holds a login's access token, an optional authentication token, and the granted and denied
 * permission sets; @JvmOverloads gives Java callers a constructor that omits the authentication
 * token.
 */
package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import kotlin.jvm.JvmOverloads

data class LoginResult @JvmOverloads constructor(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
