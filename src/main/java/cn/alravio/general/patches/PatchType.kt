/*
 * Patch categories; each constant's name is the top config section for a patch's flag.
 */
package cn.alravio.general.patches

enum class PatchType {
    Spigot,
    Creative,
    Survival,
    Network,
    Generic
}
