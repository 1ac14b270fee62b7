package di2

import org.kodein.di.Kodein
import org.kodein.di.bindings.KodeinBinding

/** The binder call [AppModuleHolder] makes after each `Bind(…)`: Kodein's `with`. */
fun <C, A, T : Any> Kodein.Builder.TypeBinder<T>.a(binding: KodeinBinding<in C, in A, out T>) = with(binding)
