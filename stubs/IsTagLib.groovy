/*
 * Stand-in for the host's `is` tag library (icescrum-core): plain markup for the tags the licence
 * views use.
 */
class IsTagLib {
    static namespace = 'is'
    def grailsApplication

    Closure tab = { attrs, body ->
        out << "<div id=\"${attrs.elementId}\" class=\"${attrs.class}\"><h3>${message(code: attrs.title)}</h3>" << body() << '</div>'
    }

    Closure fieldInformation = { attrs, body ->
        out << '<div class="field-information">' << body() << '</div>'
    }

    Closure fieldInput = { attrs, body ->
        out << "<div class=\"field\"><label for=\"${attrs.for}\">${message(code: attrs.label)}</label>" << body() << '</div>'
    }

    Closure input = { attrs ->
        out << "<input type=\"text\" id=\"${attrs.id}\" name=\"${attrs.name}\" value=\"${attrs.value}\"/>"
    }

    Closure password = { attrs ->
        out << "<input type=\"password\" id=\"${attrs.id}\" name=\"${attrs.name}\"/>"
    }

    Closure table = { attrs, body ->
        out << "<table class=\"${attrs.class}\"><tr>" << body() << '</table>'
    }

    Closure tableHeader = { attrs ->
        out << "<th width=\"${attrs.width}\">${attrs.name}</th>"
    }

    Closure tableRows = { attrs, body ->
        out << '</tr>'
        attrs.in?.each { out << '<tr>' << body((attrs.var): it) << '</tr>' }
    }

    Closure tableColumn = { attrs, body ->
        out << '<td>' << body() << '</td>'
    }

    Closure appId = { attrs ->
        out << grailsApplication.config.icescrum.appID
    }
}
