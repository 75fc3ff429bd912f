package cn.alravio.general.patches

interface IClassPatch : IPatch {
    /**
     * Provide classes that need fix.
     */
    val fixClasses: List<Class<*>>
}
