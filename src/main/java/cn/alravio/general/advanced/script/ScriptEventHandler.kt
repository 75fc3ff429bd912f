/*
 * Pairs a script with an event name and the JavaScript function registered for it.
 */
package cn.alravio.general.advanced.script

import org.openjdk.nashorn.api.scripting.JSObject

class ScriptEventHandler(
    val script: ScriptObject,
    val event: String,
    val function: JSObject
) {
}
