// Draft for TasksScreensTest (J19 done tab → J21 download receipt → J22 receipt view). Waits: once a chip other than
// the first is picked, the task list's chip row (chip.BelbemexChipGroupRow / RadioChipView) recomposes on every frame,
// so Compose never gets idle; with frames advanced by hand the scrolled card did not take the click yet.
    @Test // J19 done tab → J21 download receipt → J22 receipt view
    fun doneTaskReceipt() {
        signedInAtTasks()
        waitFor("Фотосъёмка мероприятия")
        // The chip row recomposes on every frame once another chip than the first is picked: frames by hand until
        // the list screen is left.
        ui.mainClock.autoAdvance = false
        tap(s(R.string.tasks_done))
        repeat(5) { ui.mainClock.advanceTimeByFrame() }
        ui.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Фотосъёмка мероприятия", substring = true)))
            .performSemanticsAction(SemanticsActions.ScrollToIndex) { it(2) }
        repeat(5) { ui.mainClock.advanceTimeByFrame() }
        ui.onAllNodesWithText("Доставка документов в офис", substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        repeat(5) { ui.mainClock.advanceTimeByFrame() }
        ui.mainClock.autoAdvance = true
        tap(s(R.string.download_receipt))
        waitFor(s(R.string.task_receipt_open_gallery))
    }
