// Stand-in for the app's PHP backend (the server NativeLib().getBaseUrl() names): a small HTTP
// server on this machine only (loopback), over the data files beside this file (stubs/backend/*.json,
// read from the working directory). Endpoints, relative to the base URL:
//   GET  app_details_fetch.php          {"status":"success","data":{AppDetails}}        (app_details.json)
//   GET  fetch_coin_control.php         {"success":true,"data":{CoinControlData}}       (coin_control.json)
//   POST get_referral_claim_history.php form device_id, username ->
//        {"success":true,"message":"...","data":[{claimId,coinsClaimed,ticketsClaimed,claimDate}]}
//        only the claims of that device and user                                    (referral_claims.json)
//   GET  seldara_offers.php             {"status":"success","data":{"offers":[SeldaRaOffer]}} (seldara_offers.json)
//   GET  rfaq_fetch.php                 {"status":"success","data":[{id,question,answer}]} (rfaq.json)
//   POST add_faq.php                    JSON body {"question":..} (FAQRequest) ->
//        {"status":"success","message":"..."}; kept in memory with an empty answer, so the next
//        rfaq_fetch.php lists it
//   POST create_order.php               form userId, amount (a number > 0) ->
//        {"success":true,"orderId":"ORD...","paymentUrl":"<base>pay.php?order_id=ORD..."},
//        else HTTP 400 {"success":false,"message":"..."}
//   GET  pay.php?order_id=...           HTML payment page of that order; it never reports paid.
// The port is the one of NativeLib().getBaseUrl() (setting battlehub.baseUrl, default
// http://localhost:8089/); when that port is taken, a free one is used and battlehub.baseUrl is set to it.
package backend

import com.cydezo.battlehub.utils.NativeLib
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

object LocalBackend {

    private var server: HttpServer? = null
    private val faqs by lazy { read("rfaq.json").asJsonArray }
    private val orders = mutableMapOf<String, Pair<String, String>>()

    @Synchronized
    fun start(): String {
        server?.let { return "http://localhost:${it.address.port}/" }
        val port = URI(NativeLib().getBaseUrl()).port.takeIf { it > 0 } ?: 8089
        val server = try {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        } catch (e: BindException) {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        }
        val url = "http://localhost:${server.address.port}/"
        if (server.address.port != port) System.setProperty("battlehub.baseUrl", url)
        server.createContext("/") { exchange ->
            try {
                handle(exchange, url)
            } catch (e: Exception) {
                send(exchange, 500, json("status" to "error", "message" to e.toString()))
            }
        }
        server.start()
        this.server = server
        return url
    }

    /** Takes the server down (until the next start()), as when the backend can't be reached. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange, base: String) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val isForm = exchange.requestHeaders.getFirst("Content-Type").orEmpty().contains("form-urlencoded")
        val form = formFields(if (isForm) body else "") + formFields(exchange.requestURI.rawQuery ?: "")
        when (exchange.requestURI.path.removePrefix("/")) {
            "app_details_fetch.php" -> send(exchange, 200, json("status" to "success", "data" to read("app_details.json")))
            "fetch_coin_control.php" -> send(exchange, 200, json("success" to true, "data" to read("coin_control.json")))
            "get_referral_claim_history.php" -> {
                val claims = JsonArray()
                read("referral_claims.json").asJsonArray.map { it.asJsonObject }
                    .filter { it["device_id"].asString == form["device_id"] && it["username"].asString == form["username"] }
                    .forEach { claims.add(it) }
                send(exchange, 200, json("success" to true, "message" to "${claims.size()} claims", "data" to claims))
            }
            "seldara_offers.php" -> send(exchange, 200, json("status" to "success", "data" to json("offers" to read("seldara_offers.json"))))
            // The FAQ list is guarded by this object, so FaqTest can hold an answer back by holding it.
            "rfaq_fetch.php" -> synchronized(this) { send(exchange, 200, json("status" to "success", "data" to faqs)) }
            "add_faq.php" -> {
                val question = JsonParser.parseString(body).asJsonObject["question"].asString
                synchronized(this) {
                    val id = (faqs.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1
                    faqs.add(json("id" to id, "question" to question, "answer" to ""))
                }
                send(exchange, 200, json("status" to "success", "message" to "FAQ added"))
            }
            "create_order.php" -> {
                val userId = form["userId"].orEmpty()
                val amount = form["amount"]?.toDoubleOrNull()
                if (userId.isBlank() || amount == null || amount <= 0) {
                    send(exchange, 400, json("success" to false, "message" to "userId and a positive amount are required"))
                } else {
                    val orderId = synchronized(orders) {
                        "ORD${System.currentTimeMillis()}${orders.size + 1}".also { orders[it] = userId to form["amount"]!! }
                    }
                    send(exchange, 200, json("success" to true, "orderId" to orderId, "paymentUrl" to "${base}pay.php?order_id=$orderId"))
                }
            }
            "pay.php" -> {
                val orderId = form["order_id"].orEmpty()
                val order = synchronized(orders) { orders[orderId] }
                if (order == null) {
                    send(exchange, 404, "<html><body><h3>Unknown order</h3></body></html>", "text/html")
                } else {
                    send(exchange, 200, "<html><body><h3>Order $orderId</h3><p>Amount: ${order.second}</p>" +
                        "<p>Waiting for payment...</p></body></html>", "text/html")
                }
            }
            else -> send(exchange, 404, json("status" to "error", "message" to "Not found"))
        }
    }

    private fun read(name: String) = JsonParser.parseString(File("stubs/backend", name).readText())

    private fun formFields(text: String): Map<String, String> = text.split('&').filter { '=' in it }.associate {
        val (key, value) = it.split('=', limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun json(vararg fields: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in fields) when (value) {
            is com.google.gson.JsonElement -> add(key, value)
            is Boolean -> addProperty(key, value)
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: Any, type: String = "application/json") {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
