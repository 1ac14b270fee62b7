/*
 * Declares a HolderBackedViewModelStoreOwner subclass for ViewModel that adds no members of its
 * own.
 */
package app.util

import androidx.lifecycle.ViewModel

import holder.HolderBackedViewModelStoreOwner

class ViewModelRetainer : HolderBackedViewModelStoreOwner<ViewModel>()
