/*
 * Stand-in for the studio's HTTP server and for OpenRouter's key check, neither of which can be had
 * here: a small server on 127.0.0.1 that computes every answer from the request and from its own
 * data file, studio-data.json (guideline categories, VTEX products and the OpenRouter keys it knows).
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.abs
import kotlin.math.roundToInt

class StudioStub(port: Int = 8790, dataFile: File = File("stubs/studio-data.json")) {
    private val gson = Gson()
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val guideline = data["guideline"].asJsonArray.map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val (code, body) = answer(exchange)
            val bytes = gson.toJson(body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, Any?> {
        val query = exchange.requestURI.rawQuery?.split("&")?.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        } ?: emptyMap()
        return when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /api/guideline" -> 200 to guideline
            "GET /api/vtex/opportunities" -> 200 to opportunities(query["query"])
            "POST /api/director/evaluate" -> evaluate(query["cur_text"], query["next_text"], query["pause_sec"]?.toDoubleOrNull())
            "POST /api/generate" -> generate(gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java))
            "GET /api/v1/key" -> {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                if (data["openrouter_keys"].asJsonArray.any { it.asString == token }) 200 to mapOf("data" to mapOf("label" to token))
                else 401 to error("Chave desconhecida")
            }
            else -> 404 to error("Rota desconhecida")
        }
    }

    private fun error(message: String) = mapOf("error" to message)

    // Products whose name holds the query, any case; the discount is worked out from the two prices.
    private fun opportunities(query: String?) = data["products"].asJsonArray.map { it.asJsonObject }
        .filter { query == null || it["name"].asString.contains(query, ignoreCase = true) }
        .map { product ->
            val original = product["original_price"].asDouble
            product.deepCopy().apply {
                addProperty("discount_percent", ((original - product["current_price"].asDouble) / original * 100).roundToInt())
            }
        }

    // A long pause, or a shorter one before a new sentence, is cut; a short next phrase is zoomed in
    // closer. Confidence grows with the distance from the 0.4 s threshold.
    private fun evaluate(curText: String?, nextText: String?, pause: Double?): Pair<Int, Any?> {
        if (curText == null || nextText == null || pause == null) return 400 to error("cur_text, next_text e pause_sec são obrigatórios")
        val newSentence = nextText.trim().firstOrNull()?.isUpperCase() == true
        val cut = pause >= 0.5 || (pause >= 0.3 && newSentence)
        val shortNext = nextText.trim().split(Regex("\\s+")).size <= 4
        return 200 to mapOf(
            "decision" to if (cut) "jump_cut" else "keep",
            "camera_zoom" to if (!cut) "standard_100" else if (shortNext) "punch_in_120" else "punch_in_110",
            "confidence" to minOf(0.99, 0.6 + abs(pause - 0.4)).times(100).roundToInt() / 100.0,
            "reason" to "Pausa de ${pause}s entre \"$curText\" e \"$nextText\"" +
                if (cut) ": corte para manter o ritmo." else ": a frase continua sem corte.",
            "source" to "jev_system_one"
        )
    }

    // The pack follows the category's guideline decisions: its objective and its sensation from entry to exit.
    private fun generate(request: JsonObject): Pair<Int, Any?> {
        val category = guideline.find { it["categoria"].asString == request["category_id"]?.asString }
            ?: return 404 to error("Categoria desconhecida: ${request["category_id"]}")
        val normalized = category["normalized"].asJsonObject
        val objective = normalized["objective"].asJsonObject["primary"].asString
        val sensation = normalized["sensation"].asJsonObject
        val (entry, exit) = sensation["entry"].asString to sensation["exit"].asString
        val product = request["product_name"].asString
        val coupon = request["coupon"].asString
        val tone = request["tone"].asString
        return 200 to mapOf(
            "success" to true,
            "reel_script" to "[$tone] Abertura de $entry com $product; fechamento de $exit com o cupom $coupon ($objective).",
            "stories" to listOf("$entry: conheça $product", "Por que $product? Foco em $objective", "$exit: cupom $coupon"),
            "carousel_slides" to listOf(product, "Objetivo: $objective", "De $entry a $exit", "Use o cupom $coupon"),
            "timestamp" to System.currentTimeMillis()
        )
    }
}
