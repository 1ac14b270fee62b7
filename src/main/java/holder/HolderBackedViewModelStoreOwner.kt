/*
 * Lets a plain object act as a ViewModelStoreOwner, so view models can be scoped to that object
 * rather than to an activity or navigation entry.
 */
package holder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A [ViewModelStoreOwner] whose store is held by the instance itself, so the view models of type [T] it
 * keeps live as long as the holder does.
 */
open class HolderBackedViewModelStoreOwner<T : ViewModel> : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()
}
