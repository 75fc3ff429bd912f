/*
 * Describes a patch; id keys the registry and, together with type, the patch's config flag.
 */
package cn.alravio.general.patches

interface IPatch {
    val name: String
    val id: String
    val affectVersion: String
    val description: String
    val type: PatchType
}
