/*
 * Builds one Kodein module that imports profileApiModule and registers factories for the profile,
 * bank account, money box, receipts, documents, FAQ and feedback types. ModuleConfigurator runs as
 * the module's init block when a container imports the module. Each binding object is a function
 * that Kodein calls at retrieval time, and it fills constructor arguments with instance() by their
 * inferred types. Every binding except ProfileRepository is a Provider, so each retrieval builds a
 * new object, while ProfileRepository is a Singleton shared within its scope.
 */
package app.di

import android.content.Context
import app.bankaccount.BankAccountDetailsViewModel
import app.moneybox.profileApiModule
import app.moneybox.content.MoneyBoxViewModel
import app.moneybox.details.MoneyBoxEventDetailsViewModel
import app.receipts2.DocumentsViewModel
import app.receipts2.ReceiptsSource
import assets.AssetLoader
import faq.FaqViewModel
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import profile.ProfileRepository
import profile.ProfileViewModel
import profile.edit.EditProfileViewModel
import profile.feedback.FeedbackViewModel

object ModuleHolder {
    /**
     * The name is the holder's own class name, so it is the same on every call of getModule.
     */
    private val module: Kodein.Module = Kodein.Module(
        name = javaClass.name,
        init = ModuleConfigurator
    )

    private object ModuleConfigurator : (Kodein.Builder) -> Unit {
        // This only registers recipes, so the order of the declarations below does not decide
        // which dependency is built first.
        override fun invoke(builder: Kodein.Builder) {

            // Importing puts profileApiModule's bindings into the same container, where the
            // instance() lookups below can find them.
            builder.import(profileApiModule)


            builder.bind<ProfileViewModel>() with Provider(
                builder.contextType,
                generic<ProfileViewModel>(),
                ProfileViewModelBinding
            )
            builder.bind<BankAccountDetailsViewModel>() with Provider(
                builder.contextType,
                generic<BankAccountDetailsViewModel>(),
                BankAccountDetailsViewModelBinding
            )
            // The arguments are the builder's scope, the context type, the bound type, no
            // reference maker and sync set to true, so one ProfileRepository is created per scope
            // and its creation is synchronized.
            builder.bind<ProfileRepository>() with Singleton(
                builder.scope,
                builder.contextType,
                generic<ProfileRepository>(),
                null,
                true,
                ProfileRepositoryBinding
            )
            builder.bind<EditProfileViewModel>() with Provider(
                builder.contextType,
                generic<EditProfileViewModel>(),
                EditProfileViewModelBinding
            )
            builder.bind<MoneyBoxViewModel>() with Provider(
                builder.contextType,
                generic<MoneyBoxViewModel>(),
                MoneyBoxViewModelBinding
            )
            builder.bind<ReceiptsSource>() with Provider(
                builder.contextType,
                generic<ReceiptsSource>(),
                ReceiptsSourceBinding
            )
            builder.bind<DocumentsViewModel>() with Provider(
                builder.contextType,
                generic<DocumentsViewModel>(),
                DocumentsViewModelBinding
            )
            builder.bind<MoneyBoxEventDetailsViewModel>() with Provider(
                builder.contextType,
                generic<MoneyBoxEventDetailsViewModel>(),
                MoneyBoxEventDetailsViewModelBinding
            )
            builder.bind<FaqViewModel>() with Provider(
                builder.contextType,
                generic<FaqViewModel>(),
                FaqViewModelBinding
            )
            builder.bind<FeedbackViewModel>() with Provider(
                builder.contextType,
                generic<FeedbackViewModel>(),
                FeedbackViewModelBinding
            )
        }

        private object ProfileViewModelBinding : (NoArgBindingKodein<*>) -> ProfileViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): ProfileViewModel = with(provider) {
                // Both arguments are looked up by the parameter types ProfileViewModel declares,
                // and retrieval fails if either type has no binding in the container.
                ProfileViewModel(instance(), instance())
            }
        }

        private object BankAccountDetailsViewModelBinding : (NoArgBindingKodein<*>) -> BankAccountDetailsViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): BankAccountDetailsViewModel =
                with(provider) {
                // The second argument is looked up by its type together with the tag
                // "backend_base_url", so an untagged binding of that type does not satisfy it.
                BankAccountDetailsViewModel(instance(), instance("backend_base_url"))
            }
        }

        // Takes NoArgSimpleBindingKodein, the receiver that Singleton's creator expects, instead
        // of the NoArgBindingKodein used by the Provider bindings.
        private object ProfileRepositoryBinding : (NoArgSimpleBindingKodein<*>) -> ProfileRepository {
            override fun invoke(singleton: NoArgSimpleBindingKodein<*>): ProfileRepository =
                with(singleton) {
                ProfileRepository(instance())
            }
        }

        private object EditProfileViewModelBinding : (NoArgBindingKodein<*>) -> EditProfileViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): EditProfileViewModel =
                with(provider) {
                    EditProfileViewModel(instance(), instance())
                }
        }

        private object MoneyBoxViewModelBinding : (NoArgBindingKodein<*>) -> MoneyBoxViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): MoneyBoxViewModel = with(provider) {
                MoneyBoxViewModel(instance(), instance())
            }
        }

        private object ReceiptsSourceBinding : (NoArgBindingKodein<*>) -> ReceiptsSource {
            override fun invoke(provider: NoArgBindingKodein<*>): ReceiptsSource = with(provider) {
                ReceiptsSource(instance())
            }
        }

        private object DocumentsViewModelBinding : (NoArgBindingKodein<*>) -> DocumentsViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): DocumentsViewModel =
                with(provider) {
                // Besides three typed lookups, the view model receives the container itself, so it
                // can retrieve more dependencies after construction.
                DocumentsViewModel(kodein, instance(), instance(), instance())
            }
        }

        private object MoneyBoxEventDetailsViewModelBinding : (NoArgBindingKodein<*>) -> MoneyBoxEventDetailsViewModel {
            /**
             * The provider is ignored and nothing is resolved, so each retrieval just calls the
             * no-argument constructor.
             */
            override fun invoke(provider: NoArgBindingKodein<*>): MoneyBoxEventDetailsViewModel =
                MoneyBoxEventDetailsViewModel()
        }

        private object FaqViewModelBinding : (NoArgBindingKodein<*>) -> FaqViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): FaqViewModel = with(provider) {
                // AssetLoader is created directly rather than resolved, while the Context comes
                // from the container and only its AssetManager is passed on.
                FaqViewModel(AssetLoader(), instance<Context>().assets)
            }
        }

        private object FeedbackViewModelBinding : (NoArgBindingKodein<*>) -> FeedbackViewModel {
            override fun invoke(provider: NoArgBindingKodein<*>): FeedbackViewModel = with(provider) {
                FeedbackViewModel(instance())
            }
        }
    }

    /**
     * Returns the same module object on every call.
     */
    fun getModule() = module
}
