// Stand-in for the bank's backend: the state it keeps in memory (loaded from seed.json) and the JSON-RPC
// methods the app calls, each doing its work on that state. Error values are those of the app's @RpcError
// annotations (AuthError, ProfileError, EnableMoneyboxError, RegistrationError, TaskError, EventError).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.util.Date
import java.util.UUID

class Backend(private val seed: JsonObject, private val log: (String) -> Unit) {

    private class Otp(val phone: String, val code: String, var attempts: Int = 0)
    private class Session(val userId: String, val csrf: String)
    private class Device(val userId: String, val pin: String)

    private val users = seed.getAsJsonArray("users").map { it.asJsonObject }.toMutableList()
    private val tasks = seed.getAsJsonArray("tasks").map { it.asJsonObject }
    private val avitoAds = seed.getAsJsonArray("avito_ads").map { it.asJsonObject }
    private val regions = seed.getAsJsonArray("regions").map { it.asJsonObject }
    private val cities = seed.getAsJsonArray("cities").map { it.asJsonObject }
    private val activities = seed.getAsJsonArray("activities").map { it.asJsonObject }
    private val otps = HashMap<String, Otp>()
    private val otpCounts = HashMap<String, Int>()
    private val newUserTokens = HashMap<String, String>()
    private val registrations = HashMap<String, String>()
    private val sessions = HashMap<String, Session>()
    private val devices = HashMap<String, Device>()
    private var lastOtp: Pair<String, String>? = null
    private var nextEventId = users.flatMap { it.arr("events") }.maxOfOrNull { it.asJsonObject.int("id")!! }?.plus(1) ?: 1

    @Synchronized
    fun lastOtp(phone: String?): String? = lastOtp?.takeIf { phone == null || it.first == digits(phone) }?.second

