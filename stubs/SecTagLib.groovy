/*
 * Stand-in for the sign-in plugin's `sec` tags: the signed-in user holds the one role that the
 * example host sets (`user admin|guest`).
 */
class SecTagLib {
    static namespace = 'sec'
    static String role = 'ROLE_ADMIN'

    Closure ifAnyGranted = { attrs, body ->
        if (granted(attrs.roles)) out << body()
    }

    Closure ifNotGranted = { attrs, body ->
        if (!granted(attrs.roles)) out << body()
    }

    private boolean granted(String roles) {
        role in roles.split(',')*.trim()
    }
}
