package html.attributes

/**
 * Controls how AttributeEntry combines a node's value with its ancestors' values.
 */
enum class InheritanceMode {
    InheritAndMerge,

    CurrentPriority,

    ParentPriority,

    /**
     * Take attribute from current node or from the nearest parent node where it presents.
     */
    ParentIfNotCurrent
}
