/*
 * Marker type for objects DataManager stores and loads as JSON files.
 */
package cn.alravio.general.core.data

interface JsonDataSet
