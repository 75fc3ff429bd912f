/*
 * Gives one script its own Nashorn engine and runs its source there. The constructor evaluates
 * every .js file in the lib subfolder, binds Chat, Reflection and register, evaluates the content,
 * then calls the base::init handler if one was registered. Scripts set name, author and version
 * through register and add handlers with listen, which the manager calls by event name.
 */
package cn.alravio.general.advanced.script

import cn.alravio.general.advanced.Advanced
import cn.alravio.general.advanced.script.api.Chat
import cn.alravio.general.advanced.script.api.Reflection
import cn.alravio.general.core.GeneralCore
import cn.alravio.general.core.utils.ColorConsumer
import java.io.File
import java.io.FileNotFoundException
import java.util.function.Function
import javax.script.ScriptException
import org.openjdk.nashorn.api.scripting.JSObject
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory
import org.openjdk.nashorn.api.scripting.ScriptObjectMirror

class ScriptObject @Throws(FileNotFoundException::class, ScriptException::class) constructor(
    private val content: String
) {
    val apiVersionNum = 1
    private val engine = NashornScriptEngineFactory().scriptEngine

    /**
     * Set only by register; reading these before the script calls it throws.
     */
    lateinit var name: String
    lateinit var author: String
    lateinit var version: String
    private var setupFunc: JSObject? = null

    val listeners = ArrayList<ScriptEventHandler>()

    init {
        val files = File(Advanced.scriptFolder, "lib").listFiles { _, s -> s.endsWith(".js") }
            ?: throw IllegalStateException(ColorConsumer.lang.get("adv.scr.err.nullLib"))
        files.forEach {
            // Lib files run before the content, so their definitions are visible to the script.
            it.inputStream().reader().use { r -> engine.eval(r) }
        }

        engine.put("Chat", Chat(this))
        engine.put("Reflection", Reflection(this))
        engine.put("register", Register())

        engine.eval(this.content)

        this.setupFunc?.let { f ->
            // A handler that returns nothing gives undefined, which counts as true too.
            val result = f.call(null).takeUnless { ScriptObjectMirror.isUndefined(it) } ?: true
            // A setup result that is not a Boolean fails this cast; false rejects the script.
            if (!(result as Boolean)) throw IllegalStateException(ColorConsumer.lang.get("adv.scr.err.loadFalse"))
        }
    }

    fun listen(event: String, handler: JSObject) {
        // Only the last base::init handler is kept for setup, and it is also stored as an ordinary
        // listener.
        if (event == "base::init") {
            this.setupFunc = handler
        }

        this.listeners.add(ScriptEventHandler(this, event, handler))
    }

    fun log(message: String) {
        GeneralCore.plugin.logger.info("[Advanced][Script/$name] $message")
    }

    inner class Register: Function<JSObject, ScriptObject> {
        override fun apply(obj: JSObject): ScriptObject {
            // Each member must be a string, or the cast throws.
            this@ScriptObject.name = obj.getMember("name") as String
            this@ScriptObject.author = obj.getMember("author") as String
            this@ScriptObject.version = obj.getMember("version") as String

            return this@ScriptObject
        }
    }
}
