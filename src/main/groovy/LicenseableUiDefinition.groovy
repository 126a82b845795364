// Declares the license widget with no toolbar, not closeable, and sorting off at position 1.
uiDefinitions = {
    license {
        widget {
            init('widget')
            toolbar(false)
            closeable(false)
            sortable = [enable: false,
                        position: 1]
        }
    }
}
