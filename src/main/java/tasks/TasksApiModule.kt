package tasks

import nj.e0_2
import nj.i0_2
import nj.n_2
import pj.u_2
import tj.a0_2

private const val KEY = "tasks.api"

// Binds TasksService as a singleton created from the client registered under the auth/session header tag.
val tasksApiConfig: n_2.h_2 = n_2.h_2(KEY) {
    d(i0_2.b(TasksServiceTypeToken()), null, null)
        .a(u_2(c(), b(), i0_2.b(TasksBindingTypeToken()), null, true) {
            (c().a(i0_2.b(ClientTypeToken()), "auth-header-and-session-header-in-http-calls") as a0_2)
                .b(TasksService::class.java)
        })
}

class TasksServiceTypeToken : e0_2<TasksService>()
class ClientTypeToken : e0_2<a0_2>()
class TasksBindingTypeToken : e0_2<TasksService>()