    @Synchronized
    fun session(cookie: String?, csrf: String?): String? {
        val token = cookie?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("RsRememberMeToken=") }?.substringAfter('=')
        return sessions[token]?.takeIf { it.csrf == csrf }?.userId
    }

    fun documentText(key: String): List<String> = seed.getAsJsonObject("documents").arr(key).map { it.asString }
    fun bankName(bik: String): String = banks().firstOrNull { it.str("bik") == bik }?.str("name") ?: bik
    fun lastVersion(): String = seed.getAsJsonObject("mobile_version").str("last_version")!!

    /** Lines printed on the receipt image, from the receipt's own task and contractor; null when there is no such receipt. */
    @Synchronized
    fun receiptLines(inn: String, receiptId: String, canceled: Boolean): List<String>? {
        val task = tasks.firstOrNull { it.str("receipt_id") == receiptId } ?: return null
        val user = users.firstOrNull { it.str("id") == task.str("contractor_id") && it.str("inn") == inn } ?: return null
        if (canceled && task.str("receipt_canceled_at") == null) return null
        return listOf(
            "Чек № $receiptId",
            "Дата: ${task.str("paid_at")?.take(10)}",
            "Продавец: ${listOfNotNull(user.str("last_name"), user.str("first_name"), user.str("patronymic")).joinToString(" ")}",
            "ИНН продавца: $inn",
            "Режим НО: НПД",
            "Покупатель: ${task.str("customer_name")}",
            "Услуга: ${task.str("short_description")}",
            "Итого: ${task.num("price")} ₽",
        )
    }

    @Synchronized
    fun call(method: String, p: JsonObject, userId: String?, host: String): JsonElement? {
        val user = users.firstOrNull { it.str("id") == userId }
        fun me() = user ?: throw RpcFail(401, "Unauthorized")
        return when (method) {
            // --- auth, public path (AuthError) ---
            "second_factor_auth" -> requestOtp(digits(p.str("value", "phone") ?: ""))
            "second_factor_verify" -> {
                val phone = checkOtp(p)
                users.firstOrNull { it.str("phone") == phone }?.let { newSession(it) }
                    ?: UUID.randomUUID().toString().let { token ->
                        newUserTokens[token] = phone
                        authFail(USER_NOT_FOUND, JsonObject().apply { addProperty("token", token) })
                    }
            }
            "user_create_by_token" -> {
                val phone = newUserTokens.remove(p.str("token")) ?: authFail(TOKEN_EXPIRED)
                val created = JsonObject().apply {
                    addProperty("id", "c" + (users.size + 1)); addProperty("phone", phone); addProperty("inn", "")
                    addProperty("registered", false); addProperty("has_npd_status", false); addProperty("grant_nalogru_permissions", false)
                    addProperty("moneybox_enabled", false); add("activity_ids", JsonArray()); add("events", JsonArray())
                }
                users += created
                log("new user ${created.str("id")} for phone $phone")
                JsonObject().apply { addProperty("status", "created"); add("data", newSession(created)) }
            }
            "login" -> users.firstOrNull { it.str("login") == p.str("login") && it.str("password") == p.str("password") }
                ?.let { newSession(it) } ?: authFail(WRONG_LOGIN_PASSWORD)
            "session_create_by_pin" -> {
                val device = devices[p.str("guid", "device_id")] ?: authFail(TOKEN_EXPIRED)
                if (device.pin != p.str("pin")) authFail(WRONG_PIN)
                newSession(users.first { it.str("id") == device.userId })
            }
            // --- auth, private path ---
            "private.second_factor_auth" -> requestOtp(me().str("phone")!!)
            "private.second_factor_verify" -> {
                if (checkOtp(p) != me().str("phone")) authFail(TOKEN_EXPIRED)
                newSession(me())
            }
            "private.pin_set" -> {
                val guid = UUID.randomUUID().toString()
                devices[guid] = Device(me().str("id")!!, p.str("pin") ?: authFail(WRONG_PIN))
                log("PIN set for user ${me().str("id")}, device $guid")
                JsonObject().apply {
                    addProperty("user_id", me().str("id")); addProperty("guid", guid); addProperty("refresh_token", token())
                    addProperty("name", p.str("device_name", "model") ?: ""); addProperty("application_version", "")
                    addProperty("last_login", now()); addProperty("device_id", guid)
                }
            }
            "check_mobile_version" -> seed.getAsJsonObject("mobile_version").deepCopy().apply {
                addProperty("update_url", host + APK_PATH.drop(1))
                addProperty("url", host + APK_PATH.drop(1))
            }
            // --- profile ---
            "get_profile" -> profile(me())
            "get_contractor_passport_data" -> me().obj("passport") ?: JsonObject()
            "update_contractor_passport_data" -> {
                requireNpd(me(), ::moneyboxFail)
                val passport = p.obj("passport_data") ?: JsonObject()
                me().add("passport", passport)
                if (me().obj("moneybox") == null) me().add("moneybox", JsonObject().apply { addProperty("cash", 0.0) })
                me().addProperty("moneybox_enabled", true)
                addEvent(me(), "UpdatePassportDetails", "Паспортные данные обновлены", null, JsonObject())
                passport
            }
            "update_contractor_bank_data" -> {
                val credential = p.obj("bank_credential") ?: JsonObject()
                me().addProperty("bank_code", credential.str("bank_code")); me().addProperty("bank_account", credential.str("bank_account"))
                addEvent(me(), "ContractorUpdatedBankCredentialsEvent", "Реквизиты обновлены", "Банковские реквизиты сохранены", JsonObject())
                profile(me())
            }
            "update_contractor_profile" -> {
                p.int("region_id")?.let { id ->
                    if (regions.none { it.int("id") == id }) profileFail("npd_region_not_found", "Регион не найден, либо не подходит для НПД")
                    me().addProperty("region_id", id)
                }
                p.arr("activity_ids").takeIf { p.has("activity_ids") }?.let { ids ->
                    if (ids.any { id -> activities.none { it.int("id") == id.asInt } })
                        profileFail("person_activity_not_found", "Не удалось найти один или несколько видов деятельности")
                    me().add("activity_ids", ids)
                }
                profile(me())
            }
            "get_problems_for_actions" -> JsonArray().apply {
                val asked = p.arr("actions").map { it.asString }.ifEmpty { listOf("EXCHANGE_TASK_ASSIGN", "ENABLE_TAX_MONEYBOX", "TAX_PAYMENT") }
                asked.forEach { action -> add(problems(me(), action)) }
            }
            "get_tax_moneybox" -> me().obj("moneybox")?.let { box ->
                JsonObject().apply { addProperty("enabled", me().bool("moneybox_enabled")); add("cash", box.get("cash")) }
            } ?: profileFail("contractor_has_no_tax_moneybox", "У исполнителя отсутствует копилка для налогов")
            "enable_tax_moneybox" -> {
                requireNpd(me(), ::moneyboxFail)
                val passport = me().obj("passport") ?: moneyboxFail("contractor_missing_passport_data", "Отсутствуют паспортные данные исполнителя")
                if (passport.str("passport_country") != null && passport.str("passport_country") != "russia")
                    moneyboxFail("contractor_is_not_russian_resident", "Исполнитель не является резидентом РФ")
                if (me().obj("moneybox") == null) me().add("moneybox", JsonObject().apply { addProperty("cash", 0.0) })
                me().addProperty("moneybox_enabled", true)
                JsonObject().apply { add("cash", me().obj("moneybox")!!.get("cash")); addProperty("enabled", true) }
            }
            "give_feedback" -> {
                log("feedback from ${me().str("id")}: ${p.str("feedback")}")
                me().arr("feedback").let { me().add("feedback", it.apply { add(p.str("feedback")) }) }
                JsonPrimitive(true)
            }
            "get_taxpayer_account_status" -> me().obj("tax_account") ?: JsonObject().apply {
                addProperty("amount_of_debt", 0.0); addProperty("amount_of_unpaid", 0.0); addProperty("amount_of_bonus", 0.0)
            }
            "tip_bank" -> JsonObject().apply {
                val query = p.str("query").orEmpty()
                add("suggestions", JsonArray().apply {
                    banks().filter { query.isNotEmpty() && (it.str("bik")!!.startsWith(query) || it.str("name")!!.contains(query, true)) }
                        .forEach { add(JsonObject().apply { addProperty("value", it.str("name")) }) }
                })
            }
            // --- dictionaries ---
            "get_person_activities" -> items(page(activities, p).first)
            "get_npd_regions" -> items(page(regions, p).first)
            "get_cities" -> items(page(cities, p).first)
            // --- registration (RegistrationError) ---
            "start_registration" -> {
                val inn = p.str("inn").orEmpty()
                if (!inn.matches(Regex("\\d{12}"))) regFail("inn_invalid", "ИНН должен состоять из 12 цифр")
                me().addProperty("inn", inn)
                JsonObject().apply { addProperty("token", token().also { registrations[it] = me().str("id")!! }) }
            }
            "request_nalogru_permissions" -> {
                val owner = users.firstOrNull { it.str("id") == registrations[p.str("token")] } ?: regFail("registration_not_found", "Регистрация не найдена")
                decision(owner, resend = p.bool("resend"))
            }
            "ensure_request_nalogru_permissions" -> decision(me())
            "finish_registration" -> {
                val owner = users.firstOrNull { it.str("id") == registrations[p.str("token")] } ?: regFail("registration_not_found", "Регистрация не найдена")
                if (!owner.bool("grant_nalogru_permissions")) regFail("nalogru_permissions_required", "Отсутствуют разрешения (права) на работу с ФНС")
                owner.addProperty("registered", true)
                seed.getAsJsonObject("fns_person").entrySet().forEach { (k, v) -> if (owner.str(k) == null) owner.add(k, v) }
                profile(owner)
            }
            // --- tasks (TaskError) ---
            "get_free_exchange_tasks" -> tasksPage(freeTasks().filter { exchangeMatches(it, it.obj("exchange_info"), p.obj("filters")) }, p, me())
            "get_contractor_tasks" -> {
                val states = p.obj("filters")?.arr("states", "task_states")?.map { it.asString }
                val mine = tasks.filter { it.str("contractor_id") == me().str("id") && (states == null || it.str("state") in states) }
                val ordered = if (p.arr("orderings", "order_by").any { it.asString == "-paid_at" }) mine.sortedByDescending { it.str("paid_at").orEmpty() }
                else mine.sortedByDescending { it.str("created_at") }
                tasksPage(ordered, p, me())
            }
            "get_contractor_task" -> taskView(task(p, me(), includeFree = true), me())
            "assign_to_free_exchange_task" -> {
                val task = freeTasks().firstOrNull { it.str("id") == p.str("task_id") } ?: taskFail(TASK_NOT_FOUND)
                if (!me().bool("has_npd_status")) taskFail(NO_NPD_STATUS)
                if (!me().bool("grant_nalogru_permissions")) taskFail(NALOGRU_PERMISSIONS)
                if (me().str("bank_account").isNullOrEmpty()) taskFail(NO_BANK_CREDENTIALS)
                task.addProperty("contractor_id", me().str("id")); task.addProperty("state", "in_work"); task.addProperty("work_started_at", now())
                addEvent(me(), "CustomerApproveContractorTaskAssignmentRequestEvent", "Заказчик одобрил вашу заявку", task.str("short_description"), taskAttrs(task))
                taskView(task, me())
            }
            "hand_over_task" -> {
                val task = task(p, me())
                if (task.str("state") != "in_work") taskFail(TASK_NOT_FOUND)
                task.addProperty("state", "work_is_finished")
                addEvent(me(), "ContractorTaskDoneEvent", "Задание сдано", task.str("short_description"), taskAttrs(task))
                taskView(task, me())
            }
            "decline_task" -> {
                val task = task(p, me())
                if (task.str("state") !in listOf("open", "in_work")) taskFail(TASK_NOT_FOUND)
                task.remove("contractor_id"); task.remove("work_started_at"); task.addProperty("state", "open")
                taskView(task, me())
            }
            "get_avito_ads" -> {
                val found = avitoAds.filter { exchangeMatches(it, it, p.obj("filters")) }
                val (part, hasNext) = page(found, p)
                JsonObject().apply { add("items", JsonArray().apply { part.forEach { add(avitoView(it)) } }); addProperty("has_next", hasNext); addProperty("total_size", found.size) }
            }
            "get_avito_ad" -> avitoAds.firstOrNull { it.str("id") == p.str("avito_id", "task_id") }?.let { avitoView(it) } ?: taskFail(TASK_NOT_FOUND)
            "cancel_receipt" -> {
                val task = task(p, me())
                val receiptId = task.str("receipt_id") ?: taskFail(RECEIPT_NOT_FOUND)
                if (task.str("receipt_canceled_at") != null) taskFail(RECEIPT_CANCELLED)
                task.addProperty("receipt_canceled_at", now())
                val url = "${host}api/v1/npd/mobile/media/contractor/${me().str("inn")}/receipt/$receiptId/canceled/"
                addEvent(me(), "ReceiptCancelledEvent", "Чек аннулирован", task.str("short_description"), taskAttrs(task).apply {
                    addProperty("receipt_id", receiptId); addProperty("receipt_url", url); addProperty("reason", p.str("reason"))
                })
                JsonObject().apply { addProperty("receipt_id", receiptId); addProperty("receipt_url", url) }
            }
            // --- feed events and push tokens (EventError, DefaultError) ---
            "get_contractor_feed_events" -> {
                val filters = p.obj("filters")
                val types = filters?.arr("types")?.map { it.asString }?.ifEmpty { null }
                val all = me().arr("events").map { it.asJsonObject }.sortedByDescending { it.str("created_at") }
                val found = all.filter { e -> (filters?.has("is_read") != true || e.bool("is_read") == filters.bool("is_read")) && (types == null || e.str("type") in types) }
                val (part, hasNext) = if (p.has("pagination") || p.has("pagination_scroll")) page(found, p) else found to false
                JsonObject().apply {
                    add("items", JsonArray().apply { part.forEach { add(it) } }); addProperty("has_next", hasNext)
                    addProperty("count_unread", all.count { !it.bool("is_read") })
                }
            }
            "get_contractor_feed_event" -> me().arr("events").map { it.asJsonObject }.firstOrNull { it.int("id") == p.int("event_id") }
                ?: throw RpcFail(6001, "Validation error", "feed_event_not_found", "Событие не найдено")
            "read_contractor_feed_events" -> {
                val errors = JsonArray()
                var ok = 0
                p.arr("event_ids").forEach { id ->
                    val event = me().arr("events").map { it.asJsonObject }.firstOrNull { it.int("id") == id.asInt }
                    if (event == null) errors.add(JsonObject().apply { add("event_id", id); addProperty("message", "Событие не найдено") })
                    else { event.addProperty("is_read", true); ok++ }
                }
                JsonObject().apply { addProperty("ok_count", ok); add("errors", errors) }
            }
            "create_fcm_token" -> JsonPrimitive(true).also { me().add("fcm_tokens", me().arr("fcm_tokens").apply { add(p.str("token")) }) }
            "delete_fcm_token" -> JsonPrimitive(me().arr("fcm_tokens").remove(JsonPrimitive(p.str("value"))))
            else -> throw RpcFail(-32601, "Method not found", "method_not_found", method)
        }
    }

    // --- sign-in helpers ---

    private fun requestOtp(phone: String): JsonObject {
        val count = (otpCounts[phone] ?: 0) + 1
        if (count > seed.int("otp_requests_limit")!!) authFail(CONSTRAINTS)
        otpCounts[phone] = count
        val code = (10000..99999).random().toString()
        val token = token()
        otps[token] = Otp(phone, code)
        lastOtp = phone to code
        log("one-time code for +$phone: $code")
        return JsonObject().apply {
            addProperty("auth_method", "smsotp"); addProperty("otp_number", count.toString())
            addProperty("otp_token", token); addProperty("sent", true)
        }
    }

    /** The phone the checked code was sent to. */
    private fun checkOtp(p: JsonObject): String {
        val token = p.str("otp_token")
        val otp = otps[token] ?: authFail(TOKEN_EXPIRED)
        if (otp.code != p.str("otp_password", "code")) {
            if (++otp.attempts >= 3) { otps.remove(token); authFail(OTP_DESTROYED) }
            authFail(WRONG_PASSWORD)
        }
        otps.remove(token)
        return otp.phone
    }

    private fun newSession(user: JsonObject): JsonObject {
        val token = token()
        val csrf = token()
        sessions[token] = Session(user.str("id")!!, csrf)
        val lifetime = 3600
        return JsonObject().apply {
            addProperty("channel", "belbemex_npd_android"); addProperty("csrf_token", csrf); addProperty("session_token", token)
            addProperty("refresh_token", token()); addProperty("session_created", now())
            addProperty("session_expiration", iso(Date(System.currentTimeMillis() + lifetime * 1000L)))
            addProperty("session_expiration_interval", lifetime); addProperty("user_id", user.str("id"))
        }
    }

    // --- profile helpers ---

    private fun profile(u: JsonObject) = JsonObject().apply {
        listOf("id", "inn", "phone", "registered", "has_npd_status", "grant_nalogru_permissions", "first_name", "last_name",
            "patronymic", "bank_code", "bank_account", "moneybox_enabled").forEach { key -> u.get(key)?.let { add(key, it) } }
        add("activities", JsonArray().apply { u.arr("activity_ids").forEach { id -> activities.firstOrNull { it.int("id") == id.asInt }?.let { add(it) } } })
        regions.firstOrNull { it.int("id") == u.int("region_id") }?.let { add("region", it) }
    }

    private fun problems(u: JsonObject, action: String) = JsonObject().apply {
        val found = buildList {
            if (!u.bool("has_npd_status")) add("NO_NPD_STATUS" to "CRITICAL")
            if (!u.bool("grant_nalogru_permissions")) add("NALOGRU_PERMISSIONS_REQUIRED" to "CRITICAL")
            if (action == "EXCHANGE_TASK_ASSIGN" && u.str("bank_account").isNullOrEmpty()) add("NO_MOBILE_BANK_CREDENTIALS" to "CRITICAL")
            if (action == "ENABLE_TAX_MONEYBOX" && u.obj("passport") == null) add("NO_PASSPORT_DATA" to "CRITICAL")
            if (action == "TAX_PAYMENT" && u.obj("moneybox") == null) add("TAX_MONEYBOX_DOES_NOT_EXISTS" to "WARNING")
            else if (action == "TAX_PAYMENT" && !u.bool("moneybox_enabled")) add("TAX_MONEYBOX_DISABLED" to "WARNING")
        }
        addProperty("action", action)
        add("problems", JsonArray().apply { found.forEach { (key, level) -> add(JsonObject().apply { addProperty("key", key); addProperty("level", level) }) } })
        addProperty("is_ready", found.none { it.second == "CRITICAL" })
    }

    private fun requireNpd(u: JsonObject, fail: (String, String) -> Nothing) {
        if (!u.bool("has_npd_status")) fail("no_npd_status", "Не является НП НПД")
        if (!u.bool("grant_nalogru_permissions")) fail("nalogru_permissions_required", "Отсутствуют разрешения (права) на работу с ФНС")
    }

    /**
     * The tax service's answer to the binding request. The seed's `nalogru_answers` says it per INN: "rejected" until a
     * resend, or "in_progress" for the first two checks; any other INN is in progress on the first check. A request
     * (re)sent stays in progress for the check made with it and is granted on a later one. NoNpdStatus for an INN it
     * doesn't know as self-employed (`not_npd_inns`).
     */
    private fun decision(u: JsonObject, resend: Boolean = false): JsonObject {
        val inn = u.str("inn").orEmpty()
        if (inn in seed.arr("not_npd_inns").map { it.asString }) regFail("no_npd_status", "Не является НП НПД")
        val seeded = seed.obj("nalogru_answers")?.str(inn)
        val answer = when {
            u.bool("grant_nalogru_permissions") -> "OK"
            resend -> "IN_PROGRESS".also { u.addProperty("nalogru_pending", 1) }
            seeded == "rejected" && u.int("nalogru_pending") == null -> "REJECTED"
            else -> {
                val pending = u.int("nalogru_pending") ?: if (seeded == "in_progress") 2 else 1
                u.addProperty("nalogru_pending", pending - 1)
                if (pending > 0) "IN_PROGRESS" else "OK"
            }
        }
        if (answer == "OK") { u.addProperty("grant_nalogru_permissions", true); u.addProperty("has_npd_status", true) }
        return JsonObject().apply { addProperty("decision", answer) }
    }

    // --- task helpers ---

    private fun freeTasks() = tasks.filter { it.str("contractor_id") == null && it.str("state") == "open" }

    private fun task(p: JsonObject, u: JsonObject, includeFree: Boolean = false): JsonObject =
        tasks.firstOrNull { it.str("id") == p.str("task_id") && (it.str("contractor_id") == u.str("id") || includeFree && it in freeTasks()) }
            ?: taskFail(TASK_NOT_FOUND)

    private fun exchangeMatches(item: JsonObject, place: JsonObject?, f: JsonObject?): Boolean {
        if (f == null) return true
        val price = item.num("price") ?: 0.0
        val start = place?.str("start_date", "created_at")?.take(10)
        fun ids(key: String) = f.arr(key).map { it.asInt }.ifEmpty { null }
        return (f.int("from_price")?.let { price >= it } ?: true) && (f.int("to_price")?.let { price <= it } ?: true) &&
            (ids("activities_ids")?.contains(place?.int("activity_id")) ?: true) && (ids("cities_ids")?.contains(place?.int("city_id")) ?: true) &&
            (ids("regions_ids")?.contains(place?.int("region_id")) ?: true) &&
            (f.str("start_date")?.let { start != null && start >= it } ?: true) && (f.str("end_date")?.let { start != null && start <= it } ?: true)
    }

    private fun tasksPage(found: List<JsonObject>, p: JsonObject, u: JsonObject): JsonObject {
        val (part, hasNext) = page(found, p)
        return JsonObject().apply {
            add("items", JsonArray().apply { part.forEach { add(taskView(it, u)) } }); addProperty("has_next", hasNext); addProperty("total_size", found.size)
        }
    }

    private fun taskView(t: JsonObject, u: JsonObject) = JsonObject().apply {
        t.entrySet().filter { it.key != "contractor_id" && it.key != "exchange_info" }.forEach { (k, v) -> add(k, v) }
        addProperty("my_assign_sent", t.str("contractor_id") == u.str("id"))
        t.obj("exchange_info")?.let { info ->
            add("exchange_info", JsonObject().apply {
                listOf("contact", "start_date", "end_date", "contact_name").forEach { key -> info.get(key)?.let { add(key, it) } }
                placeInto(this, info)
                activities.firstOrNull { it.int("id") == info.int("activity_id") }?.let { add("activity", it) }
            })
        }
    }

    private fun avitoView(ad: JsonObject) = JsonObject().apply {
        ad.entrySet().filter { it.key != "city_id" && it.key != "region_id" }.forEach { (k, v) -> add(k, v) }
        placeInto(this, ad)
    }

    private fun placeInto(target: JsonObject, ids: JsonObject) {
        cities.firstOrNull { it.int("id") == ids.int("city_id") }?.let { target.add("city", it) }
        regions.firstOrNull { it.int("id") == ids.int("region_id") }?.let { target.add("region", it) }
    }

    private fun taskAttrs(t: JsonObject) = JsonObject().apply {
        addProperty("task_id", t.str("id")); addProperty("task_ext_id", t.str("ext_id")); addProperty("task_description", t.str("description"))
        addProperty("task_short_description", t.str("short_description")); addProperty("customer_profile_id", t.str("customer_profile_id"))
        add("task_price", t.get("price")); addProperty("contact", t.obj("exchange_info")?.str("contact")); addProperty("customer_name", t.str("customer_name"))
    }

    private fun addEvent(u: JsonObject, type: String, title: String, text: String?, attrs: JsonObject) {
        u.add("events", u.arr("events").apply {
            add(JsonObject().apply {
                addProperty("id", nextEventId++); addProperty("owner_id", u.str("id")); addProperty("type", type); addProperty("title", title)
                addProperty("is_read", false); addProperty("created_at", now()); addProperty("text", text); add("attrs", attrs)
            })
        })
    }

    // --- generic helpers ---

    private fun banks() = seed.arr("banks").map { it.asJsonObject }

    private fun items(list: List<JsonObject>) = JsonObject().apply { add("items", JsonArray().apply { list.forEach { add(it) } }) }

    /** pagination{page (from 1), per_page} or pagination_scroll{offset, limit}; the part asked for and whether more follow. */
    private fun page(all: List<JsonObject>, p: JsonObject): Pair<List<JsonObject>, Boolean> {
        val asked = p.obj("pagination", "pagination_scroll")
        val (from, size) = when {
            asked == null -> 0 to all.size
            asked.has("page") || asked.has("per_page") -> (asked.int("per_page") ?: 20).let { ((asked.int("page") ?: 1) - 1).coerceAtLeast(0) * it to it }
            else -> (asked.int("offset", "skip") ?: 0) to (asked.int("limit") ?: all.size)
        }
        return all.drop(from).take(size) to (from + size < all.size)
    }

    private fun token() = UUID.randomUUID().toString().replace("-", "")
    private fun now() = iso(Date())
    private fun iso(date: Date) = Instant.ofEpochMilli(date.time).toString().substringBefore('.').removeSuffix("Z") + "Z"
    private fun digits(phone: String) = phone.filter { it.isDigit() }.let { if (it.length == 11 && it.startsWith("8")) "7" + it.drop(1) else it }

    private fun authFail(e: Pair<String, String>, meta: JsonElement? = null): Nothing = throw RpcFail(6001, "Validation error", e.first, e.second, meta)
    private fun profileFail(code: String, message: String): Nothing = throw RpcFail(6001, "Validation error", code, message)
    private fun moneyboxFail(code: String, message: String): Nothing = throw RpcFail(6001, "Validation error", code, message)
    private fun regFail(code: String, message: String): Nothing = throw RpcFail(6001, "Validation error", code, message)
    private fun taskFail(e: Pair<String, String>): Nothing = throw RpcFail(6001, "Validation error", e.first, e.second)

    companion object {
        const val APK_PATH = "/static/v1/npd/android/belbemex-npd.apk"
        // AuthError
        val WRONG_LOGIN_PASSWORD = "auth_service_error_4000" to "Bad login/password"
        val CONSTRAINTS = "auth_service_error_4000" to "Too many constraints"
        val USER_NOT_FOUND = "auth_service_error_4300" to "User not found"
        val WRONG_PIN = "auth_service_error_4003" to "Wrong refresh token/pin"
        val OTP_DESTROYED = "auth_service_error_4004" to "Verification failed. OTP-token was destroyed"
        val WRONG_PASSWORD = "auth_service_error_4004" to "Verification failed. Try again"
        val TOKEN_EXPIRED = "auth_service_error_4101" to "Token expired or not exists"
        // TaskError
        val NO_NPD_STATUS = "no_npd_status" to "Не является НП НПД"
        val NALOGRU_PERMISSIONS = "nalogru_permissions_required" to "Отсутствуют разрешения (права) на работу с ФНС"
        val TASK_NOT_FOUND = "contractor_task_not_found" to "Задание не найдено"
        val NO_BANK_CREDENTIALS = "contractor_has_no_bank_credential_error" to "У исполнителя отсутствуют банковские реквизиты"
        val RECEIPT_NOT_FOUND = "receipt_not_found" to "Чек не найден"
        val RECEIPT_CANCELLED = "receipt_already_cancelled" to "Чек уже отменен"
    }
}

// JSON access by the first of several names present (some parameters are taken under either of two names).
private fun JsonObject.el(vararg names: String) = names.firstNotNullOfOrNull { n -> get(n)?.takeIf { !it.isJsonNull } }
private fun JsonObject.str(vararg names: String) = el(*names)?.asString
private fun JsonObject.int(vararg names: String) = el(*names)?.asInt
private fun JsonObject.num(vararg names: String) = el(*names)?.asDouble
private fun JsonObject.bool(vararg names: String) = el(*names)?.asBoolean ?: false
private fun JsonObject.obj(vararg names: String) = el(*names) as? JsonObject
private fun JsonObject.arr(vararg names: String) = el(*names) as? JsonArray ?: JsonArray()
