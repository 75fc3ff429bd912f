/*
 * Reads and writes JSON data sets as files in the plugin's data folder with a pretty-printing
 * Gson. A missing file, or one that fails to parse, yields a new instance from the type's
 * no-argument constructor instead.
 */
package cn.alravio.general.core.data

import cn.alravio.general.core.GeneralCore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.IOException

class DataManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    val dataFolder = File(GeneralCore.plugin.dataFolder, "data")

    fun <T: JsonDataSet> readData(name: String, type: Class<out T>): T? {
        val f = File(dataFolder, name)
        try {
            // A directory with this name counts as a missing file.
            return if (f.exists() && !f.isDirectory) {
                f.reader().use { gson.fromJson(it, type) }
            } else {
                type.getDeclaredConstructor().newInstance()
            }
        } catch (t: Throwable) {
            // Fall back to a fresh instance; null if the type cannot be constructed
            return try {
                type.getDeclaredConstructor().newInstance()
            } catch (t: Throwable) {
                null
            }
        }
    }

    fun saveData(data: JsonDataSet, name: String) {
        val f = File(dataFolder, name)
        val s = gson.toJson(data)
        // Replaces the whole file; the data folder must already exist.
        f.writeText(s)
    }

    @Throws(IOException::class)
    fun createData(name: String) {
        val f = File(dataFolder, name)
        f.createNewFile()
    }
}
