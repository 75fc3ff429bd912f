/*
 * Declares an empty marker interface with no members or behaviour.
 */
package cn.alravio.general.patches

interface IPatchSet
