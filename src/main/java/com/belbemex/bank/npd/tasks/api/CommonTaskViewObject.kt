/*
 * An empty interface that gives task objects such as AvitoTaskViewObject one common type.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

@Keep
interface CommonTaskViewObject
