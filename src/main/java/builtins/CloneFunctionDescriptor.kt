package builtins

import bg.a1_2
import bg.e0_2
import bg.t_2
import bg.y_2
import eg.g0_2
import rh.n_2

/**
 * Member scope that declares an open `clone` function for the containing class.
 */
class CloneFunctionDescriptor(storageManager: n_2, containingClass: bg.e_2) : lh.e_2(storageManager, containingClass) {
    /**
     * Each call builds a new function object, and the returned list always holds exactly one.
     */
    override fun i(): List<y_2> {
        val function = g0_2.v1(l(), cg.g_2.f.b(), cloneIdentifier, bg.b_2.a_2.DECLARATION, a1_2.a)
        function.b1(
            null,
            l().T0(),
            emptyList(), emptyList(), emptyList(),
            ih.c_2.j(l()).i(),
            e0_2.OPEN,
            t_2.c
        )
        return listOf(function)
    }

    companion object {
        /**
         * Shared by every function this scope builds, so all are named clone.
         */
        val cloneIdentifier: ah.f_2 = ah.f_2.o("clone")
    }
}
