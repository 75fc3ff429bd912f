/*
 * Base type that gives each script API object the script it serves.
 */
package cn.alravio.general.advanced.script.api

import cn.alravio.general.advanced.script.ScriptObject

abstract class AbstractAPIObject(val script: ScriptObject)
