package com.dorronor.mall.utils

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Splits the answer of client/index/index: data.modules is the page's modules in order (each
 * names its kind in "module"), data.items the lists preloaded for them ("waimai", "mall",
 * "product", "barrage"). A missing part gives an empty result.
 */
object HpJsonParser {

    class HpWrapper(val module: String?, val element: JsonElement)

    fun parse(json: String): List<HpWrapper> {
        val modules = data(json)?.get("modules")
        if (modules == null || !modules.isJsonArray) return emptyList()
        /**
         * Entries that are not objects are dropped; a missing or JSON-null module name gives null.
         */
        return modules.asJsonArray.filter { it.isJsonObject }.map {
            val module = it.asJsonObject.get("module")
            HpWrapper(if (module == null || module.isJsonNull) null else module.asString, it)
        }
    }

    fun parseListItem(json: String): Map<String, JsonElement> {
        val items = data(json)?.get("items")
        if (items == null || !items.isJsonObject) return emptyMap()
        // Keys are list names such as "mall"; values are left unparsed for each module.
        return items.asJsonObject.entrySet().associate { it.key to it.value }
    }

    private fun data(json: String): JsonObject? {
        // Malformed JSON or a non-object top level throws; only a missing or non-object data is
        // tolerated.
        val data = JsonParser.parseString(json).asJsonObject.get("data")
        return if (data != null && data.isJsonObject) data.asJsonObject else null
    }
}
