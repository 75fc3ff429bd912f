package cn.alravio.general.patches

interface IClassPatch : IPatch {
    /**
     * Provide classes that need fix.
     */
    val getFixClasses: List<Class<*>>
}
