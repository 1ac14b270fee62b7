package textshadow

/**
 * Platform shadow layers draw nothing at radius 0, so a zero blur becomes the smallest positive one.
 */
fun shadowLayerRadius(blurRadius: Float): Float = if (blurRadius == 0f) Float.MIN_VALUE else blurRadius
