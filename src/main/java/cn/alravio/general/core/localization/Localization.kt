/*
 * Loads key-value text once, through any of the constructors, into a Properties table that get
 * then reads.
 */
package cn.alravio.general.core.localization

import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringReader
import java.util.Properties

class Localization(reader: Reader) {
    private val prop: Properties

    init {
        prop = Properties()
        prop.load(reader)
    }

    constructor(stream: InputStream) :
        this(InputStreamReader(stream))

    constructor(text: String) :
            this(StringReader(text))

    constructor() :
            this("")

    operator fun get(key: String): String {
        // A missing key returns the key itself, so an instance built with no arguments echoes
        // every key back.
        return prop.getProperty(key, key)
    }
}
