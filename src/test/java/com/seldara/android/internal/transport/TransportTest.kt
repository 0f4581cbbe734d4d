/*
 * Checks Transport against a loopback HTTP server that each test instance starts as it is built
 * and stops after its test. The one handler records every request's URI and User-Agent in seen, in
 * arrival order. It answers /start with a 302 to /end and anything else with an empty 200. Tests
 * then read seen to check what actually went out, indexing it by the order in which they sent
 * their requests.
 */
package com.seldara.android.internal.transport

import android.app.Application
import android.webkit.WebSettings
import androidx.test.core.app.ApplicationProvider
import com.seldara.android.internal.SessionIdProvider
import com.sun.net.httpserver.HttpServer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Filled on server threads and read by the test, hence the synchronized append.
     */
    private val seen = mutableListOf<Pair<String, String?>>()
    private val root = "http://localhost:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            synchronized(seen) { seen += exchange.requestURI.toString() to exchange.requestHeaders.getFirst("User-Agent") }
            if (exchange.requestURI.path == "/start") exchange.responseHeaders.add("Location", "/end")
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/start") 302 else 200, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Names come in query order with duplicates kept, so tests can check positions and repeats.
     */
    private fun names(url: HttpUrl) = (0 until url.querySize).map { url.queryParameterName(it) }

    @Test
    fun offerwallUrlCarriesSaltLocationDeviceAndAppParametersWithOptionalFieldsLastAndOverriding() {
        val transport = Transport(app, SessionIdProvider(), "https://wall.test/")
        val url = transport.getOfferwallUrl("s1").toHttpUrl()
        assertEquals("/wall", url.encodedPath)
        assertEquals(listOf("salt", "location"), names(url).take(2))
        assertEquals("s1", url.queryParameter("salt"))
        assertEquals("sdk", url.queryParameter("location"))
        assertEquals("1", url.queryParameter("appid"))
        assertEquals(app.packageName, url.queryParameter("pkg_id"))
        assertEquals("false", url.queryParameter("ad_tracking_enabled"))
        assertNull(url.queryParameter("gaid"))
        assertTrue(url.queryParameter("app_session_id")!!.isNotEmpty())

        // The test expects the appid given to setOptionalFields to replace the built-in 1, and
        // both optional names to come last.
        transport.setOptionalFields(mapOf("appid" to "99"))
        transport.addOptionalFields(mapOf("sub_id" to "u7"))
        val withFields = transport.getOfferwallUrl("s1").toHttpUrl()
        assertEquals(setOf("appid", "sub_id"), names(withFields).takeLast(2).toSet())
        assertEquals(listOf("99"), withFields.queryParameterValues("appid"))
    }

    @Test
    fun interceptorAddsParametersAndUserAgentOnlyUnderTheBaseUrl() {
        val service = Transport(app, SessionIdProvider(), root + "sdk/").retrofitService
        // The handler records a request before answering it, so seen already holds this request
        // once execute returns.
        service.get(root + "sdk/offers?x=1").execute().body()?.close()
        service.get(root + "other?x=1").execute().body()?.close()

        val (sdkUri, sdkAgent) = seen[0]
        // requestURI holds only the path and query, so the root goes in front to make a URL that
        // can be parsed.
        val sdkUrl = (root.trimEnd('/') + sdkUri).toHttpUrl()
        assertEquals("1", sdkUrl.queryParameter("x"))
        assertEquals("1", sdkUrl.queryParameter("appid"))
        assertEquals(WebSettings.getDefaultUserAgent(app), sdkAgent)
        // Outside the base URL the query stays x=1 and the agent is OkHttp's default.
        assertEquals("/other?x=1" to seen[1].second, seen[1])
        assertTrue(seen[1].second!!.startsWith("okhttp"))
    }

    @Test
    fun followRedirectsFollowsARedirect() {
        val done = CountDownLatch(1)
        // This more specific context keeps /end away from the recording handler, so only /start
        // lands in seen.
        server.createContext("/end") { exchange ->
            done.countDown()
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        Transport(app, SessionIdProvider(), root).followRedirects(root + "start")
        // The latch waits for /end whether or not followRedirects returns before the request is
        // made.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("/start", seen[0].first.substringBefore('?'))
    }
}
