package com.belbemex.bank.npd.events

import androidx.annotation.Keep

/**
 * События связанные именно с задачами
 */
@Keep
sealed interface TaskEvent {
    
    /**
     * Идентификатор задачи
     */
    val taskId: String
    
    /**
     * Внешний идентификатор задачи
     */
    val taskExtId: String
    
    /**
     * Описание задачи
     */
    val taskDescription: String
    
    /**
     * Краткое описание задачи
     */
    val taskShortDescription: String
    
    /**
     * Идентификатор профиля контрагента задачи
     */
    val contractorProfileId: String
}
